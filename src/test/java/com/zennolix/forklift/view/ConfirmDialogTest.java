package com.zennolix.forklift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.zennolix.forklift.activity.WelcomeActivity;
import com.zennolix.forklift.activity.manager.PrivacyStatementActivity;
import com.zennolix.forklift.activity.manager.UserStatementActivity;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The first-run consent dialog: its two links open the privacy policy and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private static void openLink(Spanned text, String words, Class<? extends Activity> page) {
        int start = text.toString().indexOf(words);
        ClickableSpan[] spans = text.getSpans(start, start + words.length(), ClickableSpan.class);
        assertEquals(words, 1, spans.length);
        spans[0].onClick(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(page, next).setup().get());
    }

    @Test
    public void privacyAndAgreementLinksOpenTheirPages() {
        AppPreferences.getInstance().setGuide(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) dialog.getContentView().getText();
        openLink(text, "《APP隐私政策》", PrivacyStatementActivity.class);
        openLink(text, "《APP用户协议》", UserStatementActivity.class);
    }
}
