/*
 * Checks MainActivity after a sign-in made directly through LoginPresenter. The @Before stores a
 * token, asks the presenter to load the user with a throwaway activity, and waits until the
 * application's login user object changes. Tests then build MainActivity with a
 * from_which_activity extra, find the visible fragment through shown, and switch tabs on the
 * BottomNavigationBar with the main looper idled. Others send unread-count broadcasts checked
 * through hasShownText, or wait for preloaded counts and DAO rows. Opening from WelcomActivity
 * triggers a fresh sign-in with the saved account.
 */
package com.zennolix.forklift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.tabfragment.ManageFragment;
import com.zennolix.forklift.activity.tabfragment.NotificationFragment;
import com.zennolix.forklift.activity.tabfragment.UserInfoFragment;
import com.zennolix.forklift.dao.InspectionTemplateDao;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.dao.VehicleRelatedTemplateDao;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main shell: its three tabs, the unread badge and the data it preloads from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signIn() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setFirstRequestNotification(false);
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
        // Compared by identity, so the wait ends as soon as loadUserInfo installs a new user
        // object, even one equal in content.
        Object before = BoXinApplication.getInstance().getLoginUser();
        // A bare Activity is built only to supply a context; the presenter's first argument is
        // passed as null.
        new LoginPresenter(null, Robolectric.buildActivity(android.app.Activity.class).setup().get()).loadUserInfo();
        FleetServerFixture.await(() -> BoXinApplication.getInstance().getLoginUser() != before);
    }

    /**
     * The extra names the screen the user came from; "WelcomActivity" leads to a new sign-in in
     * the last test, "LoginActivity" does not.
     */
    private MainActivity open(String from) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("from_which_activity", from)).setup().get();
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
    private Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startsOnManageAndEachTabShowsItsFragment() {
        MainActivity main = open("LoginActivity");
        assertTrue(shown(main) instanceof ManageFragment);
        BottomNavigationBar bar = main.findViewById(R.id.bottom_bar);
        // Tab changes commit fragment transactions on the main looper, so it is idled before
        // asking which fragment is visible.
        bar.selectTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserInfoFragment);
        bar.selectTab(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof NotificationFragment);
    }

    @Test
    public void unreadBadgeShowsTheBroadcastCountCappedAt99() {
        MainActivity main = open("LoginActivity");
        View bar = main.findViewById(R.id.bottom_bar);
        // With 150 unread, the count exceeds 99 and the badge reads 99+. The following broadcast
        // of 5 shows the plain number, so the badge also updates downward.
        main.sendBroadcast(new Intent("bx_broadcast_action_update_unread_notification_count")
                .putExtra("bx_unread_notification_count", 150));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(hasShownText(bar, "99+"));
        main.sendBroadcast(new Intent("bx_broadcast_action_update_unread_notification_count")
                .putExtra("bx_unread_notification_count", 5));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(hasShownText(bar, "5"));
    }

    @Test
    public void preloadsRecordCountForkliftsAndInspectionTemplates() throws Exception {
        // Reset to 0 so that the wait below can only pass once the preload has written the
        // fixture's count of 4.
        AppPreferences.getInstance().setVehicleTotalCount(0);
        open("LoginActivity");
        // All three stores are awaited together because each is written independently, and any one
        // may finish last.
        FleetServerFixture.await(() -> AppPreferences.getInstance().getVehicleTotalCount() == 4
                && !VehicleBaseRecordDao.getInstance().listByOffice(null, null).isEmpty()
                && !VehicleRelatedTemplateDao.getInstance().listByForkliftId("1004").isEmpty());
        assertEquals(4, AppPreferences.getInstance().getVehicleTotalCount());
        assertEquals(4, VehicleBaseRecordDao.getInstance().listByOffice(null, null).size());
        assertFalse(InspectionTemplateDao.getInstance().listAll().isEmpty());
        assertEquals(1, VehicleRelatedTemplateDao.getInstance().listByForkliftId("1004").size());
    }

    @Test
    public void fromWelcomeItSignsInAgainForAFreshToken() throws Exception {
        AppPreferences.getInstance().setLoginAccount("admin");
        AppPreferences.getInstance().setLoginPassword("123456");
        // Another account's token, so that no request is refused (1003) before the new one lands.
        AppPreferences.getInstance().setLastestAppToken("3b8d0e4a-driver-token");
        open("WelcomActivity");
        FleetServerFixture.await(() -> "7a1f2c9e-admin-token".equals(AppPreferences.getInstance().getLastestAppToken()));
        assertEquals("7a1f2c9e-admin-token", AppPreferences.getInstance().getLastestAppToken());
    }

    /**
     * Depth-first walk of the view tree. It returns true when any shown TextView has exactly this
     * text, and isShown keeps hidden views from matching.
     */
    private static boolean hasShownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasShownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
