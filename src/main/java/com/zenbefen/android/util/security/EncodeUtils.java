/*
 * Turns text into the MD5 digest of its UTF-8 bytes, written as hex.
 */
package com.zenbefen.android.util.security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {
    /**
     * The lower-case hex MD5 of the text, 32 characters; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The 1 makes the BigInteger non-negative, and %032x pads with leading zeros, so a
            // digest that starts with zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
