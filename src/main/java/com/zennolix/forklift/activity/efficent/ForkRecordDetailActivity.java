/*
 * Shows the fork detail screen for one ForkRecord held in the inherited model field. initView
 * writes the record's plate number and two statistics counts into the header, then the list loads
 * rows from the fork record chart endpoint. onRefresh asks the ListDataPresenter for the first
 * page and loadData asks for the next one, both with the record's boxId and the same whole-day
 * window. The rows are parsed as ForkDetailRecord, not ForkRecord. showPage shows a toast for an
 * empty first page and shows its row count otherwise.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ForkDetailAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.ForkDetailRecord;
import com.zennolix.forklift.model.ForkRecord;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ForkRecordDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener {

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
        mTitleTV.setText(getString(R.string.title_fork_detail));
        mTopSearchContainer.setVisibility(View.GONE);
        // onRefresh and loadData both call mTask, so it is created before the list listener is
        // attached.
        mTask = new ListDataPresenter(this, this);
        mListView.setXListViewListener(this);

        mAdapter = new ForkDetailAdapter(this);
        mListView.setAdapter(mAdapter);

        // The cast assumes a LinearLayout parent. The 12dp side margins change the params object
        // the view already holds.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                mContentContainer.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dipToPx(this, 12.0F),
                0, DensityUtil.dipToPx(this, 12.0F), 0);
        mTopContainer.setVisibility(View.VISIBLE);
        mCollisionContainer.setVisibility(View.VISIBLE);
        mDetailBg.setVisibility(View.VISIBLE);

        // If model is null, the header is not filled, and onRefresh and loadData send
        // nothing.
        if (model != null) {
            String name = ((ForkRecord) model).getPlateNumber();
            // The header reuses the collision views: mCollisionCount gets the statistics count and
            // mQueryCollisionCount gets the query count.
            int queryCount = ((ForkRecord) model).getQueryStatisticsCount();
            int count = ((ForkRecord) model).getStatisticsCount();

            mCollisionPlateNumber.setText(name);

            // A count of 3 shows as 3 followed by the count_suffix string.
            String collisionText = count + getString(R.string.count_suffix);
            mCollisionCount.setText(collisionText);
            String queryCollisionText = queryCount + getString(R.string.count_suffix);
            mQueryCollisionCount.setText(queryCollisionText);
        }

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // 触发每个界面执行onRefresh/onLoadMore的标识
        mListView.setXListViewListener(this);

        super.showLoading();
    }

    @Override
    public void showPage(ArrayList dataList, PageData pageData) {
        super.showPage(dataList, pageData);
        // A null or empty first page gives a no_fork_record toast and leaves mTotalNum unchanged.
        // Otherwise 20 rows show as 20 followed by record_count_suffix.
        if (dataList == null || dataList.size() == 0) {
            String noResult = getString(R.string.no_fork_record);
            ToastManager.getInstance().showShort(this, noResult);
        } else {
            int size = dataList.size();
            String count = size + getString(R.string.record_count_suffix);
            mTotalNum.setText(count);
        }
        mTopSearchContainer.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        if (model != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("boxId", ((ForkRecord) model).getBoxId());
            // A start date D becomes D 00:00:00 and an end date E becomes E 23:59:59, so both end
            // days are included.
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");

            mTask.loadFirstPage(ApiUrls.forkRecordChartUrl(), ForkDetailRecord.class, params);
        }
    }

    @Override
    public void loadData() {
        if (model != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("boxId", ((ForkRecord) model).getBoxId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");

            // Sends the same boxId and window as onRefresh. Only loadMore replaces loadFirstPage.
            mTask.loadMore(ApiUrls.forkRecordChartUrl(), ForkDetailRecord.class, params);
        }
    }
}
