/*
 * Plays one audio file full screen, with a play/pause/replay button, a seek bar and
 * elapsed-minus-remaining text. onCreate reads the Media extra, finds the views, creates one
 * MediaPlayer with completion and error listeners and calls play(). play() prepares the file
 * synchronously, sizes the seek bar to the duration and starts a Timer whose task posts progress
 * and icon updates to the UI thread every 10 ms. The playState field decides what each button
 * click does, and the seeking flag set by SeekBarListener silences the timer during a drag.
 * stopTimer is called on every exit path, and onDestroy releases the player.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.Media;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.LogUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayerActivity extends BackActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleView;
    private TextView timeView;
    private TextView progressText;
    private RelativeLayout controlLayout;
    private Button playButton;
    private SeekBar progressBar;
    private ImageView waveImage;

    /**
     * Set to null once the error listener or onDestroy releases it; the timer task and its UI
     * runnable both check for null because either can happen between ticks.
     */
    private MediaPlayer player = null;
    /**
     * True from the start to the end of a seek-bar drag, so the timer task does not overwrite the
     * thumb position the user is dragging.
     */
    private boolean seeking = false;
    private Media media;
    private AnimationDrawable waveAnimation;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 0 means playing, 1 paused and 2 finished; onClick switches on it, the completion listener
     * sets 2 and onPause sets 1.
     */
    private int playState = 0;
    /**
     * Remaining time as "mm:ss", worked out once in play() from the duration minus the position at
     * that moment, then reused unchanged by every timer tick.
     */
    private String remainingText = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.media_voice);
        // The Media object is read under the key Media.class.toString(), so the caller must store
        // it under that same string; if it is absent, media is null and getName() below throws a
        // NullPointerException.
        media = (Media) getIntent().getSerializableExtra(Media.class.toString());
        // 初始化控件
        timeView = (TextView) findViewById(R.id.voice_current_time);
        leftIcon = (ImageView) findViewById(R.id.left_Icon);
        progressText = (TextView) findViewById(R.id.progress_text);
        rightIcon = (ImageView) findViewById(R.id.right_Icon);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener());
        playButton = (Button) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.rl_main);
        titleLayout.setOnTouchListener(this);
        titleView = (TextView) findViewById(R.id.title_voice);
        titleView.setText(media.getName());
        controlLayout = (RelativeLayout) findViewById(R.id.media_voice_control);
        controlLayout.setOnTouchListener(this);
        waveImage = (ImageView) findViewById(R.id.media_voice_animation);
        // The cast requires the image view's background to be an animation-list drawable;
        // setOneShot(false) makes it loop until stop() is called.
        waveAnimation = (AnimationDrawable) waveImage.getBackground();
        waveAnimation.setOneShot(false);

        // Runs only after every view is found, because it resizes the text views and the play
        // button.
        updateLayout();

        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                try {
                    playButton.setText(getString(R.string.media_replay));
                    // The drawable is looked up by name at run time; a renamed resource gives id
                    // 0, and setBackgroundResource(0) then removes the background instead of
                    // failing the build.
                    playButton.setBackgroundResource(getResources().getIdentifier("media_start_btn_bg_selector", "drawable", getPackageName()));
                    // Stopping the timer here lets a replay from state 2 start a fresh Timer in
                    // play() without two tasks updating the same views.
                    stopTimer();
                    playState = 2;
                    if (waveAnimation.isRunning()) {
                        waveAnimation.stop();
                    }
                    controlLayout.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    LogUtil.logError("VoicePlayerActivity", "setOnCompletionListener, err_msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                // Releases the player and nulls the field so the timer task stops at its null
                // check, then closes the activity.
                try {
                    stopTimer();
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            player.stop();
                        }
                        player.release();
                        player = null;
                    }
                    finish();
                } catch (Exception e) {
                    LogUtil.logError("VoicePlayerActivity", "onError, err_msg:" + CrashHandler.getInstance().buildReport(e));
                }
                // Returning false tells MediaPlayer the error was not handled, which under its
                // documented contract also leads to the completion listener being called.
                return false;
            }
        });
        player.setLooping(false);

        // play() starts the audio and the timer; the wave animation and control layout are shown
        // after it returns, even if play() only logged a failure.
        play();

        controlLayout.setVisibility(View.VISIBLE);
        waveAnimation.start();
    }

    /**
     * Each text size is DensityUtil.getTextSize for a base value (48 for the title, time and
     * button, 32 for the progress text) times the font scale. The button height is the second
     * value of getScreenSize divided by 13 with integer division, e.g. 1920 / 13 = 147.
     */
    private void updateLayout() {
        titleView.setTextSize(DensityUtil.getTextSize(this, 48)
                * DensityUtil.getFontScale(this));
        progressText.setTextSize(DensityUtil.getTextSize(this,
                32)
                * DensityUtil.getFontScale(this));
        timeView.setTextSize(DensityUtil.getTextSize(this, 48)
                * DensityUtil.getFontScale(this));
        playButton.setTextSize(DensityUtil.getTextSize(this,
                48)
                * DensityUtil.getFontScale(this));
        ViewGroup.LayoutParams playButtonParams = playButton.getLayoutParams();
        int[] screenSize = DensityUtil.getScreenSize((Context) this);
        // The height is written into the view's own params object before the first layout pass,
        // which is why the change shows without a setLayoutParams call.
        playButtonParams.height = screenSize[1] / 13;
    }


    @Override
    public void onClick(View arg0) {
        // Case 0 (playing) pauses and hides the wave; case 1 (paused) resumes from the same
        // position; case 2 (finished) rewinds and calls play(), which prepares the file again and
        // starts a new timer. Every branch does nothing once the error listener has released the
        // player.
        switch (playState) {
            case 0:
                if (player != null) {
                    if (waveAnimation.isRunning()) {
                        waveAnimation.stop();
                    }
                    controlLayout.setVisibility(View.INVISIBLE);
                    playButton.setText(getString(R.string.media_play));
                    playButton.setBackgroundResource(getResources().getIdentifier("media_start_btn_bg_selector", "drawable", getPackageName()));
                    player.pause();
                    playState = 1;
                }
                break;
            case 1:
                if (player != null) {
                    controlLayout.setVisibility(View.VISIBLE);
                    waveAnimation.start();
                    playButton.setText(getString(R.string.media_pause));
                    playButton.setBackgroundResource(getResources().getIdentifier("media_stop_btn_bg_selector", "drawable", getPackageName()));
                    player.start();
                    playState = 0;
                }
                break;
            case 2:
                if (player != null) {
                    controlLayout.setVisibility(View.VISIBLE);
                    waveAnimation.start();
                    playButton.setText(getString(R.string.media_pause));
                    playButton.setBackgroundResource(getResources().getIdentifier("media_stop_btn_bg_selector", "drawable", getPackageName()));
                    playState = 0;
                    // play() begins with reset(), so the file is prepared again from the start
                    // whatever position this seek set.
                    player.seekTo(0);
                    play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The timer is cancelled before finish() so no more updates are posted; the player
            // itself is released in onDestroy.
            stopTimer();
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Progress values are milliseconds, because play() sets the bar's maximum to the player's
     * duration. onProgressChanged does nothing, so moves during a drag only move the thumb.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            // A single seek happens on release, to the bar's final position, and clearing seeking
            // afterwards lets the timer resume updating the bar from there.
            player.seekTo(arg0.getProgress());
            seeking = false;
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        }
    }

    /**
     * Resets the shared player to its idle state so a data source can be set again on replay,
     * prepares the file synchronously, then schedules the update task before starting playback. An
     * IllegalArgumentException, IllegalStateException or IOException is only logged, and playback
     * does not start.
     */
    private void play() {
        try {
            player.reset();
            player.setDataSource(media.getPath());
            player.prepare();
            progressBar.setMax(player.getDuration());
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The field is copied to a local so the null check and isPlaying() see the
                    // same object even if the error listener nulls the field meanwhile;
                    // isPlaying() on a released player throws IllegalStateException, which ends
                    // the tick quietly.
                    MediaPlayer current = player;
                    if (current == null) {
                        return;
                    }

                    try {
                        if (!current.isPlaying()) {
                            return;
                        }
                    } catch (IllegalStateException e) {
                        return;
                    }

                    if (seeking) {
                        return;
                    }

                    // Views may only be touched on the UI thread, so the timer thread posts this
                    // runnable; it checks player again because the error listener or onDestroy can
                    // null it before the runnable runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (player == null) {
                                return;
                            }
                            if (player.isPlaying()) {
                                progressBar.setProgress(player.getCurrentPosition());
                                // formatTime gives "hh:mm:ss" and
                                // substring(3) keeps "mm:ss", e.g. 75000 ms gives "01:15".
                                // Positions past an hour show only minutes and seconds.
                                long position = player.getCurrentPosition();
                                // The sum of minutes and seconds changes parity each second within
                                // a minute, so the icons toggle once a second: at 75000 ms it is 1
                                // + 15 = 16, even, giving the closed icons, and at 76000 ms it is
                                // 17, giving the open ones.
                                int result = (int) (position / 60000 % 60
                                        + position / 1000 % 60);
                                String value = formatTime(position);
                                progressText.setText(value.substring(3,
                                        value.length())
                                        + " - " + remainingText);
                                Drawable tempDrawable = null;
                                // 通过设置时间差作为左右声波图标和文字的刷新间隔
                                if (result % 2 == 0) {
                                    tempDrawable = getResources().getDrawable(
                                            R.drawable.media_voice_left_sound);
                                    tempDrawable.setBounds(0, 0,
                                            tempDrawable.getIntrinsicWidth(),
                                            tempDrawable
                                                    .getIntrinsicHeight());
                                    leftIcon.setImageDrawable(tempDrawable);
                                    tempDrawable = getResources().getDrawable(
                                            R.drawable.media_voice_right_sound);
                                    tempDrawable.setBounds(0, 0, tempDrawable
                                            .getIntrinsicWidth(),
                                            tempDrawable
                                                    .getIntrinsicHeight());
                                    rightIcon.setImageDrawable(tempDrawable);
                                } else {
                                    tempDrawable = getResources().getDrawable(
                                            R.drawable.media_voice_left_sound_open);
                                    tempDrawable.setBounds(0, 0, tempDrawable
                                            .getIntrinsicWidth(),
                                            tempDrawable
                                                    .getIntrinsicHeight());
                                    leftIcon.setImageDrawable(tempDrawable);
                                    tempDrawable = getResources().getDrawable(
                                            R.drawable.media_voice_right_sound_open);
                                    tempDrawable.setBounds(0, 0,
                                            tempDrawable.getIntrinsicWidth(),
                                            tempDrawable
                                                    .getIntrinsicHeight());
                                    rightIcon.setImageDrawable(tempDrawable);
                                }
                            } else {
                                // While the player is not playing, both icons are set back to the
                                // closed pair.
                                Drawable tempDrawable = getResources()
                                        .getDrawable(
                                                R.drawable.media_voice_left_sound);
                                tempDrawable.setBounds(0, 0, tempDrawable
                                        .getIntrinsicWidth(), tempDrawable
                                        .getIntrinsicHeight());
                                leftIcon.setImageDrawable(tempDrawable);
                                tempDrawable = getResources().getDrawable(
                                        R.drawable.media_voice_right_sound);
                                tempDrawable.setBounds(0, 0, tempDrawable
                                        .getIntrinsicWidth(), tempDrawable
                                        .getIntrinsicHeight());
                                rightIcon.setImageDrawable(tempDrawable);
                            }
                        }
                    });
                }
            };

            // The task runs at once and then every 10 ms on the Timer's own background thread.
            timer.schedule(timerTask, 0, 10);
            // The text is set here so it shows before the first tick; this first version joins the
            // parts with "-", while the ticks use " - ".
            String remain = formatTime(player.getDuration()
                    - player.getCurrentPosition());
            remainingText = remain.substring(3, remain.length());
            String value = formatTime(player.getCurrentPosition());
            progressText.setText(value.substring(3, value.length()) + "-"
                    + remainingText);
            player.start();
        } catch (IllegalArgumentException e) {
            LogUtil.logError("VoicePlayerActivity", "play, err_msg:" + CrashHandler.getInstance().buildReport(e));
        } catch (IllegalStateException e) {
            LogUtil.logError("VoicePlayerActivity", "play, err_msg:" + CrashHandler.getInstance().buildReport(e));
        } catch (IOException e) {
            LogUtil.logError("VoicePlayerActivity", "play, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds as "hh:mm:ss", with hours taken modulo
     * 24: 3723000 ms is 3723 s, giving "01:02:03", and 90000000 ms (25 h) gives "01:00:00".
     */
    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /**
     * cancel() stops future runs and purge() drops cancelled tasks from the queue; nulling both
     * fields lets the method run more than once, as the completion, back key, touch and onDestroy
     * paths can do in turn.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first, then the player is stopped if playing and released, and the
        // field is nulled so any runnable already posted returns at its null check.
        stopTimer();
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only the audio is paused; the wave animation and the timer keep running, and the ticks
        // skip their work while isPlaying() is false. Setting playState to 1 makes the next click
        // call start() on the player.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playButton.setText(getString(R.string.media_play));
        playButton.setBackgroundResource(getResources().getIdentifier("media_start_btn_bg_selector", "drawable", getPackageName()));
        playState = 1;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Touching the root layout closes the player; touches on the control layout reach this
        // listener too but do nothing. Returning false leaves the event unconsumed.
        if (arg0.getId() == R.id.rl_main) {
            stopTimer();
            finish();
        }
        return false;
    }
}
