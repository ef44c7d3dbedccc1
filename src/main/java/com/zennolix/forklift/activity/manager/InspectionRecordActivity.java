/*
 * Shows the day's forklift inspections in two tabs: vehicles inspected on the chosen date, loaded
 * page by page from the server, and vehicles still missing an inspection, built locally from the
 * stored vehicle list. initView sets up the presenter and adapter, sets the date to today and
 * builds a first missing list. Each refresh asks for the full chosen day. The presenter then calls
 * showPage, which rebuilds mRecordMap keyed by forklift id, rebuilds the missing list from it and
 * updates both counters. selectedTab decides which of the two lists is pushed into the adapter.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseSummaryDataActivity;
import com.zennolix.forklift.adapter.InspectionAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.model.InspectionRecord;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.CustomDatePicker;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class InspectionRecordActivity extends BaseSummaryDataActivity
        implements XListView.OnXListViewListener, View.OnClickListener {

    /**
     * Holds the vehicles missing an inspection as InspectionRecord objects that carry only vehicle
     * and office fields. It is cleared and rebuilt by loadInspectionRecords. It is left as it was
     * when the DAO returns nothing.
     */
    private ArrayList recordList;
    private CustomDatePicker datePicker;
    private String currentDate;
    /**
     * Read by loadInspectionRecords and showPage, so a refresh only replaces the list the user is
     * currently looking at.
     */
    private int selectedTab = 1;   //1: 已点检车辆, 2: 今日缺检车辆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 生成今日缺检车辆列表: 没有点检记录的车辆
     */
    private void loadInspectionRecords(String topOfficeId, String officeId) {
        // The raw cast means element types are not checked here, which is why the first element is
        // tested with instanceof before the loop.
        ArrayList<VehicleBaseRecord> records = (ArrayList) VehicleBaseRecordDao.getInstance().listByOffice(topOfficeId, officeId);
        if (records != null && records.size() > 0) {
            Object t = records.get(0);
            if (t instanceof VehicleBaseRecord) {
                recordList.clear();
                for (VehicleBaseRecord baseRecord : records) {
                    InspectionRecord inspectionRecord = new InspectionRecord();
                    // With an empty map every vehicle counts as missing. Otherwise only vehicles
                    // whose id is absent from the map are added. For example, vehicles A, B and C
                    // with A in the map give the list B, C.
                    if (mRecordMap.size() == 0) {
                        inspectionRecord.setForkliftId(baseRecord.getId());
                        inspectionRecord.setBrand(baseRecord.getBrand());
                        inspectionRecord.setModel(baseRecord.getModel());
                        inspectionRecord.setPlateNumber(baseRecord.getPlateNumber());
                        inspectionRecord.setOfficeId(baseRecord.getOfficeId());
                        inspectionRecord.setTopOfficeId(baseRecord.getTopOfficeId());
                        inspectionRecord.setOfficeName(baseRecord.getOfficeName());
                        inspectionRecord.setTopOfficeName(baseRecord.getTopOfficeName());
                        recordList.add(inspectionRecord);
                    } else if (mRecordMap.size() > 0 && mRecordMap.get(baseRecord.getId()) == null) {
                        inspectionRecord.setForkliftId(baseRecord.getId());
                        inspectionRecord.setBrand(baseRecord.getBrand());
                        inspectionRecord.setModel(baseRecord.getModel());
                        inspectionRecord.setPlateNumber(baseRecord.getPlateNumber());
                        inspectionRecord.setOfficeId(baseRecord.getOfficeId());
                        inspectionRecord.setTopOfficeId(baseRecord.getTopOfficeId());
                        inspectionRecord.setOfficeName(baseRecord.getOfficeName());
                        inspectionRecord.setTopOfficeName(baseRecord.getTopOfficeName());
                        recordList.add(inspectionRecord);
                    }
                }
            }
            // Only pushed to the adapter while tab 2 is active, so rebuilding in the background
            // does not replace the inspected list on screen.
            if (selectedTab == 2) {
                mAdapter.updateItems(recordList);
                mContentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initDatePicker() {
        // Only the yyyy-MM-dd part before the space is kept for currentDate and the label. The
        // full string, with minutes, is also handed to the picker.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        currentDate = now.split(" ")[0];
        mCurrentTimeTv.setText(now.split(" ")[0]);
        datePicker = new CustomDatePicker(this, new CustomDatePicker.DatePickerCallback() {
            @Override
            public void onTimeSelected(String dateStr) {
                // Picking a date stores its day part and starts a refresh. The loading view stays
                // shown and the list hidden until showPage swaps them back.
                currentDate = dateStr.split(" ")[0];
                mCurrentTimeTv.setText(dateStr.split(" ")[0]);
                mListView.startRefresh();
                mRefreshLoadingContainer.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
            }
        }, "2010-01-01 00:00", now);
        datePicker.showSpecificTime(false);
        datePicker.setIsLoop(true);
    }

    @Override
    public void onRefresh() {
        // The query spans the whole chosen day, from currentDate 00:00:00 to 23:59:59. This relies
        // on initDatePicker having set currentDate first.
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("beginDate",currentDate + " 00:00:00");
        param.put("endDate",currentDate + " 23:59:59");
        mTask.loadFirstPage(ApiUrls.inspectsUrl(), InspectionRecord.class, param);
    }

    @Override
    public void loadData() {
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("beginDate",currentDate + " 00:00:00");
        param.put("endDate",currentDate + " 23:59:59");
        // Uses the same day range as onRefresh, so the next page continues the same query.
        mTask.loadMore(ApiUrls.inspectsUrl(), InspectionRecord.class, param);
    }

    @Override
    public void initView() {
        mTask = new ListDataPresenter(this, this);
        mAdapter = new InspectionAdapter(this);
        mListView.setXListViewListener(this);

        // Must exist before loadInspectionRecords runs at the end of initView.
        recordList = new ArrayList();    //用来存放今日点检缺检车辆

        super.initView();
        mTitleTV.setText(R.string.title_vehicle_inspect);
        mSummaryContainer.setVisibility(View.VISIBLE);
        mSummaryTitle1.setText(getString(R.string.vehicle_already_inspect));
        mSummaryTitle3.setText(getString(R.string.vehicle_no_inspect_today));
        mSummaryContainer2.setVisibility(View.GONE);
        mCurrentTime.setVisibility(View.VISIBLE);

        // Sets currentDate before anything can trigger onRefresh or loadData.
        initDatePicker();
        loadInspectionRecords(null, null);

        // The starting style marks tab 1 as active, matching selectedTab = 1. #99FFFFFF is
        // semi-transparent white, used for the inactive tab.
        mSummaryContent1.setTextSize(16);
        mSummaryTitle1.setTextSize(15);
        mSummaryTitle1.getPaint().setFakeBoldText(true);
        mSummaryContent1.getPaint().setFakeBoldText(true);
        mSummaryContent3.setTextColor(Color.parseColor("#99FFFFFF"));
        mSummaryTitle3.setTextColor(Color.parseColor("#99FFFFFF"));
        mSummaryContent3.setTextSize(14);
        mSummaryTitle3.setTextSize(13);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter, so the
                // row at position 1 maps to item 0.
                InspectionRecord item = (InspectionRecord) mAdapter.getItem(position - 1);
                if (item != null) {
                    // Records built for missing vehicles never get a name set. A null name
                    // therefore marks a missing vehicle, and tapping it opens
                    // VehicleInspectionActivity with the record.
                    if (item.getName() == null) {       //点击缺检车辆,可以进行车辆点检
                        Intent intent = new Intent(InspectionRecordActivity.this, VehicleInspectionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("inspectionRecord", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (item.getName() != null) {       //点击已经点检车辆,可以查看点检记录
                        // An inspected record opens the detail screen only when its abnormal list
                        // is non-blank after trimming. Otherwise a toast says there are no
                        // abnormal items.
                        if (item.getAbnormalNameList() != null && !"".equals(item.getAbnormalNameList().trim())) {
                            Intent intent = new Intent(InspectionRecordActivity.this, InspectionRecordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("inspectionRecord", item);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            ToastManager.getInstance().showShort(InspectionRecordActivity.this, getString(R.string.str_no_abnormal_item));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The time label reopens the picker at the shown date. The two summary areas switch the
        // adapter between mCurrentList and recordList, restyle the active tab in larger white bold
        // text and set selectedTab.
        switch (v.getId()) {
            case R.id.tv_time:
                datePicker.show(mCurrentTimeTv.getText().toString());
                break;
            case R.id.ll_summary_header:          //已点检车辆
                mAdapter.updateItems(mCurrentList);
                mContentContainer.setVisibility(View.VISIBLE);
                mSummaryContent1.setTextColor(getResources().getColor(R.color.color_white));
                mSummaryTitle1.setTextColor(getResources().getColor(R.color.color_white));
                mSummaryContent1.setTextSize(16);
                mSummaryTitle1.setTextSize(15);
                mSummaryContent3.setTextColor(Color.parseColor("#99FFFFFF"));
                mSummaryTitle3.setTextColor(Color.parseColor("#99FFFFFF"));
                mSummaryContent3.setTextSize(14);
                mSummaryTitle3.setTextSize(13);
                mSummaryTitle1.getPaint().setFakeBoldText(true);
                mSummaryContent1.getPaint().setFakeBoldText(true);
                selectedTab = 1;
                break;
            case R.id.ll_summary_tab2:            //未点检车辆
                selectedTab = 2;
                mAdapter.updateItems(recordList);
                mContentContainer.setVisibility(View.VISIBLE);
                mSummaryContent1.setTextColor(Color.parseColor("#99FFFFFF"));
                mSummaryTitle1.setTextColor(Color.parseColor("#99FFFFFF"));
                mSummaryContent1.setTextSize(14);
                mSummaryTitle1.setTextSize(13);
                mSummaryContent3.setTextColor(getResources().getColor(R.color.color_white));
                mSummaryTitle3.setTextColor(getResources().getColor(R.color.color_white));
                mSummaryContent3.setTextSize(16);
                mSummaryTitle3.setTextSize(15);
                mSummaryTitle3.getPaint().setFakeBoldText(true);
                mSummaryContent3.getPaint().setFakeBoldText(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void showPage(ArrayList records, PageData pageData) {
        mContentContainer.setVisibility(View.VISIBLE);
        mTopSearchContainer.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        //去除重复数据
        mRecordMap.clear();
        if (records != null && records.size() > 0) {
            for (Object object : records) {
                InspectionRecord record = (InspectionRecord) object;
                String forkliftId = record.getForkliftId();
                if (forkliftId != null && !mRecordMap.containsKey(forkliftId)) {
                    mRecordMap.put(forkliftId, record);
                }
            }
            mListView.stopLoadMore();
            mListView.setFooterRecordCount(records.size());
            mListView.setRefreshTime(Calendar.getInstance().getTime().toLocaleString());
            // Kept so that tapping the inspected tab can show this list again.
            mCurrentList = records;
            //今日缺检车辆
            loadInspectionRecords(null, null);

            if (selectedTab == 1) {
                mAdapter.updateItems(records);
            }

            mRefreshLoadingContainer.setVisibility(View.GONE);
            setTextIfNotEmpty(mSummaryContent1, "" + mRecordMap.size());
            // Missing count = stored vehicle total minus distinct inspected forklifts. For
            // example, a total of 20 and a map of size 2 shows 18.
            setTextIfNotEmpty(mSummaryContent3, "" + (AppPreferences.getInstance().getVehicleTotalCount() - mRecordMap.size()));
        } else {
            // With no records, inspected shows 0 and missing shows the full total. Clearing the
            // map makes loadInspectionRecords list every vehicle. The no-records toast appears
            // only on tab 1.
            mContentContainer.setVisibility(View.GONE);
            mRefreshLoadingContainer.setVisibility(View.GONE);
            setTextIfNotEmpty(mSummaryContent1, "0");
            setTextIfNotEmpty(mSummaryContent3, "" + AppPreferences.getInstance().getVehicleTotalCount());
            //清空之前的数据
            mCurrentList = records;
            mRecordMap.clear();
            loadInspectionRecords(null, null);
            if (selectedTab == 1) {
                mAdapter.updateItems(records);
                ToastManager.getInstance().showLong(this, getString(R.string.str_no_records));
            }
        }
    }

}
