/*
 * Opens a device camera on a background thread, shows its preview on a CameraPreview surface, then
 * checks the user's face one preview frame at a time. Each frame is converted to JPEG and sent to
 * BaiduFaceMatch for detection. When a face is found, it is compared with the session user's
 * stored face image, and a score of 80 or more ends the check with a pass. Every UI change and
 * every retry goes through messageHandler codes 0–6, and the retry paths re-arm a one-shot preview
 * callback after a delay. The volatile faceMatchFinished flag gates that callback so only one
 * frame is processed at a time. Call startCamera first and releaseCamera to stop; detach only
 * drops the view, context and activity.
 */
package com.zennolix.forklift.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.CameraDisplayUtils;
import com.zennolix.forklift.util.ImageUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.CameraPreview;
import com.zennolix.forklift.view.FaceMatchView;

import org.json.JSONObject;

import java.util.List;

public class FaceMatchPresenter implements Tagged {
    private Camera camera = null;
    private FaceMatchView view;
    private Context context;
    private Activity activity;
    /**
     * Display orientation computed by CameraDisplayUtils in openCamera and applied to the preview
     * there.
     */
    private int cameraOrientation;
    private CameraOpenThread cameraThread;
    /**
     * True means the next delivered frame may be processed. previewCallback clears it while a
     * detect/compare round is in flight, and the retry paths set it again. It is volatile because
     * the camera callback, the network callbacks and the handler's thread all touch it.
     */
    private volatile boolean faceMatchFinished;
    private CameraPreview cameraPreview;
    private SurfaceHolder surfaceHolder;
    /**
     * Time at which a frame was last requested; the network callbacks log the elapsed whole
     * seconds from it.
     */
    private long lastFrameTime;

