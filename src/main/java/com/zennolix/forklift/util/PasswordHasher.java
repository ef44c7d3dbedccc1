/*
 * Hashes a password into 32 hex characters, two for each byte of the digest, and keeps null as
 * null.
 */
package com.zennolix.forklift.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The password is sent to the server as the lowercase hex MD5 of its UTF-8 bytes.
 */
public class PasswordHasher {

    public static String hash(String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives a value from 0 to 255, so a negative byte such as -1
                // prints as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so this line is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
