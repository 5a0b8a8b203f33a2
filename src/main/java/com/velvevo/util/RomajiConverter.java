/*
 * Converts kana text to space-separated romanized text using a key=value table. load must run
 * first: it reads the whole table resource as chars and splits it into parallel keys and values
 * arrays. convert then looks up each kana, or kana pair, through lookup.
 */
package com.velvevo.util;

import com.velvevo.pb.app.CountryConfig;

public final class RomajiConverter {
    private SplitResourceStream dictionary;
    private String[] keys;
    private String[] values;
    private int entryCount;
    
    public final boolean load(){
        dictionary = new SplitResourceStream(CountryConfig.getRomajiTablePath(), 30000);
        
        if(dictionary == null){
            System.out.println("Init Romaji : error");
            return false;
        }
		
        int dataSize = dictionary.available();
        int charCount = dataSize >> 1;
        char[] data = dictionary.readChars(charCount);
        dictionary.close();
        int i = 0;
        int counter=0;
        // Counts ';' terminators first so both arrays can be sized before parsing.
        for (i = 0; i != charCount; i++) {
            if (data[i] == ';') {
                counter++;
            }
        }
        
        entryCount = counter;
        keys =new String[entryCount];
        values = new String[entryCount] ;
        
        int equalsPos = 0;
        int valueStart = 0;
        int keyStart = 0; 
        i = 0;
        counter = 0;
        // Each entry runs "key=value;": the key ends at the last '=' seen and the value runs from
        // after it to the ';', so "ab=xy;" gives key "ab" and value "xy".
        for ( i = 0; i != charCount; i++) {            
            if (data[i] == ';' ) {
                keys[counter] = new String(data, keyStart, (equalsPos - keyStart ));                
                values[counter] = new String(data, valueStart, (i - valueStart ));   
                keyStart = i + 1;
                counter++;
                             
            }
            if( data[i] == '='){
                equalsPos = i;   
                valueStart = i+1;
            }
        }
        
        return true;
    }
    
    public final String convert(String str) {

    	String result = "";
    	int index, n;
    	char keycode;
    	String key;

    	n = str.length();
    	for (index = 0; index < n; index++) {
    		keycode = str.charAt(index);
    		// Chars below 0xff pass through unchanged; the three listed code points are dropped,
    		// and chars between 0xff and the kana range are skipped silently.
    		if (keycode < 0x00ff) {
    			result = result + keycode; 
    		}
    		else if (keycode == 12387 || keycode == 12540
    				|| keycode == 12483) {
    		}
    		else if (keycode >= 12321 && keycode <= 12582) {
    			key = "" + keycode;

    			// A following small kana joins the current one to form a two-char key.
    			if (index < (n - 1) && isSmallKana(str.charAt(index + 1))) {
    				key += str.charAt(++index);
    			}
    			key = lookup(key);
    			// An empty result, from a missing key or an empty table value, stops conversion
    			// and returns the text built so far.
    			if (key.length() == 0) {
    				System.out.println("WARNING : Unrecognized code.");
    				break;
    			}
    			result += key;
    			result += " ";
    		}
    		else if (keycode > 12582) {
    			System.out.println("WARNING : Unrecognized code.");
    			break;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Linear search; returns an empty string when the key is absent.
     */
    private String lookup(String strkey){
        int index;
        int n;
        String value = "";
                
        n=entryCount;
        for(index=0;index<n;index++){
            if(strkey.compareTo(keys[index])==0){
                value=values[index];
                break;
            }
        }
        return value;
    }

    private static boolean isSmallKana(char ch) {
	if (0x3083 == ch 
		|| 0x3085 == ch || 0x3087 == ch 
		|| 0x30E3 == ch || 0x30E7 == ch || 0x30E5 == ch
		|| 0x30A1 == ch || 0x30A3 == ch || 0x30A5 == ch	|| 0x30A7 == ch || 0x30A9 == ch) {
		return true;
	}
	return false;
    }
}
