/*
 * Shows a paged list of maintenance records that can be filtered by plate number text and by a
 * company and department picked in OrgContactActivity. mSearchKeyword and mSortOrder carry the
 * picked values and are sent as topOfficeId and officeId. The flags mFirstEnabled and
 * mSecondEnabled choose which saved page-and-list pair loadData loads into the presenter before
 * asking for more. Each search action resets these flags, so the next page continues from the
 * right state.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseShowDataActivity;
import com.zennolix.forklift.adapter.MaintenanceAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.Maintenance;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class MaintenanceActivity extends BaseShowDataActivity implements XListView.OnXListViewListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> param = new HashMap<>();
        // Null filters are sent as empty strings. The plate number is taken as typed, possibly
        // empty.
        param.put("plateNumber", mSearchET.getText().toString());
        param.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
        param.put("officeId", mSortOrder == null ? "" : mSortOrder);
        mTask.loadFirstPage(ApiUrls.maintainRecordsUrl(), Maintenance.class, param);
    }

    @Override
    public void loadData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("plateNumber", mSearchET.getText().toString());
        param.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
        param.put("officeId", mSortOrder == null ? "" : mSortOrder);

        // If both flags are set, the second pair wins because it is applied last. The presenter
        // receives a clone of the stored PageData rather than the stored object.
        if (mFirstPage != null && mFirstEnabled) {
            mTask.pageData = (PageData) mFirstPage.clone();
            mTask.records = mFirstList;
        }
        if (mSecondPage != null && mSecondEnabled) {
            mTask.pageData = (PageData) mSecondPage.clone();
            mTask.records = mSecondList;
        }

        mTask.loadMore(ApiUrls.maintainRecordsUrl(), Maintenance.class, param);
    }

    @Override
    public void initView() {
        mTask = new ListDataPresenter(this, this);
        mAdapter = new MaintenanceAdapter(this);
        mListView.setXListViewListener(this);
        super.initView();

        mTitleTV.setText(R.string.title_maintenance);
        mSearchET.setHint(R.string.str_search_maintenance_hint);
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is shifted by one to index the adapter, as in the inspection list.
                Maintenance item = (Maintenance) mAdapter.getItem(position - 1);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", item);
                    Intent intent = new Intent(MaintenanceActivity.this,MaintenanceDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MaintenanceActivity.this, OrgContactActivity.class);
                // Request code 7 is the value onActivityResult checks for before reading the
                // office ids.
                startActivityForResult(intent, 7);
            }
        });

        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                // Opening the search box disables both saved states, so loadMore continues from
                // the presenter's own paging.
                mFirstEnabled = false;
                mSecondEnabled = false;
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.GONE);
                mSearchTV.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                // Cancelling clears all three filters and shows mFirstList again. It then sets
                // mFirstEnabled, so the next loadMore resumes from mFirstPage.
                mSearchET.setText("");
                mSearchKeyword = "";
                mSortOrder = "";
                if (mFirstList != null) {
                    mAdapter.updateItems(mFirstList);
                    PageData pageData = mFirstPage;
                    // The page data is only logged here and does not change what is shown.
                    LogUtils.logInfo("MaintenanceActivity", " 当前页码:" + pageData.getPageNo()
                            + " 每页数据量:" + pageData.getPageSize() + " 页数:" + pageData.getPages()
                            + " 总数据:" + pageData.getTotalCount()
                            + "车辆总数：" + mFirstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }
                mFirstEnabled = true;
                mSecondEnabled = false;
                BaseShowDataActivity.hideKeyboard(MaintenanceActivity.this);
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button hides the list behind the loading view and starts a refresh,
                // which reads the current search text in onRefresh.
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                mListView.startRefresh();
                mFirstEnabled = false;
                mSecondEnabled = false;
                BaseShowDataActivity.hideKeyboard(MaintenanceActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 is accepted. The returned topOfficeId and officeId replace the
        // filters, a refresh starts, and mSecondEnabled is set so later pages use the second saved
        // state.
        if (requestCode == 7 && resultCode == 3) {
            mSearchKeyword = data.getStringExtra("topOfficeId");
            mSortOrder = data.getStringExtra("officeId");
            LogUtils.logInfo("MaintenanceActivity","公司id：" + mSearchKeyword + ",部门id：" + mSortOrder);
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mListView.startRefresh();
            mFirstEnabled = false;
            mSecondEnabled = true;
        }
    }

}
