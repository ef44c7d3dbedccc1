/*
 * Resizes an activity's content view while the soft keyboard is shown. A global-layout listener
 * compares the window's visible frame with the root view height. When the gap looks like a
 * keyboard, it shrinks the content view's layout height to fit; otherwise it restores the height
 * recorded at the first layout.
 */
package com.zennolix.forklift.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastVisibleHeight; //存储上一次界面的高度（键盘弹出时的高度）

    private int originalHeight; //存储原始的布局原始高度
    private int statusBarHeight;
    private boolean firstLayout = true;
    private View contentView;

    /**
     * Only reachable through assistActivity. The listener registered here holds this instance, so
     * nothing else needs to keep a reference to it.
     */
    private SoftKeyboardResizer(Activity activity) {
        statusBarHeight = StorageUtil.getStatusBarHeight(activity); // 状态栏高度
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0); // 获取contentView
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                updateContentHeight(); // 不断更新contentView的高度
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void updateContentHeight() {
        int currentVisibleHeight = getVisibleFrameHeight();//计算当前的可见高度
        if (currentVisibleHeight != lastVisibleHeight) { //与上一次的高度不同时才更新
            int rootViewHeight = contentView.getRootView().getHeight(); //获取视图root高度
            int heightDifference = rootViewHeight - currentVisibleHeight;//计算出键盘高度
            // A gap above a quarter of the root height counts as an open keyboard. For example,
            // root 2000 and visible 1200 give 800 > 500, so the height becomes 1200, plus the
            // status bar height on API 19 and later.
            if (heightDifference > (rootViewHeight / 4)) { //键盘高度大于界面的四分之一时
                if (Build.VERSION.SDK_INT >= 19) {
                    contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDifference;
                }
            } else {
                contentLayoutParams.height = originalHeight; // 键盘隐藏时的高度
            }
            // requestLayout brings on another global layout pass. The visible height is unchanged
            // then, so the lastVisibleHeight check stops it from resizing again.
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    public static void assistActivity(Activity activity) {
        new SoftKeyboardResizer(activity);
    }


    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);//将屏幕可视区域矩形保存到r中
        // The visible frame excludes the area the keyboard covers, so this shrinks while the
        // keyboard is open.
        return r.bottom - r.top;
    }
}
