/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex; md5 and
 * string2MD5 delegate to getMD5Str.
 */
package com.hg.van.lpingpark.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密，三个方法结果相同：32位小写
 */
public class MD5Utils {

    public static String md5(String str) {
        return getMD5Str(str);
    }

    public static String string2MD5(String str) {
        return getMD5Str(str);
    }

    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a signed byte into 0..255, so -1 becomes "ff" instead of
                // "ffffffff".
                String hex = Integer.toHexString(b & 0xff);
                // Pads single digits: 0x0a gives "a" and then "0a", so 16 bytes always make 32
                // characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
