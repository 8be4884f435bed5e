/*
 * Encrypts and decrypts text with DES in ECB mode and PKCS5 padding under one fixed key. Text is
 * turned into UTF-8 bytes before encryption, and ciphertext travels as Base64 text. Any failure is
 * rethrown as an unchecked IllegalStateException.
 */
package com.brivolix.utils.zlibgdx;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the game's own key, Base64 text in and out: the format of the saved data.
 */
public class DesUtils {
    /**
     * DESKeySpec takes the first 8 bytes of this array as the key. Changing it makes anything
     * encrypted earlier undecryptable.
     */
    private static final byte[] KEY = "zGalaxy8".getBytes(StandardCharsets.UTF_8);

    /**
     * A new Cipher is built for every call, so no cipher state is shared between calls or threads.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }

    public static String encrypt(String data) {
        try {
            // Padding rounds the length up to the next multiple of 8 bytes. For example, 5 bytes
            // of text become 8 bytes of ciphertext, which are 12 Base64 characters.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String data) {
        try {
            // Malformed Base64, a wrong key or bad padding each surface as the wrapped
            // IllegalStateException.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
