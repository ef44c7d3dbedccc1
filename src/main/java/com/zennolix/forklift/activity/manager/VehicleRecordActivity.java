/*
 * Shows a paged list of vehicle records with four summary counts, filtered by plate number and by
 * the company and department picked in OrgContactActivity. The counts come from a statistics
 * request fired in onCreate. List pages are loaded by a ListDataPresenter: the first page through
 * onRefresh and later pages through loadData. mSearchKeyword carries the company id and mSortOrder
 * carries the department id, and both are sent with every list request. A cached unfiltered first
 * page, gated by mFirstEnabled, lets the cancel button restore the original list without a new
 * request and lets paging resume from that list.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.VehicleBaseRecordAdapter;
import com.zennolix.forklift.activity.BaseSummaryDataActivity;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.Count;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LanguageUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class VehicleRecordActivity extends BaseSummaryDataActivity implements XListView.OnXListViewListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before loadRecordCount, so the summary views are configured before any
        // count can be written into them.
        super.onCreate(savedInstanceState);
        initView();
        loadRecordCount();
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // The presenter, adapter and list listener are set before super.initView(), so anything
        // the base setup does with mTask, mAdapter or mListView already sees these instances.
        mTask = new ListDataPresenter(this, this);
        mAdapter = new VehicleBaseRecordAdapter(this);
        mListView.setXListViewListener(this);

        super.initView();

        mTitleTV.setText(R.string.tab_vehicle);
        mSearchET.setHint(R.string.search_hint);
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mLine4.setVisibility(View.VISIBLE);
        mSummary4.setVisibility(View.VISIBLE);
        mSummaryContainer.setVisibility(View.VISIBLE);
        mSummaryTitle1.setText(getString(R.string.vehicle_dangan_total));
        mSummaryTitle2.setText(getString(R.string.vehicle_dangan_fault));
        mSummaryTitle3.setText(getString(R.string.vehicle_dangan_maintain));
        mSummaryTitle4.setText(getString(R.string.vehicle_dangan_year_check));
        // For language codes 2 and 3 the fourth summary title is shrunk to 13sp; the other titles
        // keep their size.
        if (LanguageUtils.getLanguage() == 2 || LanguageUtils.getLanguage() == 3) {
            mSummaryTitle4.setTextSize(13);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items sit one row behind the list positions, so position 1 maps to item
                // 0. The null check skips rows that yield no record.
                VehicleBaseRecord vehicleBaseRecord = (VehicleBaseRecord) mAdapter.getItem(position - 1);
                if (null != vehicleBaseRecord) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", vehicleBaseRecord);
                    Intent intent = new Intent(VehicleRecordActivity.this, VehicleRecordDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VehicleRecordActivity.this, OrgContactActivity.class);
                // Request code 7 is the one onActivityResult checks before it applies the chosen
                // company and department.
                startActivityForResult(i, 7);
            }
        });

        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                // Opening the search bar switches mFirstEnabled off, so loadData stops resuming
                // from the cached first page.
                mFirstEnabled = false;
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearch.setVisibility(View.GONE);
                mSearchTV.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                // The text and both filter ids are cleared together, so later requests send an
                // empty plateNumber, topOfficeId and officeId.
                mSearchET.setText("");
                mSortOrder = "";
                mSearchKeyword = "";
                // Restore the cached unfiltered first page
                if (mFirstList != null) {
                    showSummary(mFirstPage);
                    mAdapter.updateItems(mFirstList);
                    LogUtils.logInfo("VehicleRecordActivity", " 当前页码:" + mFirstPage.getPageNo() + " 每页数据量:" + mFirstPage.getPageSize() +
                            " 页数:" + mFirstPage.getPages() + " 总数据:" + mFirstPage.getTotalCount()+"车辆总数："+mFirstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }
                // mFirstEnabled goes back to true only here, so the next loadData pages on from
                // the restored unfiltered list.
                mFirstEnabled = true;
                mSecondEnabled = false;
                hideKeyboard(VehicleRecordActivity.this);
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button hides the list behind the loading view and starts a refresh,
                // which reads the typed plate and the current filter ids.
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                mListView.startRefresh();
                mFirstEnabled = false;
                mSecondEnabled = false;
                hideKeyboard(VehicleRecordActivity.this);
            }
        });
    }


    public void loadRecordCount() {

        // Errors are only logged. The summary keeps whatever it last showed. The proxy hands the
        // response body to onError and a network failure to onSuccess.
        HttpManager.getInstance().get(this, ApiUrls.forkliftRecordStatisticsUrl(), new ResponseCallback() {
            @Override
            public void onSuccess(String value) {
                LogUtils.logError("VehicleRecordActivity", "loadRecordCount-fail-error=" + value);
            }

            @Override
            public void onError(String value) {
                LogUtils.logInfo("VehicleRecordActivity", "VehicleRecordCountUrl:" + ApiUrls.forkliftRecordStatisticsUrl() + "。loadRecordCount-json=" + value);
                // A response counts only if JsonUtils.isSuccess accepts it. Its result part is
                // then parsed into a Count, which setCount checks for null.
                HashMap<String, Object> maps = JsonUtils.parseJsonToMap(value);
                if (JsonUtils.isSuccess(maps)) {
                    String result = JsonUtils.getResult(maps);
                    Count count = (Count) JsonUtils.parseJsonToObject(result, Count.class);
                    setCount(count);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Company / department chosen in OrgContactActivity
        if (requestCode == 7) {
            // Only result code 3 applies a choice; any other result leaves the filters as they
            // were. The company id goes into mSearchKeyword and the department id into mSortOrder,
            // then the list reloads from the first page.
            if (resultCode == 3) {
                mSearchKeyword = intent.getStringExtra("topOfficeId");
                mSortOrder = intent.getStringExtra("officeId");
                LogUtils.logInfo("VehicleRecordActivity", "公司id：" + mSearchKeyword + ",部门id：" + mSortOrder);
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                mListView.startRefresh();
                mFirstEnabled = false;
                mSecondEnabled = true;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Null filter ids become empty strings, so every first-page request carries all three
        // keys. For example, with no company chosen and both fields null, the request sends the
        // typed plate plus topOfficeId="" and officeId="".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plateNumber", mSearchET.getText().toString());
        String topOfficeId = mSearchKeyword;
        if (null == topOfficeId)
            topOfficeId = "";
        params.put("topOfficeId", topOfficeId);
        String officeId = mSortOrder;
        if (null == officeId)
            officeId = "";
        params.put("officeId", officeId);
        mTask.loadFirstPage(ApiUrls.forkliftRecordUrl(), VehicleBaseRecord.class, params);
    }


    @Override
    public void loadData() {
        // Builds the same three parameters as onRefresh, so the next page uses the same filter as
        // the first.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plateNumber", mSearchET.getText().toString());
        String topOfficeId = mSearchKeyword;
        if (null == topOfficeId)
            topOfficeId = "";
        params.put("topOfficeId", topOfficeId);
        String officeId = mSortOrder;
        if (null == officeId)
            officeId = "";
        params.put("officeId", officeId);
        // Continue paging from the cached first page
        if (mFirstPage != null) {
            // Only while mFirstEnabled is true does the presenter get the cached first page back,
            // as a clone of mFirstPage for its page state and as mFirstList itself for its
            // records. loadMore then continues after that unfiltered page rather than after a
            // filtered one.
            if (mFirstEnabled) {
                mTask.pageData = (PageData) mFirstPage.clone();
                mTask.records = mFirstList;
            }
        }

        mTask.loadMore(ApiUrls.forkliftRecordUrl(), VehicleBaseRecord.class, params);
    }

    /**
     * Fills the four summary texts from the statistics response and stores the total in
     * AppPreferences. A null Count leaves everything unchanged.
     */
    private void setCount(Count count) {
        if (count != null) {
            LogUtils.logInfo("VehicleRecordActivity", "setCount-totalNum=" + count.getTotalNum() + ",yearcheckNum=" + count.getYearcheckNum() + ",maintainNum=" + count.getMaintainNum());
            // A total of 0 is treated as no data, so the stored total and all four texts keep
            // their previous values. With totalNum 12 and faultNum 3, the first two fields read
            // "12" and "3".
            if (count.getTotalNum() != 0) {
                AppPreferences.getInstance().setVehicleTotalCount(count.getTotalNum());
                mSummaryContent1.setText(String.valueOf(count.getTotalNum()));
                mSummaryContent2.setText(String.valueOf(count.getFaultNum()));
                mSummaryContent3.setText(String.valueOf(count.getMaintainNum()));
                mSummaryContent4.setText(String.valueOf(count.getYearcheckNum()));
            }
        }

    }
}
