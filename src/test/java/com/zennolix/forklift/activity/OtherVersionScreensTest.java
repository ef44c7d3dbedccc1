/*
 * Opens single screens through open, which binds the intent to the requested class and runs full
 * setup, and checks each one in isolation. The breakdown detail is built from a notice parsed from
 * the fixture's seeded message file. The voice recorder is driven by raw touch events and its
 * confirm dialog. The voice player is driven by ShadowMediaPlayer media info and looper time. The
 * settings screen's cache size and clearing, the efficiency tiles, and the edit screen's back
 * button are also covered. Only tests that download from the server start the fixture.
 */
package com.zennolix.forklift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.efficent.CollisionRecordActivity;
import com.zennolix.forklift.activity.efficent.EfficentActivity;
import com.zennolix.forklift.activity.efficent.ForkRecordActivity;
import com.zennolix.forklift.activity.efficent.LiftActivity;
import com.zennolix.forklift.activity.manager.BreakdownDetailActivity;
import com.zennolix.forklift.activity.manager.VoicePlayerActivity;
import com.zennolix.forklift.activity.manager.VoiceRecorderActivity;
import com.zennolix.forklift.model.Media;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The other version's screens: breakdown notice, voice recorder and player, settings, efficiency menu. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass sets the component on the intent, so callers can pass a bare Intent that
        // carries only extras.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static VehicleBreakdown seededBreakdown() throws Exception {
        // The path is resolved against the test run's working directory.
        String seeded = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/message/app.json")), StandardCharsets.UTF_8);
        // The seeded array is wrapped in a response envelope so parseNotifications can read it as
        // a server reply. The element at index 3 is cast to VehicleBreakdown, so the order of the
        // seed file matters.
        return (VehicleBreakdown) NotificationPresenter.parseNotifications(
                "{\"success\":true,\"message\":\"\",\"code\":200,\"timestamp\":1,\"result\":" + seeded + "}").get(3);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running every posted task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void breakdownNoticeShowsItsTextAndDownloadedPhoto() throws Exception {
        FleetServerFixture.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BreakdownDetailActivity screen = open(BreakdownDetailActivity.class,
                new Intent().putExtra("breakdown", seededBreakdown()));
        View loading = screen.findViewById(R.id.loading_container);
        // The loading container hides once the downloads have ended.
        FleetServerFixture.await(() -> loading.getVisibility() == View.GONE);
        assertEquals("苏E·C1003", ((TextView) screen.findViewById(R.id.vehicle_title_tv)).getText().toString());
        assertEquals("起升时链条有异响", ((TextView) screen.findViewById(R.id.breakdown_content_judgement)).getText().toString());
        // The downloaded photo is saved under notificationDir with its server file name.
        assertTrue(new File(StorageUtil.getRootPath() + StorageConfig.DirPaths.notificationDir + "bd1003.jpeg").length() > 0);
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.photo_item_container)).getChildCount());
    }

    @Test
    public void breakdownPhotoMissingOnTheServerStillEndsLoadingWithTheText() throws Exception {
        FleetServerFixture.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VehicleBreakdown breakdown = seededBreakdown();
        // Comma-separated names the server does not hold: loading must still end, with the text
        // shown and no photo views.
        breakdown.setPhotoUrl("gone1.jpeg,gone2.jpeg");
        BreakdownDetailActivity screen = open(BreakdownDetailActivity.class, new Intent().putExtra("breakdown", breakdown));
        View loading = screen.findViewById(R.id.loading_container);
        FleetServerFixture.await(() -> loading.getVisibility() == View.GONE);
        assertEquals("起升时链条有异响", ((TextView) screen.findViewById(R.id.breakdown_content_judgement)).getText().toString());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.photo_item_container)).getChildCount());
    }

    @Test
    public void breakdownWithManyKeptFilesEndsLoadingWithEveryFile() throws Exception {
        // No fixture is started: every photo already exists locally.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // files kept from an earlier opening: the download threads all finish at once
        File kept = new File(StorageUtil.getRootPath() + StorageConfig.DirPaths.notificationDir);
        kept.mkdirs();
        StringBuilder names = new StringBuilder();
        // Creates 1000 empty files, k0.jpeg to k999.jpeg, with names joined like
        // "k0.jpeg,k1.jpeg"; each one yields a photo view, so the container ends with 1000
        // children.
        for (int i = 0; i < 1000; i++) {
            new File(kept, "k" + i + ".jpeg").createNewFile();
            names.append(names.length() > 0 ? "," : "").append("k").append(i).append(".jpeg");
        }
        VehicleBreakdown breakdown = seededBreakdown();
        breakdown.setPhotoUrl(names.toString());
        BreakdownDetailActivity screen = open(BreakdownDetailActivity.class, new Intent().putExtra("breakdown", breakdown));
        View loading = screen.findViewById(R.id.loading_container);
        FleetServerFixture.await(() -> loading.getVisibility() == View.GONE);
        assertEquals("起升时链条有异响", ((TextView) screen.findViewById(R.id.breakdown_content_judgement)).getText().toString());
        assertEquals(1000, ((LinearLayout) screen.findViewById(R.id.photo_item_container)).getChildCount());
    }

    private static void press(View button, int action) {
        // One uptime value serves as both down time and event time; the point (1, 1) with meta
        // state 0 is sent straight to the button.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void heldRecordingIsKeptOnConfirmOnceItsFileExists() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        VoiceRecorderActivity screen = open(VoiceRecorderActivity.class, new Intent().putExtra("VOICE_SAVE_PATH", folder.getPath()));
        View button = screen.findViewById(R.id.btn_play);
        press(button, MotionEvent.ACTION_DOWN);
        // The save folder already exists after the press down.
        assertTrue(folder.isDirectory());
        // The button is held just over three seconds, unlike the next test's immediate release, so
        // the recording is not dropped as too short.
        Thread.sleep(3100);
        press(button, MotionEvent.ACTION_UP);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The first confirm comes before the clip file exists and leaves the screen open.
        dialog.getConfirmButton().performClick();
        assertFalse(screen.isFinishing());
        // the recorder's output: MediaRecorder writes nothing under Robolectric
        File clip = new File(folder, dialog.getMessageView().getText() + ".amr");
        assertTrue(clip.createNewFile());
        dialog.getConfirmButton().performClick();
        assertTrue(screen.isFinishing());
        // The result carries the clip's full path.
        assertEquals(clip.getPath(), shadowOf(screen).getResultIntent().getStringExtra("VOICE_PATH_SERIES"));
    }

    @Test
    public void shortRecordingIsDroppedAndReturnsNoPath() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        VoiceRecorderActivity screen = open(VoiceRecorderActivity.class, new Intent().putExtra("VOICE_SAVE_PATH", folder.getPath()));
        View button = screen.findViewById(R.id.btn_play);
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_UP);
        assertEquals(screen.getString(R.string.voice_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A dropped recording still sets a result, with an empty string rather than no extra.
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("VOICE_PATH_SERIES"));
    }

    private static VoicePlayerActivity player(String path, ShadowMediaPlayer.MediaInfo info) {
        // Registers a 3000 ms duration and zero preparation delay for the path, so the shadow
        // player can play it with no real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        Media media = new Media();
        media.setName("20261215103000");
        media.setPath(path);
        // The Media is passed under the key given by its class's toString.
        return open(VoicePlayerActivity.class, new Intent().putExtra(Media.class.toString(), media));
    }

    @Test
    public void voicePlaysPausesAndOffersReplayAtTheEnd() {
        VoicePlayerActivity screen = player("/sdcard/voice/a.amr", new ShadowMediaPlayer.MediaInfo(3000, 0));
        Button play = screen.findViewById(R.id.btn_play);
        View wave = screen.findViewById(R.id.media_voice_control);
        assertEquals("20261215103000", ((TextView) screen.findViewById(R.id.title_voice)).getText().toString());
        // Playback is running once the screen opens: the first click pauses it, showing media_play
        // with the wave hidden, and the second resumes it.
        play.performClick();
        assertEquals(screen.getString(R.string.media_play), play.getText().toString());
        assertEquals(View.INVISIBLE, wave.getVisibility());
        play.performClick();
        assertEquals(View.VISIBLE, wave.getVisibility());
        // 3500 ms passes the 3000 ms duration, so completion fires and the label turns to
        // media_replay.
        idle(3500);
        assertEquals(screen.getString(R.string.media_replay), play.getText().toString());
        assertEquals(View.INVISIBLE, wave.getVisibility());
        play.performClick();
        assertEquals(View.VISIBLE, wave.getVisibility());
    }

    @Test
    public void voicePlayerErrorClosesTheScreen() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The error is scheduled 500 ms into playback, and idling for 1000 ms reaches it.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        VoicePlayerActivity screen = player("/sdcard/voice/b.amr", info);
        assertFalse(screen.isFinishing());
        idle(1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setScreenShowsTheCacheSizeAndClearsItOnConfirm() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(StorageUtil.getStoragePath() + StorageConfig.DirPaths.cacheDir);
        cache.mkdirs();
        // The 2048 bytes show as 2.00KB; the expected text uses String.format so that it follows
        // the same default locale.
        Files.write(new File(cache, "block.bin").toPath(), new byte[2048]);
        SetActivity screen = open(SetActivity.class, new Intent());
        TextView size = screen.findViewById(R.id.tv_cache_size);
        FleetServerFixture.await(() -> size.getText().length() > 0);
        assertEquals(String.format("%.2f", 2.0) + "KB", size.getText().toString());
        SettingsScreensTest.tap(screen, R.id.tv_clear_cache);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Once cleared, the size reads 0KB, and the cache folder itself is deleted.
        FleetServerFixture.await(() -> "0KB".equals(size.getText().toString()));
        assertEquals(screen.getString(R.string.cache_successful), ShadowToast.getTextOfLatestToast());
        assertFalse(cache.exists());
        SettingsScreensTest.tap(screen, R.id.tv_multilang);
        assertEquals(MultiLanguageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void efficiencyTilesOpenTheirRecords() throws Exception {
        EfficentActivity screen = open(EfficentActivity.class, new Intent());
        // Parallel arrays: tile i must open screen i.
        int[] tiles = {R.id.container_lift_count, R.id.container_fork_count, R.id.container_collision};
        Class<?>[] screens = {LiftActivity.class, ForkRecordActivity.class, CollisionRecordActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            SettingsScreensTest.tap(screen, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void baseEditBackCloses() {
        BaseEditActivity screen = open(BaseEditActivity.class, new Intent());
        // onClick receives a new View given back_container's id, and the screen finishes.
        View back = new View(screen);
        back.setId(R.id.back_container);
        screen.onClick(back);
        assertTrue(screen.isFinishing());
    }
}
