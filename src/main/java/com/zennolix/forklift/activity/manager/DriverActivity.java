/*
 * Shows a paged driver list with a summary panel, filtered by the nickname in the search box and
 * by the company and department ids chosen on the org-contact screen; mSearchKeyword holds the
 * company id and mSortOrder the department id. onRefresh loads the first page with isCount "1",
 * and loadData loads further pages with isCount "0". loadData first loads the presenter's paging
 * state from the first or second cached snapshot, chosen by the mFirstEnabled and mSecondEnabled
 * flags. Unlike the contract list, opening search clears only the first flag, and cancelling
 * restores the cached summary along with the cached list.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseSummaryDataActivity;
import com.zennolix.forklift.adapter.DriverAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.Driver;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class DriverActivity extends BaseSummaryDataActivity implements XListView.OnXListViewListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 with result code 3 applies new filter ids; the two ids arrive under
        // the same keys sent to the server.
        if (requestCode == 7 && resultCode == 3) {
            mSearchKeyword = data.getStringExtra("topOfficeId");
            mSortOrder = data.getStringExtra("officeId");
            LogUtils.logInfo("DriverActivity", "公司id：" + mSearchKeyword + ",部门id：" + mSortOrder);
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mListView.autoRefresh();
            mFirstEnabled = false;
            // After a filter is chosen, load-more follows the second snapshot rather than the
            // unfiltered first.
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickName", mSearchET.getText().toString());
        params.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
        params.put("officeId", mSortOrder == null ? "" : mSortOrder);
        // The first page sends isCount "1", while loadData sends "0" for the pages after it.
        params.put("isCount", "1");
        mTask.loadFirstPage(ApiUrls.driversRecordUrl(), Driver.class, params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        mTask = new ListDataPresenter(this, this);
        mAdapter = new DriverAdapter(this);
        mListView.setXListViewListener(this);
        super.initView();

        mTitleTV.setText(R.string.home_title_driver_manage);
        mSearchET.setHint(R.string.driver_search_hint);
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The summary panel shows two titles, total drivers and working drivers, and hides the
        // second summary row.
        mSummaryContainer.setVisibility(View.VISIBLE);
        mSummaryTitle1.setText(getString(R.string.driver_total));
        mSummaryTitle3.setText(getString(R.string.working_driver));
        mSummaryContainer2.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 in the list maps to adapter item 0, so every index is shifted down by
                // one.
                Driver item = (Driver) mAdapter.getItem(position - 1);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", item);
                    Intent intent = new Intent(DriverActivity.this, DriverDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                // Only the first flag is cleared here, so if a filtered list had set the second
                // flag, load-more keeps following the second snapshot while the search box is
                // open.
                mFirstEnabled = false;
            }
        });

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverActivity.this, OrgContactActivity.class);
                startActivityForResult(intent, 7);
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.GONE);
                mSearchTV.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                mSearchET.setText("");
                // Both ids are reset to empty strings, so the next request sends empty company and
                // department filters.
                mSortOrder = "";
                mSearchKeyword = "";
                if (mFirstList != null) {
                    // The cached first page restores the summary totals, along with the cached
                    // list, without a network call.
                    showSummary(mFirstPage);
                    mAdapter.updateItems(mFirstList);
                    LogUtils.logInfo("DriverActivity", " 当前页码:" + mFirstPage.getPageNo() + " 每页数据量:" + mFirstPage.getPageSize()
                            + " 页数:" + mFirstPage.getPages() + " 总数据:" + mFirstPage.getTotalCount() +
                            "车辆总数：" + mFirstPage.getTotalCount());

                    mContentContainer.setVisibility(View.VISIBLE);
                }
                // Load-more now resumes from the first snapshot that was just restored.
                mFirstEnabled = true;
                mSecondEnabled = false;
                hideKeyboard(DriverActivity.this);
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                // A fresh first-page load starts with the current nickname and ids; clearing both
                // flags lets load-more follow the presenter's own state.
                mListView.autoRefresh();
                mFirstEnabled = false;
                mSecondEnabled = false;
                hideKeyboard(DriverActivity.this);
            }
        });
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickName", mSearchET.getText().toString());
        params.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
        params.put("officeId", mSortOrder == null ? "" : mSortOrder);
        params.put("isCount", "0");
        mAdapter.getCount();
        // The checks run in order, so if both flags are true the second snapshot overrides the
        // first. Page data is cloned, while the record list is the same reference.
        if (mFirstPage != null && mFirstEnabled) {
            mTask.pageData = (PageData) mFirstPage.clone();
            mTask.records = mFirstList;
        }
        if (mSecondPage != null && mSecondEnabled) {
            mTask.pageData = (PageData) mSecondPage.clone();
            mTask.records = mSecondList;
        }
        // The next page is requested from the same drivers endpoint as onRefresh, using the filter
        // built above.
        mTask.loadMore(ApiUrls.driversRecordUrl(), Driver.class, params);
    }
}
