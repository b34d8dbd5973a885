package cn.lansabex.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding over UTF-8 text, carried as Base64. This is the envelope of every
 * request's "data" field and of every reply's "data" field (see AesCallBack). It uses only the
 * JDK, so a plain-Java server can share it.
 */
public class AESUtil {

    /**
     * 16 bytes each. Placeholders, like the other keys in this project.
     */
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode,
                new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /**
     * Encrypts text to Base64 (no line breaks).
     */
    public static String encrypt(String data) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * Decrypts Base64 text made by encrypt. Null or "" gives "" (a reply without "data"); line
     * breaks in the Base64 are ignored.
     */
    public static String desEncrypt(String data) throws Exception {
        if (data == null || data.isEmpty()) {
            return "";
        }
        byte[] decoded = Base64.getMimeDecoder().decode(data);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(decoded), StandardCharsets.UTF_8);
    }

    /**
     * Same as desEncrypt; kept for plain-Java callers.
     */
    public static String desEncryptJava(String data) throws Exception {
        return desEncrypt(data);
    }
}
