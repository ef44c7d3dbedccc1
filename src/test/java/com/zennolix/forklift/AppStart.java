/*
 * Drives a cold start under Robolectric. startApp opens the launcher activity, then repeatedly
 * runs the main looper until the current screen starts another, and opens each started intent as
 * the next screen. When nothing starts, it makes one tap, trying in order the next guide page, the
 * start button and a ConfirmDialog's confirm button. If none applies, it waits longer before
 * settling. The start test prints the visible text of the reached screen, collected depth first,
 * and draws its decor view into a PNG.
 */
package com.zennolix.forklift;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolix.forklift.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app under Robolectric as a phone would (the Application, then the
 * manifest's launcher activity, against the stand-in fleet server), taps through the guide and the
 * privacy consent with the storage permission granted, and follows each screen the app starts.
 * It prints the text of the screen it reaches and saves a screenshot in target/start-screen.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutput=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = startApp();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        System.out.println(textOf(screen.getWindow().getDecorView()));
        View root = screen.getWindow().getDecorView();
        // The qualifiers give a 360 × 640 dp screen at xhdpi, two pixels per dp, and native
        // graphics mode makes draw produce real pixels in this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; the target folder must already
            // exist or opening the stream fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** From the launcher through the guide and the privacy consent to the screen the app settles on. */
    static Activity startApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        // Twenty steps bound the walk, and each step either opens a newly started screen or makes
        // one tap, so a screen that keeps reacting cannot loop forever.
        for (int step = 0; step < 20; step++) {
            // Twenty ticks come to about one second of looper idling and 50 ms sleeps.
            Intent next = waitForNext(screen, 20);
            if (next == null) {
                ViewPager pages = screen.findViewById(R.id.viewpager);
                View start = screen.findViewById(R.id.startBtn);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // With three pages, the pager moves from 0 to 1 and then from 1 to 2, with a wait
                // after each; at 2 the condition fails and the next kind of tap is tried.
                if (pages != null && pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
                    pages.setCurrentItem(pages.getCurrentItem() + 1);
                    continue;
                } else if (start != null && start.isShown()) {
                    start.performClick();
                    continue;
                } else if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
                    ((ConfirmDialog) dialog).getConfirmButton().performClick();
                    continue;
                }
                // Nothing left to tap: the app may still be waiting for the server.
                next = waitForNext(screen, 200);
                if (next == null) {
                    return screen;
                }
            }
            // The previous screen is neither finished nor destroyed, and only the new one is
            // watched from here on.
            screen = open(next);
        }
        return screen;
    }

    static Activity open(Intent intent) {
        try {
            // The started intent must name its component explicitly; setup takes the activity
            // through create, start and resume, and makes it visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread, for the server's answers too, until the screen starts another one. */
    static Intent waitForNext(Activity screen, int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            // Each tick first runs all posted main-thread work, then checks for a started
            // activity, then sleeps so background network threads can post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText contributes its hint instead, and a view with neither text nor
            // hint adds nothing.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
