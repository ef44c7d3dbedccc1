package com.zennolix.forklift.util;

import java.nio.charset.Charset;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The password is sent to the server as the lowercase hex PBKDF2 (HMAC-SHA1, 10000 rounds, 256
 * bits) of the password, salted with the UTF-8 bytes of "forklift:" and the account name.
 */
public class PasswordHasher {

    public static String hash(String account, String password) {
        if (password == null) {
            return null;
        }
        try {
            byte[] salt = ("forklift:" + account).getBytes(Charset.forName("UTF-8"));
            byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
