/*
 * Shows a three-page swipeable introduction and then opens WelcomeActivity. initViews inflates the
 * three page layouts once into pageViews, which the inner pager adapter then adds to and removes
 * from the ViewPager. A page-change listener keeps three dot indicators and a floating start
 * button in step with the current page. The floating button shows on the first two pages and hides
 * on the last, where a start button inside the page layout takes over. Both buttons share onClick,
 * which launches WelcomeActivity.
 */
package com.zennolix.forklift.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolix.forklift.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */

public class GuideActivity extends PermissionActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private Button startButton;
    private ImageView dotOne, dotTwo, dotThree;

    /**
     * Holds the pages in display order, so a page's position in this list is its pager position.
     * Both initViews and the adapter read it, and it must be filled before the adapter is set.
     */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * Must run after setContentView, because every findViewById here depends on the guide layout
     * being in place.
     */
    private void initViews() {
        applyStatusBarStyle();
        dotOne = (ImageView) findViewById(R.id.dot1);
        dotTwo = (ImageView) findViewById(R.id.dot2);
        dotThree = (ImageView) findViewById(R.id.dot3);
        startButton = (Button) findViewById(R.id.startButton);
        startButton.setOnClickListener(this);
        // Marks the first dot before any swipe, because onPageSelected is not called for the
        // initial page.
        updateIndicators(true, false, false);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        firstPage = View.inflate(this, R.layout.item_pager1, null);
        secondPage = View.inflate(this, R.layout.item_pager2, null);
        thirdPage = View.inflate(this, R.layout.item_pager3, null);
        // The third page is a detached inflated layout, so its own start button is wired here
        // before the page is handed to the pager.
        thirdPage.findViewById(R.id.startBtn).setOnClickListener(this);
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Positions map one-to-one to pageViews. On the last page the floating button is
                // hidden so that only the in-page button is offered. Any other position would
                // leave the indicators unchanged.
                switch (pos) {
                    case 0:
                        updateIndicators(true, false, false);
                        startButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        updateIndicators(false, true, false);
                        startButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        updateIndicators(false, false, true);
                        startButton.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both start buttons lead to the same screen, so either route leaves the guide in the same
        // way.
        switch (v.getId()) {
            case R.id.startButton:
                startActivity(new Intent(GuideActivity.this, WelcomeActivity.class));
                break;
            case R.id.startBtn:
                startActivity(new Intent(GuideActivity.this, WelcomeActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Serves pages that were already inflated, so instantiateItem and destroyItem only attach and
     * detach them and never inflate new views.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View object, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return object == arg1;
        }

    }

    /**
     * Each flag chooses the focused or the normal drawable for its dot. Calling it with exactly
     * one true flag, as every caller does, keeps a single highlighted dot.
     */
    private void updateIndicators(boolean one, boolean two, boolean three) {
        if (one) {
            dotOne.setBackgroundResource(R.drawable.dot_focused);
        } else {
            dotOne.setBackgroundResource(R.drawable.dot_normal);
        }

        if (two) {
            dotTwo.setBackgroundResource(R.drawable.dot_focused);
        } else {
            dotTwo.setBackgroundResource(R.drawable.dot_normal);
        }

        if (three) {
            dotThree.setBackgroundResource(R.drawable.dot_focused);
        } else {
            dotThree.setBackgroundResource(R.drawable.dot_normal);
        }
    }
}
