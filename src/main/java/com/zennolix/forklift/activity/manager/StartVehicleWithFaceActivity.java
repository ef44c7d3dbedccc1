/*
 * Lists forklifts page by page under plate and office filters and starts face verification for a
 * chosen forklift. onRefresh loads the first page and loadData loads further pages through
 * ListDataPresenter with the same filters. The search bar, the cancel button and the office picker
 * change those filters and the mFirstEnabled/mSecondEnabled flags, which choose the stored page
 * state that loadData continues from. Tapping a row checks its running status and the session
 * user's face image before opening FaceMatchActivity with the forklift id.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.BaseSummaryDataActivity;
import com.zennolix.forklift.adapter.VehicleRecordAdapter;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.BaiduFaceMatch;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.HashMap;

public class StartVehicleWithFaceActivity extends BaseSummaryDataActivity implements XListView.OnXListViewListener {
    /**
     * Handles the office picker started with request code 7, and only result code 3 applies its
     * choice. topOfficeId goes into mSearchKeyword and officeId into mSortOrder, the loading view
     * replaces the content and the list refreshes; with mSecondEnabled set, loadData then
     * continues from mSecondPage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == 3) {
            this.mSearchKeyword = data.getStringExtra("topOfficeId");
            this.mSortOrder = data.getStringExtra("officeId");
            LogUtil.logInfo("StartVehicleWithFaceActivity", "公司id：" + this.mSearchKeyword + ",部门id：" + this.mSortOrder);
            this.mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            this.mContentContainer.setVisibility(View.GONE);
            this.mListView.autoRefresh();
            this.mFirstEnabled = false;
            this.mSecondEnabled = true;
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
    }

    /**
     * Builds the first-page query. Null office ids become empty strings, and str starts empty and
     * is reused: with mSearchKeyword null and mSortOrder "d1" the map gets topOfficeId "" and
     * officeId "d1". isCount is "1" here, unlike in loadData.
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("plateNumber", this.mSearchET.getText().toString());
        String str = "";
        hashMap.put("topOfficeId", this.mSearchKeyword == null ? str : this.mSearchKeyword);
        if (this.mSortOrder != null) {
            str = this.mSortOrder;
        }
        hashMap.put("officeId", str);
        hashMap.put("isCount", "1");
        hashMap.put("type", "1");
        this.mTask.loadFirstPage(ApiUrls.forkliftManageUrl(), VehicleCurrentRecord.class, hashMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        this.mTask = new ListDataPresenter(this, this);
        this.mAdapter = new VehicleRecordAdapter(this);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setXListViewListener(this);
        super.initView();
        BaiduFaceMatch.refreshAccessToken();
        this.mTitleTV.setText(getString(R.string.item_start_face_vehicle));
        this.mSearchET.setHint(getString(R.string.scan_forklift_number_module));
        this.mSearchET.setImeOptions(6);
        this.mSummaryContainer.setVisibility(View.VISIBLE);
        this.mSummaryTitle1.setText(getString(R.string.dispatching_summary_title1));
        this.mSummaryTitle2.setText(getString(R.string.forklift));
        this.mSummaryTitle3.setText(getString(R.string.dispatching_summary_title3));
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before the adapter lookup, so position
                // 1 maps to item 0; a null item ends the click.
                VehicleCurrentRecord vehicleCurrentRecord = (VehicleCurrentRecord) StartVehicleWithFaceActivity.this.mAdapter.getItem(position - 1);
                if (vehicleCurrentRecord == null) {
                    return;
                }
                // Running status 1 or 2 and status 4 each show their own hint and stop there; any
                // other status goes on to the face check.
                if (vehicleCurrentRecord.getRunningStatus() == 1 || vehicleCurrentRecord.getRunningStatus() == 2) {
                    ToastManager.getInstance().showShort(StartVehicleWithFaceActivity.this, StartVehicleWithFaceActivity.this.getResources().getString(R.string.start_vehicle_verify_hint1));
                } else if (vehicleCurrentRecord.getRunningStatus() == 4) {
                    ToastManager.getInstance().showShort(StartVehicleWithFaceActivity.this, StartVehicleWithFaceActivity.this.getResources().getString(R.string.start_vehicle_verify_hint2));
                } else {
                    User user = SessionManager.getInstance().getUser();
                    // Face matching needs a logged-in user with a stored face image URL; otherwise
                    // a hint is shown and nothing starts.
                    if (user == null || TextUtils.isEmpty(user.getFaceImageUrl())) {
                        ToastManager.getInstance().showShort(StartVehicleWithFaceActivity.this, StartVehicleWithFaceActivity.this.getResources().getString(R.string.start_vehicle_verify_hint3));
                        return;
                    }
                    Intent intent = new Intent(StartVehicleWithFaceActivity.this, FaceMatchActivity.class);
                    // The extra key is spelled FOKRLIFT_ID, and FaceMatchActivity has to read the
                    // same key.
                    intent.putExtra("FOKRLIFT_ID", vehicleCurrentRecord.getId());
                    StartVehicleWithFaceActivity.this.startActivity(intent);
                }
            }
        });
        this.mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartVehicleWithFaceActivity.this.mSearch.setVisibility(View.VISIBLE);
                StartVehicleWithFaceActivity.this.mSearchTV.setVisibility(View.GONE);
                StartVehicleWithFaceActivity.this.mCancelTV.setVisibility(View.VISIBLE);
            }
        });
        // Opens the office picker with request code 7, the code that onActivityResult matches.
        this.mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartVehicleWithFaceActivity.this.startActivityForResult(new Intent(StartVehicleWithFaceActivity.this, OrgContactActivity.class), 7);
            }
        });
        // Cancel clears the plate text and both office ids to empty strings and turns the first
        // stored page back on for loadData. When mFirstList exists, it shows that list and its
        // summary again without a new request.
        this.mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartVehicleWithFaceActivity.this.mSearch.setVisibility(View.GONE);
                StartVehicleWithFaceActivity.this.mSearchTV.setVisibility(View.VISIBLE);
                StartVehicleWithFaceActivity.this.mCancelTV.setVisibility(View.GONE);
                StartVehicleWithFaceActivity.this.mSearchET.setText("");
                StartVehicleWithFaceActivity.this.mSortOrder = "";
                StartVehicleWithFaceActivity.this.mSearchKeyword = "";
                StartVehicleWithFaceActivity.this.mFirstEnabled = true;
                StartVehicleWithFaceActivity.this.mSecondEnabled = false;
                if (StartVehicleWithFaceActivity.this.mFirstList != null) {
                    StartVehicleWithFaceActivity.this.showSummary(StartVehicleWithFaceActivity.this.mFirstPage);
                    StartVehicleWithFaceActivity.this.mAdapter.setItems(StartVehicleWithFaceActivity.this.mFirstList);
                    LogUtil.logInfo("StartVehicleWithFaceActivity", " 当前页码:" + StartVehicleWithFaceActivity.this.mFirstPage.getPageNo() + " 每页数据量:" + StartVehicleWithFaceActivity.this.mFirstPage.getPageSize() + " 页数:" + StartVehicleWithFaceActivity.this.mFirstPage.getPages() + " 总数据:" + StartVehicleWithFaceActivity.this.mFirstPage.getTotalCount() + "车辆总数：" + StartVehicleWithFaceActivity.this.mFirstPage.getTotalCount());
                    StartVehicleWithFaceActivity.this.mContentContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // Search refreshes with the current filters; with both flags false, loadData leaves the
        // presenter's current page state in place.
        this.mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartVehicleWithFaceActivity.this.mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                StartVehicleWithFaceActivity.this.mContentContainer.setVisibility(View.GONE);
                StartVehicleWithFaceActivity.this.mListView.autoRefresh();
                StartVehicleWithFaceActivity.this.mFirstEnabled = false;
                StartVehicleWithFaceActivity.this.mSecondEnabled = false;
                BaseSummaryDataActivity.hideKeyboard(StartVehicleWithFaceActivity.this);
            }
        });
    }

    /**
     * Builds the next-page query like onRefresh, but with isCount "0". Before loading, the
     * presenter's pageData and records are replaced with the stored first or second page when that
     * page's flag is on; if both flags are on, the second page wins because it is assigned last.
     */
    @Override
    public void loadData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("plateNumber", this.mSearchET.getText().toString());
        hashMap.put("isCount", "0");
        String str = "";
        hashMap.put("topOfficeId", this.mSearchKeyword == null ? str : this.mSearchKeyword);
        if (this.mSortOrder != null) {
            str = this.mSortOrder;
        }
        hashMap.put("officeId", str);
        hashMap.put("type", "1");
        this.mAdapter.getCount();
        if (this.mFirstPage != null && this.mFirstEnabled) {
            this.mTask.pageData = (PageData) this.mFirstPage.clone();
            this.mTask.records = this.mFirstList;
        }
        if (this.mSecondPage != null && this.mSecondEnabled) {
            this.mTask.pageData = (PageData) this.mSecondPage.clone();
            this.mTask.records = this.mSecondList;
        }
        this.mTask.loadMore(ApiUrls.forkliftManageUrl(), VehicleCurrentRecord.class, hashMap);
    }
}
