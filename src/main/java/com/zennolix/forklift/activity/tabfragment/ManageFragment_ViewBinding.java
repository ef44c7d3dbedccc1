/*
 * Connects ManageFragment's view fields to the views in its inflated layout. The constructor looks
 * up each id in the given root view and assigns the typed result straight to the fragment's
 * fields, so those fields must be visible within this package.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.youth.banner.Banner;

public class ManageFragment_ViewBinding implements Unbinder {
  @UiThread
  public ManageFragment_ViewBinding(ManageFragment target, View source) {
    // findRequiredViewAsType throws when the id is absent, and the third argument names the field
    // in the message. A layout missing any of these nine ids therefore fails at bind time rather
    // than later with a null.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mainIcon = Utils.findRequiredViewAsType(source, R.id.main_icon, "field 'mainIcon'", LinearLayout.class);
    target.gridMain = Utils.findRequiredViewAsType(source, R.id.grid_main, "field 'gridMain'", GridView.class);
    target.firstDividingLine = Utils.findRequiredViewAsType(source, R.id.first_dividing_line, "field 'firstDividingLine'", LinearLayout.class);
    target.efficiencyAnalysisIcon = Utils.findRequiredViewAsType(source, R.id.efficiency_analysis_icon, "field 'efficiencyAnalysisIcon'", LinearLayout.class);
    target.efficiencyAnalysis = Utils.findRequiredViewAsType(source, R.id.efficiency_analysis, "field 'efficiencyAnalysis'", GridView.class);
    target.secondDividingLine = Utils.findRequiredViewAsType(source, R.id.second_dividing_line, "field 'secondDividingLine'", LinearLayout.class);
    target.otherIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'otherIcon'", LinearLayout.class);
    target.gridOther = Utils.findRequiredViewAsType(source, R.id.grid_other, "field 'gridOther'", GridView.class);
  }

  @Override
  public void unbind() {
  }
}
