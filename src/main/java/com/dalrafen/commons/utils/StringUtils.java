/*
 * Null-tolerant string helpers: the two-argument checks return false whenever either argument is
 * null, blank tests trim whitespace, splitting returns null for blank input, and toUpperCamelCase
 * joins words as UpperCamelCase.
 */
package com.dalrafen.commons.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StringUtils {

    private StringUtils(){
    }
    
    public static boolean equalsIgnoreCase(String str1, String str2) {
    	
    	if(Objects.nonNull(str1) && Objects.nonNull(str2))
    		return str1.equalsIgnoreCase(str2);
    	
    	return false;
    }

    /**
     * Unlike Objects.equals, two nulls give false here.
     */
    public static boolean equals(String str1, String str2) {
    	
    	if(Objects.nonNull(str1) && Objects.nonNull(str2))
    		return str1.equals(str2);
    	
    	return false;
    }
    
    public static boolean startsWith(String str1, String str2) {
    	
    	if(Objects.nonNull(str1) && Objects.nonNull(str2))
    		return str1.startsWith(str2);
    	
    	return false;
    }
    
    public static boolean endsWith(String str1, String str2) {
    	
    	if(Objects.nonNull(str1) && Objects.nonNull(str2))
    		return str1.endsWith(str2);

    	return false;
    }

    public static boolean contains(String str1, String str2) {
    	
    	if(Objects.nonNull(str1) && Objects.nonNull(str2))
    		return str1.contains(str2);
    	
    	return false;
    }
    
    public static boolean containsIgnoreCase(String str1, String str2) {
    	
    	if(Objects.nonNull(str1) && Objects.nonNull(str2))
    		return str1.toLowerCase().contains(str2.toLowerCase());
    	
    	return false;
    }

	public static boolean isBlank(String str1) {
		// trim removes only characters up to U+0020, so a string made only of those counts as
		// blank.
		return Objects.isNull(str1) || str1.trim().length() == 0;
	}

	public static boolean isNotBlank(String str1) {
		return Objects.nonNull(str1) && str1.trim().length() > 0;
	}

	public static String toUpper(String str1) {
		return Objects.nonNull(str1) ? str1.toUpperCase() : null;
	}

	public static String toLower(String str1) {
		return Objects.nonNull(str1) ? str1.toLowerCase() : null;
	}

	public static String[] split(String str, String delimiter) {
		if(isBlank(str))
			return null;
		// The delimiter is a regular expression, so "." or "|" must be escaped, and String.split
		// drops trailing empty fields.
		return str.split(delimiter);
	}

    public static List<String> splitAsList(String str, String delimiter) {
        if(isBlank(str))
            return null;
			String[] splitArr = str.split(delimiter);
        // Arrays.asList returns a fixed-size view of the array, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(splitArr);
    }

	/**
	 * Converts text split on non-alphanumeric characters into UpperCamelCase.
	 */
	public static String toUpperCamelCase(String text) {
		// Consecutive separators give empty pieces, which the filter drops; "hello_world-API"
		// becomes "HelloWorldApi", and a null text throws NullPointerException.
		return Stream.of(text.split("[^a-zA-Z0-9]"))
				.filter(v -> !v.isEmpty())
				.map(v -> v.substring(0, 1).toUpperCase() + v.substring(1).toLowerCase())
				.collect(Collectors.joining());
	}
}
