/*
 * Checks the office picker round trip from the contracts list. The test caches the offices the way
 * login does, waits for the unfiltered list of four rows, then taps the office filter and expects
 * a result request with code 7. It builds OrgContactActivity from that request and opens a company
 * row to reach one of its warehouses, which finishes the picker with result code 3 and the office
 * ids. It then delivers that result back to the contracts screen and expects the list to narrow to
 * three rows. row is the helper that finds a laid-out RecyclerView row by its text.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.dao.OrganizationDao;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The office tree: a list screen's filter opens it, and the chosen office filters that list. */
@RunWith(RobolectricTestRunner.class)
public class OrgContactActivityTest {

    /**
     * RecyclerView rows exist only after layout. The helper drains the main looper so pending
     * adapter changes apply, then measures and lays the list out at 480x1600. Only rows that fit
     * in that area are children, so a row further down is reported as missing.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            TextView name = holder.itemView.findViewById(R.id.app_view_organization_associated);
            if (text.equals(name.getText().toString())) {
                return holder;
            }
        }
        // A missing row fails the test with the text it looked for.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void choosingAnOfficeReturnsItAndFiltersTheList() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
        ContractActivity contracts = Robolectric.buildActivity(ContractActivity.class).setup().get();
        // the offices are cached at login
        new LoginPresenter(null, contracts).loadOrganizations();
        FleetServerFixture.await(() -> OrganizationDao.getInstance().listAll().size() > 0);
        // Four rows is the unfiltered contract list that the later count of three is compared
        // against.
        FleetServerFixture.await(() -> contracts.mListView.getAdapter().getCount() == 4);

        contracts.mOrgContact.performClick();
        ShadowActivity.IntentForResult request = shadowOf(contracts).getNextStartedActivityForResult();
        // The request code 7 is what the contracts screen must recognise when the result comes
        // back.
        assertEquals(7, request.requestCode);
        OrgContactActivity picker = Robolectric.buildActivity(OrgContactActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);

        // open the company, then choose its first warehouse
        row(list, "华东仓储有限公司").itemView.findViewById(R.id.list_item_organization).performClick();
        row(list, "一号仓库").itemView.performClick();
        assertTrue(picker.isFinishing());
        // The picker answers with result code 3, not RESULT_OK, and the contracts screen must
        // accept that code.
        assertEquals(3, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        // Both the company's id and the chosen warehouse's id are returned, as topOfficeId 10 and
        // officeId 11.
        assertEquals("10", chosen.getStringExtra("topOfficeId"));
        assertEquals("11", chosen.getStringExtra("officeId"));

        // receiveResult delivers the picker's intent to onActivityResult with the original
        // request, code 3 and the chosen ids.
        shadowOf(contracts).receiveResult(request.intent, 3, chosen);
        // The filtered reload is asynchronous, so the test waits for three rows before asserting.
        FleetServerFixture.await(() -> contracts.mListView.getAdapter().getCount() == 3);
        assertEquals(3, contracts.mListView.getAdapter().getCount());
    }
}
