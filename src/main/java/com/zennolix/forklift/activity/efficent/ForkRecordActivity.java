/*
 * Lists fork counts per forklift for a date range, a plate filter and an optional organisation,
 * and draws them as a two-colour column chart above the list. onRefresh and loadData build the
 * same request parameters from the search box, the two date labels and the office ids returned by
 * OrgContactActivity, then pass them to the HourLiftCountPresenter. showPage and appendPage put
 * each result into the adapter and pageItems and call onDataReady, which turns pageItems into
 * chart columns. Tapping a row opens ForkRecordDetailActivity with that record and the same two
 * date labels.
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
import com.zennolix.forklift.adapter.ForkRecordAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.ForkRecord;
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

public class ForkRecordActivity extends BaseEfficentActivity
        implements PagedListView, AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 7, the one the mOrgContact click starts, with result code
        // 3 is handled. In this branch data is read without a null check.
        if (requestCode == 7 &&
                resultCode == 3) {
            // The two ids are sent by onRefresh and loadData as topOfficeId and officeId.
            // A null id is sent as an empty string.
            searchKeyword = data.getStringExtra("topOfficeId");
            searchCode = data.getStringExtra("officeId");
            LogUtils.logInfo("forkRecordActivity", "公司id：" + searchKeyword + ",部门id：" + searchCode);

            // The content is hidden behind the loading views and the list is reset, so the next
            // query starts fresh with the new office ids.
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mListView.reset();

            isFirstQuery = false;
            isCurrentQuery = true;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before showRefreshing so the presenter, adapter and list listener it sets
        // up already exist.
        super.onCreate(savedInstanceState);
        initView();
        showRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.title_fork);
        mSearchET.setHint(getString(R.string.lift_name_hint));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // onRefresh and loadData share this presenter. Both send their requests to
        // forkRecordTableUrl and parse the results as ForkRecord.
        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new ForkRecordAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        chart.setVisibility(View.VISIBLE);
        mChartColorExplanation.setVisibility(View.VISIBLE);

        // The legend colours match the subcolumns built in onDataReady: gray for the total count
        // and yellow for the query count.
        mTotalColor.setBackgroundColor(getResources().getColor(R.color.gray));
        mTotalTV.setText(getText(R.string.fork_count_total_header));

        mQueryColor.setBackgroundColor(getResources().getColor(R.color.yellow));
        mQueryTV.setText(getText(R.string.fork_count_query_header));

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForkRecordActivity.this, OrgContactActivity.class);
                // Request code 7 is the value onActivityResult checks for.
                startActivityForResult(intent, 7);
            }
        });
    }

    @Override
    public void onDataReady(List<BaseModel> items) {
        // super.onDataReady runs first, even for a null list. The chart is then left unchanged
        // when items is null.
        super.onDataReady(items);
        if (items == null) {
            return;
        }

        int dataSize = items.size();

        List<Column> lines = new ArrayList<Column>();

        //定义x坐标轴上的刻度名称的集合
        List<String> lineNames = new ArrayList<String>();

        for (int i = 0; i < dataSize; i ++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            int count = ((ForkRecord) items.get(i)).getStatisticsCount();
            int queryCount = ((ForkRecord) items.get(i)).getQueryStatisticsCount();
            // Records with both counts zero get no column and no label, so lineNames and lines
            // stay the same length and in the same order. For records (4,0), (0,0) and (2,3) this
            // gives two columns, labelled with the first and third plate numbers.
            if (count == 0 && queryCount == 0) {
                continue;
            }
            // The first subcolumn is always the total count in gray, and the second is the query
            // count in yellow.
            values.add(new SubcolumnValue(count,
                    getResources().getColor(R.color.gray)));
            values.add(new SubcolumnValue(queryCount,
                    getResources().getColor(R.color.yellow)));
            //x轴上的刻度名字
            lineNames.add(((ForkRecord)items.get(i)).getPlateNumber());

            Column column = new Column(values);
            column.setHasLabels(true);
            lines.add(column);
        }

        //设置titleName
        TextView titleName = (TextView) findViewById(R.id.txt_line_name);
        titleName.setText(getString(R.string.fork_count));

        // The columns, their x-axis names and the chart name go to the base class together. The
        // two lists must match index for index.
        super.showColumnChart(lines, lineNames, getString(R.string.fork_count));
    }

    @Override
    public void showPage(ArrayList dataList, PageData pageData) {
        super.showPage(dataList, pageData);
        // A null list changes nothing on screen. Otherwise the adapter, pageItems and the footer
        // count all take this page, and the chart is redrawn from it.
        if (dataList != null) {
            adapter.updateItems(dataList);
            pageItems = dataList;

            int size = dataList.size();
            mListView.setFooterRecordCount(size);

            onDataReady(pageItems);
        }
        // Click-to-load is turned back on after every response, even a null one. loadData
        // turned it off before requesting.
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void appendPage(ArrayList dataList, PageData pageData) {
        super.appendPage(dataList, pageData);
        if (dataList != null) {
            // pageItems is set to this batch only, so onDataReady draws the chart from the newly
            // received rows, and the footer count is this batch's size.
            adapter.updateItems(dataList);
            pageItems = dataList;

            mListView.setFooterRecordCount(dataList.size());

            onDataReady(pageItems);
        }

        mListView.setClickLoadEnable(true);

    }

    @Override
    public void loadData() {
        // This is the load-more request. It sends the same filter fields as onRefresh.
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);
        // Click-to-load stays off until showPage or appendPage turns it back on. The current state
        // is saved before the request goes out.
        mListView.setClickLoadEnable(false);
        super.saveCurrentState();

        dataRequest.loadMore(ApiUrls.forkRecordTableUrl(), ForkRecord.class, params);
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        // A start label D is sent as D 00:00:00 and an end label E as E 23:59:59, which covers
        // both days fully. An empty search box sends an empty plateNumber.
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);
        dataRequest.loadFirstPage(ApiUrls.forkRecordTableUrl(), ForkRecord.class, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForkRecordAdapter recordAdapter = (ForkRecordAdapter) adapter;
        // The list's row positions run one ahead of the adapter's, so row 1 reads adapter item 0.
        // A null item ends the click without opening anything.
        ForkRecord record = recordAdapter.getItem(position - 1);
        if (record == null) {
            return;
        }
        Intent intent = new Intent(this, ForkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        // The record goes under bx_model, and the two date labels go, as text, under bx_start_date
        // and bx_end_date.
        bundle.putSerializable("bx_model", record);
        bundle.putString("bx_start_date", mStartDateTV.getText().toString());
        bundle.putString("bx_end_date", mEndDateTV.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
