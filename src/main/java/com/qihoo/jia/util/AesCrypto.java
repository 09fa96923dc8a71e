/*
 * Converts text to and from Base64 AES/CBC/PKCS5Padding ciphertext. encryptBase64 turns the text
 * into UTF-8 bytes, passes them through encrypt and Base64-encodes the result without line
 * wrapping; decryptBase64 reverses that path. encrypt and decrypt build their 16-byte key the same
 * way from the key string, so text round-trips only when both sides pass strings that share the
 * first 16 UTF-8 bytes. Each stage catches any exception, prints it and throws a new Exception
 * with a fixed message.
 */
package com.qihoo.jia.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密
 */
public final class AesCrypto {
    
    public static String decryptBase64(String encryptionKey, String data) throws Exception {
        try {
        	byte[] src = Base64.decode(data, Base64.DEFAULT);
        	byte[] result = decrypt(encryptionKey, src);
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("AES decryptBase64 Exception");
        }
    }
    
    private static byte[] encrypt(String encryptionKey, byte[] content)
            throws Exception {
        try {
            byte[] vecSourceBuffer = encryptionKey.getBytes("utf-8");
            // The key is always 16 bytes: a 3-byte key string fills key[0..2] and leaves the rest
            // zero, while a 20-byte one keeps only its first 16 bytes.
            byte[] key = new byte[16];
            int i = 0;
            while ((i < vecSourceBuffer.length) && (i < key.length)) {
                key[i] = vecSourceBuffer[i];
                i++;
            }
            SecretKey securekey = new SecretKeySpec(key, "AES");
            IvParameterSpec vec = new IvParameterSpec(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, vec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("AES encrypt Exception");
        }
    }
    
    /**
     * A null src or key fails inside the try and surfaces as the fixed message.
     */
    public static String encryptBase64(String encryptionKey, String src) throws Exception {
        try {
            byte[] result = encrypt(encryptionKey, src.getBytes("utf-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("AES encryptBase64 Exception");
        }
    }
    
    private static byte[] decrypt(String encryptionKey, byte[] encryptBytes)
            throws Exception {
        try {
            byte[] vecSourceBuffer = encryptionKey.getBytes("utf-8");
            byte[] key = new byte[16];
            int i = 0;
            while ((i < vecSourceBuffer.length) && (i < key.length)) {
                key[i] = vecSourceBuffer[i];
                i++;
            }
            SecretKey securekey = new SecretKeySpec(key, "AES");
            IvParameterSpec vec = new IvParameterSpec(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Input whose length is not a multiple of 16, or that fails the padding check, makes
            // doFinal throw.
            cipher.init(Cipher.DECRYPT_MODE, securekey, vec);
            return cipher.doFinal(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("AES decrypt Exception");
        }
    }



}
