/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lower-case hex text.
 */
package com.bradetec.lookar.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String stringMD5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking widens the signed byte to 0..255, and %02x zero-pads, so each byte gives
                // exactly two digits: -1 gives ff, 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must support both MD5 and UTF-8, so neither checked exception is
            // expected here.
            throw new IllegalStateException(e);
        }
    }
}
