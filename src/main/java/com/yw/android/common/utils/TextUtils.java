/*
 * Static string helpers with no shared state. They cover null-tolerant comparison, emptiness
 * checks, parsing, joining, character filtering and HTML font-tag highlighting. The comparison
 * helpers handle null in two ways: equals and compare treat it as "", while the others match null
 * only against null. replaceWithRed relies on empty and contains, first trying an exact match and
 * then a case-insensitive search.
 */
package com.yw.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

	/**
	 * Because null becomes "", equals(null, "") is true, and the identity check covers both nulls.
	 */
	public static boolean equals(String s1, String s2) {
		if(s1==s2) {
			return true;
		}
		if(s1==null) {
			s1 = "";
		}
		if(s2==null) {
			s2 = "";
		}
		return s1.equals(s2);
	}
	
	/**
	 * Unlike equals, a null matches only another null, so equalsIgnoreCase(null, "") is false.
	 */
	public static boolean equalsIgnoreCase(String s1, String s2) {
		if(s1 == null && s2 == null) {
			return true;
		}
		if(s1 == null || s2 == null) {			
			return false;
		}
		return s1.equalsIgnoreCase(s2);
	}
	
	/**
	 * Removes every occurrence of that exact opening tag and every closing font tag; other
	 * attributes or spacing are left in place.
	 */
	public static String deleteWithRed(String text){
	    if(empty(text)){
	        return text;
	    }
	    
	    String tmp = text;
	    try {
            tmp = tmp.replace("<font color='#E43535'>", "");
            tmp = tmp.replace("</font>", "");			
		} catch (Throwable e) {
			FLOG.e("[text : " + tmp + "] deleteRed (Throwable)", e);
		}
		return tmp;
	}
	
	public static String replaceWithRed(String text, String input){
		if(empty(text) || empty(input)){
			return text;
		}
		
		try {
			// Exact-case hit: every occurrence of input is wrapped as written.
			if(contains(text, input)){
				String strTemp = "<font color='#ff0000'>" + input + "</font>";
				// input is matched literally, metacharacters included.
				text = text.replace(input, strTemp);
			}else{
				// case-insensitive match: highlight the text as it appears in the source
				String lowerText = text.toLowerCase();
				
				String lowerInput = input.toLowerCase();
				int index = lowerText.indexOf(lowerInput);
				if(index >= 0){
					// The slice is taken from the original text, so highlighting "abc" in "xABCy"
					// wraps "ABC", and text.replace then wraps every identical-case copy of it.
					String matched = text.substring(index, index + input.length());
					String strTemp = "<font color='#ff0000'>" + matched + "</font>";
					text = text.replace(matched, strTemp);
				}
			}						
		} catch (Throwable e) {
			FLOG.e("[text : " + text + "][input : " + input + "] replaceWithRed (Throwable)", e);
		}
		
		return text;
	}
	

	public static boolean startsWith(String s1, String s2) {
		if(s1 == null && s2 == null) {
			return true;
		}
		if(s1 == null || s2 == null) {			
			return false;
		}
		return s1.startsWith(s2);
	}
	
	public static boolean startsWithIgnoreCase(String s1, String s2) {
		if(s1 == null && s2 == null) {
			return true;
		}
		if(s1 == null || s2 == null) {			
			return false;
		}
		// Both sides are lowercased with the default locale before the prefix test.
		return s1.toLowerCase().startsWith(s2.toLowerCase());
	}
    
    public static boolean empty(String s){
        return s == null || s.length() <= 0;
    }
    
    public static <T> boolean empty(T[] s){
        return s == null || s.length <= 0;
    }
    
    /**
     * @return yyyyMMddHHmmss
     */
    public static String nowAsText(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        return sdf.format(new Date()); 
    }
    
    public static boolean contains(String s1, String s2) {
		if(s1 == null && s2 == null) {
			return true;
		}
		if(s1 == null || s2 == null) {			
			return false;
		}
		return s1.contains(s2);
	}
    
	// 判断一个字符串是否都为数字
	public static boolean isNumeric(String s) {
		// A blank or null string is false; otherwise only ASCII digits pass, so " 12" and "-1" are
		// false.
		if (s != null && !"".equals(s.trim()))
			return s.matches("^[0-9]*$");
		else
			return false;
	}
    
    public static boolean containsIgnoreCase(String s1, String s2) {
		if(s1 == null && s2 == null) {
			return true;
		}
		if(s1 == null || s2 == null) {			
			return false;
		}
		
		return s1.toLowerCase().contains(s2.toLowerCase());
	}

	public static int compare(String s1, String s2) {
		if(s1 == null) {
			s1 = "";
		}
		if(s2 == null) {
			s2 = "";
		}
		return s1.compareTo(s2);
	}
	
	public static String trim(String text) {
		if(!empty(text)) {
			text = text.trim();
		}
		return text;
	}
	
	/**
	 * Null, empty, non-numeric or out-of-range input all give 0, e.g. "12a" and "2147483648" both
	 * return 0.
	 */
	public static int parseInt(String text) {
		int result = 0;
		try {
			if(!empty(text)) {
				result = Integer.parseInt(text);
			}
		} catch (Exception e) {			
		}
		return result;
	}
	
	/**
	 * An element matches by identity or equals, so a null item is found when the array holds a
	 * null.
	 */
	public static <T> boolean contains(T[] array, T item) {
		if(array == null || array.length <= 0) {
			return false;
		}
		for(T temp : array) {
			if(temp == item) {
				return true;
			}
			if(item != null && temp != null && item.equals(temp)) {
				return true;
			}
		}
		return false;
	}
    
    /**
     * Elements are joined with ";", and a null element is appended as "null", e.g. {a, null} gives
     * "a;null".
     */
    public static <T> String toText(T[] array) {
		if(array == null || array.length <= 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		boolean isFirst = true;
		for(T temp : array) {
			if(isFirst == true) {
				isFirst = false;
			}
			else {
				buffer.append(";");
			}
			buffer.append(temp);
		}
		return buffer.toString();
	}
    
    /**
     * Same ";" joining as the array form; element order is whatever the set's iterator yields.
     */
    public static <T> String toText(Set<T> array) {
		if(array == null || array.size() <= 0) {
			return "";
		}
		boolean isFirst = true;
		StringBuffer buffer = new StringBuffer();
		Iterator<T> it = array.iterator();
		while(it.hasNext()) {
			T temp = it.next();
			if(isFirst == true) {
				isFirst = false;
			}
			else {
				buffer.append(";");
			}
			buffer.append(temp);
		}
		return buffer.toString();
	}
    
    /**
     * A null builder is returned as null, and empty or null text leaves the builder unchanged.
     */
    public static StringBuilder append(StringBuilder builder, String text) {
        if(builder != null) {
            if(empty(text) == false) {
                builder.append(text);
            }
        }
        return builder;
    }
    
    /**
     * Keeps only printable ASCII from 32 to 126, so "a\tb" becomes "ab"; null text throws inside
     * the try and yields "".
     */
    public static String tidy(String text){
        char[] chars = null;
        StringBuffer buffer = new StringBuffer();
    	try {
    		chars = text.toCharArray();
    		for( int i = 0; i < chars.length; i++) {
    			if( 31 < chars[i] && chars[i] < 127 ) {
    				buffer.append(chars[i]);
    			}
    		}		
    	} catch (Throwable e) {		
    	}
    	return buffer.toString();
    }
    
    /**
     * An empty string returns true since the loop never runs; the upper bound 0x9FA5 itself is
     * excluded.
     */
    public static boolean isChinese(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!(0x4e00 <= c && c < 0x9fa5)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * from is a regular expression matched case-insensitively, and to follows appendReplacement
     * rules, where $ and backslash are special; with no match the source is returned as is.
     */
    public static String replaceAll2(String source, String from, String to){
        Pattern pattern = Pattern.compile(from, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(source);
        StringBuffer buffer = new StringBuffer();
        while(matcher.find()){
            matcher.appendReplacement(buffer, to);
        }
        matcher.appendTail(buffer);
        
        return buffer.toString();
    }
}
