/*
 * Connects BaseEfficentActivity's view fields to the views in a layout by resource id, and sends
 * clicks on five of them to the activity's onClick. The superclass constructor runs first so the
 * inherited fields are bound before these. Each findRequired lookup fails with the given
 * description when the id is absent from source, and each castView or AsType lookup checks the
 * view's class; the descriptions exist only for those error messages.
 */
package com.zennolix.forklift.activity.efficent;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class BaseEfficentActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public BaseEfficentActivity_ViewBinding(final BaseEfficentActivity target, View source) {
    super(target, source);

    View view;
    // A view that is both a field and a click source is fetched once into view, so the same object
    // is cast into the field and given the listener.
    view = Utils.findRequiredView(source, R.id.start_date, "field 'mStartDateTV' and method 'onClick'");
      target.mStartDateTV = Utils.castView(view, R.id.start_date, "field 'mStartDateTV'", TextView.class);
      // DebouncingOnClickListener drops a tap that follows another too closely, so one quick
      // double tap on a date field opens the picker only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_date, "field 'mEndDateTV' and method 'onClick'");
      target.mEndDateTV = Utils.castView(view, R.id.end_date, "field 'mEndDateTV'", TextView.class);
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // Views bound with no listener, like this one, are only assigned; the activity changes their
    // state or visibility itself.
    target.mTopOperateContainer = Utils.findRequiredViewAsType(source, R.id.top_operate_container, "field 'mTopOperateContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.time_search, "field 'mTimeSearch' and method 'onClick'");
      target.mTimeSearch = Utils.castView(view, R.id.time_search, "field 'mTimeSearch'", RelativeLayout.class);
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    target.mTopOperateTV = Utils.findRequiredViewAsType(source, R.id.top_operate_tv, "field 'mTopOperateTV'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", XListView.class);
    target.mRefreshLoadingContainer = Utils.findRequiredViewAsType(source, R.id.refresh_loading_container, "field 'mRefreshLoadingContainer'", LinearLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", LinearLayout.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'mSearchContainer'", RelativeLayout.class);
    target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'mSearchButton'", RelativeLayout.class);
    // The field name and the id differ here, so a layout change must keep hour_lift_time_search
    // for mTimeSearchView.
    target.mTimeSearchView = Utils.findRequiredViewAsType(source, R.id.hour_lift_time_search, "field 'mTimeSearchView'", LinearLayout.class);
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchET'", BxEditText.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", ColumnChartView.class);
    // The chart1 id supplies the line chart, while chart above supplies the column chart that
    // showColumnChart draws on.
    target.mlineChartView = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mlineChartView'", LineChartView.class);
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'mLoadingContainer'", RelativeLayout.class);
    target.mChartColorExplanation = Utils.findRequiredViewAsType(source, R.id.chart_color_explanation, "field 'mChartColorExplanation'", LinearLayout.class);
    // Bound as a plain View with no type check, since the activity needs nothing more specific for
    // this view or mQueryColor.
    target.mTotalColor = Utils.findRequiredView(source, R.id.total_color, "field 'mTotalColor'");
    target.mTotalTV = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalTV'", TextView.class);
    target.mQueryColor = Utils.findRequiredView(source, R.id.query_color, "field 'mQueryColor'");
    target.mQueryTV = Utils.findRequiredViewAsType(source, R.id.query_tv, "field 'mQueryTV'", TextView.class);
    target.mOrgContact = Utils.findRequiredViewAsType(source, R.id.org_contact, "field 'mOrgContact'", FrameLayout.class);
    target.mTopSearchContainer = Utils.findRequiredViewAsType(source, R.id.top_search_container, "field 'mTopSearchContainer'", RelativeLayout.class);
      // Reuses the shared view variable; assigning it before the cast keeps the listener on the
      // same view stored in mSearchTV.
      view = Utils.findRequiredView(source, R.id.search_tv, "field 'mSearchTV' and method 'onClick'");
      target.mSearchTV = Utils.castView(view, R.id.search_tv, "field 'mSearchTV'", TextView.class);
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTV' and method 'onClick'");
     target.mCancelTV = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTV'", TextView.class);
      // The cancel button's click also goes to onClick, whose cancel branch restores the first
      // stored page.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
  }

}
