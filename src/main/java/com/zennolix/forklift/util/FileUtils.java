package com.zennolix.forklift.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Deletes file trees, copies files, picks a decode sample size and writes bitmaps. Each method
 * logs a failure and reports it as false rather than throwing. Streams are always closed through
 * close, which swallows close errors.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with all it holds. False when something stayed.
     */
    public static boolean deletePath(String path) {
        return delete(new File(path));
    }

    public static boolean deleteDirectory(String path) {
        return deletePath(path);
    }

    public static boolean deleteFile(String path) {
        return deletePath(path);
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, a missing path or an unreadable directory, so
        // the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child that fails is not reported by itself; the parent then stays non-empty,
                // its delete fails and the result is false.
                delete(child);
            }
        }
        // A path that never existed counts as deleted, so deleting twice returns true both times.
        return !file.exists() || file.delete();
    }

    /**
     * Copies src over dest. False when src is missing or the copy fails.
     */
    public static boolean copyFile(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // An existing dest is truncated and overwritten. A missing src throws
            // FileNotFoundException, which is an IOException, so the result is false.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtils.logError("FileUtils", "copyFile-" + e.toString());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // Each doubling must keep both sides at least the requested size. For 4000 x 3000 with
        // 1000 x 700 requested, 2 gives 2000 x 1500 and 4 gives 1000 x 750, but 8 would give a
        // height of 375, so the result is 4.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // compress returns false when the bitmap could not be written in that format, and that
            // false is passed on.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.logError("FileUtils", "saveBitmap-" + e.toString());
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