    //处理摄像头信息变更
    private Handler messageHandler = new Handler() {
        // The handler is created without a Looper argument, so it runs on the thread that
        // constructs the presenter; messages from the camera thread and the network callbacks are
        // handled there. Codes: 0 camera ready, 1 match passed, 2 match failed, 3 preview size
        // set, 4 face detected, 5 no face, 6 detection started.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://初始化摄像头成功
                    if (context != null && view != null) {
                        view.showTips(context.getResources().getString(R.string.face_match_in_waiting));
                        //摄像头初始化成功2秒后再进行人脸验证
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A one-shot callback delivers a single frame, so each retry path
                                // has to arm it again. startCamera has already set
                                // faceMatchFinished to true, so this first frame is accepted.
                                if (camera != null && previewCallback != null) {
                                    lastFrameTime = System.currentTimeMillis();
                                    camera.setOneShotPreviewCallback(previewCallback);
                                }
                            }
                        }, 2000);
                    }
                    break;
                case 1://人脸识别通过
                    if (view != null) {
                        // Only this message ends the check with a pass; every other outcome leads
                        // back to another frame.
                        view.finishFaceMatch(true, "0", "认证成功");
                    }
                    break;
                case 2://人脸识别失败
                    if (context != null && view != null) {
                        view.showTips(context.getResources().getString(R.string.face_match_not_pass));
                        //2秒后再进行人脸验证
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Everything is checked again after the 2 s delay because
                                // releaseCamera or detach may have cleared it in the meantime.
                                if (camera != null && previewCallback != null && context != null && view != null) {
                                    faceMatchFinished = true;
                                    lastFrameTime = System.currentTimeMillis();
                                    view.showTips(context.getResources().getString(R.string.face_match_in_waiting));
                                    camera.setOneShotPreviewCallback(previewCallback);
                                }
                            }
                        }, 2000);
                    }
                    break;
                case 3://摄像头预览尺寸已设置
                    if (view != null) {
                        // Sent from openCamera after cameraPreview.setData, so the view can resize
                        // its surface to the chosen preview size.
                        view.refreshSurfaceLayout();
                    }
                    break;
                case 4://已检测到人脸
                    if (context != null && view != null) {
                        view.showTips(context.getResources().getString(R.string.face_match_pass1));
                    }
                    break;
                case 5://图像检测没有通过人脸识别，继续检测
                    if (context != null && view != null) {
                        view.showTips(context.getResources().getString(R.string.face_match_pass2));

                        //1秒后再进行人脸识别验证
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Re-arms after 1 s; unlike the other retry paths, only the camera
                                // is checked before doing so.
                                if (camera != null) {
                                    faceMatchFinished = true;
                                    lastFrameTime = System.currentTimeMillis();
                                    camera.setOneShotPreviewCallback(previewCallback);
                                }
                            }
                        }, 1000);
                    }
                    break;
                case 6:
                    if (context != null && view != null) {
                        view.showTips(context.getResources().getString(R.string.face_match_compare_ing));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The holder is taken once here; openCamera needs its surface to exist before it opens a
     * camera.
     */
    public FaceMatchPresenter(FaceMatchView view, Activity activity, Context context, CameraPreview cameraView) {
        this.view = view;
        this.activity = activity;
        this.context = context;
        this.cameraPreview = cameraView;

        surfaceHolder = cameraPreview.getHolder();
    }

    //启动摄像头
    public void startCamera() {
        LogUtils.logInfo("FaceMatchPresenter", "start thread to init camera");
        final CameraOpenThread thread = new CameraOpenThread();
        cameraThread = thread;
        // View.post runs the runnable on the UI thread once the view is attached, so the open
        // thread starts after the preview has had a chance to be laid out; openCamera reads its
        // width, height and surface. Setting the gate here lets the first armed frame through.
        cameraPreview.post(new Runnable() {
            public void run() {
                faceMatchFinished = true;
                thread.start();
            }
        });
    }

    /**
     * Cancels and joins the open thread first, so the camera is not released while that thread is
     * still opening it. It then clears both preview callbacks before stopping and releasing the
     * camera. Any exception is only logged.
     */
    public void releaseCamera() {
        LogUtils.logInfo("FaceMatchPresenter", "releaseCamera start");
        try {
            if (cameraThread != null) {
                cameraThread.cancel();
                cameraThread.join();
                cameraThread = null;
            }
            if (camera != null) {
                camera.setOneShotPreviewCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            Log.i("FaceMatchPresenter", "releaseCamera end");
        } catch (Exception e) {
            Log.e("FaceMatchPresenter", "releaseCamera error=" + e.toString());
        }
    }

    /**
     * Opens a camera off the UI thread. Any front-facing camera is tried first, then a back-facing
     * one, and each loop stops as soon as camera is set. Message 0 is sent only if a camera ends
     * up open.
     */
    public class CameraOpenThread extends Thread {
        private volatile boolean stopped;

        /**
         * The stopped flag is read at the start of run and before each open attempt, so a cancel
         * takes effect between those steps.
         */
        public void cancel() {
            stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }

            PackageManager pm = activity.getApplicationContext().getPackageManager();
            // Without a camera feature the thread ends and no message is sent.
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                return;
            }

            CameraInfo info = new CameraInfo();

            LogUtils.logInfo("FaceMatchPresenter", "initCamera,open the front camera");
            int numCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numCameras && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        if (stopped) {
                            return;
                        }
                        openCamera(info, i);
                    } catch (Exception e) {
                        LogUtils.logError("FaceMatchPresenter", "initCamera,open the front camera error=" + e.toString());
                    }
                }
            }

            if (camera == null) {
                LogUtils.logInfo("FaceMatchPresenter", "not front camera,try open the back camera");
                numCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numCameras && camera == null; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                        try {
                            if (stopped) {
                                return;
                            }
                            openCamera(info, i);
                        } catch (Exception e) {
                            Log.e("FaceMatchPresenter", "initCamera,open the back camera error=" + e.toString());
                        }
                    }
                }
            }

            if (camera != null) {
                messageHandler.obtainMessage(0).sendToTarget();
            }
        }
    }

    /**
     * Returns without opening anything when the surface is not ready, leaving camera null.
     * Otherwise it opens the given id and picks the preview and picture sizes that chooseBestSize
     * finds for the preview view's size. It tells the view the preview size through message 3,
     * then applies the parameters, orientation and surface and starts the preview.
     */
    private void openCamera(CameraInfo info, int id) throws Exception {
        if (surfaceHolder.getSurface() == null) {
            return;
        }

        camera = Camera.open(id);
        if (camera == null) {
            return;
        }
        cameraOrientation = CameraDisplayUtils.getDisplayOrientation(activity, info);
        CameraDisplayUtils.getCaptureRotation(context, info);
        camera.stopPreview();
        Camera.Parameters parameters = camera.getParameters();
        // If the size lookup fails, the error is logged and the unchanged parameters are still
        // applied below.
        try {
            List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            Camera.Size optimalSize = CameraDisplayUtils.chooseBestSize(supportedPreviewSizes, cameraPreview.getWidth(), cameraPreview.getHeight());
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);

            List<Camera.Size> pictureSizes = camera.getParameters().getSupportedPictureSizes();
            Camera.Size pictureSize = CameraDisplayUtils.chooseBestSize(pictureSizes, cameraPreview.getWidth(), cameraPreview.getHeight());
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            cameraPreview.setData(optimalSize);
            messageHandler.obtainMessage(3).sendToTarget();
            Log.i("FaceMatchPresenter", "mSurfaceView width=" + cameraPreview.getWidth() + " ,height=" + cameraPreview.getHeight());
        } catch (Exception e) {
            Log.e("FaceMatchPresenter", "initCamera getParameters error=" + e.toString());
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(cameraOrientation);
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
        LogUtils.logInfo("FaceMatchPresenter", "initCamera success");
    }


    /**
     * Handles one frame per arming; its camera parameter shadows the field. Detection comes first,
     * then, if a face is found, comparison with the session user's stored face image. Results go
     * back to the handler as messages 1, 2, 4, 5 or 6.
     */
    private PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            LogUtils.logInfo("FaceMatchPresenter", "onPreviewFrame mFinishOneFaceMatch=" + faceMatchFinished);
            if (camera == null)
                return;
            if (!faceMatchFinished) {
                return;
            }

            // Closing the gate here drops any further frame until a retry path opens it again.
            faceMatchFinished = false;
            try {
                Bitmap cameraBitmap = ImageUtils.previewToBitmap(data, camera);
                byte[] bitmapData = ImageUtils.bitmapToJpegBytes(cameraBitmap);
                //开始检测人脸
                messageHandler.obtainMessage(6).sendToTarget();

                // In this code the onSuccess callback is handled as no face and retries through
                // message 5, while the detection result is parsed in onError.
                BaiduFaceMatch.detectFace(context, bitmapData, new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.logInfo("FaceMatchPresenter", "error:" + result);
                        messageHandler.obtainMessage(5).sendToTarget();
                    }

                    @Override
                    public void onError(String result) {
                        LogUtils.logInfo("FaceMatchPresenter", "result:" + result);
                        long time = System.currentTimeMillis() - lastFrameTime;
                        LogUtils.logInfo("FaceMatchPresenter", "本次检测人脸一共用了" + time / 1000 + "s");

                        try {
                            // The "result" field holds an object with face_num:
                            // {"result":{"face_num":1}} gives 1, so a face is reported, while 0
                            // leads to message 5. Parse errors also retry through message 5.
                            String response = new JSONObject(result).getString("result");
                            int face_num = new JSONObject(response).getInt("face_num");
                            LogUtils.logInfo("FaceMatchPresenter", "faceNum:" + face_num);
                            // 如果face_num大于0，则表示有人脸，
                            // 大于1时说明有多张人脸
                            if (face_num > 0) {
                                //已检测到人脸
                                messageHandler.obtainMessage(4).sendToTarget();
                                User user = SessionManager.getInstance().getUser();
                                // The reference image URL is the static "face/" path plus the
                                // session user's stored face image name.
                                String moldUrl = ApiUrls.commonStaticUrl("face/") + user.getFaceImageUrl();
                                // As with detection, onSuccess counts as a failed match (message
                                // 2), and the score is read in onError.
                                BaiduFaceMatch.matchFace(context, moldUrl, bitmapData, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        messageHandler.obtainMessage(2).sendToTarget();
                                    }

                                    @Override
                                    public void onError(String matchResult) {
                                        LogUtils.logInfo("FaceMatchPresenter", "result:" + matchResult);
                                        // The gate reopens before the score is read, but frames
                                        // still arrive only when the message 2 retry arms the
                                        // one-shot callback.
                                        faceMatchFinished = true;
                                        long time = System.currentTimeMillis() - lastFrameTime;
                                        LogUtils.logInfo("FaceMatchPresenter", "本次人脸对比一共用了" + time / 1000 + "s");
                                        try {
                                            String response = new JSONObject(matchResult).getString("result");
                                            int score = new JSONObject(response).getInt("score");
                                            LogUtils.logInfo("FaceMatchPresenter", "score:" + score);
                                            // score低于80视为比对不通过，否则视为通过
                                            if (score < 80) {
                                                messageHandler.obtainMessage(2).sendToTarget();
                                            } else {
                                                messageHandler.obtainMessage(1).sendToTarget();
                                            }
                                        } catch (Exception e) {
                                            messageHandler.obtainMessage(2).sendToTarget();
                                            LogUtils.logError("FaceMatchPresenter", "result:" + e.toString());
                                        }
                                    }
                                });
                            } else {//图像检测没有通过扫描，继续扫描
                                messageHandler.obtainMessage(5).sendToTarget();
                            }
                        } catch (Exception e) {
                            messageHandler.obtainMessage(5).sendToTarget();
                            LogUtils.logError("FaceMatchPresenter", "result:" + e.toString());
                        }
                    }
                });
            } catch (Exception e) {
                faceMatchFinished = true;
                messageHandler.obtainMessage(2).sendToTarget();
            }
        }
    };

    /**
     * Only drops references and leaves the camera alone, so releaseCamera remains a separate call.
     * Handler work still pending afterwards skips its view updates.
     */
    public void detach() {
        view = null;
        context = null;
        activity = null;
    }
}
