package com.zennolix.forklift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.model.UpdateMessage;
import com.zennolix.forklift.proxy.ResponseCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The version check before login and the download of the offered version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    private Activity activity;
    private final List<Integer> states = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            states.add(msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void versionCheckReadsTheOfferedVersionWithoutAToken() throws Exception {
        final String[] body = new String[1];
        UpdateUtils.checkUpdate(activity, new ResponseCallback() {
            @Override
            public void onSuccess(String responseText) {
            }

            @Override
            public void onError(String errorMessage) {
                body[0] = errorMessage;
            }
        });
        FleetServerFixture.await(() -> body[0] != null);
        UpdateMessage message = UpdateUtils.parseUpdateMessage(body[0]);
        assertEquals(1, message.getVersionCode());
        assertEquals(1, UpdateUtils.getCurrentVersionCode(activity));
    }

    @Test
    public void aFailedOrUnreadableAnswerIsNoUpdate() {
        assertNull(UpdateUtils.parseUpdateMessage(
                "{\"success\":false,\"message\":\"no\",\"code\":500,\"timestamp\":1,\"result\":null}"));
        assertNull(UpdateUtils.parseUpdateMessage("<html>502</html>"));
    }

    @Test
    public void downloadReportsProgressThenOpensTheInstaller() throws Exception {
        UpdateUtils.downloadFile(activity, new URL(ApiUrls.commonStaticUrl("face/driver.jpg")), "2.0", handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, (int) states.get(states.size() - 2));
        assertEquals(-3, (int) states.get(states.size() - 1));
        File apk = new File(StorageUtil.getStoragePath() + StorageConfig.DirPaths.downloadDir, "com.zennolix.forklift_2.0.apk");
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zennolix.forklift.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void anUnreachableDownloadReportsANetworkError() throws Exception {
        UpdateUtils.downloadFile(activity, new URL(ApiUrls.commonStaticUrl("none.apk")), "2.0", handler);
        UpdateUtils.downloadFile(activity, new URL("http://127.0.0.1:1/app.apk"), "2.0", handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1, -1]", states.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
