/*
 * Measures and empties the app's internal cache directory. Sizes are summed recursively in bytes
 * and formatted with two decimals, and deletion walks the tree depth first while leaving the cache
 * directory itself in place.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具：统计和清除应用内部缓存（getCacheDir）
 */
public class ClearCacheUtils {

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }

    /**
     * 文件或文件夹的大小，单位 B
     */
    public static long getFolderSize(File file) throws Exception {
        // A plain file returns its length; a path that does not exist also lands here and counts
        // as 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 512B、1.50KB、2.00MB
     */
    public static String getFormatSize(double size) {
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        // Divides until the value is under 1024 or the unit is TB; for example, 1536 gives 1.5 and
        // "1.50KB", and 3·1024³ gives "3.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Going through Double.toString keeps the BigDecimal from carrying extra binary fraction
        // digits before rounding half up.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
