/*
 * Lazily created singleton offering file-creation helpers. The one-argument createFile splits a
 * full path at its last separator and hands off to the two-argument form. That form makes missing
 * directories, then the file, and returns null if the file still does not exist. close releases
 * the held output stream when one is set and ignores any IOException.
 */
package com.syrenex.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SDCardLog {

    private static final boolean DEBUG = false;

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final String directory = "/wp/wanlaifu/";
    private String fileName;
    private FileOutputStream fileOutputStream;

    /**
     * The holder class defers building the instance until getInstance first reads it, and class
     * initialization makes that creation happen once.
     */
    private static class LogHolder {
        private static SDCardLog instance = new SDCardLog();
    }

    private SDCardLog() {
    }

    public static SDCardLog getInstance() {
        return LogHolder.instance;
    }

    public String getFileName() {
        return fileName;
    }

    public void log(String beginTime) {
    }

    public void close() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 根据路径，和文件名创建文件
     *
     * @param fileName 文件完整路径
     * @return
     */
    public File createFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            return file;
        }
        // For "/a/b/c.txt", index is 4, so path is "/a/b/" with its trailing separator and name is
        // "c.txt". With no separator, index is -1, path is empty and name is the whole string.
        int index = fileName.lastIndexOf(File.separator);
        String path = fileName.substring(0, index + 1);
        String name = fileName.substring(index + 1);
        return createFile(path, name);
    }

    /**
     * 根据路径，和文件名创建文件
     *
     * @param path     文件路径
     * @param fileName 文件名
     * @return
     */
    public File createFile(String path, String fileName) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path + fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file.exists()) {
            return file;
        }
        return null;
    }
}
