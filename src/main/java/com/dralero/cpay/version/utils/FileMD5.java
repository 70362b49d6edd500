/*
 * Computes the MD5 of a file's bytes by streaming it in 8 KB blocks, so large files need no full
 * read into memory. Returns 32 lowercase hex characters; a missing or unreadable file surfaces as
 * IOException.
 */
package com.dralero.cpay.version.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5（32位小写十六进制）
 */
public class FileMD5 {

    public static String getFileMD5String(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this branch is not expected. It is
            // rethrown unchecked to keep the signature at IOException.
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // b & 0xff turns the signed byte into 0–255, so byte -1 yields "ff", not "ffffffff". A
            // value like 0x0a yields "a", which the next check pads to "0a", keeping every byte
            // two characters wide.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
