/*
 * Queries per-driver working time over a date range with an optional name and organization filter,
 * lists the results and draws them as a two-bar column chart. initView wires the presenter,
 * adapter and list callbacks. onRefresh and loadData build the same query and hand it to the
 * presenter, whose results come back through showPage or appendPage; both update the list and pass
 * the items to onDataReady for the chart. Picking an organization in OrgContactActivity returns
 * through onActivityResult and restarts the refresh, and tapping a row opens
 * WorkingTimeDetailActivity with that row and the current dates.
 */
package com.zennolix.forklift.activity.efficent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.OrgContactActivity;
import com.zennolix.forklift.adapter.WorkingTimeAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.WorkingTime;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 工作时间统计查询页面
 */
public class WorkingTimeActivity extends BaseEfficentActivity implements PagedListView, XListView.OnXListViewListener,
        AdapterView.OnItemClickListener {
    @BindView(R.id.columnChartView_bg)
    public ColumnChartView mChartBg;

    /**
     * Puts the received page into the adapter; the footer count and the chart are built from this
     * page.
     */
    @Override
    public void showPage(ArrayList page, PageData data) {
        super.showPage(page, data);
        if (page != null) {
            pageItems = page;
            adapter.updateItems(pageItems);
            mListView.setFooterRecordCount(page.size());
            onDataReady(pageItems);
        }
        // Runs even when page is null, so the click-to-load that loadData switched off comes
        // back on after a failed load.
        mListView.setClickLoadEnable(true);
    }

    /**
     * pageItems is set to the page received here, and the footer count and the chart are built
     * from that list alone.
     */
    @Override
    public void appendPage(ArrayList page, PageData data) {
        super.appendPage(page, data);
        if (page != null) {
            adapter.updateItems(page);
            pageItems = page;
            mListView.setFooterRecordCount(page.size());
            onDataReady(pageItems);
        }
        mListView.setClickLoadEnable(true);
    }

    /**
     * Fetches the next page. Fixed times are added so the range covers both end days in full, and
     * null organization ids are sent as empty strings. Click-to-load stays off until showPage or
     * appendPage switches it back on.
     */
    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("nickName", mSearchET.getText().toString());
        params.put("topOfficeId", searchKeyword==null?"":searchKeyword);
        params.put("officeId", searchCode==null?"":searchCode);
        mListView.setClickLoadEnable(false);
        dataRequest.loadMore(ApiUrls.driverTimeTableUrl(), WorkingTime.class, params);
    }

    /**
     * Handles the organization picker opened with request code 7 from the mOrgContact click, and
     * acts only on result code 3. It stores the company and department ids for later queries,
     * shows the loading views and starts a refresh. Clearing isFirstQuery stops onRefresh from
     * restoring the cached first page, so the new filter is fetched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == 3) {
            searchKeyword = data.getStringExtra("topOfficeId");
            searchCode = data.getStringExtra("officeId");
            LogUtils.logInfo("WorkingTimeActivity", "公司id："+searchKeyword+",部门id："+searchCode);
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            mListView.startRefresh();
            isFirstQuery = false;
            isCurrentQuery = true ;
        }
    }

    /**
     * initView runs first, so the presenter, adapter and list listeners exist before the
     * refreshing state is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // The position is shifted down by one before lookup, so list position 1 maps to adapter
        // item 0; a null item opens nothing.
        BaseModel model = ((WorkingTimeAdapter) adapter).getItem(i - 1);
        if (model != null) {
            // 跳转到查询相关信息页面
            Intent intent = new Intent(this, WorkingTimeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bx_model", model);
            // The dates are passed as shown, without times; the detail screen adds the day bounds
            // itself.
            bundle.putString("bx_start_date", mStartDateTV.getText().toString());
            bundle.putString("bx_end_date", mEndDateTV.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Reloads from the first page with the same parameters as loadData.
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("nickName", mSearchET.getText().toString());
        params.put("topOfficeId", searchKeyword==null?"":searchKeyword);
        params.put("officeId", searchCode==null?"":searchCode);
        // While this is still the first query and a first page is cached, the presenter's paging
        // state and records are set from that cache before loading. The page data is cloned, so
        // fields the presenter assigns on its copy do not change firstPage.
        if (firstPage != null && isFirstQuery) {
            dataRequest.pageData = (PageData) firstPage.clone();
            dataRequest.records = firstPageList;
        }
        dataRequest.loadFirstPage(ApiUrls.driverTimeTableUrl(), WorkingTime.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        super.mTitleTV.setText(getString(R.string.working_hour_statistics));
        mSearchET.setHint(getString(R.string.input_driver_name));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Creates the presenter that loadData and onRefresh call.
        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new WorkingTimeAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        chart.setVisibility(View.VISIBLE);
        mlineChartView.setVisibility(View.GONE);
        mChartColorExplanation.setVisibility(View.VISIBLE);
        // The legend colors match onDataReady: blue_light bars are each driver's current-day time,
        // and blue_dark bars are the time for the queried range.
        mTotalColor.setBackgroundColor(getResources().getColor(R.color.blue_light));
        mTotalTV.setText(getText(R.string.today_total));
        mQueryColor.setBackgroundColor(getResources().getColor(R.color.blue_dark));
        mQueryTV.setText(getText(R.string.query_total));
        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkingTimeActivity.this, OrgContactActivity.class);
                // Request code 7 is the one onActivityResult checks.
                startActivityForResult(intent, 7);
            }
        });

    }

    /**
     * Builds one column per driver with two sub-columns, current-day time then queried time, both
     * in hours. A driver with both times zero gets no column, and names are added only for kept
     * drivers, so the labels stay aligned with the columns. A null list leaves the chart
     * untouched.
     */
    @Override
    public void onDataReady(List<BaseModel> data) {
        if (data == null) {
            return;
        }
        int size = data.size();
        List<Column> columns = new ArrayList<>();
        List<String> sub = new ArrayList<>();
        Column column;
        List<SubcolumnValue> values;
        for (int i = 0; i < size; i++) {
            values = new ArrayList<>();
            int queryTime = ((WorkingTime) data.get(i)).getQueryTime();
            int dayTime = ((WorkingTime) data.get(i)).getCurrentDayTime();
            if (queryTime == 0 && dayTime == 0) {
                continue;
            }
            // Locale.US fixes the decimal separator to '.', which Float.valueOf needs; a comma
            // separator would make it throw NumberFormatException.
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // Treats the counts as seconds: 5400 / 3600.0 = 1.5, formatted as "1.50", while 1800
            // gives "0.50".
            String queryTimeStr = df.format((float) (queryTime / 3600.0));
            String dayTimeStr = df.format((float) (dayTime / 3600.0));
            // The queried hours decide the path for both values: with "0.50" (below 1) both go
            // through parseTwoDecimalFloat, while "1.50" is parsed directly to 1.5.
            float dayTimeValue = Float.valueOf(queryTimeStr) < 1 ? parseTwoDecimalFloat(dayTimeStr) : Float.valueOf(dayTimeStr);
            float queryTimeValue = Float.valueOf(queryTimeStr) < 1 ? parseTwoDecimalFloat(queryTimeStr) : Float.valueOf(queryTimeStr);
            values.add(new SubcolumnValue(dayTimeValue, getResources().getColor(R.color.blue_light)));
            values.add(new SubcolumnValue(queryTimeValue, getResources().getColor(R.color.blue_dark)));
            sub.add(((WorkingTime) data.get(i)).getNickName());
            column = new Column(values);
            column.setHasLabels(true);
            // When the queried time is under one hour, the column's labels get a formatter with
            // two decimal digits, so 0.5 shows as 0.50; other columns keep the default formatter.
            if (Float.valueOf(queryTimeStr) < 1) {
                column.setFormatter(new SimpleColumnChartValueFormatter(2));
            }
            columns.add(column);
        }
        ((TextView)(findViewById(R.id.columnChartView_yname))).setText(getString(R.string.unit_hour));
        super.showColumnChart(columns, sub, getString(R.string.driver_name));
    }

}
