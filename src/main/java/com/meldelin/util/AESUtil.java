package com.meldelin.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密
 */
public class AESUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * AES/ECB/PKCS5Padding, Base64 without line breaks. The key's UTF-8 bytes are cut or padded
     * with zeros to 16 bytes. Returns "" on any failure.
     */
    public static String encrypt(String plainText, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
