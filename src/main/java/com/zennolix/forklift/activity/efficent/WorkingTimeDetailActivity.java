/*
 * Shows the working-time records of one driver over the date range chosen on the list screen.
 * BaseDetailActivity supplies the driver model and dates from the intent. initView fills the
 * driver header, creates the presenter and, only when a model arrived, enables pull refresh and
 * loading. onRefresh and loadData send the driver id and day-bounded dates to the presenter, and
 * showPage displays the record count or a no-data toast.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.WorkingTimeAdapter2;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.WorkingTime;
import com.zennolix.forklift.model.WorkingTimeDetail;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkingTimeDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener {

    /**
     * The count is the size of the page received: 8 records show as 8 followed by the item string.
     * A null or empty page shows only the toast. The search bar is hidden again after every page.
     */
    @Override
    public void showPage(ArrayList page, PageData data) {
        super.showPage(page, data);
        if (page != null && page.size() != 0) {
            mTotalNum.setText(page.size()+ getString(R.string.item));
        } else {
            ToastManager.getInstance().showShort(WorkingTimeDetailActivity.this, getString(R.string.no_data));
        }
        mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", startDate + " 00:00:00");
        params.put("endDate", endDate + " 23:59:59");
        params.put("driverId", ((WorkingTime) model).getDriverId());
        mTask.loadMore(ApiUrls.driverTimeDetailUrl(), WorkingTimeDetail.class, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", startDate + " 00:00:00");
        params.put("endDate", endDate + " 23:59:59");
        params.put("driverId", ((WorkingTime) model).getDriverId());
        mTask.loadFirstPage(ApiUrls.driverTimeDetailUrl(), WorkingTimeDetail.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(getString(R.string.working_hour_message));
        mTopSearchContainer.setVisibility(View.GONE);
        mTask = new HourLiftCountPresenter(this, this);
        mAdapter = new WorkingTimeAdapter2(this);
        mListView.setAdapter(mAdapter);
        // Sets the margins on the content container's existing layout params to 12dp on the left
        // and right.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentContainer.getLayoutParams();
        lp.setMargins(DensityUtil.dip2px(this, 12.0F), 0,
                DensityUtil.dip2px(this, 12.0F), 0);
        mTopContainer.setVisibility(View.VISIBLE);
        mDriverContainer.setVisibility(View.VISIBLE);
        mDetailBg.setVisibility(View.VISIBLE);

        // Without a model, none of the listener, refresh, load-more or loading calls below happen.
        if (model != null) {
            if (model instanceof WorkingTime) {
                String nickName = ((WorkingTime) model).getNickName();
                String queryTime = TimeFormatter.formatDurationLocalized(this, ((WorkingTime) model).getQueryTime());
                String currentDayTime = TimeFormatter.formatDurationLocalized(this, ((WorkingTime) model).getCurrentDayTime());
                mDriverName.setText(nickName);
                mDriverWorkingTotalTime.setText(currentDayTime);
                mDriverWorkingQueryTime.setText(queryTime);
            }
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            mListView.setXListViewListener(this);
            super.showLoading();
        }

    }
}
