/*
 * Checks that AppPreferences keeps the token and the remembered password unreadable in the
 * preferences file yet returns them intact, and that cleared, empty or unreadable stored values
 * read back as an empty string. raw reaches the class's static preferences field by reflection so
 * the tests can read and overwrite the stored strings directly.
 */
package com.zennolix.forklift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The session token and the remembered password are kept DES-encrypted in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /** The preferences file AppPreferences writes to (bound once per process, as on a phone). */
    private SharedPreferences raw() throws Exception {
        // getInstance runs first so the static field is set before it is read.
        AppPreferences.getInstance();
        Field preferences = AppPreferences.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        return (SharedPreferences) preferences.get(null);
    }

    @Test
    public void tokenAndPasswordAreStoredEncryptedAndReadBack() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLastestAppToken("7a1f2c9e-admin-token");
        prefs.setLoginPassword("123456");
        assertEquals("7a1f2c9e-admin-token", prefs.getLastestAppToken());
        assertEquals("123456", prefs.getLoginPassword());
        String token = raw().getString("lastest_app_token", "");
        String password = raw().getString("login_info_pass_word", "");
        // The stored text must be neither empty nor contain the plain value.
        assertFalse(token.isEmpty() || token.contains("admin"));
        assertFalse(password.isEmpty() || password.contains("123456"));
    }

    @Test
    public void clearedEmptyAndUnreadableValuesReadAsEmpty() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLastestAppToken(null);
        assertEquals("", prefs.getLastestAppToken());
        prefs.setLoginPassword("");
        assertEquals("", prefs.getLoginPassword());
        prefs.setLastestAppToken("7a1f2c9e-admin-token");
        // Text that was never encrypted must read back as empty rather than as the raw text.
        raw().edit().putString("lastest_app_token", "plain-token").commit();
        assertEquals("", prefs.getLastestAppToken());
    }
}
