/*
 * Shows a paged, searchable list of suppliers, filtered by supplier name and by the two
 * organisation ids returned from OrgContactActivity. A refresh (onRefresh) builds the filter map
 * and asks mTask for the first page, and loadData asks it for the next page. The flags
 * mFirstEnabled and mSecondEnabled are set by the search, cancel and organisation handlers. They
 * decide which cached page and list (mFirstPage/mFirstList or mSecondPage/mSecondList) loadData
 * puts back into mTask before paging on. Tapping a row opens ProviderDetailActivity with the
 * chosen Provider under the "detail" extra.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseShowDataActivity;
import com.zennolix.forklift.adapter.ProviderAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.Provider;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class ProviderActivity extends BaseShowDataActivity implements XListView.OnXListViewListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 matches the startActivityForResult call in the mOrgContact handler, and
        // only result code 3 is acted on. The two returned ids are kept in mSearchKeyword and
        // mSortOrder, and onRefresh and loadData send them as "topOfficeId" and "officeId".
        if (requestCode == 7 && resultCode == 3) {
            mSearchKeyword = data.getStringExtra("topOfficeId");
            mSortOrder = data.getStringExtra("officeId");
            LogUtils.logInfo("ProviderActivity", "公司id：" + mSearchKeyword + ",部门id：" + mSortOrder);
            // The loading container stays shown and the content stays hidden until the refresh
            // below delivers the filtered first page.
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);

            mListView.autoRefresh();
            // Later "load more" requests then continue from mSecondPage/mSecondList, not from the
            // unfiltered first cache.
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
        // The supplier name is read fresh from the search box on every refresh, so text typed but
        // not searched is still sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("supplierName", mSearchET.getText().toString());
        // A null id is sent as an empty string so the map never holds null; before any
        // organisation is picked, both ids go out as "".
        String topOfficeId = (mSearchKeyword == null) ? "" : mSearchKeyword;
        params.put("topOfficeId", topOfficeId);
        String officeId = (mSortOrder == null) ? "" : mSortOrder;
        params.put("officeId", officeId);

        // Replaces paging with the first page for the current filters; loadData depends on this
        // having run to have a page to continue from.
        mTask.loadFirstPage(ApiUrls.suppliersUrl(), Provider.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void initView() {

        // The presenter, adapter and list listener are set before super.initView(), so they are
        // already non-null when the base setup runs.
        mTask = new ListDataPresenter(this, this);
        mAdapter = new ProviderAdapter(this);
        mListView.setXListViewListener(this);
        super.initView();
        mTitleTV.setText(R.string.manager_provider);
        mSearchET.setHint(R.string.tip_search_manager_provider);
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mTopContainer.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so position 1 maps to
                // adapter item 0; a null item opens nothing.
                Provider provider = (Provider) mAdapter.getItem(position - 1);
                if (provider != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", provider);
                    Intent intent = new Intent(ProviderActivity.this, ProviderDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProviderActivity.this, OrgContactActivity.class);
                startActivityForResult(intent, 7);
            }
        });
        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                // Entering search mode turns off both caches, so the next loadData pages on from
                // whatever state mTask already holds.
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

                // Cancelling drops the organisation filter as well as the search text, so the next
                // refresh is unfiltered.
                mSearchKeyword = "";
                mSortOrder = "";

                // The cached first list is shown again without a network request; if no first list
                // was ever cached, the current items stay as they are.
                if (mFirstList != null) {
                    mAdapter.updateItems(mFirstList);
                    LogUtils.logInfo("ProviderActivity", " 当前页码:" + mFirstPage.getPageNo() +
                            " 每页数据量:" + mFirstPage.getPageSize() +
                            " 页数:" + mFirstPage.getPages() +
                            " 总数据:" + mFirstPage.getTotalCount() + "车辆总数：" + mFirstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }

                // With only the first cache enabled, loadData resumes paging from the unfiltered
                // first page.
                mFirstEnabled = true;
                mSecondEnabled = false;
                hideKeyboard(ProviderActivity.this);

            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching shows the loading view and refreshes with the current box text,
                // leaving both caches disabled.
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);

                mListView.autoRefresh();
                mFirstEnabled = false;
                mSecondEnabled = false;
                hideKeyboard(ProviderActivity.this);
            }
        });

    }

    @Override
    public void loadData() {
        // Builds the same filter map as onRefresh, so the next page matches the filters of the
        // list already shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("supplierName", mSearchET.getText().toString());
        String topOfficeId = (mSearchKeyword == null) ? "" : mSearchKeyword;
        params.put("topOfficeId", topOfficeId);
        String officeId = (mSortOrder == null) ? "" : mSortOrder;
        params.put("officeId", officeId);

        // The cached page is cloned, so mTask gets its own page object rather than the cached one,
        // while the record list is handed over as the same list. Example: after cancel,
        // mFirstEnabled is true and mSecondEnabled is false, so mTask continues from mFirstPage
        // and mFirstList.
        if (mFirstPage != null && mFirstEnabled) {
            mTask.pageData = (PageData) mFirstPage.clone();
            mTask.records = mFirstList;
        }
        // This check runs second, so if both flags were true the second cache would win.
        if (mSecondPage != null && mSecondEnabled) {
            mTask.pageData = (PageData) mSecondPage.clone();
            mTask.records = mSecondList;
        }
        mTask.loadMore(ApiUrls.suppliersUrl(), Provider.class, params);


    }
}
