/*
 * Encrypts a UTF-8 string with DES in ECB mode with PKCS5 padding under the fixed KEY, and returns
 * the ciphertext as single-line Base64.
 */
package com.hg.van.lpingpark.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */
public class DesUtils {

    private static final String KEY = "YOUR_DES_KEY";

    public static String encode(String data) throws Exception {
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException if there are fewer;
        // no IV is used, so equal inputs always give equal output.
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
