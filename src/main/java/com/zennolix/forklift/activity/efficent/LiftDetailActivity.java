/*
 * Shows one forklift's lift counts grouped by hour over the inherited date window. initView fills
 * the header from the LiftCount in model and, only when model is set, turns on the list's pull
 * gestures and loading view. onRefresh and loadData send the forklift id and a whole-day window to
 * liftModalTableUrl through hourLiftCountPresenter. showPage and appendPage pass each result
 * through that presenter's groupByHour before it reaches the list.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.HourLiftCountAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.HourLiftCount;
import com.zennolix.forklift.model.LiftCount;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiftDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener {

    /**
     * Used instead of the inherited mTask, both to request rows and to group results by hour.
     */
    protected HourLiftCountPresenter hourLiftCountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(this.getString(R.string.title_lift_count_detail));
        hourLiftCountPresenter = new HourLiftCountPresenter(this, this);
        mAdapter = new HourLiftCountAdapter(this);
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh, load-more and the first refresh are set up only when model is set.
        // onRefresh and loadData read model without a null check and depend on this.
        if (model != null) {
            mTopContainer.setVisibility(View.VISIBLE);
            mLiftContainer.setVisibility(View.VISIBLE);
            String name = ((LiftCount) model).getPlateNumber();
            mForkliftName.setText(name);

            // The local names are swapped against their getters, but the result is that
            // mLiftNumber shows getLiftTimes and mQueryLiftNumber shows getQueryLiftTimes. Each is
            // followed by count_suffix, so 12 shows as 12 followed by that suffix.
            String liftText = ((LiftCount) model).getQueryLiftTimes() + getString(R.string.count_suffix);
            String queryLiftText = ((LiftCount) model).getLiftTimes() + getString(R.string.count_suffix);
            mLiftNumber.setText(queryLiftText);
            mQueryLiftNumber.setText(liftText);

            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            mListView.setXListViewListener(this);

            super.showLoading();
        }
    }

    @Override
    public void showPage(ArrayList dataList, PageData pageData) {
        // The toast is decided from the raw rows before grouping. super.showPage receives the
        // grouped list.
        if (dataList == null || dataList.size() == 0) {
            String noResult = getString(R.string.no_lift_record);
            ToastManager.getInstance().showShort(this, noResult);
        }
        super.showPage(hourLiftCountPresenter.groupByHour(dataList), pageData);
        mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void appendPage(ArrayList dataList, PageData pageData) {
        // super.appendPage is not called. This method stops the load-more spinner itself, and when
        // grouping returns a list it sets the footer count to the number of grouped entries and
        // passes them to the adapter.
        mListView.stopLoadMore();
        ArrayList<HourLiftCount> result = hourLiftCountPresenter.groupByHour(dataList);
        if (result != null) {
            mListView.setFooterRecordCount(result.size());
            mAdapter.updateItems(result);
        }
        mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        // A start date D becomes D 00:00:00 and an end date E becomes E 23:59:59. The response is
        // parsed as LiftCount before the hourly grouping.
        params.put("beginDate", startDate + " 00:00:00");
        params.put("endDate", endDate + " 23:59:59");
        params.put("forkliftId", ((LiftCount) model).getForkliftId());
        hourLiftCountPresenter.loadFirstPage(ApiUrls.liftModalTableUrl(), LiftCount.class, params);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", startDate + " 00:00:00");
        params.put("endDate", endDate + " 23:59:59");
        params.put("forkliftId", ((LiftCount) model).getForkliftId());
        // Sends the same window and forkliftId as onRefresh. Only loadMore differs.
        hourLiftCountPresenter.loadMore(ApiUrls.liftModalTableUrl(), LiftCount.class, params);
    }
}
