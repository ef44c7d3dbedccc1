/*
 * Shows per-vehicle run-time statistics for a date range as a paged list and a two-bar column
 * chart, with optional filters for plate number and organization. Both onRefresh (first page) and
 * loadData (next page) send the same query to the shared presenter, which calls back into showPage
 * or appendPage. Each callback hands its batch to onDataReady, which turns the values into hours
 * and draws one column per vehicle. Picking an organization re-queries through onActivityResult,
 * and tapping a row opens RunTimeDetailActivity with the row's model and the current date texts.
 * initView must run before showRefreshing in onCreate, because it creates the presenter and
 * adapter that the later steps use.
 */
package com.zennolix.forklift.activity.efficent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.OrgContactActivity;
import com.zennolix.forklift.adapter.RunTimeAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.RunTime;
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

/**
 * Class Name: com.zennolix.forklift.activity.efficent
 * 运行时间统计
 */
public class RunTimeActivity extends BaseEfficentActivity implements PagedListView, AdapterView.OnItemClickListener,
        XListView.OnXListViewListener{

    /**
     * 填充首页返回数据
     */
    @Override
    public void showPage(ArrayList items, PageData pageData) {
        // The base class handles the page first; only after that are the adapter, footer count and
        // chart updated here.
        super.showPage(items, pageData);
        // When items is null, the list, pageItems and the chart keep their old content.
        if (items != null) {
            adapter.updateItems(items);
            // pageItems holds only the latest batch, so the chart is always drawn from the most
            // recent response alone.
            pageItems = items;
            mListView.setFooterRecordCount(items.size());
            //处理图形展示
            this.onDataReady(pageItems);
        }
        // This re-enables the click-to-load footer that loadData turns off, and it runs even when
        // items is null, so the footer never stays locked.
        mListView.setClickLoadEnable(true);
    }

    /**
     * 填充第二页返回数据
     */
    @Override
    public void appendPage(ArrayList items, PageData pageData) {
        super.appendPage(items, pageData);
        if (items != null) {
            adapter.updateItems(items);
            // As in showPage, pageItems is overwritten rather than extended, so after a next-page
            // load the chart shows only that page's vehicles.
            pageItems = items;
            mListView.setFooterRecordCount(items.size());
            //处理图形展示
            this.onDataReady(pageItems);
        }
        // This undoes the setClickLoadEnable(false) in loadData once the next page arrives.
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void loadData() {
        // Both date bounds cover whole days: a start text D becomes "D 00:00:00" and an end text E
        // becomes "E 23:59:59". These keys must stay in line with onRefresh, or the first page and
        // later pages would query different data.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("beginDate",mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("status","1");
        params.put("plateNumber",mSearchET.getText().toString());
        // An organization id that was never picked is sent as an empty string, not left out of the
        // query.
        params.put("topOfficeId",this.searchKeyword == null ? "" : this.searchKeyword);
        params.put("officeId",this.searchCode == null ? "" : this.searchCode);
        // Click-to-load stays off until showPage or appendPage turns it back on, so repeated taps
        // cannot stack up requests.
        mListView.setClickLoadEnable(false);
        adapter.getCount();
        // loadMore asks the presenter for the next page, while onRefresh uses loadFirstPage with
        // the same URL and model class.
        dataRequest.loadMore(ApiUrls.vehicleTimeTableUrl(), RunTime.class, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择组织返回后按公司和部门重新查询
        if(requestCode == 7 && resultCode == 3) {
            this.searchKeyword = data.getStringExtra("topOfficeId");
            this.searchCode = data.getStringExtra("officeId");
            LogUtils.logInfo("RunTimeActivity" ,"公司id：" + searchKeyword + ",部门id：" + searchCode);
            // The loading views are shown and the content hidden before startRefresh, so the old
            // list is not visible while the filtered query runs.
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            mListView.startRefresh();
            isFirstQuery = false;
            isCurrentQuery = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView creates dataRequest and adapter, so it has to run before showRefreshing.
        initView();
        this.showRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The row position is shifted down by one, so list position 1 reads adapter item 0.
        RunTimeAdapter hourLiftCountAdapter = (RunTimeAdapter) adapter;
        RunTime model = hourLiftCountAdapter.getItem(position - 1);
        if (model != null) {
            Intent intent = new Intent(RunTimeActivity.this, RunTimeDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen builds its own query from this model and these two date texts, so
            // it covers the same date range as the list.
            bundle.putSerializable("bx_model", model);
            bundle.putString("bx_start_date", mStartDateTV.getText().toString());
            bundle.putString("bx_end_date", mEndDateTV.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // These are the same parameters as in loadData, but this call starts again from the first
        // page.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("topOfficeId",this.searchKeyword == null ? "" : this.searchKeyword);
        params.put("officeId",this.searchCode == null ? "" : this.searchCode);
        params.put("status","1");
        dataRequest.loadFirstPage(ApiUrls.vehicleTimeTableUrl(), RunTime.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        // The title, search hint and IME action are set after super.initView, so they replace
        // whatever the base class set.
        mTitleTV.setText(R.string.action_my_hour_lift_count);
        mSearchET.setHint(getString(R.string.search_hint_plateNumber));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new RunTimeAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // The legend colors must match the subcolumn colors in onDataReady: H2E55FF is the total
        // bar (first) and H47DFF0 is the query bar (second).
        chart.setVisibility(View.VISIBLE);
        mChartColorExplanation.setVisibility(View.VISIBLE);
        mTotalColor.setBackgroundColor(getResources().getColor(R.color.H2E55FF));
        mTotalTV.setText(this.getText(R.string.action_total_vehicle_time));
        mQueryColor.setBackgroundColor(getResources().getColor(R.color.H47DFF0));
        mQueryTV.setText(this.getText(R.string.query_export_excel_dialog_query_detail_btn));

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RunTimeActivity.this, OrgContactActivity.class);
                startActivityForResult(it,7);
            }
        });

    }

    @Override
    public void onDataReady(List<BaseModel> pageItems) {
        // A null list returns right after the base call, so the chart and the unit label keep
        // their last state.
        super.onDataReady(pageItems);
        if(pageItems == null)
        {
            return;
        }
        int valuesCount = pageItems.size();
        List<Column> columns = new ArrayList<Column>();
        List<String> columnLabels = new ArrayList<String>();

        // Vehicles whose query and total times are both zero get no column and no label, so the
        // columns and columnLabels lists stay the same length and in step, though not with
        // pageItems indexes.
        for (int index = 0; index < valuesCount; index++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            int queryHourTime = ((RunTime)pageItems.get(index)).getQueryTime();
            int totalTime = ((RunTime)pageItems.get(index)).getCurrentDayTime();
            if(queryHourTime != 0 || totalTime != 0) {
                // With Locale.US the formatter always writes '.' as the decimal separator, which
                // is what Float.valueOf below needs to parse the string. The raw values are
                // divided by 3600 and rounded to two places, so 5400 becomes "1.50".
                DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                String queryTimeHr = format.format((float) (queryHourTime / 3600.0));
                String totalTimeHr = format.format((float) (totalTime / 3600.0));
                // The query hours decide which path both bars take. For example, a query time of
                // 1800 gives "0.50", which is below 1, so the total and query values both go
                // through parseTwoDecimalFloat; at 3600 or more, plain Float.valueOf is used.
                values.add(new SubcolumnValue(Float.valueOf(queryTimeHr) < 1 ? parseTwoDecimalFloat(totalTimeHr) : Float.valueOf(totalTimeHr),
                        getResources().getColor(R.color.H2E55FF)));
                values.add(new SubcolumnValue(Float.valueOf(queryTimeHr) < 1 ? parseTwoDecimalFloat(queryTimeHr) : Float.valueOf(queryTimeHr),
                        getResources().getColor(R.color.H47DFF0)));
                columnLabels.add(((RunTime) pageItems.get(index)).getPlateNumber());
                Column column = new Column(values);
                column.setHasLabels(true);
                // The two-decimal label formatter is only set when the query hours are below 1,
                // the same condition that picks parseTwoDecimalFloat above.
                if(Float.valueOf(queryTimeHr) < 1) {
                    column.setFormatter(new SimpleColumnChartValueFormatter(2));
                }
                columns.add(column);
            }
        }

        // The y-axis unit text is set on every data callback, even when no column passed the
        // filter.
        TextView yUnit = (TextView)findViewById(R.id.chart_unit_item);
        String yUnitTxt = getString(R.string.chart_y_unit_hr);
        yUnit.setText(yUnitTxt);
        String unitDesc = getString(R.string.action_vehicle_time_desc);
        super.showColumnChart(columns, columnLabels, unitDesc);
    }
}
