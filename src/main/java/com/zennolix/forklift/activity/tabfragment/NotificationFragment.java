/*
 * Hosts a two-tab notification screen: a ViewPager of child fragments for vehicle faults and
 * electronic-fence alerts, with a TabLayout that takes its tabs from the pager's page titles. The
 * layout is inflated and bound in onCreateView. In onActivityCreated the pager is set up first and
 * the tab strip is styled afterwards. The inner adapter reads the outer titles and fragments
 * lists, which are filled before it is attached.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.Notification.ElectronicFenceNotificationFragment;
import com.zennolix.forklift.activity.Notification.UnusualNotificationFragment;
import com.zennolix.forklift.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends BaseTabFragment {
    TabLayout mTabLayout;
    ViewPager mViewPager;
    public TextView mTopTitleTV;

    private List<String> titles;
    private List<Fragment> fragments;

    private TabPagerAdapter pagerAdapter;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupWithViewPager inside initViewPager creates the tabs, so initViewPager must run
        // first.
        initViewPager();
        initTabLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initTabLayout() {
        mTabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tabunselectcolor),
                ContextCompat.getColor(getActivity(), R.color.white));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color
                .white));          //选中的颜色
        // MODE_FIXED with GRAVITY_FILL splits the full width equally between the two tabs.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewCompat.setElevation(mTabLayout, 10);
    }

    private void initViewPager() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.vehicle_fault));
        titles.add(getString(R.string.electronic_fence));

        fragments = new ArrayList<>();
        fragments.add(new UnusualNotificationFragment());
        fragments.add(new ElectronicFenceNotificationFragment());
        // Using getChildFragmentManager makes the pages children of this fragment, so their
        // lifecycle follows it.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();

        mTabLayout.setupWithViewPager(mViewPager);
        // The cast requires mTopTitleTV's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopTitleTV.getLayoutParams();
        // Centres the 40dp title in the part of a 64dp header below the status bar: (64dp − status
        // bar − 40dp) / 2 + status bar. Example at 3× density with a 50px status bar: (192 − 50 −
        // 120) / 2 + 50 = 11 + 50 = 61px, using integer division.
        layoutParams.topMargin = (DensityUtil.dip2px(getActivity(), 64) - DensityUtil.getStatusBarHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 40)) / 2 + DensityUtil.getStatusBarHeight(getActivity());
        mTopTitleTV.setLayoutParams(layoutParams);
        setStatusBarTransparent();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each fragment's tag from this id and reuses an already
            // added fragment with that tag. Position-based ids let a recreated view find and
            // reuse the pages that are already added.
            return position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // 刷新数据时把所有页面都视为已改变
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }
}
