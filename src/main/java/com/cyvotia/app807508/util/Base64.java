/*
 * Wraps the JDK's basic Base64 encoder and decoder, which add no line breaks, as static helpers.
 * decodeAsString reads the decoded bytes as UTF-8.
 */
package com.cyvotia.app807508.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 without line breaks, since the cache stores split their lines on '|', ':' and ','.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] encodeBytesToBytes(byte[] source) {
        return java.util.Base64.getEncoder().encode(source);
    }

    public static byte[] decode(String s) {
        // Trimming lets values with surrounding whitespace or a trailing newline decode. The basic
        // decoder throws IllegalArgumentException on any other non-alphabet character.
        return java.util.Base64.getDecoder().decode(s.trim());
    }

    public static String decodeAsString(String s) {
        return new String(decode(s), StandardCharsets.UTF_8);
    }
}
