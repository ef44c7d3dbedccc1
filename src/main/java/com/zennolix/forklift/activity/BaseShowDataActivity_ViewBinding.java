/*
 * Fills every view field of BaseShowDataActivity from one root view after the back-screen binding
 * has set the title and back button. It attaches no listeners of its own, so back_container
 * remains the only view with a click listener from these bindings. Every lookup is required: the
 * layout must contain each id with the declared widget type, or construction throws partway
 * through with the failing field's description.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.pulltorefresh.XListView;

public class BaseShowDataActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public BaseShowDataActivity_ViewBinding(final BaseShowDataActivity target, View source) {
        // Binds mTitleTV and mBackContainer and registers the back click before any of the fields
        // below are set.
        super(target, source);
        // The search edit box is the first required view; the search button, cancel label and
        // search label are bound further down, none with a listener.
        target.mSearchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchET'",
                BxEditText.class);
        // These views are driven by showPage, appendPage, showLoading and showError, so a mismatch
        // here breaks every paged callback.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", XListView.class);
        target.mRefreshLoadingContainer = Utils.findRequiredViewAsType(source, R.id.refresh_loading_container, "field 'mRefreshLoadingContainer'", LinearLayout.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
        target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'mSearchContainer'", RelativeLayout.class);
        target.mTopOperateContainer = Utils.findRequiredViewAsType(source, R.id.top_operate_container, "field 'mTopOperateContainer'",
                RelativeLayout.class);
        target.mTopOperateTV = Utils.findRequiredViewAsType(source, R.id.top_operate_tv, "field 'mTopOperateTV'",
                TextView.class);
        target.mTopContentTV = Utils.findRequiredViewAsType(source, R.id.top_content_tv, "field 'mTopContentTV'",
                TextView.class);
        // The root content frame is bound as a FrameLayout; a different widget type at this id
        // makes the cast fail.
        target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.content_root_view, "field 'mContentRootView'",
                FrameLayout.class);
        // Run-summary labels for the run block, which is itself bound below as mRunContainer from
        // run_item.
        target.mRunName = Utils.findRequiredViewAsType(source, R.id.run_name, "field 'mRunName'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTime'", TextView.class);
        target.mQueryTime = Utils.findRequiredViewAsType(source, R.id.query_time, "field 'mQueryTime'", TextView.class);
        target.mTotalNum = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'mTotalNum'", TextView.class);
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", RelativeLayout.class);
        // Header images; both ids must resolve to ImageView.
        target.mDriverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'mDriverHead'", ImageView.class);
        target.mIconGroup = Utils.findRequiredViewAsType(source, R.id.icon_group, "field 'mIconGroup'", ImageView.class);
        target.mRunContainer = Utils.findRequiredViewAsType(source, R.id.run_item, "field 'mRunContainer'", RelativeLayout.class);
        target.mChargeContainer = Utils.findRequiredViewAsType(source, R.id.charge_item, "field 'mChargeContainer'", RelativeLayout.class);
        // In the charge block, field names and ids do not line up one to one: for example,
        // mTotalChargeCount comes from lockBoardText and mQueryTotalChargeCount from
        // full_capacityText. Find a field's view by the id used here, not by its name.
        target.mChargeCount = Utils.findRequiredViewAsType(source, R.id.lift_board, "field 'mChargeCount'", LinearLayout.class);
        target.mTotalChargeCount = Utils.findRequiredViewAsType(source, R.id.lockBoardText, "field 'mTotalChargeCount'", TextView.class);
        target.mQueryTotalChargeCount = Utils.findRequiredViewAsType(source, R.id.full_capacityText, "field 'mQueryTotalChargeCount'", TextView.class);
        target.mOverChargeCount = Utils.findRequiredViewAsType(source, R.id.junctionboxtext1, "field 'mOverChargeCount'", TextView.class);
        target.mQueryOverChargeCount = Utils.findRequiredViewAsType(source, R.id.boxTextChargeFirst, "field 'mQueryOverChargeCount'", TextView.class);
        target.mOverDischargeCount = Utils.findRequiredViewAsType(source, R.id.boxTextChargeEnd, "field 'mOverDischargeCount'", TextView.class);
        target.mQueryOverDischargeCount = Utils.findRequiredViewAsType(source, R.id.boxTextChargeEnd1, "field 'mQueryOverDischargeCount'", TextView.class);
        target.mChargePlateName = Utils.findRequiredViewAsType(source, R.id.charge_name, "field 'mChargePlateName'", TextView.class);
        // Lift counts come from the Lifttimes and QueryLifttimes ids, which are case-sensitive
        // resource names.
        target.mLiftNumber = Utils.findRequiredViewAsType(source, R.id.Lifttimes, "field 'mLiftNumber'", TextView.class);
        target.mQueryLiftNumber = Utils.findRequiredViewAsType(source, R.id.QueryLifttimes, "field 'mQueryLiftNumber'", TextView.class);
        // The detail background and driver block: the name comes from text_name, and the two
        // working-time labels come from workingtimes and driver_work_time.
        target.mDetailBg = Utils.findRequiredViewAsType(source, R.id.detail_bg, "field 'mDetailBg'", RelativeLayout.class);
        target.mDriverContainer = Utils.findRequiredViewAsType(source, R.id.driver_container, "field 'mDriverContainer'", RelativeLayout.class);
        target.mDriverName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mDriverName'", TextView.class);
        target.mDriverWorkingTotalTime = Utils.findRequiredViewAsType(source, R.id.workingtimes, "field 'mDriverWorkingTotalTime'", TextView.class);
        target.mDriverWorkingQueryTime = Utils.findRequiredViewAsType(source, R.id.driver_work_time, "field 'mDriverWorkingQueryTime'", TextView.class);
        // The start-count block uses the ss_ ids: ssTotaltimes feeds the total and ss_times the
        // query count.
        target.mStartCountContainer = Utils.findRequiredViewAsType(source, R.id.ss_container, "field 'mStartCountContainer'", RelativeLayout.class);
        target.mPlateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'mPlateNumber'", TextView.class);
        target.mStartTotalCount = Utils.findRequiredViewAsType(source, R.id.ssTotaltimes, "field 'mStartTotalCount'", TextView.class);
        target.mStartQueryCount = Utils.findRequiredViewAsType(source, R.id.ss_times, "field 'mStartQueryCount'", TextView.class);
        target.mForkliftName = Utils.findRequiredViewAsType(source, R.id.forklift_name, "field 'mForkliftName'", TextView.class);
        // Top search bar pieces, bound as plain fields; any click handling for them is outside
        // this binding.
        target.mTopSearchContainer = Utils.findRequiredViewAsType(source, R.id.top_search_container, "field 'mTopSearchContainer'",
                RelativeLayout.class);
        target.mSearchTV = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTV'",
                TextView.class);
        target.mCancelTV = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTV'",
                TextView.class);
        target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'mSearchButton'", RelativeLayout.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.d_search, "field 'mSearch'", LinearLayout.class);
        // Lift and collision containers. mCollisionCount comes from lockBoardCollisionText, and
        // mQueryCollisionCount from collision_plate_number_text.
        target.mLiftContainer = Utils.findRequiredViewAsType(source, R.id.lift_container, "field 'mLiftContainer'", RelativeLayout.class);
        target.mCollisionContainer = Utils.findRequiredViewAsType(source, R.id.collision_container, "field 'mCollisionContainer'", RelativeLayout.class);
        target.mCollisionPlateNumber = Utils.findRequiredViewAsType(source, R.id.collision_plate_number, "field 'mCollisionPlateNumber'", TextView.class);
        target.mCollisionCount = Utils.findRequiredViewAsType(source, R.id.lockBoardCollisionText, "field 'mCollisionCount'", TextView.class);
        target.mQueryCollisionCount = Utils.findRequiredViewAsType(source, R.id.collision_plate_number_text, "field 'mQueryCollisionCount'", TextView.class);
        // This is the last required id, so a layout without org_contact fails only after all the
        // other fields have been assigned.
        target.mOrgContact = Utils.findRequiredViewAsType(source, R.id.org_contact, "field 'mOrgContact'", FrameLayout.class);
    }
}
