/*
 * Null and emptiness tests for strings: isEmpty is exact, while isNull also treats blank text and
 * a null marker as missing.
 */
package com.cyvotia.app807508.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or a zero-length string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, blank text, or the literal "null" that JSON and feed values carry.
     */
    public static boolean isNull(String str) {
        // Example: "  NULL " and "   " both count as null; "nil" does not.
        return str == null || str.trim().length() == 0 || str.trim().equalsIgnoreCase("null");
    }
}
