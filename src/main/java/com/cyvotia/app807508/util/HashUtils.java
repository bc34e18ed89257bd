/*
 * Returns the lowercase hex MD5 of a string, padded to 32 characters, using one shared digest
 * created at class load or on first use.
 */
package com.cyvotia.app807508.util;

import com.cyvotia.app807508.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * Shared by all calls without locking; digest() resets it after each hash.
     */
    static MessageDigest md = null;
    
    static {
        try {
            md = MessageDigest.getInstance("MD5");   
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
    }
    
    public static String getMd5Hash(String input) {
        // If MD5 is unavailable, the input is returned unhashed.
        String md5 = input;
        try {
            if(md == null) {
                md = MessageDigest.getInstance("MD5");
            }

            // getBytes uses the platform default charset.
            byte[] thedigest = md.digest(input.getBytes());
            BigInteger bigInt = new BigInteger(1,thedigest);
            // BigInteger hex drops leading zeros, so a digest whose first byte is 0x0a gives 31
            // characters; the loop below pads it back to 32.
            md5 = bigInt.toString(16);

            // Zero pad to the full 32 chars.
            while(md5.length() < 32 ){
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
        return md5;
    }
    
}
