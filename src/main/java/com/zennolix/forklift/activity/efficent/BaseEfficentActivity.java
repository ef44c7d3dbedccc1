/*
 * Runs a base screen that pairs a date-range search bar with a pull-to-refresh paged list and a
 * column chart. initView sets up the list and two date pickers, which default to one month ago
 * through today, and keeps those dates for the cancel button to restore. showPage and appendPage
 * fill the adapter with results and keep a snapshot of the first page loaded, plus one for the
 * current query while isCurrentQuery is set. saveCurrentState writes the flagged snapshot back
 * into dataRequest, and onClick drives the pickers, range check, search panel and cancel;
 * subclasses get the records through onDataReady.
 */
package com.zennolix.forklift.activity.efficent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.util.LanguageUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.CustomDatePicker;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class BaseEfficentActivity extends BackActivity {

    public TextView mStartDateTV;
    public TextView mEndDateTV;
    public RelativeLayout mTopOperateContainer;
    public RelativeLayout mTimeSearch;
    public TextView mTopOperateTV;
    public XListView mListView;
    public LinearLayout mRefreshLoadingContainer;
    public LinearLayout mContentContainer;
    public TextView mSearchTV;
    public TextView mCancelTV;
    public LinearLayout mSearch;
    public RelativeLayout mSearchContainer;
    public RelativeLayout mSearchButton;
    public LinearLayout mTimeSearchView;
    public BxEditText mSearchET;

    public ColumnChartView chart;

    public LineChartView mlineChartView;

    /**
     * Package-private rather than public, so it is reachable from the view binder in this package
     * but not from subclasses in other packages.
     */
    RelativeLayout mLoadingContainer;

    public LinearLayout mChartColorExplanation;
    public View mTotalColor;
    public TextView mTotalTV;
    public View mQueryColor;
    public TextView mQueryTV;
    public FrameLayout mOrgContact;

    public RelativeLayout mTopSearchContainer;
    protected ColumnChartData chartData;
    /**
     * Snapshot of the first non-empty page received; assigned only while both this and
     * firstPageList are null, so later pages never replace it.
     */
    protected PageData firstPage;
    protected ModelAdapter adapter;
    protected ArrayList firstPageList;
    protected ArrayList currentPageList;

    protected HourLiftCountPresenter dataRequest;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    /**
     * Snapshot of the latest page received while isCurrentQuery is true.
     */
    protected PageData currentPage;
    protected String startDate;
    protected String endDate;
    protected ArrayList pageItems;
    /**
     * Tells saveCurrentState which snapshot to push back into dataRequest; cancel sets
     * isFirstQuery and clears isCurrentQuery, a time search clears both.
     */
    protected boolean isFirstQuery = false;
    protected boolean isCurrentQuery = false;
    protected String searchKeyword = "";
    protected String searchCode = "";

    /**
     * Uses the focused view only for its window token; with no focused view nothing is hidden.
     */
    static public void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficent);
        // Binding runs after setContentView because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataRequest != null) {
            // Guarded because a subclass may never have assigned a presenter.
            dataRequest.detach();
        }
    }

    @Override
    protected void onResume() {
        // Re-enabled on every return to the screen, before the superclass resume logic runs.
        mTopOperateContainer.setEnabled(true);
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mSearchButton.setVisibility(View.GONE);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Must run before the two reads below: the pickers write today's date and the date one
        // month back into the text views, and those values become what cancel restores.
        initDatePickers();
        // 保存选择年月
        startDate = mStartDateTV.getText().toString();
        endDate = mEndDateTV.getText().toString();
    }


    public float parseTwoDecimalFloat(String num) {
        // Rounds half up to two places, e.g. "3.14159" gives 3.14. The BigDecimal is built from
        // the float's binary value, not the text, so a value that looks like an exact half may
        // round down; text that is not a number throws NumberFormatException.
        return new BigDecimal(Float.valueOf(num)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    public void showColumnChart(List<Column> columns, List<String> list, String hahaha) {
        if (columns.size() < 1) {
            showError(getString(R.string.none_detail_data));
        }
        // Number of columns; it sets the visible window and the right edge of the scrollable range
        // below.
        int count = columns.size();
        chartData = new ColumnChartData(columns);
        chartData.setFillRatio(0.66f); //左右柱子距离(根据列宽一半的倍数来计算)
        lecho.lib.hellocharts.model.Axis axisX = new lecho.lib.hellocharts.model.Axis(buildAxisValues(list));
        //axisY setting
        lecho.lib.hellocharts.model.Axis axisY = new lecho.lib.hellocharts.model.Axis();
        axisY.setName(" ");//y轴名字
        axisX.setTextColor(Color.BLACK);
        axisY.setTextColor(Color.BLACK);

        axisY.setLineColor(Color.BLACK);
        axisX.setLineColor(Color.BLACK);
        axisX.setMaxLabelChars(10);
        axisX.setTextSize(5);  //字体大小
        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
        //2. Set data to chart
        chart.setColumnChartData(chartData);

        Viewport v;
        // Viewport takes left, top, right, bottom; the initial window shows at most 3 columns when
        // getLanguage() is 2 or 3 and at most 5 otherwise, e.g. 8 columns show 0 to 5. The top is
        // 1.5 times the data maximum to leave room above the tallest bar.
        if (LanguageUtils.getLanguage() == 2 || LanguageUtils.getLanguage() == 3) {
            v = new Viewport(0, chart.getMaximumViewport().top * 1.5f, count > 3 ? 3 : count, 0);
        } else {
            v = new Viewport(0, chart.getMaximumViewport().top * 1.5f, count > 5 ? 5 : count, 0);
        }
        chart.setCurrentViewport(v);
        chart.moveTo(0, 0);
        // The maximum range starts at -0.7 so the half-width of the first bar at x=0 is not cut
        // off, and ends at count so all columns can be reached.
        v = new Viewport(-0.7f, chart.getMaximumViewport().top * 1.5f, count, 0);
        chart.setMaximumViewport(v);
        chart.setZoomEnabled(false);
    }

    /**
     * Label i is placed at x=i, the same index the chart gives the i-th column, so labels must
     * come in column order.
     */
    protected List<AxisValue> buildAxisValues(List<String> xValue) {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < xValue.size(); i++) {
            AxisValue v = new AxisValue(i);
            v.setLabel(xValue.get(i));
            axisValues.add(v);
        }
        return axisValues;
    }

    private void initDatePickers() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final Date currentTime = new Date();
        String maxDate = sdf.format(currentTime);
        // Formatting with a time and splitting on the space keeps only the yyyy-MM-dd part, e.g.
        // "yyyy-MM-dd HH:mm" text becomes just its date.
        mEndDateTV.setText(maxDate.split(" ")[0]);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        // Calendar clamps month subtraction, so from the 31st of a month whose previous month has
        // 30 days the start becomes the 30th.
        calendar.add(Calendar.MONTH, -1);
        Date after = calendar.getTime();
        String minDate = sdf.format(after);
        mStartDateTV.setText(minDate.split(" ")[0]);
        // Local lower bound for both pickers; it shadows the field startDate, which this method
        // leaves unchanged.
        String startDate = "2010-01-01 00:00";

        // Both pickers allow the same range, from the fixed lower bound up to the current time, so
        // each date can be chosen independently of the other.
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.DatePickerCallback() {
            @Override
            public void onTimeSelected(String dateTime) {
                mStartDateTV.setText(dateTime.split(" ")[0]);
            }
        }, startDate, maxDate);

        startDatePicker.setTimeVisible(false);
        startDatePicker.setLoop(true);

        endDatePicker = new CustomDatePicker(this, new CustomDatePicker.DatePickerCallback() {
            @Override
            public void onTimeSelected(String dateTime) {
                mEndDateTV.setText(dateTime.split(" ")[0]);
            }
        }, startDate, maxDate);

        endDatePicker.setTimeVisible(false);
        endDatePicker.setLoop(true);
    }

    /**
     * view 的返回处理
     */
    public void showError(String errorMessage) {

        mListView.stopLoadMore();
        // Turning click-to-load back on lets the user retry after a failed load.
        mListView.setClickLoadEnable(true);
        ToastManager.getInstance().showShort(this, errorMessage);
    }

    public void showRefreshing() {
        mRefreshLoadingContainer.setVisibility(View.VISIBLE);
        mListView.startRefresh();
    }

    public void showPage(ArrayList items, PageData pageData) {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mTopSearchContainer.setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.GONE);
        mRefreshLoadingContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
        // An empty or null result only shows a toast and leaves the adapter's items as they were.
        if (items != null && items.size() > 0) {
            mListView.stopLoadMore();
            mListView.setFooterRecordCount(items.size());
            mListView.setRefreshTime(Calendar.getInstance().getTime().toLocaleString());
            adapter.updateItems(items);
            if (firstPageList == null && firstPage == null) {
                // A clone is stored rather than pageData itself, so the snapshot is decoupled from
                // the object the caller keeps working with.
                firstPage = (PageData) pageData.clone();
                firstPageList = items;
            }
            if (isCurrentQuery) {
                currentPage = (PageData) pageData.clone();
                currentPageList = items;
            }
        } else {
            ToastManager.getInstance().showMessage(this, getString(R.string.no_more_data));
        }
    }

    public void appendPage(ArrayList items, PageData pageData) {
        mListView.stopLoadMore();
        // Unlike showPage, an empty non-null list is still given to the adapter and onDataReady;
        // only null skips it.
        if (items != null) {
            mListView.setFooterRecordCount(items.size());
            adapter.updateItems(items);
            pageItems = items;
            onDataReady(pageItems);
            if (firstPageList == null && firstPage == null) {
                firstPageList = items;
                firstPage = (PageData) pageData.clone();
            }
            if (isCurrentQuery) {
                currentPageList = items;
                currentPage = (PageData) pageData.clone();
            }
        }
        // Runs even when items is null, so the footer can be tapped to load again.
        mListView.setClickLoadEnable(true);
    }

    public void saveCurrentState() {
        if (firstPage != null && isFirstQuery) {
            dataRequest.pageData = (PageData) firstPage.clone();
            dataRequest.records = firstPageList;
        }
        // Checked after the first-page branch, so if both flags are set the current query's
        // snapshot is the one dataRequest ends up with.
        if (currentPage != null && isCurrentQuery) {
            dataRequest.pageData = (PageData) currentPage.clone();
            dataRequest.records = currentPageList;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start_date:
                // The picker opens at whatever date the field shows now, and the field is tinted
                // to mark it as being edited.
                startDatePicker.show(mStartDateTV.getText().toString());
                mStartDateTV.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            case R.id.end_date:
                endDatePicker.show(mEndDateTV.getText().toString());
                mEndDateTV.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            case R.id.time_search:
                // Proceeds unless the start date is after the end date, so equal dates are
                // accepted; the query flags are cleared so saveCurrentState restores neither
                // snapshot.
                if (!TimeFormatter.isDateAfter(mStartDateTV.getText().toString(), mEndDateTV.getText().toString())) {
                    mLoadingContainer.setVisibility(View.VISIBLE);
                    isFirstQuery = false;
                    isCurrentQuery = false;
                    showRefreshing();
                    hideKeyboard(this);
                } else {
                    ToastManager.getInstance().showShort(this, getString(R.string.start_less_end));
                }
                break;

            case R.id.cancel_tv:
                mTimeSearchView.setVisibility(View.GONE);
                mSearch.setVisibility(View.GONE);
                mSearchTV.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                mSearchET.setText("");
                searchKeyword = "";
                searchCode = "";
                // Puts back the dates captured in initView, not the dates in effect before the
                // search was opened.
                mStartDateTV.setText(startDate);
                mEndDateTV.setText(endDate);
                isFirstQuery = true;
                isCurrentQuery = false;
                // Without a stored first page the list keeps its current items; only the search
                // panel and fields are reset.
                if (firstPageList != null) {
                    adapter.updateItems(firstPageList);
                    onDataReady(firstPageList);
                    LogUtils.logInfo("BaseEfficentActivity", " 当前页码:" + firstPage.getPageNo() + " 每页数据量:" + firstPage.getPageSize()
                            + " 页数:" + firstPage.getPages() + " 总数据:" + firstPage.getTotalCount() + "车辆总数：" + firstPage.getTotalCount());
                    mContentContainer.setVisibility(View.VISIBLE);
                }
                hideKeyboard(this);
                break;
            case R.id.search_tv:
                mTimeSearchView.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.VISIBLE);
                mSearchTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Empty hook that subclasses override; it is called from appendPage and from cancel with the
     * records now shown.
     */
    public void onDataReady(List<BaseModel> records) {

    }
}
