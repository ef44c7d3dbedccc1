/*
 * Drives the Mine tab's screens and the app's start-up under Robolectric. Each test builds a
 * screen with open, taps views with tap, and then checks the toast, dialog, saved preference or
 * next started intent that results. State lives in singletons (AppPreferences, SessionManager, the
 * application instance), so a test sets the preference it relies on before it opens a screen.
 * Every click goes through tap rather than a bare performClick, because the click debounce flag is
 * global and spans tests. The language test chains screens: the intent the language screen starts
 * is used to build a MainActivity, which is then checked for its re-rendered Mine tab.
 */
package com.zennolix.forklift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.PrivacyStatementActivity;
import com.zennolix.forklift.activity.manager.RecordListsTest;
import com.zennolix.forklift.activity.manager.UserStatementActivity;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

/** The Mine tab's screens: settings, language, map type, about, help and the profile; and the app's start-up. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Builds the activity and takes it through Robolectric's setup (create, start, resume and
     * visible), so bound fields and views filled in on start-up are ready for assertions.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * ButterKnife's click debounce is a static flag re-armed by a post to the main thread; a post
     * left by an earlier test's screen is lost, so it is re-armed here.
     */
    public static void tap(Activity screen, int id) throws Exception {
        // This reads an internal field of the library by reflection, so if that field is renamed,
        // every tap fails here with an exception instead of silently missing a click.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        screen.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as the re-arming post and any
        // dialog, toast or started activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationSetsUpItsInstanceAndCrashHandler() {
        // Robolectric creates the application before each test, so its onCreate must already have
        // stored the instance, installed the crash handler and initialised the image loader; no
        // screen is opened.
        assertEquals(RuntimeEnvironment.getApplication(), BoXinApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
    }

    @Test
    public void settingsShowsTheCacheSizeAndClearsItOnConfirm() throws Exception {
        // The cache directory is built from the storage path, so external storage is marked
        // mounted before that path is read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(StorageUtil.getStoragePath() + StorageConfig.DirPaths.cacheDir);
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "block.bin"))) {
            // 2048 zero bytes give a known size: 2048 / 1024 = 2.0, which is shown as 2.00KB.
            out.write(new byte[2048]);
        }
        SettingActivity settings = open(SettingActivity.class);
        // The test waits for the size text to become non-empty rather than reading it straight
        // after setup.
        FleetServerFixture.await(() -> settings.mCacheSizeTV.getText().length() > 0);
        // The expected text is built with String.format in the default locale rather than written
        // as a literal, so it uses the same decimal separator the locale gives.
        assertEquals(String.format("%.2f", 2.0) + "KB", settings.mCacheSizeTV.getText().toString());
        tap(settings, R.id.rl_cache);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // A cleared cache is shown as 0KB with no decimals, and the test waits for that exact
        // text.
        FleetServerFixture.await(() -> "0KB".equals(settings.mCacheSizeTV.getText().toString()));
        assertEquals("0KB", settings.mCacheSizeTV.getText().toString());
        assertEquals(settings.getString(R.string.cache_clear_successfully), ShadowToast.getTextOfLatestToast());
        // The directory itself is removed, not only the file inside it.
        assertFalse(cache.exists());
        // The map row only starts the map switching screen, so just the started intent is checked.
        tap(settings, R.id.rl_map_switching);
        assertEquals(MapSwitchingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks a language and saves: the main screen starts afresh with its tabs and the Mine tab in that language. */
    private static void pickLanguage(int row, int code, Locale locale, String mine, String settings) throws Exception {
        MultiLanguageActivity screen = open(MultiLanguageActivity.class);
        tap(screen, row);
        // The upload container acts as the save button on this screen.
        tap(screen, R.id.ll_upload_container);
        // The three calls below expect codes 1 for Chinese, 2 for English and 3 for Indonesian.
        assertEquals(code, AppPreferences.getInstance().getLocaleLanguage());
        // Indonesian is expected as the code "in", which is how Java's Locale reports that
        // language.
        assertEquals(locale, screen.getResources().getConfiguration().locale);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK shows that the main screen starts afresh rather than being brought forward,
        // so every tab is rebuilt in the new language.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The main screen is built from the started intent, so it receives the same flags and
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_bar)).selectTab(2);
        // The selected tab's content only appears once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = RecordListsTest.textOf(main.getWindow().getDecorView());
        // All the visible text is passed as the failure message, so a failing run shows what was
        // actually drawn.
        assertTrue(shown, shown.contains(mine) && shown.contains(settings));
    }

    @Test
    public void languagePickShowsTheMainScreenInThatLanguage() throws Exception {
        // Code 0 is saved first so that the first pick is a change; re-saving the current language
        // starts nothing, as the save test below shows.
        AppPreferences.getInstance().setLocaleLanguage(0);
        pickLanguage(R.id.ll_english, 2, Locale.ENGLISH, "Me", "Settings");
        pickLanguage(R.id.ll_indonesia, 3, new Locale("in"), "Saya", "Pengaturan");
        // Chinese is picked last, after Indonesian, so that every call changes the saved language.
        pickLanguage(R.id.ll_china, 1, Locale.CHINESE, "我的", "设置");
    }

    @Test
    public void mapTypePickIsSavedAndTheScreenCloses() throws Exception {
        // Type 2 is saved first so that tapping the row that saves 1 is a real change.
        AppPreferences.getInstance().setMapType(2);
        MapSwitchingActivity screen = open(MapSwitchingActivity.class);
        tap(screen, R.id.ll_gaode_map);
        tap(screen, R.id.ll_upload_container);
        assertEquals(1, AppPreferences.getInstance().getMapType());
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingWithoutANewPickKeepsTheSavedMapTypeAndLanguage() throws Exception {
        AppPreferences.getInstance().setMapType(2);
        MapSwitchingActivity maps = open(MapSwitchingActivity.class);
        tap(maps, R.id.ll_upload_container);
        assertEquals(2, AppPreferences.getInstance().getMapType());
        // With no new pick, saving neither changes the stored type nor finishes the screen.
        assertFalse(maps.isFinishing());
        AppPreferences.getInstance().setLocaleLanguage(2);
        MultiLanguageActivity languages = open(MultiLanguageActivity.class);
        tap(languages, R.id.ll_upload_container);
        assertEquals(2, AppPreferences.getInstance().getLocaleLanguage());
        // Re-saving the current language starts no activity, whereas a change restarts the main
        // screen.
        assertEquals(null, shadowOf(languages).getNextStartedActivity());
    }

    @Test
    public void aboutLinksOpenTheStatements() throws Exception {
        AboutActivity about = open(AboutActivity.class);
        tap(about, R.id.privacy_statement_container);
        assertEquals(PrivacyStatementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        tap(about, R.id.user_service_container);
        assertEquals(UserStatementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpDialsAfterConfirmAndBrowsesTheWebsite() throws Exception {
        HelpActivity help = open(HelpActivity.class);
        tap(help, R.id.helpPhone);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // Only the dialog's confirm button starts the dial intent. ACTION_DIAL opens the dialer
        // without placing a call.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + help.getString(R.string.help_data_phone), dial.getDataString());
        // The website row starts a view intent directly, with no confirm dialog.
        tap(help, R.id.helpWebsite);
        Intent browse = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(help.getString(R.string.help_data_website), browse.getDataString());
    }

    @Test
    public void profileShowsTheSessionUser() {
        User user = new User();
        user.setUserName("admin");
        user.setName("周敏");
        user.setSex(2);
        user.setCompany("华东仓储有限公司");
        // The profile screen reads the user from the SessionManager singleton, so the user is set
        // before the screen is built.
        SessionManager.getInstance().setUser(user);
        UserInfoActivity screen = open(UserInfoActivity.class);
        assertEquals("admin", screen.mLoginNameTV.getText().toString());
        assertEquals("周敏", screen.mNameTV.getText().toString());
        // Sex code 2 is shown as the female string resource, not as the number.
        assertEquals(screen.getString(R.string.sex_female), screen.mSexTV.getText().toString());
        assertEquals("华东仓储有限公司", screen.mCompanyTV.getText().toString());
    }
}
