/*
 * Shows a paged, searchable list of repair records, filtered by plate number and by the two
 * organisation ids returned from OrgContactActivity. onRefresh loads the first page through mTask,
 * and loadData loads further pages. Before paging on, loadData puts back the cached page and list
 * that the flags mFirstEnabled and mSecondEnabled select. The search, cancel and organisation
 * handlers set those flags. Tapping a row opens RepairRecordDetailActivity with the chosen
 * RepairRecord under "detail".
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseShowDataActivity;
import com.zennolix.forklift.adapter.RepairRecordAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.RepairRecord;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class RepairRecordActivity extends BaseShowDataActivity implements XListView.OnXListViewListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 is the one the mOrgContact handler starts with; only result code 3 is
        // handled, and the returned ids are kept in mSearchKeyword and mSortOrder for the next
        // requests.
        if (requestCode == 7 && resultCode == 3) {
            mSearchKeyword = data.getStringExtra("topOfficeId");
            mSortOrder = data.getStringExtra("officeId");
            LogUtils.logInfo("RepairRecordActivity", "公司id：" + mSearchKeyword + ",部门id：" + mSortOrder);
            // The content is hidden behind the loading view until the refresh delivers the
            // filtered first page.
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);

            mListView.autoRefresh();
            // Later "load more" requests continue from the second cache rather than the unfiltered
            // first one.
            mFirstEnabled = false;
            mSecondEnabled = true;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showLoading();
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        // The plate number is read from the search box at refresh time, so it is sent even if the
        // search button was not pressed.
        params.put("plateNumber", mSearchET.getText().toString());
        // Null ids become empty strings, so before any organisation is chosen both ids are sent as
        // "".
        String topOfficeId = (mSearchKeyword == null) ? "" : mSearchKeyword;
        params.put("topOfficeId", topOfficeId);
        String officeId = (mSortOrder == null) ? "" : mSortOrder;
        params.put("officeId", officeId);
        // Starts paging again from the first page; loadData needs a page from this call to
        // continue from.
        mTask.loadFirstPage(ApiUrls.repairRecordsUrl(), RepairRecord.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initView() {

        // The presenter, adapter and listener are assigned before super.initView(), so they are
        // already set when the base setup runs.
        mTask = new ListDataPresenter(this, this);
        mAdapter = new RepairRecordAdapter(this);
        mListView.setXListViewListener(this);
        super.initView();
        mTitleTV.setText(R.string.manager_repair_record);
        mSearchET.setHint(R.string.tip_search_manager_repair_record);
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so a tap at position 1
                // opens adapter item 0; a null item is ignored.
                RepairRecord record = (RepairRecord) mAdapter.getItem(position - 1);
                if (record != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", record);
                    Intent intent = new Intent(RepairRecordActivity.this, RepairRecordDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairRecordActivity.this, OrgContactActivity.class);
                startActivityForResult(intent, 7);
            }
        });

        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                // While search mode is open, neither cache is restored, so paging goes on from
                // mTask's current state.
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
                mSearchET.setText("");
                // Cancel also clears the organisation ids, so the next refresh sends no
                // organisation filter.
                mSearchKeyword = "";
                mSortOrder = "";
                // If a first list was cached, it is shown again without a request; otherwise the
                // adapter keeps its current items.
                if (mFirstList != null) {
                    mAdapter.updateItems(mFirstList);
                    LogUtils.logInfo("RepairRecordActivity", " 当前页码:" + mFirstPage.getPageNo() +
                            " 每页数据量:" + mFirstPage.getPageSize() +
                            " 页数:" + mFirstPage.getPages() +
                            " 总数据:" + mFirstPage.getTotalCount() + "车辆总数：" + mFirstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }

                // After cancel, loadData pages on from the unfiltered first cache.
                mFirstEnabled = true;
                mSecondEnabled = false;
                hideKeyboard(RepairRecordActivity.this);

            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching shows the loading view and refreshes with the box text, leaving both
                // caches disabled.
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);

                mListView.autoRefresh();
                mFirstEnabled = false;
                mSecondEnabled = false;
                hideKeyboard(RepairRecordActivity.this);
            }
        });

    }

    @Override
    public void loadData() {
        // Uses the same filter keys as onRefresh, so each next page matches the list on screen.
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        String topOfficeId = (mSearchKeyword == null) ? "" : mSearchKeyword;
        params.put("topOfficeId", topOfficeId);
        String officeId = (mSortOrder == null) ? "" : mSortOrder;
        params.put("officeId", officeId);
        // The cached page object is cloned for mTask, while the record list is shared as is. For
        // example, after choosing an organisation only mSecondEnabled is true, so paging resumes
        // from mSecondPage and mSecondList.
        if (mFirstPage != null && mFirstEnabled) {
            mTask.pageData = (PageData) mFirstPage.clone();
            mTask.records = mFirstList;
        }
        // This check comes second, so it overrides the first cache if both flags are set.
        if (mSecondPage != null && mSecondEnabled) {
            mTask.pageData = (PageData) mSecondPage.clone();
            mTask.records = mSecondList;
        }
        mTask.loadMore(ApiUrls.repairRecordsUrl(), RepairRecord.class, params);

    }

}
