/*
 * Tests the list screens built on BaseShowDataActivity against the fleet server. Contracts cover
 * the paging end and search, and the other cases are the vehicle record summary and a run without
 * network. Each test builds a screen with Robolectric and waits with FleetServerFixture.await for
 * the rows, toast or text that the server's answer brings. It then reads the list adapter, whose
 * count includes one header and one footer.
 */
package com.zennolix.forklift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.ContractActivity;
import com.zennolix.forklift.activity.manager.VehicleRecordActivity;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The list bases with the paged presenter: paging end, search, summary counts and a lost network. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test; the server starts only once, and the token is stored before any
        // screen is built.
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
    }

    /** Rows shown, without the list's header and footer. */
    private static int rows(BaseShowDataActivity a) {
        ListAdapter adapter = a.mListView.getAdapter();
        // An adapter of 4 entries means 2 rows, and no adapter yet counts as 0.
        return adapter == null ? 0 : adapter.getCount() - 2;
    }

    private static ContractActivity loadedContracts() throws Exception {
        ContractActivity a = Robolectric.buildActivity(ContractActivity.class).setup().get();
        // Returns once the first page has arrived, or after about five seconds with whatever is
        // shown.
        FleetServerFixture.await(() -> rows(a) > 0);
        return a;
    }

    @Test
    public void loadMoreAfterTheLastPageOnlySaysAllLoaded() throws Exception {
        ContractActivity a = loadedContracts();
        assertEquals(2, rows(a));
        ListAdapter adapter = a.mListView.getAdapter();
        // The footer is the adapter's last position, and clicking its content asks for the next
        // page.
        View footer = adapter.getView(adapter.getCount() - 1, null, a.mListView);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        FleetServerFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.load_all_data_done), ShadowToast.getTextOfLatestToast());
        // Still 2, because the next-page request appended nothing.
        assertEquals(2, rows(a));
    }

    @Test
    public void searchWithoutMatchShowsNoDataAndCancelRestoresTheRows() throws Exception {
        ContractActivity a = loadedContracts();
        a.mSearchTV.performClick();
        a.mSearchET.setText("no such supplier");
        a.mSearchButton.performClick();
        FleetServerFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.no_data_tip), ShadowToast.getTextOfLatestToast());
        // No match hides the list content rather than showing an empty list.
        assertFalse(a.mContentContainer.isShown());

        a.mCancelTV.performClick();
        // Cancel acts at once, with no await: the content is shown again, the search text is
        // cleared and the earlier 2 rows are back.
        assertTrue(a.mContentContainer.isShown());
        assertEquals("", a.mSearchET.getText().toString());
        assertEquals(2, a.mListView.getAdapter().getCount() - 2);
    }

    @Test
    public void searchShowsOnlyMatchingRows() throws Exception {
        ContractActivity a = loadedContracts();
        a.mSearchTV.performClick();
        a.mSearchET.setText("苏州");
        a.mSearchButton.performClick();
        // Only one of the two contracts matches the term.
        FleetServerFixture.await(() -> rows(a) == 1);
        assertEquals(1, rows(a));
    }

    @Test
    public void vehicleRecordSummaryShowsTheFleetCounts() throws Exception {
        VehicleRecordActivity a = Robolectric.buildActivity(VehicleRecordActivity.class).setup().get();
        // Waits for the fourth summary field and the list rows together, so every assertion below
        // reads filled-in values.
        FleetServerFixture.await(() -> "1".equals(a.mSummaryContent4.getText().toString()) && a.mListView.getAdapter().getCount() > 2);
        assertEquals("4", a.mSummaryContent1.getText().toString());
        assertEquals("1", a.mSummaryContent4.getText().toString());
        // The total shown is also kept in the preferences.
        assertEquals(4, AppPreferences.getInstance().getVehicleTotalCount());
    }

    @Test
    public void withoutNetworkTheListSaysSoAndStopsLoading() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the app sees itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // nothing answers: the request fails as it does offline
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("base_url", "http://127.0.0.1:9/");
        ContractActivity a = Robolectric.buildActivity(ContractActivity.class).setup().get();
        String offline = a.getString(R.string.operation_network_exception);
        FleetServerFixture.await(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // Neither the loading indicator nor the content stays shown after the failure.
        assertFalse(a.mRefreshLoadingContainer.isShown());
        assertFalse(a.mContentContainer.isShown());
    }
}
