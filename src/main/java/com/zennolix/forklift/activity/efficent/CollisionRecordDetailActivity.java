/*
 * Shows the collision detail screen for one CollisionRecord held in the inherited model field.
 * initView fills a header with the record's plate number and two counts, then the pull-to-refresh
 * list requests that record's rows from the collision chart endpoint. onRefresh asks the
 * ListDataPresenter made in initView for the first page, and loadData asks it for the next page.
 * Both send the same boxId and date window. showPage receives each first-page result, shows a
 * toast when it is empty and shows its row count otherwise.
 */
package com.zennolix.forklift.activity.efficent;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.CollisionRecordAdapter2;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.CollisionRecord;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnXListViewListener so the list's pull-to-refresh and load-more gestures reach
 * onRefresh and loadData.
 */
public class CollisionRecordDetailActivity extends BaseDetailActivity implements XListView.OnXListViewListener {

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
        mTitleTV.setText(getString(R.string.title_collision_detail));
        mTopSearchContainer.setVisibility(View.GONE);
        // onRefresh and loadData both call mTask, so it is created before the list listener is set
        // and before loading is shown.
        mTask = new ListDataPresenter(this, this);
        mListView.setXListViewListener(this);

        mAdapter = new CollisionRecordAdapter2(this);
        mListView.setAdapter(mAdapter);

        // The cast assumes mContentContainer's parent is a LinearLayout. setMargins changes the
        // params object the view already holds, which gives 12dp on the left and right and none at
        // the top and bottom.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                mContentContainer.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dipToPx(this, 12.0F),
                0, DensityUtil.dipToPx(this, 12.0F), 0);
        mTopContainer.setVisibility(View.VISIBLE);
        mCollisionContainer.setVisibility(View.VISIBLE);
        mDetailBg.setVisibility(View.VISIBLE);

        // If model is null, the header texts stay unset, and onRefresh and loadData send
        // no request.
        if (model != null) {
            String name = ((CollisionRecord) model).getPlateNumber();
            int queryCount = ((CollisionRecord) model).getQueryCollisionCount();
            int count = ((CollisionRecord) model).getCollisionCount();

            mCollisionPlateNumber.setText(name);

            // Each count is followed by the count_suffix string, so 7 collisions show as 7
            // directly followed by that suffix.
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
        // A null or zero-size list ends in a toast and leaves mTotalNum unchanged. Otherwise
        // mTotalNum shows this list's size, so 15 rows show as 15 followed by record_count_suffix.
        if (dataList == null || dataList.size() == 0) {
            String noResult = getString(R.string.no_collision_record);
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
            params.put("boxId", ((CollisionRecord) model).getBoxId());
            // The plain date fields become a whole-day window: a start date D is sent as D
            // 00:00:00 and an end date E as E 23:59:59, so both end days are fully included.
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");

            // The request is keyed by the record's boxId, not by its plate number.
            mTask.loadFirstPage(ApiUrls.collisionChartUrl(), CollisionRecord.class, params);
        }
    }

    @Override
    public void loadData() {
        if (model != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("boxId", ((CollisionRecord) model).getBoxId());
            params.put("beginDate", startDate + " 00:00:00");
            params.put("endDate", endDate + " 23:59:59");

            // Sends the same parameters as onRefresh. Only the call differs (loadMore instead of
            // loadFirstPage), so the presenter decides which page comes back.
            mTask.loadMore(ApiUrls.collisionChartUrl(), CollisionRecord.class, params);
        }
    }
}
