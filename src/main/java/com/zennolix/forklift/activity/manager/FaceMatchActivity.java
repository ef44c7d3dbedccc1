/*
 * Runs a camera face scan for a forklift, then waits on the server for the result. onResume
 * creates the FaceMatchPresenter once, marks the screen as running and checks permissions in
 * order: camera (code 0), then external storage (code 1), then it starts the camera. A refused
 * permission ends the screen with a toast. The presenter reports back through the FaceMatchView
 * methods. A successful finishFaceMatch sends the forkliftId to the face-drive endpoint; if the
 * server accepts, a 5-second poll of the result endpoint begins and ends the screen on a final
 * answer. onPause stops the camera and makes later success reports do nothing; onDestroy detaches
 * the presenter and cancels polling.
 */
package com.zennolix.forklift.activity.manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.activity.PermissionActivity;
import com.zennolix.forklift.presenter.FaceMatchPresenter;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.CameraPreview;
import com.zennolix.forklift.view.FaceMatchView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class FaceMatchActivity extends BackActivity implements FaceMatchView {
    private static final String TAG = "FaceMatchActivity";
    /**
     * Bound by FaceMatchActivity_ViewBinding and handed to the presenter as its preview surface.
     */
    public CameraPreview mSurfaceView;

    public TextView mTitleTV;

    public TextView mTips;

    public TextView mContentTips;

    public RelativeLayout mLoadingContainer;

    /**
     * Created in the first onResume and reused on every later resume.
     */
    private FaceMatchPresenter cameraController;

    /**
     * True between onResume and onPause. finishFaceMatch acts on success only while this is true,
     * so a success reported after the screen went to the background is dropped.
     */
    private boolean isRunning;

    /**
     * Sent as the forkliftId query parameter to both the face-drive and the result endpoints.
     */
    private String forkliftId;

    /**
     * A non-null pollTask means polling is active. startPolling checks it to avoid starting a
     * second timer, and both stop paths cancel the timer and clear the task.
     */
    private Timer pollTimer;

    private TimerTask pollTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_match);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        cameraController.detach();
        // Cancelling stops further ticks, so a destroyed screen sends no more poll requests.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        isRunning = false;
        // The camera is freed on every pause; the permission check in onResume starts it again.
        cameraController.releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        EasyPermissions.requestPermissions(this, PermissionActivity.buildPermissionRationale(requiredPermissions), 1, requiredPermissions);
                    } else {
                        cameraController.startCamera();
                    }
                } else {
                    // With success false, only the message is shown before the screen finishes;
                    // the "1" result is only logged.
                    finishFaceMatch(false, "1", "未开启相机权限，认证失败");
                }

                break;
            }
            // This code is reached only after camera permission was granted, so a grant here is
            // enough to start the camera.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraController.startCamera();
                } else {
                    finishFaceMatch(false, "1", "未开启访问外置卡权限，认证失败");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (cameraController == null) {
            cameraController = new FaceMatchPresenter(this, this, this, mSurfaceView);
        }

        isRunning = true;

        // The check runs on every resume, so the camera restarts after onPause released it.
        checkCameraPermission();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.title_face_match);
        mTips.setText(R.string.register_scan_info);

        // The extra key is spelled "FOKRLIFT_ID" and must match the sender exactly. If it is
        // missing, forkliftId is null and string concatenation puts "forkliftId=null" into the
        // URLs.
        forkliftId = getIntent().getStringExtra("FOKRLIFT_ID");
    }

    private void checkCameraPermission() {
        // One permission is requested per call; onRequestPermissionsResult continues the chain
        // from code 0 to code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
            EasyPermissions.requestPermissions(this, PermissionActivity.buildPermissionRationale(requiredPermissions), 0, requiredPermissions);
            return;
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(this, PermissionActivity.buildPermissionRationale(requiredPermissions), 1, requiredPermissions);
            return;
        } else {
            cameraController.startCamera();
        }
    }

    @Override
    public void showTips(String tips) {
        if (mTips != null) {
            mTips.setText(tips);
        }
    }

    @Override
    public void finishFaceMatch(boolean success, String result, String message) {
        Log.i(TAG, "finish" + "-success=" + success + " ,result=" + result + ", message=" + message + ",mIsRunning=" + isRunning);
        if (success) {
            // A success that arrives while paused is ignored completely: no request is sent and
            // the screen does not finish.
            if (isRunning) {
                // The tip is swapped for the loading panel, so the match shows as in progress
                // while the request runs.
                mTips.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.VISIBLE);
                mContentTips.setText(this.getString(R.string.face_matching));

                // For example, forkliftId "F12" gives faceDriveUrl() followed by
                // "?forkliftId=F12"; the id is appended as it is.
                String url = ApiUrls.faceDriveUrl() + "?forkliftId=" + forkliftId;
                HttpManager.getInstance().get(this, url, new ResponseCallback() {
                    // This callback shows the request-error toast and closes the screen; the
                    // server's JSON reply is read in onError below.
                    @Override
                    public void onSuccess(String response) {
                        ToastManager.getInstance().showShort(FaceMatchActivity.this, getString(R.string.face_photo_upload_request_error));
                        finish();
                    }

                    @Override
                    public void onError(String response) {
                        try {
                            JSONObject json = new JSONObject(response);

                            // success true means the server took the request, so the screen stays
                            // open and polls for the outcome.
                            if (json.getBoolean("success")) {
                                mContentTips.setText(getString(R.string.photo_uploading));
                                startPolling();
                            } else {
                                String toastMsg = "";
                                int code = json.getInt("code");
                                // Codes 1100, 1101, 1105, 1106 and 1107 each pick a message. Any
                                // other code leaves toastMsg as "" and still finishes.
                                switch (code) {
                                    case 1100:
                                        toastMsg = getString(R.string.forklift_reported);
                                        break;
                                    case 1101:
                                        toastMsg = getString(R.string.faceId_already_used);
                                        break;
                                    case 1105:
                                        toastMsg = getString(R.string.driver_status_error);
                                        break;
                                    case 1106:
                                        toastMsg = getString(R.string.post_upload_error);
                                        break;
                                    case 1107:
                                        toastMsg = getString(R.string.post_order_error);
                                        break;
                                }
                                ToastManager.getInstance().showLong(FaceMatchActivity.this, toastMsg);
                                finish();
                            }
                        } catch (Exception e) {
                            ToastManager.getInstance().showLong(FaceMatchActivity.this, getString(R.string.face_photo_upload_request_error));
                            finish();
                        }
                    }
                });
            }
        } else {
            ToastManager.getInstance().showLong(this, message);
            finish();
        }
    }

    private void startPolling() {
        // Only the first call creates a timer, so calling this again does nothing.
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so the work is
                    // posted to pollHandler instead of being done here. what is set to 1, but the
                    // handler never reads it.
                    Message message = new Message();
                    message.what = 1;
                    pollHandler.sendMessage(message);
                }
            };
            pollTimer = new Timer();
            // The first tick fires immediately (delay 0), then one every 5000 ms until cancelled,
            // at about 0 s, 5 s, 10 s and so on.
            pollTimer.schedule(pollTask, 0, 5000L);
        }
    }

    /**
     * Shared exit for polling: the timer is cancelled and the task cleared before the activity
     * finishes.
     */
    private void stopPollingAndFinish() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTask = null;
        finish();
    }

    /**
     * Built with the no-argument constructor during activity construction, so it uses the main
     * thread's Looper. requestFaceMatch, its toasts and finish therefore run on the UI thread.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestFaceMatch();
        }
    };


    /**
     * One poll: asks the result endpoint about the same forkliftId.
     */
    private void requestFaceMatch() {
        String url = ApiUrls.faceDriveResultUrl() + "?forkliftId=" + forkliftId;
        HttpManager.getInstance().get(FaceMatchActivity.this, url, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                ToastManager.getInstance().showShort(FaceMatchActivity.this, getString(R.string.face_photo_upload_request_error));
                stopPollingAndFinish();
            }

            @Override
            public void onError(String response) {
                try {
                    JSONObject json = new JSONObject(response);

                    // success true is a final answer: a toast is shown and polling stops.
                    if (json.getBoolean("success")) {
                        ToastManager.getInstance().showLong(FaceMatchActivity.this, getString(R.string.photo_uploading_again));
                        stopPollingAndFinish();
                    } else {
                        int code = json.getInt("code");
                        // Only 1102 and 1104 end polling, with the upload-again message. Any other
                        // failure code leaves the timer running, so the next tick asks again.
                        switch (code) {
                            case 1102:
                            case 1104:
                                ToastManager.getInstance().showLong(FaceMatchActivity.this, getString(R.string.photo_upload_error_please_uploaded_again));
                                stopPollingAndFinish();
                                break;
                        }
                    }
                } catch (Exception e) {
                    // A reply that can't be parsed stops polling instead of retrying.
                    ToastManager.getInstance().showLong(FaceMatchActivity.this, getString(R.string.face_photo_upload_request_error));
                    stopPollingAndFinish();
                }
            }
        });
    }

    @Override
    public void refreshSurfaceLayout() {
        // requestLayout only schedules a new layout pass, so the logged width and height are the
        // sizes from the previous layout.
        mSurfaceView.requestLayout();
        Log.i(TAG, "mSurfaceView width=" + mSurfaceView.getWidth() + " ,height=" + mSurfaceView.getHeight());
    }
}
