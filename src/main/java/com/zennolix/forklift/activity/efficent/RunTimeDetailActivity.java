/*
 * Shows the run-time detail records of one vehicle, taken from the RunTime model and the date
 * range handed over by the list screen. Pull-to-refresh and load-more both query by the model's
 * forklift id, with whole-day bounds around startDate and endDate, through a ListDataPresenter.
 * The header shows the plate number and the total and query durations formatted by TimeFormatter.
 * When there is no model, no request is sent and the header stays empty.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.RunTimeDetailAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.RunTime;
import com.zennolix.forklift.model.RunTimeDetail;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class Name: com.zennolix.forklift.activity.efficent
 * 运行时间详情
 */
public class RunTimeDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener{

    /**
     * 填充首页返回数据
     */
    @Override
    public void showPage(ArrayList items, PageData pageData) {
        // The base class handles the page first. An empty or null batch only shows a toast;
        // otherwise the count text is this batch's size plus a unit string, so 3 rows show "3"
        // followed by vehicle_num.
        super.showPage(items, pageData);
        //总数
        if(items == null || items.size() == 0) {
            ToastManager.getInstance().showShort(this,getString(R.string.no_more_data));
        } else {
            mTotalNum.setText(items.size() + getString(R.string.vehicle_num));
        }
        // The plate search bar is hidden again after every page.
        this.mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Without a model there is no forklift id to send, so no request is made.
        if(model != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("forkliftId", ((RunTime)model).getForkliftId());
            // Whole-day bounds, the same as on the list screen, so the detail covers the same
            // period.
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");
            mTask.loadMore(ApiUrls.vehicleTimeDetailUrl(), RunTimeDetail.class, params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    @Override
    public void onRefresh() {
        if(model != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("forkliftId", ((RunTime)model).getForkliftId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");
            // This matches loadData but starts again from the first page; the two parameter sets
            // must stay the same.
            mTask.loadFirstPage(ApiUrls.vehicleTimeDetailUrl(), RunTimeDetail.class, params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        this.mTitleTV.setText(getString(R.string.action_hour_lift_count_detail));
        //设置根据车牌查询不可见
        this.mTopSearchContainer.setVisibility(View.GONE);
        mTask = new ListDataPresenter(this, this);
        mListView.setXListViewListener(this);
        mAdapter = new RunTimeDetailAdapter(this);
        mListView.setAdapter(mAdapter);
        // The cast requires the content container's parent to be a LinearLayout. The 12dp side
        // margins are converted to pixels for this device.
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams)mContentContainer.getLayoutParams();
        mlp.setMargins(DensityUtil.dip2px(this,12), 0, DensityUtil.dip2px(this,12), 0);
        mTopContainer.setVisibility(View.VISIBLE);
        mRunContainer.setVisibility(View.VISIBLE);
        mDetailBg.setVisibility(View.VISIBLE);
        if (model != null) {
            String plateNum = ((RunTime) model).getPlateNumber();
            // The total and query durations come from the same two fields that the list chart
            // plots as its total bar and its query bar.
            String totalTime = TimeFormatter.formatDurationLocalized(this, ((RunTime) model).getCurrentDayTime());
            String queryTime = TimeFormatter.formatDurationLocalized(this, ((RunTime) model).getQueryTime());
            mRunName.setText(plateNum);
            mTotalTime.setText(totalTime);
            mQueryTime.setText(queryTime);
        }
        // Both pull-to-refresh and load-more are on, which lets onRefresh and loadData both be
        // reached from the list.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        super.showLoading();

    }
}
