/*
 * Base for paged list screens that also show summary counts. showPage first writes the page's
 * totalCount, onlineNum and workingNum into the first three summary content views, then shows the
 * rows through mAdapter on the XListView. showPage, appendPage and showError are the PagedListView
 * callbacks. Because both enable flags start true, every non-empty showPage result replaces the
 * first and second snapshots. Subclasses set mAdapter and call initView after onCreate binds the
 * layout, and mTask, if set, is detached in onDestroy.
 */
package com.zennolix.forklift.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.model.InspectionRecord;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class BaseSummaryDataActivity extends BackActivity implements PagedListView {

    public LinearLayout mContentContainer;

    public XListView mListView;

    public LinearLayout mRefreshLoadingContainer;

    public RelativeLayout mSearchContainer;

    public BxEditText mSearchET;

    public RelativeLayout mSearchButton;

    public RelativeLayout mTopSearchContainer;

    public LinearLayout mSearch;

    public RelativeLayout mTopOperateContainer;

    public TextView mSearchTV;

    public TextView mTopOperateTV;

    public TextView mCancelTV;

    public TextView mSummaryTitle1;

    public TextView mSummaryContent1;

    public LinearLayout mSummaryContainer1;

    public TextView mSummaryTitle2;

    public TextView mSummaryContent2;

    public LinearLayout mSummaryContainer2;

    public TextView mSummaryTitle3;

    public TextView mSummaryContent3;

    public LinearLayout mSummaryContainer3;

    public TextView mSummaryTitle4;

    public TextView mSummaryContent4;

    public LinearLayout mSummary4;

    public LinearLayout mSummaryContainer;

    public View mLine4;

    public LinearLayout mCurrentTime;

    public TextView mCurrentTimeTv;

    public FrameLayout mOrgContact;

    protected ModelAdapter mAdapter;

    /**
     * Both flags start true, so showPage replaces both snapshots with each non-empty page;
     * appendPage only fills them while they are unset.
     */
    protected boolean mFirstEnabled = true;

    protected boolean mSecondEnabled = true;

    protected String mSearchKeyword = "";

    protected String mSortOrder = "";

    protected PageData mFirstPage;

    protected PageData mSecondPage;

    protected ArrayList mFirstList;

    protected ArrayList mSecondList;

    /**
     * Holds the latest non-empty showPage result or the latest non-null appended batch; other
     * results leave it unchanged.
     */
    protected ArrayList mCurrentList;

    /**
     * Created empty in initView and null before that call; this class never adds entries to it.
     */
    public HashMap<String, InspectionRecord> mRecordMap;

    protected ListDataPresenter mTask;


    @Override
    public void showPage(ArrayList models, PageData pageData) {
        // Runs before the emptiness check, so counts update even when the page has no rows.
        showSummary(pageData);
        mContentContainer.setVisibility(View.VISIBLE);
        mTopSearchContainer.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if(models != null && models.size() > 0) {
            mListView.stopLoadMore();
            mListView.setFooterRecordCount(models.size());
            mListView.setRefreshTime(Calendar.getInstance().getTime().toLocaleString());
            mCurrentList = models;
            mAdapter.updateItems(models);
            if(mFirstEnabled) {
                mFirstPage = (PageData)pageData.clone();
                mFirstList = models;
            }
            if(mSecondEnabled) {
                mSecondPage = (PageData)pageData.clone();
                mSecondList = models;
            }
            // The loading container is hidden in both branches, after the list or the empty-data
            // tip is in place.
            mRefreshLoadingContainer.setVisibility(View.GONE);
        } else {
            mContentContainer.setVisibility(View.GONE);
            ToastManager.getInstance().showLong(this,getString(R.string.no_data_tip));
            mRefreshLoadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendPage(ArrayList models, PageData pageData) {
        mListView.stopLoadMore();
        // A null batch only stops load-more; an empty batch still replaces mCurrentList, updates
        // the adapter and sets the footer count to 0.
        if(models != null) {
            mCurrentList = models;
            mListView.setFooterRecordCount(models.size());
            mAdapter.updateItems(models);
            // Takes snapshots from an appended batch only if no earlier showPage or append has set
            // them.
            if(mFirstList == null && mFirstPage == null) {
                mFirstList = models;
                mFirstPage = (PageData)pageData.clone();
            }
            if(mSecondList == null && mSecondPage == null) {
                mSecondList = models;
                mSecondPage = (PageData)pageData.clone();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is left to subclasses, which must set mAdapter before calling it.
        setContentView(R.layout.ui_summary_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTask != null) {
            mTask.detach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        // A second call to initView replaces the map and drops its entries.
        mRecordMap = new HashMap<>();
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        if(mAdapter != null) {
            // showPage and appendPage use mAdapter without a null check, so it must be set before
            // this call.
            mListView.setAdapter(mAdapter);
        }
    }

    public void showLoading() {
        mRefreshLoadingContainer.setVisibility(View.VISIBLE);
        mListView.startRefresh();
    }

    /**
     * Skips the call when nothing has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSummary(PageData pageData) {
        // A null pageData leaves all three counts as they were.
        if(pageData != null) {
            LogUtils.logInfo("BaseSummaryDataActivity", "setSummary-page-totalCount="+pageData.getTotalCount() + ",onlineNum=" + pageData.getOnlineNum() + ",workingNum=" + pageData.getWorkingNum());
            // Each count is written only when it is positive; zero or a negative value keeps the
            // previous text. For example, totalCount 12, onlineNum 0 and workingNum 5 set content1
            // to "12" and content3 to "5", and leave content2 unchanged.
            if(pageData.getTotalCount() > 0) {
                setTextIfNotEmpty(mSummaryContent1,String.valueOf(pageData.getTotalCount()));
            }
            if(pageData.getOnlineNum() > 0) {
                setTextIfNotEmpty(mSummaryContent2,String.valueOf(pageData.getOnlineNum()));
            }
            if(pageData.getWorkingNum() > 0) {
                setTextIfNotEmpty(mSummaryContent3,String.valueOf(pageData.getWorkingNum()));
            }
        }
    }

    /**
     * Keeps the current rows and shows only a short toast. The loading container is hidden.
     */
    @Override
    public void showError(String message) {
        // mContentContainer and mTopSearchContainer keep their current visibility, unlike the
        // empty-data path in showPage.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mRefreshLoadingContainer.setVisibility(View.GONE);
        ToastManager.getInstance().showShort(this, message);
    }
}
