package com.TalraVik.lyg.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clean-up of the app's cache folder on external storage.
 */
public class DataCleanManager {

    /**
     * Total size of the files below dir, in megabytes with two decimals, e.g. "1.25MB" (a missing
     * folder counts as "0.00MB").
     */
    public static String getCacheSize(File dir) throws Exception {
        return formatMb(getFolderSize(dir));
    }

    /**
     * Deletes everything below the folder at dirPath; the folder itself stays.
     */
    public static void cleanCustomCache(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static String formatMb(long bytes) {
        BigDecimal mb = new BigDecimal(bytes).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP);
        return mb.toPlainString() + "MB";
    }
}
