/*
 * Starts camera, gallery and crop activities from a support Fragment, so each result returns to
 * that fragment under the given request code. It also turns returned image URIs into file paths by
 * reading the MediaStore DATA column. getPathFromUri picks between the document-URI and plain
 * content-URI lookups, and getPhotoPath is a separate lookup with a file: URI fallback. The
 * camera-size helpers compare Camera.Size entries by width and by height-to-width ratio.
 */
package com.zennolix.forklift.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.zennolix.forklift.crashupload.CrashHandler;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public class ImagePickUtils {

    public interface ResultCallback {
        void onResult();
    }
    /**
     * 调用相机拍照
     *
     * @param fragment
     * @param cameraFile
     * @param requestCode
     */
    public static void captureImage(Fragment fragment, Uri cameraFile, int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to cameraFile, so the caller must
        // create that URI first and read the file when the result arrives.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFile);
        fragment.startActivityForResult(cameraIntent, requestCode);
    }

    /**
     * 非DocumentUri时调用，通过ContentResolver查询文件路径
     *
     * @param pathUri
     * @return
     */
    private static String getPathFromContentUri(Context context, Uri pathUri){
        String path="";
        String[] projection = { MediaStore.Images.Media.DATA };
        // Only the first row is read, and a null cursor or an empty result leaves the empty
        // string.
        Cursor cursor =context.getContentResolver().query(pathUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 裁剪图片
     *
     * @param fragment
     * @param sourceImageUri
     * @param destImageUri
     * @param tmpId
     * @param horizontalPercentage
     * @param verticalPercentage
     * @param cropWidth
     * @param cropHeight
     */
    public static void cropImage(Fragment fragment, Uri sourceImageUri, Uri destImageUri,
                                 int tmpId, int horizontalPercentage, int verticalPercentage, int cropWidth, int cropHeight) {
        // A null source returns without starting anything, so no result arrives for tmpId.
        if (sourceImageUri == null) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceImageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY fix the crop box ratio, and outputX and outputY give the output size
        // in pixels.
        intent.putExtra("aspectX", horizontalPercentage);
        intent.putExtra("aspectY", verticalPercentage);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false, the cropped image is written to destImageUri rather than carried
        // as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false); // face detection

        fragment.startActivityForResult(intent, tmpId);
    }

    public static void pickImage(Fragment fragment, int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(pickIntent, requestCode);
    }

    public static String getPathFromUri(Context context, Uri fileUri) {
        String path = "";
        // Document URIs exist only from API 19, so older devices and non-document URIs use the
        // direct query. On failure the document lookup can return null, while the direct query
        // returns an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, fileUri)) {
            path = getPathFromDocumentUri(context, fileUri);
        } else {
            path = getPathFromContentUri(context, fileUri);
        }
        return path;
    }

    /**
     * API19及以上的DocumentUri，带有类似 content://com.android.providers.media.documents/document/image:1999 这种数据格式
     *
     * @param fileUri
     * @return
     */
    private static String getPathFromDocumentUri(Context context, Uri fileUri) {
        String imagePath = null;
        String documentId = DocumentsContract.getDocumentId(fileUri);

        if (TextUtils.isEmpty(documentId)) {
            return null;
        }

        if (documentId.contains(":")) {
            // A document id such as "image:42" splits into "42", which is matched against _ID in
            // the external images table. An id without a colon returns null.
            String condition = documentId.split(":")[1];
            String column = MediaStore.Images.Media.DATA;
            String[] projection = { column };
            String imageId = MediaStore.Images.Media._ID + "=?";

            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, imageId, new String[]{condition}, null);
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }

        return imagePath;

    }

    /**
     * Orders sizes by ascending width, and equal widths compare as 0 whatever their heights.
     */
    public static class SizeWidthComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            if (size1.width == size2.width) {
                return 0;
            }

            return size1.width > size2.width ? 1 : -1;
        }
    }

    public static boolean isAspectRatioMatch(Camera.Size cameraSize, float targetAspectRatio) {
        float aspectRatio = ((float) cameraSize.height) / cameraSize.width;
        // The ratio is height over width, so 1280x720 gives 0.5625. That matches a target of 0.56
        // (difference 0.0025) but not 0.6 (difference 0.0375).
        return Math.abs(aspectRatio - targetAspectRatio) <= 0.03;
    }

    public static Camera.Size chooseCameraSize(List<Camera.Size> sizeList, float targetAspectRatio, int minWidth) {
        int i;
        Camera.Size propSize = null;
        for (i = 0; i < sizeList.size(); ++i) {
            if (sizeList.get(i).width >= minWidth) {
                propSize = sizeList.get(i);

                // choose camera size by target aspect ratio
                if (isAspectRatioMatch(propSize, targetAspectRatio)) {
                    Log.e("CameraUtil", "-gnt->getPropPreviewOrPictureSize, Prop_Size : " + "w = " + propSize.width + ",h = " + propSize.height);
                    break;
                }
            }
        }
        // choose default camera size
        if (i == sizeList.size()) {
            if (propSize != null) {
                return propSize;
            }
            i = 0;
        }
        return sizeList.get(i);
    }

    public static String getPhotoPath(Uri uri, Context context) {
        String imgPath = "";
        Cursor cursor = null;
        try {
            cursor = context.getApplicationContext().getContentResolver().query(
                uri,
                new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
                null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                // Index 0 is the DATA column because the projection has exactly one entry.
                int columnIndex = 0;
                imgPath = cursor.getString(columnIndex);
            } else {
                String uriStr = uri.toString();
                if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("file:")) {
                    int pos = uriStr.indexOf("file://") + 7;
                    imgPath = uriStr.substring(pos, uriStr.length());
                    if (!new File(imgPath).exists()) {
                        imgPath = "";
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the method still returns whatever imgPath held; the
            // finally block closes the cursor on every path.
            Log.e("CameraUtil", "getDCIMPhotoPath, error msg:" + CrashHandler.getInstance().buildReport(e));
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return imgPath;
    }
}
