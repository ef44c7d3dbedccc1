/*
 * Drives the notices tab of MainActivity under Robolectric against the fleet server fixture and
 * checks what the notification pages store, show and count. Each test starts from openNoticesTab,
 * which signs in, opens the tab and waits until the unusual-notice page lists its summaries and
 * the badge matches the stored unread total. A separate NotificationPresenter reads the local
 * tables, so the tests compare the page and the badge with what was actually stored. Helpers find
 * a page among nested child fragments and turn a summary into a list position that counts the
 * header rows. Detail screens are built from the intents the pages start, so each step follows the
 * app's own navigation.
 */
package com.zennolix.forklift.activity.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.activity.manager.BreakdownDetailActivity;
import com.zennolix.forklift.activity.manager.MessageMapJumpActivity;
import com.zennolix.forklift.activity.manager.VehicleControlActivityTest;
import com.zennolix.forklift.activity.manager.VehicleControlDetailActivity;
import com.zennolix.forklift.activity.manager.VehicleControlDetailBaiduActivity;
import com.zennolix.forklift.dao.BreakdownDao;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/** The notices tab: the server's notices into the local tables, the unread badge, the details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticesTest {
    /**
     * Built with no view, this presenter is only used to query the stored notices and unread
     * totals that the pages write, independently of any page's adapter.
     */
    private final NotificationPresenter presenter = new NotificationPresenter();
    private MainActivity main;
    private UnusualNotificationFragment page;


    /** Opens MainActivity as the system notification does, on the notices tab, until it has synced. */
    @Before
    public void openNoticesTab() throws Exception {
        // Every test needs a signed-in session before MainActivity starts requesting notices.
        VehicleControlActivityTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        Bundle bundle = new Bundle();
        // This boolean extra makes MainActivity open the way the system notification opens it,
        // landing on the notices tab.
        bundle.putBoolean("bundle_data_is_notificaion", true);
        intent.putExtras(bundle);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // unusualPage() also assigns the page field as a side effect, so once this wait passes the
        // tests can use page directly; it waits for at least four summaries and two stored fence
        // alarms.
        FleetServerFixture.await(() -> unusualPage() != null && page.adapter != null && page.adapter.getCount() >= 4
                && presenter.getElectronicFences().size() >= 2);
        // The badge is updated on a background broadcast, so it is awaited separately until its
        // text equals the stored unread total.
        FleetServerFixture.await(() -> badge() != null && badge().equals(String.valueOf(presenter.getTotalUnreadCount())));
    }

    /**
     * Returns null while the fragment is not yet attached, which keeps the await above polling.
     */
    private UnusualNotificationFragment unusualPage() {
        page = (UnusualNotificationFragment) tabPage(UnusualNotificationFragment.class);
        return page;
    }

    /**
     * The notification pages sit inside a tab fragment, so both the activity's fragments and each
     * one's child fragments are searched; the first instance of the requested class wins.
     */
    private BaseNotificationFragment tabPage(Class<?> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return (BaseNotificationFragment) child;
                }
            }
        }
        // No page of that class is attached yet.
        return null;
    }

    /** The text of the notices tab's badge. */
    private String badge() {
        // The badge view's id comes from the bottom navigation library, not from the app's own
        // resources.
        TextView badge = main.findViewById(R.id.bottom_bar).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
        // Null when the badge has not been created yet, for example before any unread count
        // arrives.
        return badge != null ? badge.getText().toString() : null;
    }

    /**
     * Summaries are the adapter items cast to YearCheck and matched by forkliftId; null means that
     * forklift has no row.
     */
    private YearCheck summaryOf(String forkliftId) {
        for (int i = 0; i < page.adapter.getCount(); i++) {
            YearCheck summary = (YearCheck) page.adapter.getItem(i);
            if (forkliftId.equals(summary.getForkliftId())) {
                return summary;
            }
        }
        return null;
    }

    /** The list position of a forklift's summary row. */
    private int rowOf(YearCheck summary) {
        // Item clicks take ListView positions, which count the pull-to-refresh header rows, so the
        // header count is added to the adapter index; with one header, adapter index 2 becomes
        // position 3.
        return page.mListView.getHeaderViewsCount() + page.adapter.items.indexOf(summary);
    }

    @Test
    public void noticesTabSyncsServerNoticesAndShowsUnreadCount() {
        // The plate numbers come from the fixture server's notices, showing that the rows were
        // filled from the stored tables.
        assertEquals("苏E·C1002", summaryOf("1002").getPlateNumber());
        assertEquals("苏E·D1004", summaryOf("1004").getPlateNumber());
        assertTrue(presenter.getTotalUnreadCount() > 0);
        assertEquals(String.valueOf(presenter.getTotalUnreadCount()), badge());
    }

    @Test
    public void openingUnreadSummaryMarksItReadAndLowersBadge() throws Exception {
        // The stored total is captured first so the effect of one click can be measured as a
        // difference.
        int before = presenter.getTotalUnreadCount();
        ListView list = page.mListView;
        YearCheck single = null;
        // A summary with exactly one unread notice is chosen so opening it must lower the total by
        // exactly one.
        for (Object summary : page.adapter.items) {
            if (single == null && ((YearCheck) summary).getUnReadCount() == 1) {
                single = (YearCheck) summary;
            }
        }
        int row = rowOf(single);
        // For this one-notice summary the page opens the notice type screen directly, started for
        // a result.
        list.performItemClick(null, row, row);
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(DetailTypeNotificationActivity.class.getName(), detail.getComponent().getClassName());
        // The read mark is stored from the click itself, before any detail screen is built.
        FleetServerFixture.await(() -> presenter.getTotalUnreadCount() == before - 1);
        assertEquals(before - 1, presenter.getTotalUnreadCount());

        // The detail screen is built from the very intent the page started, and its title must
        // show the summary's plate.
        Activity notices = Robolectric.buildActivity(DetailTypeNotificationActivity.class, detail).setup().get();
        assertEquals(single.getPlateNumber(), ((TextView) notices.findViewById(R.id.title_id)).getText().toString());
        // Request code 999 makes the base page reload its rows from the tables and rebroadcast the
        // unread count, which drives the badge.
        page.onActivityResult(999, Activity.RESULT_CANCELED, null);
        FleetServerFixture.await(() -> String.valueOf(before - 1).equals(badge()));
        assertEquals(String.valueOf(before - 1), badge());

        // a pull brings only notices newer than the last fetch: the read one stays read
        page.onRefresh();
        // showPage hides the loading container whether the pull returned notices or none, so its
        // GONE state marks the end of the refresh.
        FleetServerFixture.await(() -> page.mRefreshLoadingContainer.getVisibility() == View.GONE);
        // The pull only fetches notices newer than the saved fetch time, so the notice read above
        // must not return as unread.
        assertEquals(before - 1, presenter.getTotalUnreadCount());
    }

    @Test
    public void readingAForkliftsKindsUpdatesItsRowOnReturn() throws Exception {
        // Forklift 1003 is the summary that opens the list of notice kinds rather than a single
        // type screen.
        YearCheck summary = summaryOf("1003");
        int unread = summary.getUnReadCount();
        ListView list = page.mListView;
        int row = rowOf(summary);
        list.performItemClick(null, row, row);
        Intent kindsIntent = shadowOf(page.getActivity()).getNextStartedActivityForResult().intent;
        // Here the click opens DetailNotificationActivity, the per-kind list, and the first kind
        // is then clicked there.
        assertEquals(DetailNotificationActivity.class.getName(), kindsIntent.getComponent().getClassName());
        Activity kinds = Robolectric.buildActivity(DetailNotificationActivity.class, kindsIntent).setup().get();
        ((ListView) kinds.findViewById(R.id.listView)).performItemClick(null, 0, 0);

        // Returning from the kinds screen with 999 reloads the rows, and the 1003 summary must
        // show one unread fewer.
        page.onActivityResult(999, Activity.RESULT_CANCELED, null);
        FleetServerFixture.await(() -> summaryOf("1003").getUnReadCount() < unread);
        assertEquals(unread - 1, summaryOf("1003").getUnReadCount());
    }

    @Test
    public void deletingSummaryDropsThatForkliftsNoticesAndLowersCount() throws Exception {
        // Forklift 1004's summary is removed through the row's long-press menu.
        YearCheck yearCheck = summaryOf("1004");
        int before = presenter.getTotalUnreadCount();
        ListView list = page.mListView;
        int row = rowOf(yearCheck);
        // The adapter takes its own index, so the header rows are subtracted back out before
        // building the row view handed to the long-click listener.
        View rowView = page.adapter.getView(row - list.getHeaderViewsCount(), null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, rowView, row, row);
        // The long press fills the page's popup menu, whose content view is a ListView of the
        // menu's entries.
        ListView menu = (ListView) page.popupMenu.getContentView();
        assertEquals("删除该消息", menu.getItemAtPosition(0));
        menu.performItemClick(null, 0, 0);

        // The row leaves the adapter at once, while the stored total is lowered later, so only the
        // count is awaited.
        assertEquals(-1, page.adapter.items.indexOf(yearCheck));
        // The total must fall by the whole summary's unread count; for example 7 unread with 2 on
        // this summary leaves 5.
        FleetServerFixture.await(() -> presenter.getTotalUnreadCount() == before - yearCheck.getUnReadCount());
        assertEquals(before - yearCheck.getUnReadCount(), presenter.getTotalUnreadCount());
        // No stored notice for 1004 may still have the deleted summary's type.
        for (Notification kind : presenter.queryYearChecks("1004")) {
            assertTrue(kind.getType() != yearCheck.getType());
        }
    }

    @Test
    public void pullWhileOfflineKeepsStoredNoticesAndSaysNoNetwork() throws Exception {
        // The number of rows shown before the failed pull, which must be unchanged afterwards.
        int shown = page.adapter.getCount();
        // The phone loses its network: the server can no longer be reached.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The base_url metadata is pointed at a local address as well, so the refresh cannot reach
        // the fixture server.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData.putString("base_url", "http://127.0.0.1:9/");
        // Clearing earlier toasts lets the wait below see only the toast from this pull.
        ShadowToast.reset();
        page.onRefresh();
        FleetServerFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The failure goes through showError, which stops the refresh, hides the loading view and
        // shows the no-network prompt while keeping the stored rows.
        assertEquals(main.getString(R.string.prompt_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.mRefreshLoadingContainer.getVisibility());
        assertEquals(shown, page.adapter.getCount());

        // the fence page asks again from the same time once it is back
        AppPreferences.getInstance().setLastRushNotificationTime("2026-12-01 00:00:00");
        ShadowToast.reset();
        // The fence page is refreshed offline after its fetch time was set just above.
        tabPage(ElectronicFenceNotificationFragment.class).onRefresh();
        FleetServerFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // showError never calls saveFromDate, so a failed request leaves the page's saved fetch
        // time as it was, ready for the next attempt.
        assertEquals("2026-12-01 00:00:00", AppPreferences.getInstance().getLastRushNotificationTime());
    }

    @Test
    public void openingUnreadFenceAlarmMarksItReadAndShowsVehicleOnMap() throws Exception {
        // With map type 2 the fence page opens the Baidu map screen, as the assertion below
        // confirms.
        AppPreferences.getInstance().setMapType(2);
        // The fence alarms page is a sibling child fragment of the unusual page in the same tab.
        BaseNotificationFragment fences = tabPage(ElectronicFenceNotificationFragment.class);
        FleetServerFixture.await(() -> fences.adapter != null && fences.adapter.getCount() >= 2);
        int before = presenter.getTotalUnreadCount();
        // The search starts after the header rows and stops at the first alarm with exactly one
        // unread, so opening it lowers the total by one.
        int row = fences.mListView.getHeaderViewsCount();
        while (((ElectronicFence) fences.mListView.getItemAtPosition(row)).getUnReadCount() != 1) {
            row++;
        }
        ElectronicFence alarm = (ElectronicFence) fences.mListView.getItemAtPosition(row);
        // Clicking an alarm marks it read and starts the map screen for a result.
        fences.mListView.performItemClick(null, row, row);

        Intent map = shadowOf(fences.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(VehicleControlDetailBaiduActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives a VehicleCurrentRecord for the alarm's forklift, matched here by
        // plate.
        assertEquals(alarm.getPlateNumber(), ((VehicleCurrentRecord) map.getSerializableExtra("vehicleRecord")).getPlateNumber());
        FleetServerFixture.await(() -> presenter.getTotalUnreadCount() == before - 1);
        assertEquals(before - 1, presenter.getTotalUnreadCount());

        // with the Gaode map chosen, an unread alarm and the system notification's link open that map
        AppPreferences.getInstance().setMapType(1);
        // The alarm object is made unread again so the second click takes the same unread path
        // under map type 1.
        alarm.setUnReadCount(1);
        fences.mListView.performItemClick(null, row, row);
        map = shadowOf(fences.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(VehicleControlDetailActivity.class.getName(), map.getComponent().getClassName());
        Activity jump = Robolectric.buildActivity(MessageMapJumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "forklift://notice/fence?id=1&plateNumber=D1004&forkliftId=1004&boxId=B1004&latitude=31.32005&longitude=120.63012")))
                .setup().get();
        map = shadowOf(jump).getNextStartedActivityForResult().intent;
        assertEquals(VehicleControlDetailActivity.class.getName(), map.getComponent().getClassName());
    }

    @Test
    public void breakdownNoticeOpensDetailWithDownloadedPhoto() throws Exception {
        // The kinds screen is opened directly with the 1003 summary under the extra key it reads.
        Intent intent = new Intent(main, DetailNotificationActivity.class);
        intent.putExtra("bundle_data_notification", summaryOf("1003"));
        Activity kinds = Robolectric.buildActivity(DetailNotificationActivity.class, intent).setup().get();
        ListView kindList = kinds.findViewById(R.id.listView);
        for (int i = 0; i < kindList.getCount(); i++) {
            // The row whose kind has type 4 is clicked; its screen lists VehicleBreakdown reports.
            if (((Notification) kindList.getItemAtPosition(i)).getType() == 4) {
                kindList.performItemClick(null, i, i);
            }
        }
        Intent typeIntent = shadowOf(kinds).getNextStartedActivity();
        DetailTypeNotificationActivity reports = Robolectric.buildActivity(DetailTypeNotificationActivity.class, typeIntent).setup().get();
        int row = reports.mListView.getHeaderViewsCount();
        // A photo URL with ".jpeg#" holds several photos separated by '#'; the first report having
        // one is chosen.
        while (!((VehicleBreakdown) reports.mListView.getItemAtPosition(row)).getPhotoUrl().contains(".jpeg#")) {
            row++;
        }
        VehicleBreakdown report = (VehicleBreakdown) reports.mListView.getItemAtPosition(row);
        reports.mListView.performItemClick(null, row, row);

        Intent detailIntent = shadowOf(reports).getNextStartedActivity();
        assertEquals(BreakdownDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(BreakdownDetailActivity.class, detailIntent).setup().get();
        ViewGroup photos = detail.findViewById(R.id.photo_item_container);
        FleetServerFixture.await(() -> photos.getChildCount() > 0);
        // One photo view per '#'-separated part: "a.jpeg#b.jpeg" gives two, while a trailing '#'
        // adds none because split drops trailing empty strings.
        assertEquals(report.getPhotoUrl().split("#").length, photos.getChildCount());
        // The judgement text shows the report's wordUrl, and the loading view must be hidden once
        // the photos are downloaded.
        assertEquals(report.getWordUrl(), ((TextView) detail.findViewById(R.id.breakdown_content_judgement)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.loading_container).getVisibility());
        // Among the stored reports of 1003, the opened one must be marked read; the others are not
        // checked.
        for (VehicleBreakdown stored : BreakdownDao.getInstance().listByForkliftId("1003", 0)) {
            assertTrue(stored.getId() != report.getId() || stored.isRead());
        }
    }
}
