/*
 * Runs a camera screen that previews the back camera on a SurfaceView, takes a JPEG, stamps an
 * optional compass snapshot onto it, saves it under the directory from the "PHOTO_SAVE_PATH"
 * extra, and hands the chosen path back in the "PHOTO_PATH_SERIES" result extra. Creating the
 * surface opens the camera on a new thread, and openCamera then calls onResult, which configures
 * the camera and starts the preview. In compass mode an orientation sensor listener writes
 * targetAzimuth, and CompassUpdater, rescheduled on delayedRunner, eases displayedAzimuth toward
 * it. The orientation callback keeps the portrait flag that savePicture reads when rotating the
 * photo. Without the compass, a gallery pick can be copied into the save directory instead.
 */
package com.zennolix.forklift.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.proxy.OrientationHelper;
import com.zennolix.forklift.proxy.OrientationListener;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.FileUtils;
import com.zennolix.forklift.util.ImagePickUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.MainThreadScheduler;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.CompassView;
import com.zennolix.forklift.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ImagePickUtils.ResultCallback so that openCamera can pass the activity itself and
 * call back once a camera is open.
 */
public class CameraActivity extends BackActivity implements View.OnClickListener, SurfaceHolder.Callback, ImagePickUtils.ResultCallback {
    private static final String TAG = "CameraActivity";
    private static final int REQUEST_PICK = 100;

    // sdk版本
    static {
        @SuppressWarnings("deprecation")
        String sdkStr = android.os.Build.VERSION.SDK;
        try {
            Integer.parseInt(sdkStr);
        } catch (NumberFormatException e) {
        }
    }

    private SurfaceView surfaceView;

    private LinearLayout captureLayout;

    private TextView directionTxtV;

    private CompassView compassView;

    private ProgressBar progressBar;
    private TextView headingTxtV;

    /**
     * Path of the photo now shown for review. savePicture sets it, "use" returns it, and "redo"
     * deletes the file and clears it.
     */
    private String lastPhotoPath;

    @BindView(R.id.take_CamPic_RL)
    RelativeLayout takeCamPicRL;
    @BindView(R.id.show_CamPic_RL)
    RelativeLayout showCamPicRL;
    @BindView(R.id.camPicImgV)
    TouchImageView camPicImgV;
    @BindView(R.id.useTxtV)
    TextView useTxtV;
    @BindView(R.id.redoTxtV)
    TextView redoTxtV;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // 图片加载监听器
    protected ImageLoadingListener imageLoadingListener = new FadeInImageListener();

    @BindView(R.id.takeNormalPhotoIv)
    ImageView takeNormalPhotoIv;
    @BindView(R.id.choosePhotoLL)
    LinearLayout choosePhotoLL;
    @BindView(R.id.dirLL)
    ImageView dirLL;

    /**
     * Only created in compass mode. CompassUpdater uses it to turn a fixed input into the easing
     * factor for each step.
     */
    private AccelerateInterpolator interpolator;
    private boolean showCompass;
    /**
     * Angle currently drawn on the compass, moved a little toward targetAzimuth on every
     * CompassUpdater tick.
     */
    private float displayedAzimuth;
    /**
     * Latest sensor heading, already negated and normalized by OrientationSensorListener.
     */
    private float targetAzimuth;

    private String photoFileName = "";
    /**
     * Filled in onCreate from the "PHOTO_SAVE_PATH" extra. Both captured and picked photos are
     * written under this directory.
     */
    private String photoSavePath = "";

    /**
     * Resets mPreviewing so the next startPreview reconfigures the camera. Nulling mCamera lets
     * openCamera open a camera again. surfaceDestroyed calls this while holding the same lock as
     * openCamera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Runs on the thread started in surfaceCreated, right after openCamera gets a camera and while
     * it still holds the activity's lock.
     */
    @Override
    public void onResult() {
        startPreview();
    }

