/*
 * Shows a searchable, pageable list of vehicles with a three-part summary. The user can filter it
 * by plate number or by a company and department chosen in another screen. Requests go through the
 * list presenter to the forklift manage endpoint. Refresh fetches the first page with isCount 1,
 * and paging fetches further pages with isCount 0. Two cached page snapshots from the base class
 * are selected by mFirstEnabled and mSecondEnabled, and they decide which paging state loadData
 * hands back to the presenter before it loads more.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.BaseSummaryDataActivity;
import com.zennolix.forklift.adapter.VehicleListAdapter;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView.OnXListViewListener;

import java.util.HashMap;
import java.util.Timer;

public class VehicleControlActivity extends BaseSummaryDataActivity implements OnXListViewListener {
    /**
     * Both view fields are filled from the layout by VehicleControlActivity_ViewBinding.
     */
    public RelativeLayout mTopRefreshContainer;
    public CheckBox mCheckbox;
    private Timer timer;

    public VehicleControlActivity() {
        // Handler that reloads the first page; it is created but never kept.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("plateNumber", mSearchET.getText().toString());
                params.put("topOfficeId", mSearchKeyword == null ? "" : mSearchKeyword);
                params.put("officeId", mSortOrder == null ? "" : mSortOrder);
                params.put("isCount", "1");
                mTask.loadFirstPage(ApiUrls.forkliftManageUrl(), VehicleCurrentRecord.class, params);
            }
        };
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 matches the request started by the org contact click in initView. Result 3
        // carries the chosen company id as topOfficeId and the department id as officeId, which
        // are stored in mSearchKeyword and mSortOrder.
        if(requestCode==7&&resultCode==3){
            mSearchKeyword=data.getStringExtra("topOfficeId");
            mSortOrder=data.getStringExtra("officeId");
            LogUtils.logInfo("VehicleControlActivity","公司id："+mSearchKeyword+",部门id："+mSortOrder);
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mListView.resetState();
            // Selecting the second snapshot makes the next loadData continue from mSecondPage and
            // mSecondList rather than from the first snapshot.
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
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void onRefresh() {
        // The filter ids are put in as they are held, so a null id goes into the map as null,
        // whereas loadData swaps a null for an empty string.
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("topOfficeId", mSearchKeyword);
        params.put("officeId", mSortOrder);
        params.put("isCount", "1");
        mTask.loadFirstPage(ApiUrls.forkliftManageUrl(), VehicleCurrentRecord.class, params);
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    public void initView() {
        mTask = new ListDataPresenter(this, this);
        mAdapter = new VehicleListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        super.initView();

        mTitleTV.setText(R.string.home_title_vehicle_control);
        mSearchET.setHint(getString(R.string.enter_plateNumber));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSummaryContainer.setVisibility(View.VISIBLE);
        mSummaryTitle1.setText(getString(R.string.vehicle_total));
        mSummaryTitle2.setText(getString(R.string.online_vehicle));
        mSummaryTitle3.setText(getString(R.string.working_vehicle));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter indices sit one below list positions, so the row at position 1 reads
                // adapter item 0.
                VehicleCurrentRecord vehicle = (VehicleCurrentRecord) mAdapter.getItem(position - 1);
                if (vehicle != null) {
                    Bundle bundle = new Bundle();
                    // Map type 2 opens the Baidu detail screen and 1 the Gaode one. Other map
                    // types ignore the click.
                    int mapType = AppPreferences.getInstance().getMapType();
                    // Both accepted map types build the same intent and differ only in the target
                    // activity class.
                    if (mapType == 2 || mapType == 1) {
                        Intent intent = new Intent(VehicleControlActivity.this, mapType == 2
                                ? VehicleControlDetailBaiduActivity.class : VehicleControlDetailActivity.class);
                        bundle.putSerializable("vehicleRecord", vehicle);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
        });
        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VehicleControlActivity.this,OrgContactActivity.class);
                // onActivityResult checks for request code 7 before it applies the chosen company
                // and department.
                startActivityForResult(intent,7);

            }
        });
        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
            }
        });
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch.setVisibility(View.GONE);
                mSearchTV.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                // Clearing the plate text and both ids drops every filter, and the flags select
                // the first snapshot again.
                mSearchET.setText("");
                mSortOrder="";
                mSearchKeyword="";
                mFirstEnabled = true;
                mSecondEnabled = false;
                // When a first page is cached, its summary and rows are shown again directly, with
                // no new request.
                if (mFirstList != null) {
                    showSummary(mFirstPage);
                    mAdapter.setItems(mFirstList);
                    LogUtils.logInfo("VehicleControlActivity", " 当前页码:" + mFirstPage.getPageNo() + " 每页数据量:" + mFirstPage.getPageSize() + " 页数:" + mFirstPage.getPages() + " 总数据:" + mFirstPage.getTotalCount()+"车辆总数："+mFirstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                mListView.resetState();
                mFirstEnabled = false;
                // With both flags off, loadData leaves the presenter's current page and records in
                // place and loads with the typed plate number.
                mSecondEnabled = false;
                BaseSummaryDataActivity.hideKeyboard(VehicleControlActivity.this);
            }
        });
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        // isCount is 0 here, against 1 in onRefresh, and a null company or department id is sent
        // as an empty string.
        params.put("isCount", "0");
        params.put("topOfficeId",mSearchKeyword==null ? "" : mSearchKeyword);
        params.put("officeId", mSortOrder==null ? "" : mSortOrder);
        mAdapter.getCount();
        // If both flags are set, the second block runs last and its snapshot wins. The page is
        // handed over as a clone, while the record list is assigned by reference, so the presenter
        // and the cache hold the same list object.
        if (mFirstPage != null && mFirstEnabled) {
            mTask.pageData = (PageData) mFirstPage.clone();
            mTask.records = mFirstList;
        }
        if (mSecondPage != null && mSecondEnabled) {
            mTask.pageData = (PageData) mSecondPage.clone();
            mTask.records = mSecondList;
        }
        // The request uses whichever pageData and records the presenter holds at this point,
        // whether restored above or left from earlier loads.
        mTask.loadMore(ApiUrls.forkliftManageUrl(), VehicleCurrentRecord.class, params);
    }
}
