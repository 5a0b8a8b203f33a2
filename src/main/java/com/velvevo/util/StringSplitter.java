/*
 * Splits a string on one delimiter char into a Vector of non-empty pieces; null or empty input
 * gives an empty Vector.
 */
package com.velvevo.util;

import java.util.Vector;

public final class StringSplitter {
    
	public static Vector split(String stringToSplit, char delimiter) {
		int lastPosition = 0;
		Vector items = new Vector();

		if (stringToSplit == null) {
			return items;
		}
		if (stringToSplit.length() == 0) {
			return items;
		}
		lastPosition = stringToSplit.indexOf(delimiter);
		if (lastPosition < 0) {
			items.addElement(stringToSplit);

			return items;
		}
		if (lastPosition > 0) {
			items.addElement(stringToSplit.substring(0, lastPosition));
		}
		
		while (true) {
			int nextCommaIndex = stringToSplit.indexOf(delimiter, lastPosition + 1);

			if (nextCommaIndex < 0) {
				if (lastPosition != stringToSplit.length() - 1) {
					items.addElement(stringToSplit.substring(lastPosition + 1));
				}
				
				return items;
			} else if (nextCommaIndex > lastPosition + 1) {
				items.addElement(stringToSplit.substring(lastPosition + 1, nextCommaIndex));
				lastPosition = nextCommaIndex;
			} else {
				// Adjacent delimiters only advance the position.
				lastPosition++;
			}
		}
    }
}
