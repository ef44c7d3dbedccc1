/*
 * Shows a paged contract list filtered by the supplier name in the search box and by the company
 * and department ids picked on the org-contact screen; mSearchKeyword carries the company id and
 * mSortOrder the department id. onRefresh loads the first page. loadData loads the next one, first
 * loading the presenter's paging state from one of two cached snapshots (mFirstPage/mFirstList or
 * mSecondPage/mSecondList). The mFirstEnabled and mSecondEnabled flags pick the snapshot; the
 * click handlers and onActivityResult set them. Tapping a row opens ContractDetailActivity with
 * the Contract as the serializable "detail" extra.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseShowDataActivity;
import com.zennolix.forklift.adapter.ContractAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.Contract;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class ContractActivity extends BaseShowDataActivity implements XListView.OnXListViewListener {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 matches the one used to open the org-contact screen below; any other
        // request or result code leaves the list unchanged.
        if (requestCode == 7 && resultCode == 3) {
            mSearchKeyword = data.getStringExtra("topOfficeId");
            mSortOrder = data.getStringExtra("officeId");
            LogUtils.logInfo("ContractActivity", "公司id：" + mSearchKeyword + ",部门id：" + mSortOrder);
            // Loading is shown and content hidden before autoRefresh, which leads into onRefresh
            // with the newly chosen ids.
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mListView.autoRefresh();
            // With only the second flag set, the next load-more continues from the second snapshot
            // instead of the unfiltered first one.
            mFirstEnabled = false;
            mSecondEnabled = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // initView must come first, because it creates the presenter and adapter that loading
        // works with.
        showLoading();
    }

    @Override
    public void onRefresh() {
        // A null company or department id is sent as an empty string, so the request always
        // carries all three keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("supplierName", mSearchET.getText().toString());
        params.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
        params.put("officeId", mSortOrder == null ? "" : mSortOrder);
        mTask.loadFirstPage(ApiUrls.contractsUrl(), Contract.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        mTask = new ListDataPresenter(this, this);
        mAdapter = new ContractAdapter(this);
        mListView.setXListViewListener(this);
        super.initView();

        mTitleTV.setText(R.string.home_title_contract_manage);
        mSearchET.setHint(R.string.contract_search_hint);
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter indices: tapping position 1 reads
                // adapter item 0.
                Contract item = (Contract) mAdapter.getItem(position - 1);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", item);
                    Intent intent = new Intent(ContractActivity.this, ContractDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContractActivity.this, OrgContactActivity.class);
                // Result comes back through onActivityResult under the same request code 7.
                startActivityForResult(intent, 7);
            }
        });

        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                // With both flags false, load-more continues from whatever state the presenter
                // already holds.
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
                // Cancelling clears the typed name and both ids, then shows the cached first list,
                // if one exists, without a new request.
                mSearchET.setText("");
                mSearchKeyword = "";
                mSortOrder = "";
                if (mFirstList != null) {
                    mAdapter.updateItems(mFirstList);
                    LogUtils.logInfo("ContractActivity", " 当前页码:" + mFirstPage.getPageNo() + " 每页数据量:" + mFirstPage.getPageSize()
                            + " 页数:" + mFirstPage.getPages() + " 总数据:" + mFirstPage.getTotalCount() +
                            "车辆总数：" + mFirstPage.getTotalCount());

                    mContentContainer.setVisibility(View.VISIBLE);
                }
                // Load-more will now resume from the first snapshot, matching the list just
                // restored.
                mFirstEnabled = true;
                mSecondEnabled = false;
                hideKeyboard(ContractActivity.this);
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                // Search starts a fresh first-page load using the current text and ids; both flags
                // are cleared, so paging follows the presenter's own state.
                mListView.autoRefresh();
                mFirstEnabled = false;
                mSecondEnabled = false;
                hideKeyboard(ContractActivity.this);
            }
        });
    }

    @Override
    public void loadData() {
        // Builds the same filter as onRefresh, so the next page stays consistent with the first
        // one.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("supplierName", mSearchET.getText().toString());
        params.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
        params.put("officeId", mSortOrder == null ? "" : mSortOrder);
        // The two checks run in order, so if both flags were true the second snapshot would win.
        // The page data is cloned, while the record list is handed over as the same reference.
        if (mFirstPage != null && mFirstEnabled) {
            mTask.pageData = (PageData) mFirstPage.clone();
            mTask.records = mFirstList;
        }
        if (mSecondPage != null && mSecondEnabled) {
            mTask.pageData = (PageData) mSecondPage.clone();
            mTask.records = mSecondList;
        }
        mTask.loadMore(ApiUrls.contractsUrl(), Contract.class, params);
    }
}
