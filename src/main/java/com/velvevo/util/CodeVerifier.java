/*
 * Computes an eight-character code from a time, a service id and a key, and checks it against a
 * given code. verify calls generateCode, which leaves its result in the code field, then compares
 * that field with the given code ignoring case.
 */
package com.velvevo.util;

public final class CodeVerifier {
    private String code = "";
    
    /**
     * Uppercases and joins the three inputs, then feeds each character through eight chained
     * accumulators, each adding the previous one modulo 359, the character and a fixed constant.
     */
    private void generateCode(String time, String service, String keyCode) {

        String buffer = "";
        long[] i = new long[8];

        time = time.toUpperCase();
        service = service.toUpperCase();
        keyCode = keyCode.toUpperCase();
        buffer += time;
        buffer += service;
        buffer += keyCode;

        char content[] = buffer.toCharArray();
        int size = content.length;
        for (int id = 0; id < 8; id++) {
            i[id] = 0;
        }

        for (int id = 0; id < size; id++) {
            i[0] = i[0] + content[id] + 17;

            i[1] += i[0] % 359;
            i[1] = i[1] + content[id] + 19;

            i[2] += i[1] % 359;
            i[2] = i[2] + content[id] + 23;

            i[3] += i[2] % 359;
            i[3] = i[3] + content[id] + 53;

            i[4] += i[3] % 359;
            i[4] = i[4] + content[id] + 67;

            i[5] += i[4] % 359;
            i[5] = i[5] + content[id] + 79;

            i[6] += i[5] % 359;
            i[6] = i[6] + content[id] + 91;

            i[7] += i[6] % 359;
            i[7] = i[7] + content[id] + 101;

            // Feeds the last accumulator back into the first, so every step affects all eight on
            // the next character.
            i[0] += i[7] % 359;
         
        }

        char[] data = new char[8];

        for (int id = 0; id < 4; id++) {
           
            // The first four give letters A to Z, e.g. an accumulator of 30 gives 65 + 4, 'E'; the
            // last four give digits 0 to 9.
            data[id] = (char) (65 + (i[id] % 26));
        }
        for (int id = 4; id < 8; id++) {
            
            data[id] = (char) (48 + (i[id] % 10));
        }
        code = new String(data);
    }

    public final boolean verify(String paramTime, String proId, String keyCode, String verCode) {
        generateCode(paramTime, proId, keyCode);
        boolean result = false;
        if (code.toLowerCase().equals(verCode.toLowerCase())) {
            result = true;
        }
        return result;
    }
    
}