    /**
     * When mPreviewing is already true, the call only stops the preview and returns, and the flag
     * stays true. Otherwise it sets flash, JPEG quality, focus and sizes, then attaches the
     * surface and starts the preview.
     */
    private void startPreview() {
        if (mPreviewing) {
            mCamera.stopPreview();
            return;
        }

        if (mCamera != null) {
            Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
            parameters.set("jpeg-quality", 100);

            // Continuous-video focus is preferred and continuous-picture is the second choice. If
            // neither is supported, the camera's default focus mode stays.
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // 设置图片/previewsize
            Size preSize, picSize;
            float screenRate = DensityUtil.getScreenRate(this);
            ImagePickUtils.SizeWidthComparator comparator = new ImagePickUtils.SizeWidthComparator();

            // Both size lists are sorted with the same width comparator before chooseCameraSize
            // picks from each using the screen ratio and 800. Only the preview size is applied
            // here; the picture size is applied further down.
            List<Size> preSizeList = parameters.getSupportedPreviewSizes();
            List<Size> picSizeList = parameters.getSupportedPictureSizes();
            Collections.sort(preSizeList, comparator);
            Collections.sort(picSizeList, comparator);

            preSize = ImagePickUtils.chooseCameraSize(preSizeList, screenRate, 800);
            picSize = ImagePickUtils.chooseCameraSize(picSizeList, screenRate, 800);
            parameters.setPreviewSize(preSize.width, preSize.height);

            LogUtils.logError(TAG, "startPreview,screenRate=" + screenRate + ",preview_w=" + preSize.width
                    + ",preview_h=" + preSize.height + ",picture_w=" + picSize.width + ",picture_h=" + picSize.height);

            // Despite their names, preW and preH carry the chosen picture size, not the preview
            // size.
            int preW = picSize.width;
            int preH = picSize.height;
            // 该机型使用固定的图片尺寸
            if ("ATH-AL00".equals(Build.MODEL)) {
                preW = 1280;
                preH = 768;
            }
            parameters.setPictureSize(preW, preH);

            // Parameters must be applied before the preview starts. A failure is only logged, and
            // mPreviewing becomes true after this block whether or not it threw.
            try {
                mCamera.setParameters(parameters);
                mCamera.setPreviewDisplay(surfaceView.getHolder());
                mCamera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "-gnt->startPreview,err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
            mPreviewing = true;
        }
    }

    @SuppressLint("NewApi")
    private void updateDirectionText() {
        // Negating undoes the negation done in OrientationSensorListener, up to normalizeAngle's
        // wrapping. The two range pairs each add at most one word, so 45 gives west then north,
        // and 180 gives only south. Exact boundaries such as 22.5 match neither range of a pair.
        float direction = DensityUtil.normalizeAngle(targetAzimuth * -1.0f);
        String directionStr = "";
        if (direction > 22.5f && direction < 157.5f) {
            directionStr += getString(R.string.selector_control_west);
        } else if (direction > 202.5f && direction < 337.5f) {
            directionStr += getString(R.string.selector_control_east);
        }

        if (direction > 112.5f && direction < 247.5f) {
            directionStr += getString(R.string.selector_control_south);
        } else if (direction < 67.5 || direction > 292.5f) {
            directionStr += getString(R.string.selector_control_north);
        }

        // Text is yellow by default and red only when the result is exactly the north string
        // alone, for example at a direction of 10.
        directionTxtV.setTextColor(Color.parseColor("#FFFF00"));
        if (directionStr.equals(getString(R.string.selector_control_north))) {
            directionTxtV.setTextColor(Color.parseColor("#FF0000"));
        }
        directionTxtV.setText(directionStr);
        // Rotated 270 degrees, as headingTxtV is in onCreate.
        directionTxtV.setRotation(270.0f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            String picturePath = ImagePickUtils.getPhotoPath(data.getData(), this);
            File photoFile = new File(picturePath);
            if (!photoFile.exists()) {
                ToastManager.getInstance().showShort(this, getString(R.string.error_photo_incorrect));
                return;
            }

            String photoName = photoSavePath + "/" + TimeFormatter.formatWithPattern("yyyyMMddHHmmss", System.currentTimeMillis()) + ".jpeg";
            File file = new File(photoName);
            File fileParent = new File(file.getParent());
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            FileUtils.copyFile(picturePath, photoName);
            Intent intentData = new Intent();
            intentData.putExtra("PHOTO_PATH_SERIES", photoName);
            setResult(Activity.RESULT_OK, intentData);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While a photo is under review, Back acts like the redo button. Otherwise the activity
        // finishes with RESULT_OK and an empty path, so callers must treat "" as no photo.
        if (showCamPicRL.getVisibility() == View.VISIBLE) {
            redoTxtV.performClick();
        } else {
            Intent data = new Intent();
            data.putExtra("PHOTO_PATH_SERIES", "");
            setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // All three compass-mode views take a photo. They are disabled before takePicture so a
        // second capture cannot start, and savePicture's finally block enables them again.
        if (viewId == R.id.captureLayout || viewId == R.id.directionTxtV || viewId == R.id.compassView) {
            try {
                if (mCamera == null) {
                    ToastManager.getInstance().showShort(this, getString(R.string.error_camera_disabled));
                    return;
                }
                captureLayout.setEnabled(false);
                directionTxtV.setEnabled(false);
                compassView.setEnabled(false);

                mCamera.takePicture(shutterCallback, null, pictureCallback);
            } catch (Exception e) {
                Log.e(TAG, "onClick, err_msg:" + CrashHandler.getInstance().buildReport(e));
                ToastManager.getInstance().showShort(this, getString(R.string.take_pic_fail));
            }
        } else if (viewId == R.id.topRL || viewId == R.id.closeIv) {
            this.finish();
        } else if (viewId == R.id.choosePhotoLL) {
            // Tries the internal image store first and falls back to the external one only when no
            // app resolves the first intent.
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
            if (pickIntent.resolveActivity(getPackageManager()) == null) {
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            if (pickIntent.resolveActivity(getPackageManager()) != null) {//图库选取
                startActivityForResult(pickIntent, REQUEST_PICK);
            } else {//选择图片失败
                ToastManager.getInstance().showShort(this, "未知错误");
            }
        } else if (viewId == R.id.takeNormalPhotoIv) {
            try {
                if (mCamera == null) {
                    ToastManager.getInstance().showShort(this, getString(R.string.error_camera_disabled));
                    return;
                }
                // The shutter button for non-compass mode, with the same disable-then-re-enable
                // pairing as the compass views.
                takeNormalPhotoIv.setEnabled(false);
                mCamera.takePicture(shutterCallback, null, pictureCallback);
            } catch (Exception e) {
                Log.e(TAG, "onClick2, err_msg:" + CrashHandler.getInstance().buildReport(e));
                ToastManager.getInstance().showShort(this, getString(R.string.take_pic_fail));
            }
        } else if (viewId == R.id.useTxtV) {
            Intent data = new Intent();
            data.putExtra("PHOTO_PATH_SERIES", lastPhotoPath);
            setResult(Activity.RESULT_OK, data);
            this.finish();
        } else if (viewId == R.id.redoTxtV) {
            // The camera stops its preview after takePicture, so redo restarts it before
            // discarding the reviewed file and returning to the landscape capture layout.
            mCamera.stopPreview();
            mCamera.startPreview();
            File file = new File(lastPhotoPath);
            if (file.exists()) {
                FileUtils.deleteFile(file.getPath());
            }
            lastPhotoPath = "";
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横向显示
            takeCamPicRL.setVisibility(View.VISIBLE);
            showCamPicRL.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // The camera is only opened from surfaceCreated, so registering this callback is what
        // starts the camera at all.
        this.surfaceView = (SurfaceView) findViewById(R.id.surface);
        final SurfaceHolder holder = this.surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        delayedRunner = new MainThreadScheduler();
        // "SHOW_CAMPASS" defaults to true. Compass mode decides which capture controls are bound
        // and shown below.
        photoSavePath = this.getIntent().getStringExtra("PHOTO_SAVE_PATH");
        showCompass = getIntent().getBooleanExtra("SHOW_CAMPASS", true);

        displayedAzimuth = 0.0f;
        targetAzimuth = 0.0f;

        SensorManager sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Takes the first orientation-type sensor, or null when none exists. compassStopped stays
        // true until onResume registers the listener.
        List<Sensor> compassSensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        compassSensor = compassSensors != null && !compassSensors.isEmpty() ? compassSensors.get(0) : null;
        orientationProxy = new OrientationHelper();
        compassStopped = true;

        // In non-compass mode captureLayout, directionTxtV and compassView stay null. Every use of
        // them is reached only when showCompass is true, either through a showCompass check or
        // through CompassUpdater, which exists only in compass mode.
        if (showCompass) {
            this.compassUpdater = new CompassUpdater(this);
            this.interpolator = new AccelerateInterpolator();
            this.captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
            this.directionTxtV = (TextView) findViewById(R.id.directionTxtV);
            this.directionTxtV.setTextSize(
                    DensityUtil.dp2px(this, 32) * DensityUtil.getFontScale(this));
            this.directionTxtV.setOnClickListener(this);
            this.compassView = (CompassView) findViewById(R.id.compassView);
            this.compassView.setOnClickListener(this);
        } else {
            takeNormalPhotoIv.setVisibility(View.VISIBLE);
            dirLL.setVisibility(View.GONE);
            takeNormalPhotoIv.setOnClickListener(this);
            choosePhotoLL.setVisibility(View.VISIBLE);
            choosePhotoLL.setOnClickListener(this);
        }

        progressBar = (ProgressBar) findViewById(R.id.forbid_overlay);
        headingTxtV = (TextView) findViewById(R.id.heading);
        headingTxtV.setTextSize(DensityUtil.dp2px(this, 48) * DensityUtil.getDensityScale(this));
        headingTxtV.setRotation(270.0f);

        LinearLayout topRL = (LinearLayout) findViewById(R.id.topRL);
        topRL.setOnClickListener(this);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);
        useTxtV.setOnClickListener(this);
        redoTxtV.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        // In compass mode with a sensor, this registers the listener at game rate, clears
        // compassStopped, and queues the first compass tick after 20 ms. After that,
        // CompassUpdater reposts itself every 100 ms. Without a sensor, the direction text is
        // hidden. The orientation helper is started on every resume.
        super.onResume();

        if (showCompass) {
            if (compassSensor != null) {
                SensorManager sensorManager = (SensorManager) getApplicationContext()
                        .getSystemService(Context.SENSOR_SERVICE);
                sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);
                compassStopped = false;
                delayedRunner.postDelayed(compassUpdater, 20L);
            } else {
                this.directionTxtV.setVisibility(View.GONE);
            }
        }

        this.orientationProxy.start(this, orientationCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // cameraWanted must be true before the thread starts, or openCamera returns at once.
        // Opening the camera happens off the main thread.
        cameraWanted = true;
        new Thread() {
            @Override
            public void run() {
                openCamera(CameraActivity.this);
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the compass loop, the orientation helper and the sensor listener. These are undone
        // here rather than in a pause callback.
        compassStopped = true;
        delayedRunner.removeCallbacks(null);
        if (orientationProxy != null) {
            orientationProxy.stop();
        }
        if (compassSensor != null) {
            SensorManager sensorManager = (SensorManager) getApplicationContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(sensorListener);
        }
        // Uses the same monitor as the synchronized openCamera, so an open in progress finishes
        // before release. An opening thread that arrives later sees cameraWanted false and
        // returns.
        synchronized (this) {
            cameraWanted = false;
            releaseCamera();
        }
    }

    /** 拍照快门回调*/
    private ShutterCallback shutterCallback = new ShutterCallback() {
        // Message 0 makes ProgressHandler show the progress bar. savePicture hides it again in its
        // finally block.
        public void onShutter() {
            Message m = progressHandler.obtainMessage();
            m.what = 0;
            m.sendToTarget();
        }
    };

    private Bitmap copyCompassBitmap() {
        // Rebuilding the drawing cache makes the snapshot show the compass as it is now. The cache
        // is copied because it belongs to the view. The method returns null on OutOfMemoryError,
        // and composePhoto then draws no overlay.
        this.captureLayout.destroyDrawingCache();
        this.captureLayout.buildDrawingCache();
        Bitmap cmpsBitmap;
        try {
            cmpsBitmap = Bitmap.createBitmap(captureLayout.getDrawingCache());
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "genCmpsBitmap, Failed to copy bitmap from Drawing cache, OutOfMemoryError_msg:" + CrashHandler.getInstance().buildReport(e));
            cmpsBitmap = null;
        }
        return cmpsBitmap;
    }

    private PictureCallback pictureCallback = new PictureCallback() {
        // Receives the JPEG data, since pictureCallback is the third argument to takePicture and
        // the raw callback is null.
        public void onPictureTaken(byte[] data, Camera camera) {
            savePicture(data);
        }
    };

    /**
     * Writes the camera's JPEG bytes to a file named by the time to the second, then decodes a
     * subsampled copy. It overlays the compass, rotates the image for portrait, and overwrites the
     * same file at JPEG quality 90 before switching to the review layout.
     */
    private void savePicture(byte[] photoData) {
        if (photoData == null) {
            return;
        }

        photoFileName = TimeFormatter.formatWithPattern("yyyyMMddHHmmss", System.currentTimeMillis()) + ".jpeg";
        File photo = new File(photoSavePath, photoFileName);
        LogUtils.logError(TAG, "processPicture, photo_path=" + photo.getAbsolutePath());

        File fileParent = new File(photo.getParent());
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        FileOutputStream outs = null;
        Bitmap srcBitmap = null;
        Bitmap scaledBitmap = null;
        try {
            outs = new FileOutputStream(photo.getPath());
            outs.write(photoData);

            if (photo.exists()) {
                // Two-pass decode: the first pass reads only the bounds. calculateInSampleSize
                // uses those bounds with the screen width and height, and the second pass decodes
                // the scaled-down bitmap.
                Options opts = new Options();
                opts.inDither = false; // Disable Dithering mode
                opts.inPurgeable = true; // Tell to gc that whether it needs free
                // memory, the Bitmap can be cleared
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.getAbsolutePath(), opts);
                // Calculate inSampleSize
                opts.inSampleSize = FileUtils.calculateInSampleSize(opts, DensityUtil.getScreenSize(this)[0], DensityUtil.getScreenSize(this)[1]);
                opts.inJustDecodeBounds = false;
                srcBitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), opts);

                if (srcBitmap != null) {
                    // composePhoto recycles the bitmap passed in and returns a new one, so the
                    // variable is reassigned to the result.
                    srcBitmap = composePhoto(srcBitmap, showCompass ? copyCompassBitmap() : null);
                    // When the orientation callback last reported portrait, the composed image is
                    // rotated 90 degrees clockwise before saving. Otherwise it is saved as it is.
                    if (portrait) {
                        Matrix rotateMatrix;
                        rotateMatrix = new Matrix();
                        rotateMatrix.setRotate(90.0f);

                        scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), rotateMatrix, true);
                        FileUtils.saveBitmap(scaledBitmap, CompressFormat.JPEG, 90, photo.getPath());
                    } else {
                        FileUtils.saveBitmap(srcBitmap, CompressFormat.JPEG, 90, photo.getPath());
                    }
                    // srcBitmap is set to null so that the finally block does not recycle it a
                    // second time.
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                        System.gc();
                        srcBitmap = null;
                    }
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                        System.gc();
                    }

                    if (photo.exists()) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖向显示
                        takeCamPicRL.setVisibility(View.GONE);
                        showCamPicRL.setVisibility(View.VISIBLE);
                        lastPhotoPath = photo.getPath();
                        imageLoader.displayImage("file://" + lastPhotoPath, camPicImgV, imageLoadingListener);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "-1processPicture,err_msg:" + CrashHandler.getInstance().buildReport(e));
        } finally {
            // Runs on success and on failure. It closes the stream, hides the progress bar, and
            // enables again the capture controls of the current mode.
            try {
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                    System.gc();
                }
                if (outs != null) {
                    outs.close();
                }

                progressBar.setVisibility(View.INVISIBLE);
                if (showCompass) {
                    captureLayout.setEnabled(true);
                    directionTxtV.setEnabled(true);
                    compassView.setEnabled(true);
                } else {
                    takeNormalPhotoIv.setEnabled(true);
                }
            } catch (Exception e) {
                Log.e(TAG, "-2-gnt->processPicture,err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }
    }

    /**
     * Copies the photo into a new RGB_565 bitmap of the same size and recycles srcBitmap, so
     * callers must not use the bitmap they passed in. The compass overlay, if any, is also
     * recycled after drawing.
     */
    private Bitmap composePhoto(Bitmap srcBitmap, Bitmap compassBm) {
        if (srcBitmap == null) {
            return null;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas photoCanvas = new Canvas(finalBitmap);

        photoCanvas.drawBitmap(srcBitmap, 0, 0, null);
        srcBitmap.recycle();
        System.gc();

        // In landscape, the overlay is drawn at its own size at the top right with a 20 px margin.
        // For example, a width of 1920 and a 300 px overlay give x = 1920 - 300 - 20 = 1600 and y
        // = 20.
        if (!portrait || !showCompass) {
            if (compassBm != null) {// compass bitmap
                photoCanvas.drawBitmap(compassBm, width - compassBm.getWidth() - 20, 20, null);//设置罗盘位置
            }
        } else {
            if (compassBm != null) {// compass bitmap
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                Matrix matrix = new Matrix();

                // In portrait, the overlay is scaled to fit, centered, inside a 200x200 box at the
                // top-left corner, keeping its aspect ratio.
                RectF src = new RectF(0, 0, compassBm.getWidth(), compassBm.getHeight());
                RectF dst = new RectF(0, 0, 200, 200);
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

                photoCanvas.drawBitmap(compassBm, matrix, paint);
            }
        }

        if (compassBm != null) {
            compassBm.recycle();
        }
        System.gc();

        photoCanvas.save(Canvas.ALL_SAVE_FLAG);
        photoCanvas.restore();

        return finalBitmap;
    }

    /**摄像头*/
    private Camera mCamera;
    private OrientationHelper orientationProxy;

    /**传感器监听器*/
    OrientationSensorListener sensorListener = new OrientationSensorListener(this);
    /**
     * Holds the activity through a WeakReference, so a listener that is still registered does not
     * keep it alive.
     */
    private static class OrientationSensorListener implements SensorEventListener {
        private WeakReference<CameraActivity> activityRef;
        private OrientationSensorListener(Context activity) {
            this.activityRef = new WeakReference<>((CameraActivity) activity);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            CameraActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            SensorManager mSensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            // The first value of an orientation sensor event is the azimuth. It is negated and
            // normalized before being stored for CompassUpdater.
            final float yaw = -1.0f * event.values[SensorManager.DATA_X];
            activity.targetAzimuth = DensityUtil.normalizeAngle(yaw);
        }
    }

    // 罗盘刷新任务
    private static class CompassUpdater implements Runnable {

        private WeakReference<CameraActivity> activityRef;

        CompassUpdater(Context activity) {
            this.activityRef = new WeakReference<>((CameraActivity) activity);
        }

        @Override
        public void run() {
            CameraActivity activity = activityRef.get();
            if (activity == null || null == activity.compassView || activity.compassStopped) {
                return;
            }

            if (activity.displayedAzimuth != activity.targetAzimuth) {
                float targetAzimuth = activity.targetAzimuth;
                // Unwraps the target so the compass turns the short way. With displayed 350 and
                // target 10, the gap is -340, so the target becomes 370 and the gap becomes +20.
                if (targetAzimuth - activity.displayedAzimuth > 180.0f) {
                    targetAzimuth -= 360.0f;
                } else if (targetAzimuth - activity.displayedAzimuth < -180.0f) {
                    targetAzimuth += 360.0f;
                }
                float velocity = targetAzimuth - activity.displayedAzimuth;
                // Clamping keeps the magnitude of velocity at 1 or less, so the 0.3 branch below
                // is the one taken. The default AccelerateInterpolator squares its input, giving
                // 0.09. With a gap of 20 from 350, one tick moves the display to 351.8, which is
                // then normalized.
                if (Math.abs(velocity) > 1.0f) {
                    velocity = velocity > 0.0f ? 1.0f : -1.0f;
                }
                activity.displayedAzimuth = activity.displayedAzimuth
                        + (targetAzimuth - activity.displayedAzimuth) * activity.interpolator.getInterpolation(Math.abs(velocity) > 1.0f ? 0.4F : 0.3F);
                activity.displayedAzimuth = DensityUtil.normalizeAngle(activity.displayedAzimuth);
                activity.compassView.setAzimuth(activity.displayedAzimuth);
            }

            // The text is refreshed on every tick, even when the azimuth did not change, and the
            // task then reposts itself 100 ms later.
            activity.updateDirectionText();
            activity.delayedRunner.postDelayed(activity.compassUpdater, 100L);
        }
    }

    private CompassUpdater compassUpdater;
    private Sensor compassSensor;
    private boolean compassStopped;
    private MainThreadScheduler delayedRunner;

    private boolean portrait = true;
    /**
     * Readings of 0-45, 135-225 and 315 or more count as portrait, and 46-134 and 226-314 count as
     * landscape. A negative value matches no branch and leaves portrait unchanged. closeIv is set
     * in onCreate, before onResume starts the helper.
     */
    private OrientationListener orientationCallback = new OrientationListener() {
        public void onOrientationChanged(int orientation) {
            if ((orientation >= 0 && orientation <= 45) || (orientation >= 315)) {
                portrait = true;
            } else if ((orientation > 45) && (orientation < 135)) {
                portrait = false;
            } else if ((orientation >= 135 && orientation <= 225)) {
                portrait = true;
            } else if ((orientation > 225) && (orientation < 315)) {
                portrait = false;
            }
            closeIv.setRotation(-1.0f * orientation);
        }
    };

    /**进度条处理*/
    private static class ProgressHandler extends Handler {
        private WeakReference<CameraActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            CameraActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (msg.what == 0) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        private ProgressHandler(CameraActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    private boolean mPreviewing = false;
    /**
     * Volatile because the main thread writes it and the camera-opening thread reads it.
     */
    private volatile boolean cameraWanted = false;
    private ProgressHandler progressHandler = new ProgressHandler(this);

    /** 打开摄像头 */
    private synchronized void openCamera(ImagePickUtils.ResultCallback resultCallback) {
        // Returns when the surface is gone or a camera is already open, so repeated surfaceCreated
        // calls do not open a second camera.
        if (!cameraWanted || mCamera != null) {
            return;
        }
        try {

            // getNumberOfCameras and CameraInfo exist only from Gingerbread on. The mCamera ==
            // null check inside the loop means that only the first back-facing camera is opened,
            // even though the loop keeps going.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                int cameraCounts = Camera.getNumberOfCameras();
                for (int camIdx = 0; camIdx < cameraCounts; camIdx++) {
                    CameraInfo info = new CameraInfo();
                    Camera.getCameraInfo(camIdx, info);
                    // Keeps the first back-facing camera found. Camera.open() is the fallback when
                    // none matches.
                    if (info.facing == CameraInfo.CAMERA_FACING_BACK && mCamera == null) {
                        mCamera = Camera.open(camIdx);
                    }
                }
            }

            if (mCamera == null) {
                mCamera = Camera.open();
            }
            // Starting the preview here, inside the lock, orders it before any release by
            // surfaceDestroyed.
            resultCallback.onResult();
        } catch (Exception e) {
            // Any failure to open, such as camera permission being denied, shows a toast and
            // finishes the activity.
            Log.e(TAG, "-gnt->openCamera,fail to open camera(forbidden by user), err_msg:"
                    + CrashHandler.getInstance().buildReport(e));
            ToastManager.getInstance().showShort(this, "fail to open camera(forbidden by user)");
            this.finish();
        }
    }

    private ImageView closeIv;

    // 图片加载显示效果
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * A static list shared by all instances. A URI fades in over 500 ms only the first time it
         * is shown in the process. Captured file names contain the time, so a new capture usually
         * gets a new URI.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUrls.contains(uri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(uri);
                }
            }
        }
    }

}
