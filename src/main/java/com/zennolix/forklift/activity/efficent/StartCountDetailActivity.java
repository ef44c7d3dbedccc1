/*
 * Shows the start-count detail records of one vehicle, taken from the StartCount model and the
 * date range from the list screen. Pull-to-refresh and load-more both query by the model's box id,
 * with whole-day bounds, through a ListDataPresenter. The header shows the plate number and the
 * total and query start counts. When there is no model, no request is sent.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.StartCountDetailAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.StartCount;
import com.zennolix.forklift.model.StartCountDetail;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class Name: com.zennolix.forklift.activity.efficent
 * 启动次数详情
 */
public class StartCountDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener{

    /**
     * 填充首页返回数据
     */
    @Override
    public void showPage(ArrayList items, PageData pageData) {
        // The base class handles the page first. An empty or null batch gives a toast; otherwise
        // the count text is this batch's size plus a unit string.
        super.showPage(items, pageData);
        if(items == null || items.size() == 0) {
            ToastManager.getInstance().showShort(this,getString(R.string.no_more_data));
        } else {
            mTotalNum.setText(items.size() + getString(R.string.vehicle_num));
        }
        this.mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Without a model there is no box id, so no request is made, but the search bar is still
        // hidden.
        if(model != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The detail query uses the box id, where the run-time detail uses the forklift id.
            params.put("boxId", ((StartCount)model).getBoxId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");
            mTask.loadMore(ApiUrls.startHistoryChartUrl(), StartCountDetail.class, params);
        }
        // The search bar is hidden on every load and refresh, as well as in initView and showPage.
        this.mTopSearchContainer.setVisibility(View.GONE);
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
            params.put("boxId", ((StartCount)model).getBoxId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");
            // The same query as loadData, started again from the first page.
            mTask.loadFirstPage(ApiUrls.startHistoryChartUrl(), StartCountDetail.class, params);
        }
        this.mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        this.mTitleTV.setText(getString(R.string.action_start_count_detail));
        //设置根据车牌查询不可见
        this.mTopSearchContainer.setVisibility(View.GONE);
        mTask = new ListDataPresenter(this, this);
        mListView.setXListViewListener(this);
        mAdapter = new StartCountDetailAdapter(this);
        mListView.setAdapter(mAdapter);
        // The cast requires a LinearLayout parent; the 12dp side margins are converted to pixels.
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams)mContentContainer.getLayoutParams();
        mlp.setMargins(DensityUtil.dip2px(this,12), 0, DensityUtil.dip2px(this,12), 0);
        mTopContainer.setVisibility(View.VISIBLE);
        mStartCountContainer.setVisibility(View.VISIBLE);
        mDetailBg.setVisibility(View.VISIBLE);
        if (model != null) {
            String plateNum = ((StartCount) model).getPlateNumber();
            // The local names are crossed, so go by the getters. mStartTotalCount gets
            // getStartCount and mStartQueryCount gets getQueryStartCount, which is the same
            // pairing the list chart uses for its total and query bars.
            int totalCount = ((StartCount) model).getQueryStartCount();
            int queryCount = ((StartCount) model).getStartCount();
            mPlateNumber.setText(plateNum);
            mStartTotalCount.setText(queryCount + getString(R.string.start_count_unit));
            mStartQueryCount.setText(totalCount + getString(R.string.start_count_unit));
        }
        // Pull-to-refresh and load-more are both on, which is how onRefresh and loadData are
        // reached.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        super.showLoading();

    }
}
