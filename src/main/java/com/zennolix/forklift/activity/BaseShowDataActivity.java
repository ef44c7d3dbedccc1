/*
 * Base for paged list screens whose PagedListView callbacks (showPage, appendPage and showError)
 * stop the XListView's refresh or load-more indicators, feed rows to mAdapter and toggle the
 * loading and content containers. showPage also keeps snapshots of delivered pages in the first
 * and second page/list fields. Subclasses must set mAdapter and call initView after onCreate has
 * bound the views. mTask, if set, is detached in onDestroy.
 */
package com.zennolix.forklift.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Calendar;

public class BaseShowDataActivity extends BackActivity implements PagedListView {

    public RelativeLayout mTopContainer;

    public FrameLayout mContentRootView;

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

    public TextView mTopContentTV;

    public TextView mCancelTV;

    public TextView mRunName;

    public TextView mTotalTime;

    public TextView mQueryTime;

    public TextView mTotalNum;

    public RelativeLayout mRunContainer;

    public RelativeLayout mChargeContainer;

    public ImageView mDriverHead;

    public TextView mTotalChargeCount;

    public LinearLayout mChargeCount;

    public TextView mQueryTotalChargeCount;

    public TextView mOverChargeCount;

    public TextView mQueryOverChargeCount;

    public TextView mOverDischargeCount;

    public TextView mChargePlateName;

    public TextView mLiftNumber;
    public TextView mQueryLiftNumber;

    public TextView mQueryOverDischargeCount;

    public RelativeLayout mDetailBg;

    public TextView mDriverName;

    public RelativeLayout mDriverContainer;

    public TextView mDriverWorkingTotalTime;

    public TextView mDriverWorkingQueryTime;

    public RelativeLayout mStartCountContainer;

    public TextView mPlateNumber;

    public TextView mStartTotalCount;

    public TextView mStartQueryCount;

    public TextView mForkliftName;

    public ImageView mIconGroup;

    public RelativeLayout mLiftContainer;

    public RelativeLayout mCollisionContainer;

    public TextView mCollisionPlateNumber;

    public TextView mCollisionCount;

    public TextView mQueryCollisionCount;

    protected ModelAdapter mAdapter;

    protected String mSearchKeyword = "";

    protected String mSortOrder = "";

    /**
     * While this is false, showPage never touches the second snapshot, but appendPage still fills
     * it once.
     */
    protected boolean mFirstEnabled = false;

    protected boolean mSecondEnabled = false;

    /**
     * Set only while both this and mFirstList are null, so clearing both lets the next delivered
     * page replace the snapshot.
     */
    protected PageData mFirstPage;

    protected PageData mSecondPage;

    protected ArrayList mFirstList;

    protected ArrayList mSecondList;

    protected ListDataPresenter mTask;

    public FrameLayout mOrgContact;

    @Override
    public void showPage(ArrayList models, PageData pageData) {
        mRefreshLoadingContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
        mTopSearchContainer.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        // On a null or empty result the list area is hidden and a long toast shows the no-data
        // tip. The adapter keeps its old rows, and stopLoadMore is not called on this path.
        if(models != null && models.size() > 0) {
            mListView.stopLoadMore();
            mListView.setFooterRecordCount(models.size());
            mListView.setRefreshTime(Calendar.getInstance().getTime().toLocaleString());
            mAdapter.updateItems(models);
            // Records only the first non-empty page: if page A and then page B arrive, A stays in
            // mFirstPage and mFirstList.
            if(mFirstList == null && mFirstPage == null) {
                mFirstPage = (PageData)pageData.clone();
                mFirstList = models;
            }
            // Unlike the first snapshot, this is overwritten by every non-empty page while
            // mSecondEnabled is true.
            if(mSecondEnabled) {
                mSecondPage = (PageData)pageData.clone();
                mSecondList = models;
            }
        } else {
            mContentContainer.setVisibility(View.GONE);
            ToastManager.getInstance().showLong(this, getString(R.string.no_data_tip));
        }
    }

    @Override
    public void appendPage(ArrayList models, PageData pageData) {
        mListView.stopLoadMore();
        // A null batch only ends the load-more spinner; an empty batch still reaches the adapter
        // and sets the footer count to 0.
        if(models != null) {
            mListView.setFooterRecordCount(models.size());
            mAdapter.updateItems(models);
            // Each snapshot is filled only if still unset. A list whose first delivery came
            // through appendPage therefore takes both snapshots from that batch.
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
        setContentView(R.layout.ui_search_layout);
        // initView is not called here, so subclasses call it once mAdapter is ready.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTask is optional; screens without a presenter skip the detach.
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
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // A null adapter leaves the list without one. showPage and appendPage call mAdapter
        // without a check, so it must be set before data arrives.
        if(mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * showPage and showError hide this container again.
     */
    public void showLoading() {
        mRefreshLoadingContainer.setVisibility(View.VISIBLE);
        // Pairs with the stopRefresh calls in showPage and showError.
        mListView.startRefresh();
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     * HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Keeps the current rows, ends any refresh, hides the loading container and shows a short toast.
     */
    @Override
    public void showError(String message) {
        // Unlike showPage, this leaves mContentContainer and the top search bar as they were.
        mRefreshLoadingContainer.setVisibility(View.GONE);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        ToastManager.getInstance().showShort(this, message);
    }
}
