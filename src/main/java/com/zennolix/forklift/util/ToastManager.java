/*
 * Shows short or long toasts through one lazily created shared instance. Each show call cancels
 * the toast kept in the static field before it makes and shows a new one, so toasts from this
 * class replace each other instead of queuing. show, showToast and showMessage all delegate to
 * showShort.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {

    private static Toast toast;
    private static ToastManager instance;

    public static ToastManager getInstance() {
        if (null == instance) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void showShort(Context cxt, String s) {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        toast=Toast.makeText(cxt, s, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLong(Context cxt, String s) {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        toast=Toast.makeText(cxt, s, Toast.LENGTH_LONG);
        toast.show();
    }

    public void show(Context cxt, String s) {
        showShort(cxt, s);
    }

    public void showToast(Context cxt, String s) {
        showShort(cxt, s);
    }

    public void showMessage(Context cxt, String s) {
        showShort(cxt, s);
    }

}
