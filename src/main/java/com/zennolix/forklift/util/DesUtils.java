/*
 * Encrypts and decrypts preference values with DES under a fixed key. A fresh cipher is built for
 * every call, so no cipher state is shared between callers. Failures are logged and turned into
 * "", which decrypt then passes straight through.
 */
package com.zennolix.forklift.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Obscures values kept in the preferences (DES with the app's fixed key, Base64 text).
 * null and "" pass through unchanged; text that does not decrypt reads as "".
 */
public class DesUtils {

    private static final String KEY = "forklift";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return Base64Codec.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            LogUtils.logError("DesUtils", "encrypt-" + e.toString());
            return "";
        }
    }

    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64Codec.decode(text)), UTF_8);
        } catch (Exception e) {
            LogUtils.logError("DesUtils", "decrypt-" + e.toString());
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the key and throws when there are fewer; that
        // failure would show up as the logged "" result of encrypt or decrypt.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(UTF_8))));
        return cipher;
    }
}
