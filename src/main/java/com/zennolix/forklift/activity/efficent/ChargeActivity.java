/*
 * Shows per-vehicle charging counts for a date range as a list and as a column chart, with a
 * spinner that switches between total charges, over-charges and over-discharges. Query parameters
 * come from the date fields, the plate search box and an organisation picked in
 * OrgContactActivity, and loadData and onRefresh pass them to the presenter. The page callbacks
 * sort records in descending order by the selected query count, give them to the adapter, keep
 * them in pageItems and redraw the chart through onDataReady. For the over-charge and
 * over-discharge views, showItemsForStatus filters a copy of pageItems and tags each record with a
 * chargeType. Tapping a row opens ChargeDetailActivity with that record and the dates.
 */
package com.zennolix.forklift.activity.efficent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.OrgContactActivity;
import com.zennolix.forklift.adapter.ChargeTimeAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.ChargeTime;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.SerializationUtils;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;

public class ChargeActivity extends BaseEfficentActivity implements PagedListView, AdapterView.OnItemClickListener,
        XListView.OnXListViewListener, Cloneable {

    /**
     * Each value has a matching chargeType in showItemsForStatus (1, 2 or 3) and a matching pair of
     * count getters in onDataReady.
     */
    private enum Status {
        totalCharge,        //总充电
        overCharge,         //过充
        overDischarge       //过放
    };
    /**
     * Starts on totalCharge, which matches label index 0 of the spinner.
     */
    private Status status = Status.totalCharge;

    private Spinner statusSpinner;
    private ArrayAdapter<String> statusAdapter;

    /**
     * Filled in initView in the same order as Status (total, over-charge, over-discharge); the
     * spinner adapter reads this array.
     */
    final String statusLabels[] = new String[3];

    @Override
    public void appendPage(ArrayList records, PageData item) {
        super.appendPage(records, item);

        if (records != null) {
            // Sorting runs only when the first element is a ChargeTime, so an empty list is passed
            // on unsorted.
            if (records.size() > 0 && records.get(0) instanceof ChargeTime) {
                if(status == Status.totalCharge){
                    sortByTotalCharge(records);
                }else if(status == Status.overCharge){
                    sortByOverCharge(records);
                }else if (status == Status.overDischarge) {
                    sortByOverDischarge(records);
                }
            }

            mListView.setFooterRecordCount(records.size());
            adapter.updateItems(records);
            pageItems = records;
            onDataReady(pageItems);

            // When a first unfiltered page was saved and the current query is unfiltered, the
            // presenter is given a clone of that page info and the saved list, so its PageData is
            // a separate object from firstPage.
            if (firstPage != null && isFirstQuery) {
                dataRequest.pageData = (PageData) firstPage.clone();
                dataRequest.records = firstPageList;
            }
        }
        // Re-enables click-to-load, which loadData turns off before each request, so only one
        // further page is asked for at a time.
        mListView.setClickLoadEnable(true);
    }

    //过充由多到少排序
    public void sortByOverCharge(List<BaseModel> list) {
        if (list == null) {return;}
        // Sorts in descending order: for query counts 3 and 7, compare returns 7 - 3 = 4, so the
        // record with 7 comes first. Every element is cast to ChargeTime, so the list must hold
        // only ChargeTime records.
        Collections.sort(list, new Comparator<BaseModel>() {
            public int compare(BaseModel model1, BaseModel model2) {
                int boxId1 =  ((ChargeTime)model1).getQueryOverChargeTimes();
                int boxId2 =  ((ChargeTime)model2).getQueryOverChargeTimes();

                return boxId2 - boxId1;
            }
        });
    }

    //过放由多到少排序
    public void sortByOverDischarge(List<BaseModel> list) {
        if (list == null) {return;}
        // Same descending order as sortByOverCharge, but keyed on the query over-discharge count.
        Collections.sort(list, new Comparator<BaseModel>() {
            public int compare(BaseModel model1, BaseModel model2) {
                int boxId1 =  ((ChargeTime)model1).getQueryOverDischargeTimes();
                int boxId2 =  ((ChargeTime)model2).getQueryOverDischargeTimes();

                return boxId2 - boxId1;
            }
        });
    }

    //总充电由多到少排序
    public void sortByTotalCharge(List<BaseModel> list) {
        if (list == null) {return;}
        // Same descending order, keyed on the query charge count; onDataReady and the page
        // callbacks use this sort for the totalCharge view.
        Collections.sort(list, new Comparator<BaseModel>() {
            public int compare(BaseModel model1, BaseModel model2) {
                int boxId1 =  ((ChargeTime)model1).getQueryChargeTimes();
                int boxId2 =  ((ChargeTime)model2).getQueryChargeTimes();

                return boxId2 - boxId1;
            }
        });
    }


    @Override
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The date fields hold days only, so 00:00:00 and 23:59:59 are appended to cover both end
        // days in full.
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("plateNumber", mSearchET.getText().toString());
        // Null organisation ids are sent as empty strings.
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);

        // Disabled until showPage or appendPage turns it back on.
        mListView.setClickLoadEnable(false);
        adapter.getCount();

        super.saveCurrentState();

        // Asks for the next page of ChargeTime records, using the same filters as onRefresh.
        dataRequest.loadMore(ApiUrls.chargeTableUrl(), ChargeTime.class, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the one used when the organisation picker is opened in initView, and
        // result code 3 is the result whose extras are read here.
        if (requestCode == 7 && resultCode == 3) {
            searchKeyword = data.getStringExtra("topOfficeId");
            searchCode = data.getStringExtra("officeId");
            LogUtils.logInfo("ChargeActivity", "公司id：" + searchKeyword + ",部门id：" + searchCode);
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mLoadingContainer.setVisibility(View.VISIBLE);
            // Hides the content and starts a list refresh with the new organisation filter.
            mListView.startRefresh();
            // Marks the data as filtered, so appendPage does not restore the saved first page; the
            // cancel button sets this back.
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
        // The list position is one ahead of the adapter index, so position 1 is adapter item 0; a
        // null item opens nothing.
        ChargeTime model = ((ChargeTimeAdapter)adapter).getItem(position - 1);
        if (model != null) {
            Intent intent = new Intent(this, ChargeDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the record and the current date range under these keys.
            bundle.putSerializable("bx_model", model);
            bundle.putString("bx_start_date", mStartDateTV.getText().toString());
            bundle.putString("bx_end_date", mEndDateTV.getText().toString());

            intent.putExtras(bundle);

            startActivity(intent);
        }
    }


    /**
     * Loads the first page with the same parameters that loadData uses.
     */
    @Override
    public void onRefresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("beginDate", mStartDateTV.getText().toString() + " 00:00:00");
        params.put("endDate", mEndDateTV.getText().toString() + " 23:59:59");
        params.put("plateNumber", mSearchET.getText().toString());
        params.put("topOfficeId", searchKeyword == null ? "" : searchKeyword);
        params.put("officeId", searchCode == null ? "" : searchCode);
        dataRequest.loadFirstPage(ApiUrls.chargeTableUrl(), ChargeTime.class, params);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();

        statusLabels[0] = getString(R.string.total_charge);
        statusLabels[1] = getString(R.string.over_charge);
        statusLabels[2] = getString(R.string.over_discharge);

        mTitleTV.setText(R.string.charge_timing);
        mSearchET.setHint(getString(R.string.search_hint));
        mSearchET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The presenter gets this activity both as its context and as the PagedListView that
        // receives pages.
        dataRequest = new HourLiftCountPresenter(this, this);
        adapter = new ChargeTimeAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);


        chart.setVisibility(View.VISIBLE);


        //下拉框
        statusSpinner = (Spinner) findViewById(R.id.status_spinner);
        // Positions 0, 1 and 2 of the spinner show the labels for total charge, over-charge and
        // over-discharge.
        statusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, R.id.spinner_text, statusLabels);
        statusAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemSelectedListener(new StatusSelectionListener());
        statusSpinner.setVisibility(View.VISIBLE);

        mOrgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeActivity.this, OrgContactActivity.class);
                // Code 7 is matched in onActivityResult.
                startActivityForResult(intent, 7);
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the search and the organisation filter and restores the dates.
                // The saved unfiltered first page is then shown again, without a new request.
                mTimeSearchView.setVisibility(View.GONE);
                mSearch.setVisibility(View.GONE);
                mSearchTV.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                mSearchET.setText("");
                searchKeyword = "";
                searchCode = "";
                mStartDateTV.setText(startDate);
                mEndDateTV.setText(endDate);
                isFirstQuery = true;
                isCurrentQuery = false;

                // With no saved first page, only the fields are reset and nothing is redrawn.
                if(firstPageList != null){
                    pageItems = firstPageList;
                    // The list is filled before the chart is redrawn. Both work on firstPageList,
                    // which is now pageItems.
                    showItemsForStatus();
                    onDataReady(firstPageList);
                    // Assumes firstPage is set whenever firstPageList is.
                    LogUtils.logInfo("ChargeActivity", " 当前页码:" + firstPage.getPageNo() + " 每页数据量:" + firstPage.getPageSize() + " 页数:" + firstPage.getPages() + " 总数据:" + firstPage.getTotalCount()
                            + "车辆总数：" + firstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }
                hideKeyboard(ChargeActivity.this);
            }
        });

    }


    /**
     * For totalCharge, it tags every record in pageItems with chargeType 1 and sorts pageItems
     * itself. For the other two views, it works on a deep copy, so records removed from the view
     * stay in pageItems for when the user switches back. If pageItems is null, nothing changes.
     */
    public void showItemsForStatus(){

        if (pageItems == null) {return;}
        ArrayList _pageItems;

        if(status == Status.totalCharge){
            for (int i = 0; i < pageItems.size(); i++) {
                ((ChargeTime)pageItems.get(i)).setChargeType(1);
            }
            sortByTotalCharge(pageItems);
            adapter.updateItems(pageItems);
        }else if(status == Status.overCharge){
            // Keeps only records whose over-charge count is above zero. It then sorts them by
            // query over-charge count. For example, A (count 2, query 1) and B (count 5, query 4)
            // are both kept and shown as B then A.
            _pageItems = SerializationUtils.deepCopy(pageItems);
            Iterator<BaseModel> it = _pageItems.iterator();
            while (it.hasNext()) {
                BaseModel item = it.next();
                if (((ChargeTime)item).getOverChargeTimes() <= 0) {
                    it.remove();
                }
            }

            for (int i = 0; i < _pageItems.size(); i++) {
                ((ChargeTime)_pageItems.get(i)).setChargeType(2);
            }
            sortByOverCharge(_pageItems);

            adapter.updateItems(_pageItems);
        }else if (status == Status.overDischarge) {
            // Same filtering as the over-charge branch, but it uses the over-discharge count and
            // tags records with chargeType 3.
            _pageItems = SerializationUtils.deepCopy(pageItems);
            Iterator<BaseModel> it = _pageItems.iterator();
            while (it.hasNext()) {
                BaseModel item = it.next();
                if (((ChargeTime)item).getOverDischargeTimes() <= 0) {
                    it.remove();
                }
            }

            for (int i = 0; i < _pageItems.size(); i++) {
                ((ChargeTime)_pageItems.get(i)).setChargeType(3);
            }
            sortByOverDischarge(_pageItems);

            adapter.updateItems(_pageItems);
        }
    }

    @Override
    public void showPage(ArrayList records, PageData item) {
        super.showPage(records, item);

        if (records != null) {
            if (records.size() > 0 && records.get(0) instanceof ChargeTime) {
                if(status == Status.totalCharge){
                    sortByTotalCharge(records);
                }else if(status == Status.overCharge){
                    sortByOverCharge(records);
                }else if (status == Status.overDischarge) {
                    sortByOverDischarge(records);
                }
            }

            // onDataReady re-sorts pageItems in place. showItemsForStatus then replaces the
            // adapter contents with the filtered view for the current status.
            adapter.updateItems(records);
            pageItems = records;
            onDataReady(pageItems);
            showItemsForStatus();
        }
        mListView.setClickLoadEnable(true);
    }


    /**
     * Switching views never reloads data; it only re-sorts, filters and redraws what pageItems
     * already holds.
     */
    class StatusSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // A label that matches none of the three strings leaves status unchanged.
            if (statusLabels[pos] == getString(R.string.total_charge)) {
                status = Status.totalCharge;
            }else if (statusLabels[pos] == getString(R.string.over_charge)) {
                status = Status.overCharge;
            } else if (statusLabels[pos] == getString(R.string.over_discharge)) {
                status = Status.overDischarge;
            }

            //根据category重新绘图
            onDataReady(pageItems);
            showItemsForStatus();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }



    /**
     * Sorts the given list in place by the current status, so passing pageItems reorders it. Each
     * remaining record then becomes one column with two subcolumns: the overall count in red and
     * the query count in orange. For example, overall 4 and query 2 gives a column labelled with
     * the plate, while overall 4 and query 0 gives no column.
     */
    @Override
    public void onDataReady(List<BaseModel> list) {
        if (list == null) { return; }

        // The size is read before sorting; sorting does not change it.
        int count = list.size();
        List<Column> columns = new ArrayList<>();
        List<String> indices = new ArrayList<>();

        if(status == Status.totalCharge){
            sortByTotalCharge(list);
        }else if(status == Status.overCharge){
            sortByOverCharge(list);
        }else if (status == Status.overDischarge) {
            sortByOverDischarge(list);
        }

        for (int j = 0; j < count; ++j) {
            List<SubcolumnValue> values = new ArrayList<>();

            int oldCount = 0;
            int newCount = 0;
            switch (status) {
                case totalCharge:
                    oldCount = ((ChargeTime)list.get(j)).getChargeTimes();
                    newCount = ((ChargeTime)list.get(j)).getQueryChargeTimes();
                    break;
                case overCharge:
                    oldCount = ((ChargeTime)list.get(j)).getOverChargeTimes();
                    newCount = ((ChargeTime)list.get(j)).getQueryOverChargeTimes();
                    break;
                case overDischarge:
                    oldCount = ((ChargeTime)list.get(j)).getOverDischargeTimes();
                    newCount = ((ChargeTime)list.get(j)).getQueryOverDischargeTimes();
                    break;
            }

            // A record is skipped if either count is zero, so the chart can have fewer columns
            // than the list has records.
            if (newCount == 0 || oldCount == 0) {
                continue;
            }

            SubcolumnValue total = new SubcolumnValue(oldCount, getResources().getColor(R.color.bxred));
            values.add(total);

            //本次查询数据量
            SubcolumnValue query = new SubcolumnValue(newCount, getResources().getColor(R.color.bxorange));
            values.add(query);

            // Plates are added only for kept records, so entry i of indices labels column i.
            indices.add(((ChargeTime)list.get(j)).getPlateNumber());
            Column column = new Column(values);
            column.setHasLabels(true);
            if (newCount < 1) {
                column.setFormatter(new SimpleColumnChartValueFormatter(2));
            }
            columns.add(column);
        }

        ((TextView)findViewById(R.id.txt_line_name)).setText(getString(R.string.vehicle_statistics));
        ((LinearLayout)findViewById(R.id.chart_color_explanation)).setVisibility(View.VISIBLE);

        // Draws through the base class, using the columns and labels collected above.
        super.showColumnChart(columns, indices, getString(R.string.vehicle_statistics));
    }

}
