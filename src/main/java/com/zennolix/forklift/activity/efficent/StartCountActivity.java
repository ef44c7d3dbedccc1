/*
 * Shows per-vehicle engine start counts for a date range as a paged list and a two-bar column
 * chart, filtered by plate number and organization. onRefresh asks for the first page and loadData
 * for the next one, both through the shared presenter, which calls back into showPage or
 * appendPage. Each batch goes to onDataReady, which draws one column per vehicle, skipping
 * vehicles whose two counts are both zero. Organization picks re-query through onActivityResult,
 * and row taps open StartCountDetailActivity with the row's model and the date texts. Unlike the
 * run-time screen, no status parameter is sent, and the values are plotted as whole counts.
 */
package com.zennolix.forklift.activity.efficent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.OrgContactActivity;
import com.zennolix.forklift.adapter.StartCountAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.StartCount;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Class Name: com.zennolix.forklift.activity.efficent
 * 启动次数统计
 */
public class StartCountActivity extends BaseEfficentActivity implements PagedListView, AdapterView.OnItemClickListener,
        XListView.OnXListViewListener{

    @Override
    public void showPage(ArrayList items, PageData pageData) {
        // Same flow as showPage on the run-time screen: base handling first, then the adapter,
        // footer count and chart.
        super.showPage(items, pageData);
        if (items != null) {
            adapter.updateItems(items);
            // pageItems is replaced by the latest batch, so the chart shows only these vehicles.
            pageItems = items;
            mListView.setFooterRecordCount(items.size());
            //处理图形展示
            this.onDataReady(pageItems);
        }
        // This runs even when items is null, so the click-to-load footer that loadData turns off
        // never stays locked.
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
            // The next page replaces pageItems, so after a load-more the chart shows only that
            // page.
            pageItems = items;
            mListView.setFooterRecordCount(items.size());
            //处理图形展示
            this.onDataReady(pageItems);
        }
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void loadData() {
        // The parameter set must match onRefresh so that the first page and later pages stay
        // consistent; unlike the run-time screen, there is no status key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("topOfficeId", this.searchKeyword == null ? "" : this.searchKeyword);
        params.put("officeId", this.searchCode == null ? "" : this.searchCode);
        mListView.setClickLoadEnable(false);
        adapter.getCount();
        // Of the list screens shown here, only this one calls saveCurrentState before it requests
        // the next page.
        super.saveCurrentState();
        // The base state restore runs before this request is sent.
        dataRequest.loadMore(ApiUrls.startHistoryTableUrl(), StartCount.class, params);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择组织返回后按公司和部门重新查询
        if(requestCode == 7 && resultCode == 3) {
            this.searchKeyword = data.getStringExtra("topOfficeId");
            this.searchCode = data.getStringExtra("officeId");
            LogUtils.logInfo("StartCountActivity" ,"公司id：" + searchKeyword + ",部门id：" + searchCode);
            // The content is hidden and the loading views shown before the refresh starts.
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
        // initView creates dataRequest and adapter before showRefreshing is called.
        this.initView();
        this.showRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        StartCountAdapter hourLiftCountAdapter = (StartCountAdapter) adapter;
        // Position minus one: list position 1 maps to adapter item 0.
        StartCount model = hourLiftCountAdapter.getItem(position - 1);
        if (model != null) {
            Intent intent = new Intent(StartCountActivity.this, StartCountDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen builds its own query from this model and the two date texts.
            bundle.putSerializable("bx_model", model);
            bundle.putString("bx_start_date", mStartDateTV.getText().toString());
            bundle.putString("bx_end_date", mEndDateTV.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("topOfficeId",this.searchKeyword == null ? "" : this.searchKeyword);
        params.put("officeId",this.searchCode == null ? "" : this.searchCode);
        // Same parameters as loadData, but this starts from the first page.
        dataRequest.loadFirstPage(ApiUrls.startHistoryTableUrl(), StartCount.class, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.action_start_count);
        mSearchET.setHint(getString(R.string.search_hint_plateNumber));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new StartCountAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        chart.setVisibility(View.VISIBLE);
        mChartColorExplanation.setVisibility(View.VISIBLE);
        // The legend colors must match onDataReady: H1FCFA6 is the total bar (first) and H47DFEE
        // is the query bar (second).
        mTotalColor.setBackgroundColor(getResources().getColor(R.color.H1FCFA6));
        mTotalTV.setText(this.getText(R.string.action_total_start_count));
        mQueryColor.setBackgroundColor(getResources().getColor(R.color.H47DFEE));
        mQueryTV.setText(this.getText(R.string.query_export_excel_dialog_query_start_history_detail_btn));

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(StartCountActivity.this, OrgContactActivity.class);
                startActivityForResult(it,7);
            }
        });


    }

    @Override
    public void onDataReady(List<BaseModel> pageItems) {
        // A null list returns right after the base call, so the chart keeps its last state.
        super.onDataReady(pageItems);
        if(pageItems == null)
        {
            return;
        }
        int valuesCount = pageItems.size();
        List<Column> columns = new ArrayList<Column>();
        List<String> columnLabels = new ArrayList<String>();

        for (int index = 0; index < valuesCount; index++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            int queryStartCount = ((StartCount)pageItems.get(index)).getQueryStartCount();
            int startCount = ((StartCount)pageItems.get(index)).getStartCount();
            // Vehicles with both counts at zero are skipped, which keeps columns and columnLabels
            // the same length and in step.
            if(queryStartCount != 0 || startCount != 0) {
                values.add(new SubcolumnValue(startCount, getResources().getColor(R.color.H1FCFA6)));
                values.add(new SubcolumnValue(queryStartCount, getResources().getColor(R.color.H47DFEE)));
                columnLabels.add(((StartCount) pageItems.get(index)).getPlateNumber());
                Column column = new Column(values);
                column.setHasLabels(true);
                columns.add(column);
            }
        }
        TextView yUnit = (TextView)findViewById(R.id.chart_unit_item);
        // The same string is used both as the y-axis unit text and as the description passed to
        // showColumnChart.
        String yUnitTxt = getString(R.string.chart_y_unit_start);
        yUnit.setText(yUnitTxt);
        String unitDesc = getString(R.string.chart_y_unit_start);
        super.showColumnChart(columns, columnLabels, unitDesc);
    }
}
