package com.zennolix.forklift.activity.tabfragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.zennolix.forklift.R;
import com.youth.banner.Banner;

/**
 * Fills ManageFragment's view fields from the inflated root; ButterKnife.bind in onCreateView runs
 * this before onActivityCreated uses them.
 */
public class ManageFragment_ViewBinding implements Unbinder {
  @UiThread
  public ManageFragment_ViewBinding(ManageFragment target, View source) {
    target.mBanner = b_2.b(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mainIcon = b_2.b(source, R.id.main_icon, "field 'mainIcon'", LinearLayout.class);
    target.gridMain = b_2.b(source, R.id.grid_main, "field 'gridMain'", GridView.class);
    target.firstDividingLine = b_2.b(source, R.id.first_dividing_line, "field 'firstDividingLine'", LinearLayout.class);
    target.efficiencyAnalysisIcon = b_2.b(source, R.id.efficiency_analysis_icon, "field 'efficiencyAnalysisIcon'", LinearLayout.class);
    target.efficiencyAnalysis = b_2.b(source, R.id.efficiency_analysis, "field 'efficiencyAnalysis'", GridView.class);
    target.secondDividingLine = b_2.b(source, R.id.second_dividing_line, "field 'secondDividingLine'", LinearLayout.class);
    target.otherIcon = b_2.b(source, R.id.other_icon, "field 'otherIcon'", LinearLayout.class);
    target.gridOther = b_2.b(source, R.id.grid_other, "field 'gridOther'", GridView.class);
  }

  /**
   * Leaves every bound field set.
   */
  @Override
  public void unbind() {
  }
}
