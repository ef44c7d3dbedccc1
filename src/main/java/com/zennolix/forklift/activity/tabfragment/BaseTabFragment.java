/*
 * Base for the tab fragments: it holds the context, presenter and root view that subclasses fill
 * in, offers a null-safe text setter, makes the host activity's status bar transparent according
 * to API level, and detaches the presenter when the fragment is destroyed.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennolix.forklift.presenter.BasePresenter;
import com.zennolix.forklift.util.DensityUtil;

public class BaseTabFragment extends Fragment{
    protected Context context;
    protected BasePresenter presenter;
    protected View rootView;
    /**
     * A null textView is skipped, and a null or empty string clears the view to "" rather than
     * passing null on.
     */
    public void setTextOrEmpty(TextView textView, String string) {
        if (textView != null) {
            if (TextUtils.isEmpty(string)) {
                textView.setText("");
            } else {
                textView.setText(string);
            }
        }
    }

    public void setStatusBarTransparent() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21) {
            Window window = getActivity().getWindow();
            // On API 21+ the layout flags let content draw under the status bar, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (sdkInt >= 19) {
            Window window = getActivity().getWindow();
            // On API 19-20 the first child of the content container stops fitting system windows,
            // so it extends under the translucent bar.
            ViewGroup mContentView = (ViewGroup) getActivity().findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView,false);
            }
            int statusBarHeight = DensityUtil.getStatusBarHeight(getActivity());
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (!(mChildView == null || mChildView.getLayoutParams() == null || mChildView.getLayoutParams().height != statusBarHeight))
            {
                //移除高度等于状态栏高度的预留视图
                mContentView.removeView(mChildView);
                mChildView = mContentView.getChildAt(0);
            }

            if (mChildView != null) {

                // A top margin at least one bar tall is reduced by the bar height (96 px with a 48
                // px bar leaves 48 px); smaller margins are kept.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();

                if (lp != null && lp.topMargin >= statusBarHeight) {

                    lp.topMargin -= statusBarHeight;
                    mChildView.setLayoutParams(lp);

                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only subclasses create the presenter, so it can be null here.
        if (presenter != null) presenter.detach();
    }
}
