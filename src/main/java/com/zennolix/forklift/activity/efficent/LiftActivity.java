/*
 * Lists lift counts per forklift for a date range, a plate filter and an optional organisation,
 * and draws them as a two-colour column chart above the list. onRefresh and loadData send the same
 * parameters, taken from the date labels, the search box and the office ids returned by
 * OrgContactActivity, to liftTableUrl through the HourLiftCountPresenter. showPage and appendPage
 * store each result in pageItems and the adapter and then call onDataReady, which builds the chart
 * columns. Tapping a row opens LiftDetailActivity with that row's model and the two date labels.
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
import com.zennolix.forklift.adapter.LiftCountAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.LiftCount;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;

public class LiftActivity extends BaseEfficentActivity
        implements PagedListView, XListView.OnXListViewListener, AdapterView.OnItemClickListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 &&
                resultCode == 3) {
            // Stores the ids chosen in OrgContactActivity for request code 7 with result code 3.
            // onRefresh and loadData send them as topOfficeId and officeId, or as empty strings
            // when they are null.
            searchKeyword = data.getStringExtra("topOfficeId");
            searchCode = data.getStringExtra("officeId");

            LogUtils.logInfo("LiftActivity", "公司id：" + searchKeyword + ",部门id：" + searchCode);

            // The content is hidden behind the loading views and the list is reset before the next
            // query.
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            mListView.reset();

            isFirstQuery = false;
            isCurrentQuery = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView comes first so the presenter, adapter and listeners exist before refreshing is
        // shown.
        showRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(getString(R.string.title_lift_count));
        mSearchET.setHint(getString(R.string.lift_name_hint));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new LiftCountAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        chart.setVisibility(View.VISIBLE);
        mChartColorExplanation.setVisibility(View.VISIBLE);

        // These legend colours match onDataReady's subcolumns: bluish purple for lift times and
        // yellowish orange for query lift times.
        mTotalColor.setBackgroundColor(getResources().getColor(R.color.bluish_purple));
        mTotalTV.setText(getText(R.string.lift_count_total_header));

        mQueryColor.setBackgroundColor(getResources().getColor(R.color.yellowish_orange));
        mQueryTV.setText(getText(R.string.lift_count_query_header));

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiftActivity.this, OrgContactActivity.class);
                startActivityForResult(intent, 7);
            }
        });
    }

    @Override
    public void showPage(ArrayList dataList, PageData pageData) {
        super.showPage(dataList, pageData);
        // A null list leaves the screen unchanged. Otherwise the page replaces pageItems, fills
        // the adapter and redraws the chart. Click-to-load is turned back on in either case.
        if (dataList != null) {
            pageItems = dataList;
            adapter.updateItems(pageItems);
            onDataReady(pageItems);
        }
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void appendPage(ArrayList dataList, PageData pageData) {
        super.appendPage(dataList, pageData);
        // pageItems becomes this batch alone, so the chart is drawn from the new rows, and the
        // footer count is this batch's size.
        if (dataList != null) {
            adapter.updateItems(dataList);
            pageItems = dataList;
            mListView.setFooterRecordCount(dataList.size());

            onDataReady(pageItems);
        }
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);
        // Click-to-load stays off until showPage or appendPage turns it back on.
        mListView.setClickLoadEnable(false);
        adapter.getCount();
        dataRequest.loadMore(ApiUrls.liftTableUrl(), LiftCount.class, params);
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        // A start label D is sent as D 00:00:00 and an end label E as E 23:59:59. An empty search
        // box sends an empty plateNumber.
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);
        dataRequest.loadFirstPage(ApiUrls.liftTableUrl(), LiftCount.class, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LiftCountAdapter liftCountAdapter = (LiftCountAdapter) adapter;
        // List positions are one ahead of adapter indexes, so row 1 reads item 0. A null item
        // opens nothing.
        BaseModel model = liftCountAdapter.getItem(position - 1);
        if (model == null) {
            return;
        }
        Intent intent = new Intent(this, LiftDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bx_model", model);
        bundle.putString("bx_start_date", mStartDateTV.getText().toString());
        bundle.putString("bx_end_date", mEndDateTV.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDataReady(List<BaseModel> items) {

        // A null list returns before any chart work.
        if (items == null) {
            return;
        }

        int dataSize = items.size();

        List<Column> lines = new ArrayList<Column>();

        //定义x坐标轴上的刻度名称的集合
        List<String> lineNames = new ArrayList<String>();

        for (int i = 0; i < dataSize; i ++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();

            int queryCount = ((LiftCount) items.get(i)).getQueryLiftTimes();
            int count = ((LiftCount) items.get(i)).getLiftTimes();

            // A row whose two counts are both zero adds neither a column nor a label, so names and
            // columns stay aligned. Rows (5,0), (0,0) and (1,2) give two columns.
            if (queryCount == 0 && count == 0) {
                continue;
            }
            // The first subcolumn is always lift times and the second is query lift times.
            values.add(new SubcolumnValue(count, getResources().getColor(R.color.bluish_purple)));
            values.add(new SubcolumnValue(queryCount, getResources().getColor(R.color.yellowish_orange)));

            lineNames.add(((LiftCount) items.get(i)).getPlateNumber());

            Column column = new Column(values);
            column.setHasLabels(true);

            lines.add(column);
        }

        //设置titleName
        TextView titleName = (TextView) findViewById(R.id.txt_line_name);
        titleName.setText(getString(R.string.fork_count));

        // The chart's name is the lift_count string, while the title view above is set to
        // fork_count.
        super.showColumnChart(lines, lineNames, getString(R.string.lift_count));
    }
}
