/*
 * Strips non-digit characters from both ends of a string.
 */
package com.ralvavan.utils;

public class StringUtils {

    /**
     * Strips the non-digit characters at both ends: "$4.99" gives "4.99".
     */
    public static String trimNonDigit(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && !Character.isDigit(value.charAt(start))) start++;
        while (end > start && !Character.isDigit(value.charAt(end - 1))) end--;
        // Empty or all-non-digit input gives the empty string, since start meets end.
        return value.substring(start, end);
    }
}
