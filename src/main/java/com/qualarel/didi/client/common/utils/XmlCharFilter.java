/*
 * Returns a copy of a string with the characters that are not allowed in XML removed. It keeps
 * tab, newline, carriage return, ' ' through U+D7FF, U+E000 through U+FFFD, and any high surrogate
 * directly followed by a low surrogate. A null input throws NullPointerException when length() is
 * called.
 */
package com.qualarel.didi.client.common.utils;

public class XmlCharFilter {
	public static String removeInvalidChars(String str)   
	{  
	    StringBuilder out = null;  
	    final int length = str.length();        

	    // Use of StringBuilder rather than StringBuffer as there is no need for the  
	    // synchronization of StringBuffer  
	    if (null == out) {  
	        out = new StringBuilder(length);  
	    }  

	    for (int i = 0; i < length; i++) {  
	        final char ch = str.charAt(i);     
	      
	        // A valid pair is copied as a unit, and ++i skips the low surrogate. A lone surrogate
	        // falls through to isValidXmlChar, which rejects it because U+D800–U+DFFF is outside
	        // every accepted range.
	        if (Character.isHighSurrogate(ch) && i + 1 < length && Character.isLowSurrogate(str.charAt(i + 1))) {
	        	 out.append(ch).append(str.charAt(++i));
	        } else if (!isValidXmlChar(ch)) {  
	            // Appending the empty string means the character is dropped.
	            out.append(""); 
	        }else{
	        	 out.append(ch);
	        }
	    }  
	    return out.toString();  
	}  
	  
	private static boolean isValidXmlChar(char data) {  
	    // A char never exceeds 65535, so the last range never matches here; characters above
	    // U+FFFF survive only through the surrogate-pair branch.
	    return (data == '\t') || (data == '\n')  
	            || (data == '\r') || ((data >= ' ') && (data <= 55295))  
	            || ((data >= 57344) && (data <= 65533))  
	            || ((data >= 65536) && (data <= 1114111));  
	}  
}
