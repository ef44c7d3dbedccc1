/*
 * Reports and clears the app's cache directory on external storage, which both methods resolve as
 * StorageUtil's storage path plus the configured cache sub-path, and both do nothing useful when
 * storage is unavailable. getCacheSize sums file lengths recursively through getFileSize and
 * formats the total with a unit; clearAllCaches only clears notifications through the database
 * helper.
 */
package com.zennolix.forklift.util;

import android.content.Context;

import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.database.ForkliftDbHelper;

import java.io.File;

public class CacheUtils {

    /**
     * 存储不可用时返回空字符串
     *
     * @return 主要是SDCard的Cache目录的大小
     */
    public static String getCacheSize() {
        if (StorageUtil.isStorageAvailable()) {
            File cacheDir = new File(
                    StorageUtil.getStoragePath() + StorageConfig.DirPaths.cacheDir);
            double cacheSize = getFileSize(cacheDir);

            // The thresholds are strict, so exactly 1048576 bytes prints as "1024.00KB", while
            // 3221225472 bytes gives "3.00G".
            if (cacheSize > 1024 * 1024 * 1024) {
                return String.format("%.2f", (cacheSize / (1024 * 1024 * 1024)))
                        + "G";
            } else if (cacheSize > 1024 * 1024) {
                return String.format("%.2f", (cacheSize / (1024 * 1024)))
                        + "M";
            } else {
                return String.format("%.2f", (cacheSize / (1024)))
                        + "KB";
            }
        } else {
            return "";
        }

    }

    public static void clearCache() {

        if (StorageUtil.isStorageAvailable()) {
            File cacheDir = new File(
                    StorageUtil.getStoragePath() + StorageConfig.DirPaths.cacheDir);

            FileUtils.deletePath(cacheDir.getPath());

        }
    }

    /**
     * Returns the byte total as a double, summed over every regular file below dirFile. A missing
     * path adds 0, and so does one whose listing is null, such as a plain file or an unreadable
     * directory.
     */
    public static double getFileSize(File dirFile) {

        double size = 0.0;

        if (dirFile.exists()) {
            File[] fileList = dirFile.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        size += getFileSize(file);
                    } else {
                        double fileSize = file.length();
                        size += fileSize;
                    }
                }
            }

        }

        return size;
    }

    public static void clearAllCaches(Context context) {
        if (StorageUtil.isStorageAvailable()) {
            ForkliftDbHelper.getInstance(context).clearNotifications();

        }

    }

}
