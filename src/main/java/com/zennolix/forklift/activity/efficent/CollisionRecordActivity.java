/*
 * Shows per-vehicle collision counts for a date range as a list and as a column chart, with
 * filters from the date fields, the plate search box and an organisation picked in
 * OrgContactActivity. loadData and onRefresh pass the same parameters to the presenter, asking for
 * the next page and the first page respectively. showPage and appendPage each put the records they
 * receive into the adapter without sorting, store them in pageItems, update the footer count and
 * redraw the chart. Tapping a row opens CollisionRecordDetailActivity with the record and the
 * current dates.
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
import com.zennolix.forklift.adapter.CollisionRecordAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.CollisionRecord;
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

public class CollisionRecordActivity extends BaseEfficentActivity implements PagedListView, AdapterView.OnItemClickListener,
        XListView.OnXListViewListener {

    @Override
    public void showPage(ArrayList records, PageData item) {
        super.showPage(records, item);

        if (records != null) {
            adapter.updateItems(records);
            pageItems = records;
            // The footer shows the size of the list given to this callback.
            mListView.setFooterRecordCount(records.size());
            onDataReady(pageItems);
        }
        // Re-enables click-to-load, which loadData turns off before each request.
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void appendPage(ArrayList records, PageData item) {
        super.appendPage(records, item);

        if (records != null) {
            adapter.updateItems(records);
            pageItems = records;
            mListView.setFooterRecordCount(records.size());
            onDataReady(pageItems);
        }
        // Same steps as showPage, so the chart always matches the list the adapter holds.
        mListView.setClickLoadEnable(true);
    }

    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        // The dates are days only, so 00:00:00 and 23:59:59 are appended to cover both end days.
        // Null organisation ids are sent as empty strings.
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);


        // Stays off until showPage or appendPage turns it back on.
        mListView.setClickLoadEnable(false);
        adapter.getCount();

        super.saveCurrentState();

        dataRequest.loadMore(ApiUrls.collisionTableUrl(), CollisionRecord.class, params);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 matches the organisation picker opened in initView; result code 3 is the
        // result whose extras are read.
        if (requestCode == 7 && resultCode == 3) {
            searchKeyword = data.getStringExtra("topOfficeId");
            searchCode = data.getStringExtra("officeId");
            LogUtils.logInfo("CollisionRecordActivity", "公司id：" + searchKeyword + ",部门id：" + searchCode);
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mListView.startRefresh();
            // Marks the list as filtered by organisation.
            isFirstQuery = false;
            isCurrentQuery = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index; a null item does nothing.
        CollisionRecord model = ((CollisionRecordAdapter)adapter).getItem(position - 1);
        if (model != null) {
            Intent intent = new Intent(this, CollisionRecordDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bx_model", model);
            bundle.putString("bx_start_date", mStartDateTV.getText().toString());
            bundle.putString("bx_end_date", mEndDateTV.getText().toString());

            intent.putExtras(bundle);

            startActivity(intent);
        }
    }


    /**
     * Uses the same parameters as loadData, but loads the first page.
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);
        dataRequest.loadFirstPage(ApiUrls.collisionTableUrl(), CollisionRecord.class, params);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        super.initView();

        mTitleTV.setText(R.string.collision_record);
        mSearchET.setHint(getString(R.string.search_hint));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new CollisionRecordAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        // The legend colours are the same colour resources that onDataReady uses for the total and
        // query subcolumns.
        chart.setVisibility(View.VISIBLE);
        mChartColorExplanation.setVisibility(View.VISIBLE);
        mTotalColor.setBackgroundColor(getResources().getColor(R.color.collision_total));
        mTotalTV.setText(getText(R.string.total_occurrence));
        mQueryColor.setBackgroundColor(getResources().getColor(R.color.collision_query));
        mQueryTV.setText(getText(R.string.this_query));

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollisionRecordActivity.this, OrgContactActivity.class);
                // Code 7 is matched in onActivityResult.
                startActivityForResult(intent, 7);
            }
        });

    }



    @Override
    public void onDataReady(List<BaseModel> list) {
        // The base class handles the list first, then the chart is built from the same records.
        super.onDataReady(list);
        if(list == null){return;}

        int count = list.size();
        List<Column> columns = new ArrayList<>();
        List<String> indices = new ArrayList<>();

        for (int j= 0; j < count; j++) {
            List<SubcolumnValue> values = new ArrayList<>();

            int total = ((CollisionRecord)list.get(j)).getCollisionCount();
            int query = ((CollisionRecord)list.get(j)).getQueryCollisionCount();


            // A record is skipped only when both counts are zero. For example, total 3 and query 0
            // still gives a column with bars of 3 and 0, unlike ChargeActivity, which drops a
            // record when either count is zero.
            if (total == 0 && query == 0) {
                continue;
            }

            SubcolumnValue totalFinish = new SubcolumnValue(total, getResources().getColor(R.color.collision_total));
            values.add(totalFinish);

            //本次查询数据量
            SubcolumnValue queryFinish = new SubcolumnValue(query, getResources().getColor(R.color.collision_query));
            values.add(queryFinish);


            // Plates are added only for kept records, so entry i of indices labels column i.
            indices.add(((CollisionRecord)list.get(j)).getPlateNumber());
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }
        ((TextView)findViewById(R.id.txt_line_name)).setText(getString(R.string.vehicle_statistics));

        // Draws through the base class, using the columns and labels collected above.
        super.showColumnChart(columns, indices, getString(R.string.vehicle_statistics));
    }

}
