/*
 * Computes camera rotation angles from the current display rotation and the sensor's mounted
 * orientation, and picks a supported picture size. Both angle methods map Surface constants to
 * degrees the same way but combine them with the sensor orientation with opposite signs.
 * chooseBestSize sorts the given list by area, then scans it by height-to-width ratio and height.
 */
package com.zennolix.forklift.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraDisplayUtils {


    public static int getDisplayOrientation(Activity activity, Camera.CameraInfo cameraInfo) {
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        final int degrees;
        switch(rotation){
            // Unknown rotation values fall through to the 0 case.
            default:
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        final int result;
        // The front camera result is negated because its preview is mirrored. For example,
        // orientation 270 with the display at 90 gives (360 - 0) % 360 = 0, and a back camera at
        // 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        Log.i("CameraUtils",
              "getCameraDisplayOrientation-degrees=" + degrees + ", result=" + result + ",cameraInfo.orientation=" + cameraInfo.orientation);

        return result;
    }


    /**
     * 这里的旋转角度是针对android手机上下倒置旋转度而言的
     *
     * @param context
     * @param cameraInfo
     * @return
     */
    public static int getCaptureRotation(Context context, Camera.CameraInfo cameraInfo) {
        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees;
        switch(rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: degrees = 0; break;
        }

        final int result;
        // For the four exact rotation values, adding 45 and then flooring to a multiple of 90
        // returns the same value: 90 + 45 = 135 floors to 90, and 270 + 45 = 315 floors to 270.
        degrees += 45; // 防止由的手机偏差，造成角度错乱, 比取90,180,270角度多几度，是为了足够多误差

        degrees = (degrees / 90) * 90; // degrees 只有4个值 0，90，180，270,最终结果为这四个值中的一个


        // A back camera at orientation 90 with the display at 90 gives (90 + 90) % 360 = 180. A
        // front camera at 270 with the display at 90 gives (270 - 90 + 360) % 360 = 180.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//前置摄像头为倒置
            result = (cameraInfo.orientation - degrees + 360) % 360;//相同角度，补偿前置摄像头旋转角度
        } else { //后置摄像头为正置
            result = (cameraInfo.orientation + degrees) % 360;
        }

        Log.i("CameraUtils",
              "getCaptureRotation-degrees=" + degrees + ", result=" + result + ",cameraInfo.orientation=" + cameraInfo.orientation);

        return result;
    }

    /**
     * 选择合适的拍照图片大小：优先选宽高比接近且高度最接近期望高度的，否则只按高度最接近选择
     *
     * @param sizes         Camera的支持大小数组
     * @param aimedWidth    期望的宽度
     * @param aimedHeight   期望的高度
     * @return
     */
    public static Camera.Size chooseBestSize(List<Camera.Size> sizes, int aimedWidth, int aimedHeight) {
        if (sizes == null) return null;
        // The sort is in place, so the caller's list is reordered by area, and equal areas compare
        // as 0.
        Collections.sort(sizes, new Comparator<Camera.Size>() {//按面积从小到大排序
            @Override
            public int compare(Camera.Size size, Camera.Size t1) {
                int area1 = size.height * size.width;
                int area2 = t1.height * t1.width;

                return area2 < area1 ? 1 : area2 > area1 ? -1 : 0;
            }
        });

        final double ASPECT_TOLERANCE = 0.15;
        double targetRatio = (double) aimedHeight / aimedWidth;

        // Try to find an size match aspect ratio and size
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.height / size.width;
            // For a 1920x1080 target (0.5625), a 640x480 size (0.75) differs by 0.1875 and is
            // skipped. 1280x720 and 1920x1080 both pass, and 1920x1080 wins with a height
            // difference of 0.
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;

            // The strict less-than keeps the earlier, smaller-area size when two candidates are
            // equally close in height. An empty list yields null.
            if (Math.abs(size.height - aimedHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - aimedHeight);
            }
        }


        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - aimedHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - aimedHeight);
                }
            }
        }
        return optimalSize;
    }

}
