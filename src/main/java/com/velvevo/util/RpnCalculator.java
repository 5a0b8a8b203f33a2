/*
 * Runs a postfix token program once per character of a string and turns the last result into a
 * five-digit string. evaluate pushes operands as strings, and applyOperator works on two of them
 * as ints and returns the result as a string.
 */
package com.velvevo.util;

import java.util.Stack;

public final class RpnCalculator {
	public static final String[] OPERATORS = { "+","-","*","/","%","&","|",">>","<<","==",">=","<=",">","<"};

	private static boolean isOperator(final String operand) {
		int operators_length = OPERATORS.length;
		for (int i = 0; i < operators_length; i++) {
			if (OPERATORS[i].equals(operand)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * operand1 is the earlier-pushed value, so "7 2 -" gives 5; comparisons give "1" or "0".
	 */
	private static String applyOperator(final String operator,
			final String operand1, final String operand2) {
		int int_op1;
		int int_op2;
		int_op1 = Integer.parseInt(operand1);
		int_op2 = Integer.parseInt(operand2);
		if (operator.equals("+")) {
			return String.valueOf(int_op1 + int_op2);
		}
		if (operator.equals("-")) {
			return String.valueOf(int_op1 - int_op2);
		}
		if (operator.equals("*")) {
			return String.valueOf(int_op1 * int_op2);
		}
		if (operator.equals("/")) {
			return String.valueOf(int_op1 / int_op2);
		}
		if (operator.equals("%")) {
			return String.valueOf(int_op1 % int_op2);
		}
		if (operator.equals("&")) {
			return String.valueOf(int_op1 & int_op2);
		}
		if (operator.equals("|")) {
			return String.valueOf(int_op1 | int_op2);
		}
		if (operator.equals(">>")) {
			return String.valueOf(int_op1 >> int_op2);
		}
		if (operator.equals("<<")) {
			return String.valueOf(int_op1 << int_op2);
		}
		if (operator.equals("==")) {
			return ((int_op1 == int_op2) ? "1" : "0");
		}
		if (operator.equals(">=")) {
			return ((int_op1 >= int_op2) ? "1" : "0");
		}
		if (operator.equals("<=")) {
			return ((int_op1 <= int_op2) ? "1" : "0");
		}
		if (operator.equals(">")) {
			return ((int_op1 > int_op2) ? "1" : "0");
		}
		if (operator.equals("<")) {
			return ((int_op1 < int_op2) ? "1" : "0");
		}

		
		throw new RuntimeException("Unknown operator: " + operator);
		
	}

	public static String evaluate(String level_section,final String tokens[]) {
		Stack stack = new Stack();
		String operand1;
		String operand2;
		String token = "";
		String buffer = "";
		char c;
		int int_result = 0;
		int length = level_section.length();
		int i;
		// Strings over 10 chars are reduced to their first 5 and last 5.
		if (length > 10){
			buffer = level_section.substring(0,5);
			buffer += level_section.substring(length - 5);
			level_section = buffer;
			length = buffer.length(); 
		}
		
		for (i = 0; i < length; i++) {
			c = level_section.charAt(i);
			for (int j = 0; j < tokens.length; j++) {
				token = tokens[j];

				if (isOperator(token)) {
					operand2 = (String) stack.pop();
					operand1 = (String) stack.pop();
					stack.push(applyOperator(token, operand1, operand2));
				} else {
					// "i" is the character's position, "c" its char code and "key" the previous
					// character's result, starting at 0; other tokens are literal integers.
					if (token.equals("i")) {
						stack.push(String.valueOf(i));
					} else if (token.equals("c")) {
						stack.push(String.valueOf((int)c));
					} else if (token.equals("key")) {
						stack.push(String.valueOf(int_result));
					} else {
						stack.push(token);
					}
				}
			}
			// Only the top of the stack is taken; values below it stay for the next character's
			// pass.
			buffer = (String) stack.pop();
			int_result = Integer.parseInt(buffer);
		}
		buffer = String.valueOf(int_result);
		length = buffer.length();
		// Pads with leading zeros or keeps the last five digits; e.g. tokens {"key","c","+"} on
		// "AB" give 65 then 131, returned as "00131". An empty string returns "00000".
		if (length < 5) {
			for (i = 0; i < (5 - length); i++) {
				buffer = "0" + buffer;
			}
		} else if (length > 5) {
			buffer = buffer.substring(length - 5);
		}
		return buffer;
	}
}
