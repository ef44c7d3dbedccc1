/*
 * Shows the charging details of one vehicle chosen in ChargeActivity. The header shows the plate,
 * and the overall and query counts for charges, over-charges and over-discharges. The list below
 * shows paged ChargeTimeDetail records for the vehicle's boxId within the date range. model,
 * startDate and endDate are inherited fields that loadData, onRefresh and initView all read. If
 * model is null, no request is made and the header stays empty. Pages are requested through
 * ListDataPresenter and arrive in showPage.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ChargeTimeDetailAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.ChargeTime;
import com.zennolix.forklift.model.ChargeTimeDetail;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargeDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener {
    @Override
    public void showPage(ArrayList records, PageData item) {
        super.showPage(records, item);
        // A null or empty page shows a "no more data" toast, but the base class still handles it.
        if (records == null || records.size() == 0) {
            ToastManager.getInstance().showShort(this, getString(R.string.no_more_data));
        }


        // Keeps the search bar hidden after every page, as initView does.
        mTopSearchContainer.setVisibility(View.GONE);
    }


    @Override
    public void loadData() {
        if (model != null) {

            HashMap<String, String> params = new HashMap<>();
            // The boxId of the record chosen in ChargeActivity selects which vehicle's details are
            // returned. The dates are widened to whole days, as on the list screen.
            params.put("boxId", ((ChargeTime)model).getBoxId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");
            mTask.loadMore(ApiUrls.chargeTableModalUrl(), ChargeTimeDetail.class, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public void onRefresh() {
        if (model != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("boxId", ((ChargeTime)model).getBoxId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");
            // Same parameters as loadData, but it asks for the first page.
            mTask.loadFirstPage(ApiUrls.chargeTableModalUrl(), ChargeTimeDetail.class, params);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        super.initView();

        mTitleTV.setText(getString(R.string.charge_timing_detail));
        mTopSearchContainer.setVisibility(View.GONE);
        // The presenter gets this activity as its context and as the view it reports pages to.
        mTask = new ListDataPresenter(this, this);
        mAdapter = new ChargeTimeDetailAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mContentContainer.getLayoutParams();
        // Gives the content area a 40dp top margin, converted to pixels for this screen's density.
        params.setMargins(0, DensityUtil.dpToPx(this, 40.0F), 0, 0);

        mTopContainer.setVisibility(View.VISIBLE);
        mChargeContainer.setVisibility(View.VISIBLE);
        mChargeCount.setVisibility(View.VISIBLE);

        ///title
        String title;
        String totalChargeCount;
        String overChargeCount;
        String overDischargeCount;
        // Without a model, the header labels stay empty and the loading state is not shown.
        if (model != null) {
            title = ((ChargeTime)model).getPlateNumber();
            // Each count is followed by the frequency suffix string, so a count of 5 displays as 5
            // plus that suffix.
            totalChargeCount = ((ChargeTime)model).getChargeTimes() + getString(R.string.frequency);
            overChargeCount = ((ChargeTime)model).getOverChargeTimes() + getString(R.string.frequency);
            overDischargeCount = ((ChargeTime)model).getOverDischargeTimes() + getString(R.string.frequency);
            mChargePlateName.setText(title);
            mTotalChargeCount.setText(totalChargeCount);
            mOverChargeCount.setText(overChargeCount);
            mOverDischargeCount.setText(overDischargeCount);

            // The second row shows the counts for the queried date range.
            mQueryTotalChargeCount.setText(((ChargeTime)model).getQueryChargeTimes() + getString(R.string.frequency));
            mQueryOverChargeCount.setText(((ChargeTime)model).getQueryOverChargeTimes()  + getString(R.string.frequency));
            mQueryOverDischargeCount.setText(((ChargeTime)model).getQueryOverDischargeTimes() + getString(R.string.frequency));
            showLoading();
        }
    }


}
