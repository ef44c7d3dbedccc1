package com.zennolix.forklift.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sizes, samples, re-encodes and converts images. scaledSize and calculateSampleSize do the
 * arithmetic, and compressPhoto uses calculateSampleSize to shrink a photo while decoding it. The
 * remaining methods convert between camera frames, bitmaps, JPEG bytes and asset drawables.
 */
public class ImageUtils {

    /**
     * One side of an image fitted into maxPrimary x maxSecondary with its aspect ratio kept.
     */
    public static int scaledSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // An unknown size leaves no ratio to scale by, so the full maxPrimary is returned.
        if (actualPrimary <= 0 || actualSecondary <= 0) {
            return maxPrimary;
        }
        double ratio = (double) actualSecondary / actualPrimary;
        int resized = maxPrimary;
        // The primary side starts at its maximum and shrinks only when the matching secondary side
        // would overflow. For 1000 x 500 into 800 x 300 the ratio is 0.5; 800 * 0.5 = 400 is more
        // than 300, so the result is 300 / 0.5 = 600.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * The largest power of two that still decodes at least the desired size.
     */
    public static int calculateSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Desired sizes below 1 are clamped to 1 to avoid dividing by zero. The smaller ratio
        // decides, so neither side drops below its target.
        double ratio = Math.min((double) actualWidth / Math.max(desiredWidth, 1),
                (double) actualHeight / Math.max(desiredHeight, 1));
        int n = 1;
        // For 8000 x 6000 against 2500 x 2500 the ratio is min(3.2, 2.4) = 2.4, so n stops at 2
        // because 4 would exceed it.
        while (n * 2 <= ratio) {
            n *= 2;
        }
        return n;
    }

    /**
     * Re-encodes the photo in place as a JPEG of the given quality; returns the same file.
     */
    public static File compressPhoto(File photo, int actualWidth, int actualHeight, int quality) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The width and height come from the caller, not from the file; a sample size of 1 keeps
        // the full resolution.
        options.inSampleSize = calculateSampleSize(actualWidth, actualHeight, 2500, 2500);
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        if (bitmap == null) {
            // A file that does not decode is left as it was.
            return photo;
        }
        // The file is opened for writing only after the decode has finished, because opening it
        // truncates it.
        FileOutputStream out = new FileOutputStream(photo);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
            // The bitmap is recycled after the stream closes, also when compress or close throws.
            bitmap.recycle();
        }
        return photo;
    }

    /**
     * A drawable from a file in the assets, or null when it cannot be read.
     */
    public static Drawable loadAssetDrawable(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return Drawable.createFromStream(in, path);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtils.logError("ImageUtils", "loadAssetDrawable-" + e.toString());
            return null;
        }
    }

    /**
     * Decodes one camera preview frame (in the preview format, NV21 by default).
     */
    public static Bitmap previewToBitmap(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        // Null strides let YuvImage compute them from the width; YuvImage accepts only NV21 and
        // YUY2.
        YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is compressed at full quality and then decoded again, a JPEG round trip
        // held in memory.
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
