/*
 * Copies the views of an inflated summary-list screen into BaseSummaryDataActivity's fields so the
 * activity can use them without its own lookups. The constructor first lets the parent binding
 * fill the back-navigation fields, then resolves each remaining view by resource id. Each lookup
 * fails at once if the view is missing, with the quoted field name used in the error. The
 * activity's fields are therefore only usable after this constructor has finished, and the layout
 * must contain every id listed here.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.pulltorefresh.XListView;

/**
 * Extends the back-activity binding, so one construction binds both the inherited header views and
 * the summary-screen views.
 */
public class BaseSummaryDataActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public BaseSummaryDataActivity_ViewBinding(BaseSummaryDataActivity baseSummaryDataActivity, View view) {
        // The parent fields are bound first, so the title and back views are already set before
        // any summary view is looked up.
        super(baseSummaryDataActivity, view);
        // findRequiredViewAsType both finds the view and casts it to the given class, so a layout
        // whose element has the right id but the wrong widget type fails here rather than later at
        // use.
        baseSummaryDataActivity.mSearchET = Utils.findRequiredViewAsType(view, R.id.searchET, "field 'mSearchET'", BxEditText.class);
        baseSummaryDataActivity.mListView = Utils.findRequiredViewAsType(view, R.id.listView, "field 'mListView'", XListView.class);
        baseSummaryDataActivity.mRefreshLoadingContainer = Utils.findRequiredViewAsType(view, R.id.refreshLoadingContainer, "field 'mRefreshLoadingContainer'", LinearLayout.class);
        baseSummaryDataActivity.mContentContainer = Utils.findRequiredViewAsType(view, R.id.contentContainer, "field 'mContentContainer'", LinearLayout.class);
        baseSummaryDataActivity.mSearchContainer = Utils.findRequiredViewAsType(view, R.id.searchContainer, "field 'mSearchContainer'", RelativeLayout.class);
        baseSummaryDataActivity.mTopOperateContainer = Utils.findRequiredViewAsType(view, R.id.topOperateContainer, "field 'mTopOperateContainer'", RelativeLayout.class);
        baseSummaryDataActivity.mTopOperateTV = Utils.findRequiredViewAsType(view, R.id.topOperateTV, "field 'mTopOperateTV'", TextView.class);
        baseSummaryDataActivity.mSearch = Utils.findRequiredViewAsType(view, R.id.search, "field 'mSearch'", LinearLayout.class);
        baseSummaryDataActivity.mTopSearchContainer = Utils.findRequiredViewAsType(view, R.id.topSearchContainer, "field 'mTopSearchContainer'", RelativeLayout.class);
        baseSummaryDataActivity.mSearchTV = Utils.findRequiredViewAsType(view, R.id.searchTV, "field 'mSearchTV'", TextView.class);
        baseSummaryDataActivity.mCancelTV = Utils.findRequiredViewAsType(view, R.id.cancelTV, "field 'mCancelTV'", TextView.class);
        baseSummaryDataActivity.mOrgContact = Utils.findRequiredViewAsType(view, R.id.org_contact, "field 'mOrgContact'", FrameLayout.class);
        // The summary block has one outer container and three numbered sub-containers, each with
        // its own title and content pair. The fourth item is bound separately below.
        baseSummaryDataActivity.mSummaryContainer = Utils.findRequiredViewAsType(view, R.id.summary_container, "field 'mSummaryContainer'", LinearLayout.class);
        baseSummaryDataActivity.mSummaryContainer1 = Utils.findRequiredViewAsType(view, R.id.summary_container_1, "field 'mSummaryContainer1'", LinearLayout.class);
        baseSummaryDataActivity.mSummaryContainer2 = Utils.findRequiredViewAsType(view, R.id.summary_container_2, "field 'mSummaryContainer2'", LinearLayout.class);
        baseSummaryDataActivity.mSummaryContainer3 = Utils.findRequiredViewAsType(view, R.id.summary_container_3, "field 'mSummaryContainer3'", LinearLayout.class);
        baseSummaryDataActivity.mSummaryTitle1 = Utils.findRequiredViewAsType(view, R.id.summary_title_1, "field 'mSummaryTitle1'", TextView.class);
        baseSummaryDataActivity.mSummaryContent1 = Utils.findRequiredViewAsType(view, R.id.summary_content_1, "field 'mSummaryContent1'", TextView.class);
        baseSummaryDataActivity.mSummaryTitle2 = Utils.findRequiredViewAsType(view, R.id.summary_title_2, "field 'mSummaryTitle2'", TextView.class);
        baseSummaryDataActivity.mSummaryContent2 = Utils.findRequiredViewAsType(view, R.id.summary_content_2, "field 'mSummaryContent2'", TextView.class);
        baseSummaryDataActivity.mSummaryTitle3 = Utils.findRequiredViewAsType(view, R.id.summary_title_3, "field 'mSummaryTitle3'", TextView.class);
        baseSummaryDataActivity.mSummaryContent3 = Utils.findRequiredViewAsType(view, R.id.summary_content_3, "field 'mSummaryContent3'", TextView.class);
        // The divider is bound as a plain View with no cast, so any widget type with this id is
        // accepted.
        baseSummaryDataActivity.mLine4 = Utils.findRequiredView(view, R.id.line_4, "field 'mLine4'");
        baseSummaryDataActivity.mSummary4 = Utils.findRequiredViewAsType(view, R.id.summary_4, "field 'mSummary4'", LinearLayout.class);
        baseSummaryDataActivity.mSummaryTitle4 = Utils.findRequiredViewAsType(view, R.id.summary_title_4, "field 'mSummaryTitle4'", TextView.class);
        baseSummaryDataActivity.mSummaryContent4 = Utils.findRequiredViewAsType(view, R.id.summary_content_4, "field 'mSummaryContent4'", TextView.class);
        // The search button is a RelativeLayout container rather than a Button, so click handling
        // must be attached to the layout itself.
        baseSummaryDataActivity.mSearchButton = Utils.findRequiredViewAsType(view, R.id.search_button, "field 'mSearchButton'", RelativeLayout.class);
        // The current-time row is bound both as its container and as its inner TextView, so the
        // whole row can be shown or hidden separately from its text.
        baseSummaryDataActivity.mCurrentTime = Utils.findRequiredViewAsType(view, R.id.currentTime, "field 'mCurrentTime'", LinearLayout.class);
        baseSummaryDataActivity.mCurrentTimeTv = Utils.findRequiredViewAsType(view, R.id.currentTimeTv, "field 'mCurrentTimeTv'", TextView.class);
    }
}
