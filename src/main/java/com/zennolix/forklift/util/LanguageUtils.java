/*
 * Maps a language code to a Locale and applies it to a context's resources. resolveLocale holds
 * the mapping: 1 is Chinese, 2 is English, 3 is Locale("in"), 0 follows the system, and anything
 * else uses the device default. setLocale and isSameLanguage both use it, so they always agree on
 * the target. applySavedLocale feeds in the code saved in AppPreferences, and startMainActivity
 * opens MainActivity in a fresh task.
 */
package com.zennolix.forklift.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.zennolix.forklift.activity.MainActivity;

import java.util.Locale;

/**
 * Locale switch utilities.
 */
public class LanguageUtils {

    /**
     * Resolve the target Locale based on the language enum code.
     */
    private static Locale resolveLocale(int enumCode) {
        Locale locale;
        switch (enumCode) {
            case 1:
                locale = Locale.CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = new Locale("in");
                break;
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = LocaleList.getDefault();
                    // Guess from the default locale unless a language is saved and a second system locale exists.
                    if (AppPreferences.getInstance().getLocaleLanguage() == 0 || localeList.size() <= 1) {
                        // Matched against the default locale's toString: "zh_CN" gives Chinese,
                        // "en_US" or "en_GB" gives English, and anything else, such as "de_DE",
                        // falls through to Locale("id").
                        if (Locale.getDefault().toString().matches(".*(CN|cn).*")) {
                            locale = Locale.CHINESE;
                        } else if (Locale.getDefault().toString().matches(".*(UK|US|GB).*")) {
                            locale = Locale.ENGLISH;
                        } else {
                            locale = new Locale("id");
                        }
                    } else {
                        // Takes the second entry of the system locale list, not the first.
                        locale = localeList.get(1);
                    }
                } else {
                    // Before API 24 there is no LocaleList, so code 0 just uses the process
                    // default.
                    locale = Locale.getDefault();
                }
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        return locale;
    }

    public static void setLocale(Context context, int enumCode) {
        // The WebView is created and destroyed before the configuration is touched; moving these
        // lines below updateConfiguration would run WebView creation after the new locale is set.
        WebView webView = new WebView(context);
        webView.destroy();

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // Writes the locale field of the live configuration and pushes it back through
        // updateConfiguration on this context's Resources.
        config.locale = resolveLocale(enumCode);
        Log.d("LanguageUtils", "setLocale: " + config.locale.toString());
        resources.updateConfiguration(config, displayMetrics);
    }

    public static int getLanguage() {
        return AppPreferences.getInstance().getLocaleLanguage();
    }

    public static void applySavedLocale(Context context) {
        int enumCode = AppPreferences.getInstance().getLocaleLanguage();
        setLocale(context, enumCode);
    }

    /**
     * Check whether the current configuration locale already matches the target enum mapping.
     */
    public static boolean isSameLanguage(Context context, int enumCode) {
        Locale targetLocale = resolveLocale(enumCode);
        Locale currentLocale = context.getResources().getConfiguration().locale;
        // Locale.equals compares language, country and variant, so a current zh_CN does not equal
        // the target Locale.CHINESE and this returns false.
        boolean isSame = currentLocale.equals(targetLocale);
        Log.d("LanguageUtils", "isSameLanguage: " + targetLocale.toString() + " / " + currentLocale.toString() + " / " + isSame);
        return isSame;
    }

    /**
     * Launch the main screen and clear the previous task stack.
     */
    public static void startMainActivity(Activity activity) {
        LogUtil.logInfo("LanguageUtils","启动了主页面");
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK works only together with NEW_TASK; the pair removes every activity in the
        // task, including the caller, before MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
