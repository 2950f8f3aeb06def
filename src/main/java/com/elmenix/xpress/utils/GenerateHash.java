/*
 * Hashes text with SHA-256 and turns bytes into hex. GeneratePassword uses the same toHex step for
 * its HMAC output.
 */
package com.elmenix.xpress.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenerateHash {

    /**
     * SHA-256 of the UTF-8 text as lower-case hex.
     */
    public static String sha256Hashing(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        // %02x pads each byte to two digits, so a 32-byte digest gives 64 characters. A byte of -1
        // prints as "ff".
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
