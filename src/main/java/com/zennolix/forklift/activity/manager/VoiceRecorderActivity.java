/*
 * Records a voice clip while the button is held and returns its path to the caller. onCreate binds
 * the views through VoiceRecorderActivity_ViewBinding, prepares the microphone animation and reads
 * the target folder from the VOICE_SAVE_PATH extra. ACTION_DOWN on the button starts an AMR-NB
 * recording into a file named after the current time, and ACTION_UP releases the recorder and then
 * either asks for confirmation or discards the file. Every exit sets RESULT_OK with a
 * VOICE_PATH_SERIES extra, which holds the file path only after confirmation and an empty string
 * otherwise.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.util.FileUtils;
import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastUtil;
import com.zennolix.forklift.view.ConfirmDialog;

import java.io.File;

public class VoiceRecorderActivity extends BackActivity implements View.OnClickListener, View.OnTouchListener {
    ImageView mMicImgV;
    RelativeLayout mMicRL;
    RelativeLayout mRootRL;
    Button mBtn;
    RelativeLayout titleContainer;

    private MediaPlayer player;
    private AnimationDrawable micAnimation;
    private ConfirmDialog confirmDialog;
    private MediaRecorder recorder;
    /**
     * Base name of the current recording without extension, shown in the dialog and reused to
     * build the returned path.
     */
    private String fileName = "";
    private String savePath = "";
    private File voiceFile = null;
    /**
     * Press time in milliseconds, set on ACTION_DOWN and read on ACTION_UP to measure how long the
     * button was held; reset to 0 after each release.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_voice_recorder);
        // Binding must follow setContentView, because it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
        micAnimation = (AnimationDrawable) mMicImgV.getBackground();
        micAnimation.setOneShot(false);
        player = new MediaPlayer();
        // If the extra is missing, savePath is null, and new File(null, name) then resolves the
        // name on its own, relative to the current directory.
        savePath = getIntent().getStringExtra("VOICE_SAVE_PATH");
    }

    @Override
    public void onDestroy() {
        if (player.isPlaying()) {
            player.stop();
            player.release();
        }
        if (null != player) {
            player.release();
        }
        if (null != recorder) {
            recorder.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            intent.putExtra("VOICE_PATH_SERIES", "");
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the root layout cancels: it returns an empty path and closes.
        if (v.getId() == R.id.rl_main) {
            Intent intent = new Intent();
            intent.putExtra("VOICE_PATH_SERIES", "");
            setResult(RESULT_OK, intent);
            finish();
            return false;
        } else if (v.getId() == R.id.btn_play) {
            // 事件源为按钮
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startTime = System.currentTimeMillis();
                try {
                    mMicRL.setVisibility(View.VISIBLE);
                    micAnimation.start();
                    mBtn.setText(getString(R.string.voice_dialog_up));
                    // The file name comes from the press time, and the folder is created if it is
                    // missing before the recorder is pointed at the file.
                    fileName = TimeFormatter.formatWithPattern("yyyyMMddHHmmss", System.currentTimeMillis());
                    voiceFile = new File(savePath, fileName + ".amr");
                    File dir = new File(voiceFile.getParent());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    recorder = new MediaRecorder();
                    // MediaRecorder requires this order: audio source, then output format, then
                    // encoder and output file, then prepare() before start(). Any failure is only
                    // logged, leaving the animation running and the button text changed.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(voiceFile.getPath());
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    Log.e("VoiceRecorderActivity", "onTouch, err_msg:" + CrashHandler.getInstance().buildReport(e));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (micAnimation.isRunning()) {
                    micAnimation.stop();
                }
                mMicRL.setVisibility(View.GONE);
                mBtn.setText(getString(R.string.voice_dialog_down));
                if (null != recorder) {
                    recorder.release();
                }

                // Only a hold longer than 3000 ms counts; a press of exactly 3000 ms, or any
                // shorter one, deletes the file and returns an empty path.
                if ((System.currentTimeMillis() - startTime) > 3000) {
                    // 正常录制
                    try {
                        startTime = 0;
                        // A new dialog is built on each long enough release; its buttons set the
                        // result through confirmListener and cancelListener, and
                        // setCanceledOnTouchOutside(false) keeps an outside touch from dismissing
                        // it without a choice.
                        confirmDialog = new ConfirmDialog(this);
                        Window dialogWindow = confirmDialog.getWindow();
                        dialogWindow.setGravity(Gravity.CENTER);
                        dialogWindow.setWindowAnimations(R.style.dialog);
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.getTitleView().setText("录音文件");
                        confirmDialog.getMessageView().setText(fileName);
                        confirmDialog.getConfirmButton().setOnClickListener(confirmListener);
                        confirmDialog.getCancelButton().setOnClickListener(cancelListener);
                        confirmDialog.show();
                    } catch (Exception e) {
                        Log.e("VoiceRecorderActivity", "onTouch, err_msg:" + CrashHandler.getInstance().buildReport(e));
                    }
                } else {
                    // 没有录制到语音
                    startTime = 0;
                    ToastUtil.getInstance().show(this, getResources().getString(R.string.voice_warning));
                    if (null != voiceFile && voiceFile.exists()) {
                        FileUtils.deleteFile(voiceFile.getPath());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("VOICE_PATH_SERIES", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        return false;
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The path is returned and the activity finished only when renameTo reports
                // success; when it returns false, nothing else happens here.
                if (voiceFile.renameTo(new File(voiceFile.getParent(), fileName + ".amr"))) {
                    Intent intent = new Intent();
                    intent.putExtra("VOICE_PATH_SERIES",
                            voiceFile.getParentFile().getPath() + "/" + fileName + ".amr");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                LogUtil.logError("VoiceRecorderActivity", "comfirmListener-error=" + e.toString());
            }
        }
    };

    /**
     * Cancel returns an empty path and leaves the recorded file in the folder.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                intent.putExtra("VOICE_PATH_SERIES", "");
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                LogUtil.logError("VoiceRecorderActivity", "cancelListener-error=" + e.toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The title back view, wired by the binding class with a debounced click listener, ends
        // the screen with an empty path, the same way as the back key.
        if (v.getId() == R.id.title_back) {
            Intent intent = new Intent();
            intent.putExtra("VOICE_PATH_SERIES", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
