/*
 * Lets the user drag the middle child vertically to uncover the first child above it or the
 * optional third child below it, then animates the move to a fully open or closed position.
 * ACTION_DOWN records the start point of a touch on the view bound with setScrollEvent.
 * ACTION_MOVE picks one of four scroll states through do_ACTION_MOVE and shifts contentView by
 * bottomMargin or topMargin. ACTION_UP chooses a direction from distance or speed. The slide tasks
 * step the margin in the background and set the expanded flags and isScrolling that steer the next
 * gesture.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class UpAndDownSlidinglayout extends RelativeLayout implements View.OnTouchListener {

    /*
     * 滑动状态的附属事件的view
     */
    private View scrollEventView;
    /*
     * 判定为快速滑动的速度阈值
     */
    private static final int SNAP_VELOCITY = 200;
    /*
     * 滚动出现头和尾默认速度
     */
    private static final int SCROLL_SPEED = 30;
    /*
     * 手指按下时的屏幕横坐标
     */
    private float xDown;
    /*
     * 手指按下时的屏幕纵坐标
     */
    private float yDown;
    /*
     * 手指移动时的屏幕横坐标
     */
    private float xMove;
    /*
     * 手指移动时的屏幕纵坐标
     */
    private float yMove;
    /*
     * 手指抬起时的屏幕纵坐标
     */
    private float yUp;
    /*
     * 底部展示布局的对象
     */
    private View bottomView;
    /*
     * 顶部展示布局的对象
     */
    private View topView;
    /*
     * 实现弹性滚动的主体部分
     */
    private View contentView;
    /*
     * 记录可滚动出的底部布局的高度
     */
    private MarginLayoutParams bottomParams;
    /*
     * 记录可滚动出的头部布局的高度
     */
    private MarginLayoutParams topParams;
    /*
     * contentView的布局属性，如布局高度、对齐方式等等
     */
    private LayoutParams contentParams;
    /*
     * 用于记录用户的滑动速度
     */
    private VelocityTracker mVelocityTracker;
    /*
     * 屏幕高度
     */
    private int screenHeight;
    /*
     * 记录系统所能识别的最小滑动距离
     */
    private int touchSlop;
    /*
     * 是否正在滚动
     */
    private boolean isScrolling;
    /*
     * 底部布局是否完全显示
     */
    private boolean bottomExpanded;
    /**
     * 顶部布局是否完全显示
     */
    private boolean topExpanded;
    /*
     * 底部视图滚动 状态码
     */
    private static final int BOTTOM_STYLE_SCROLLING = 1;
    /*
     * 头部视图未滚动 状态码
     */
    private static final int top_STYLE_UNSCROLLING = 2;
    /*
     * 底部视图未滚动 状态码
     */
    private static final int BOTTOM_STYLE_UNSCROLLING = 3;
    /*
     * 头部视图滚动 状态码
     */
    private static final int top_STYLE_SCROLLING = 4;
    /**
     * 滚动状态
     */
    private int scrollState;

    /*
     * 初始化参数
     */
    public UpAndDownSlidinglayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // screenHeight is in pixels and becomes contentView's fixed height in onLayout; touchSlop
        // is the smallest movement that counts as a drag.
        screenHeight = wm.getDefaultDisplay().getHeight();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * onLayout()方法，避免每次都对参数初始化
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are read only when the layout changed. At least two children are needed, and
        // their params must be margin params for the casts to work.
        if (changed) {
            //第一个子元素
            topView = getChildAt(0);
            topParams = (MarginLayoutParams) topView.getLayoutParams();
            //第二个子元素
            contentView = getChildAt(1);
            contentParams = (LayoutParams) contentView.getLayoutParams();
            //ContentView充满屏幕
            contentParams.height = screenHeight;
            contentView.setLayoutParams(contentParams);
            //第三个子元素
            if (getChildCount() > 2) {
                bottomView = getChildAt(2);
                bottomParams = (MarginLayoutParams) bottomView.getLayoutParams();
            }
        }
    }


    /**
     * 释放速度追踪器
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 返回水平方向滑动速度的绝对值
     */
    private int getScrollVelocity() {
        // The 1000 ms unit gives pixels per second; any value above SNAP_VELOCITY (200) counts as
        // a flick that decides the outcome whatever the distance.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();
        return Math.abs(velocity);
    }

    /**
     * 展开上滑
     */
    private boolean canOpenTop() {
        // Used in top_STYLE_SCROLLING: a downward drag longer than half the third child's height
        // (over 100 px for a 200 px child), or a flick, sends topMargin back to 0 through showTop.
        return (yUp - yDown) > bottomParams.height / 2 || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 展开下滑
     */
    private boolean canOpenBottom() {
        // Used in BOTTOM_STYLE_UNSCROLLING: an upward drag longer than half the first child's
        // height, or a flick, sends bottomMargin back to 0.
        return (yDown - yUp) > topParams.height / 2 || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 收起上滑的面板
     */
    private boolean canCloseTop() {
        // Used in top_STYLE_UNSCROLLING: an upward drag past half the third child's height, or a
        // flick, lets hideTop finish at -bottomParams.height.
        return (yDown - yUp) > bottomParams.height / 2 || getScrollVelocity() > SNAP_VELOCITY;
    }

    /**
     * 收起下滑的面板
     */
    private boolean canCloseBottom() {
        // Used in BOTTOM_STYLE_SCROLLING: with a 200 px first child, a 150 px downward drag passes
        // the 100 px mark, so hideBottom carries bottomMargin on to -200.
        return (yUp - yDown) > topParams.height / 2 || getScrollVelocity() > SNAP_VELOCITY;
    }

    /*
     * 展开底部视图
     */
    public void showBottom() {
        // A positive step raises bottomMargin to 0 and ends with bottomExpanded false; the
        // negative step in hideBottom lowers it to -topParams.height and sets the flag true.
        new BottomSlideTask().execute(SCROLL_SPEED);
    }

    /**
     * 展开顶部视图
     */
    public void showTop() {
        // The same holds for topMargin: a positive step ends at 0 with topExpanded false, and a
        // negative one ends at -bottomParams.height with it true.
        new TopSlideTask().execute(SCROLL_SPEED);
    }

    /*
     * 隐藏顶部视图 
     */
    public void hideTop() {
        new TopSlideTask().execute(-SCROLL_SPEED);
    }

    /*
     * 隐藏底部视图
     */
    public void hideBottom() {
        new BottomSlideTask().execute(-SCROLL_SPEED);
    }

    /**
     * 在由于可以滑动的控件兴起touch 滚动冲突的时候
     * 添加附属的事件,在这里解决顶部或控件外部 事件放行问题
     */
    private void clearScrollEventState() {
        // Called on every animation frame to clear the bound view's pressed state and
        // focusability; it does nothing if no view is bound.
        if (scrollEventView != null) {
            scrollEventView.setPressed(false);
            scrollEventView.setFocusable(false);
            scrollEventView.setFocusableInTouchMode(false);
        }
    }

    /**
     * 绑定滑动状态的附属事件的view ，兴起冲突的view
     */
    public void setScrollEvent(View view) {
        // The view must be non-null. Its touch events then go to onTouch, which consumes all of
        // them by returning true.
        scrollEventView = view;
        scrollEventView.setOnTouchListener(this);
    }

    /**
     * onTouch()方法，根据手指的移动来动态设置contentView的topMargin值
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //若想相应其它滑动事件,必须在down事件中返回ture
                xDown = event.getRawX();
                yDown = event.getRawY();
                // With the state reset, moves do nothing until do_ACTION_MOVE picks a state, which
                // it cannot do while a slide task still holds isScrolling true.
                scrollState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //限制可滑动的范围
                xMove = event.getRawX();
                yMove = event.getRawY();
                int xScrolledDistance = (int) (xMove - xDown);
                int scrolledDistance = (int) (yMove - yDown);
                // Distances are measured from the ACTION_DOWN point, so each margin set below is
                // absolute for the whole drag.
                do_ACTION_MOVE(xScrolledDistance, scrolledDistance);
                // Every branch returns, so ACTION_MOVE never falls through into ACTION_UP.
                switch (scrollState) {
                    case BOTTOM_STYLE_SCROLLING:
                        // A downward drag from rest is positive, so bottomMargin turns negative:
                        // 120 px gives -120, limited to no lower than -topParams.height.
                        contentParams.bottomMargin = -scrolledDistance;
                        limit_BOTTOM_STYLE_MARGIN();
                        contentView.setLayoutParams(contentParams);
                        return true;
                    case top_STYLE_UNSCROLLING:
                        contentParams.topMargin = scrolledDistance;
                        limit_top_STYLE_MARGIN();
                        contentView.setLayoutParams(contentParams);
                        return true;
                    case BOTTOM_STYLE_UNSCROLLING:
                        // From the expanded state bottomMargin starts at -topParams.height and an
                        // upward drag raises it: with a 200 px first child, 50 px up gives -150.
                        contentParams.bottomMargin = -topParams.height - scrolledDistance;
                        limit_BOTTOM_STYLE_MARGIN();
                        contentView.setLayoutParams(contentParams);
                        return true;
                    case top_STYLE_SCROLLING:
                        // The mirror case for topMargin: starting at -bottomParams.height, 50 px
                        // down with a 200 px third child gives -150.
                        contentParams.topMargin = -bottomParams.height + scrolledDistance;
                        limit_top_STYLE_MARGIN();
                        contentView.setLayoutParams(contentParams);
                        return true;
                    default:
                        return true;
                }
            case MotionEvent.ACTION_UP:
                yUp = event.getRawY();
                int _scrolledDistance = (int) (yUp - yDown);
                // Only a drag that picked a scroll state animates from its current margin; other
                // gestures fall to the short-movement checks below.
                if (isScrolling) {
                    switch (scrollState) {
                        case BOTTOM_STYLE_SCROLLING:
                            if (canCloseBottom()) {
                                hideBottom();
                            } else {
                                showBottom();
                            }
                            break;
                        case top_STYLE_UNSCROLLING:
                            if (canCloseTop()) {
                                hideTop();
                            } else {
                                showTop();
                            }
                            break;
                        case BOTTOM_STYLE_UNSCROLLING:
                            if (canOpenBottom()) {
                                showBottom();
                            } else {
                                hideBottom();
                            }
                            break;
                        case top_STYLE_SCROLLING:
                            if (canOpenTop()) {
                                showTop();
                            } else {
                                hideTop();
                            }
                            break;
                    }
                } else if (_scrolledDistance < touchSlop && bottomExpanded) {
                    showBottom();
                } else if (_scrolledDistance < touchSlop && topExpanded) {
                    showTop();
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * 逐帧滚动contentView的bottomMargin
     **/
    class BottomSlideTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... arg) {
            // Starting at -200 with a step of 30, this publishes -170, -140, -110, -80, -50 and
            // -20; then 10 overshoots, is clamped to 0 and is returned unpublished for
            // onPostExecute to apply.
            int bottomMargin = contentParams.bottomMargin;
            while (true) {
                bottomMargin = bottomMargin + arg[0];
                if (bottomMargin < -topParams.height) {
                    bottomMargin = -topParams.height;
                    break;
                } else if (bottomMargin > 0) {
                    bottomMargin = 0;
                    break;
                }
                publishProgress(bottomMargin);
                sleepFrame(15);
            }
            // The sign of the step, not the final margin, sets the flag. Clearing isScrolling
            // afterwards lets the next drag pick a state.
            if (arg[0] > 0) {
                bottomExpanded = false;
            } else {
                bottomExpanded = true;
            }
            isScrolling = false;
            return bottomMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            contentParams.bottomMargin = values[0];
            contentView.setLayoutParams(contentParams);
            clearScrollEventState();
        }

        @Override
        protected void onPostExecute(Integer bottomMarginparam) {
            contentParams.bottomMargin = bottomMarginparam;
            contentView.setLayoutParams(contentParams);
        }
    }

    class TopSlideTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... arg) {
            // Same stepping as BottomSlideTask but on topMargin, bounded by -bottomParams.height
            // and 0.
            int topMargin = contentParams.topMargin;
            while (true) {
                topMargin = topMargin + arg[0];
                if (topMargin < -bottomParams.height) {
                    topMargin = -bottomParams.height;
                    break;
                } else if (topMargin > 0) {
                    topMargin = 0;
                    break;
                }
                publishProgress(topMargin);
                sleepFrame(15);
            }
            if (arg[0] > 0) {
                topExpanded = false;

            } else {
                topExpanded = true;
            }

            isScrolling = false;
            return topMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            contentParams.topMargin = values[0];
            contentView.setLayoutParams(contentParams);
            clearScrollEventState();
        }

        @Override
        protected void onPostExecute(Integer topMarginparam) {
            contentParams.topMargin = topMarginparam;
            contentView.setLayoutParams(contentParams);
        }
    }

    private void limit_top_STYLE_MARGIN() {
        // Keeps a dragged topMargin within -bottomParams.height to 0: with a 200 px third child,
        // -260 becomes -200 and 30 becomes 0.
        if (contentParams.topMargin > 0) {
            //限制容器在屏幕可见的区域内
            contentParams.topMargin = 0;
        } else if (contentParams.topMargin < -bottomParams.height) {

            contentParams.topMargin = -bottomParams.height;
        }
    }

    private void limit_BOTTOM_STYLE_MARGIN() {
        if (contentParams.bottomMargin > 0) {
            contentParams.bottomMargin = 0;
        } else if (contentParams.bottomMargin < -topParams.height) {
            contentParams.bottomMargin = -topParams.height;
        }
    }

    private void do_ACTION_MOVE(int xScrolledDistance, int scrolledDistance) {
        // A state is chosen at most once per drag, while isScrolling is false and the vertical
        // distance has reached touchSlop. When bottomExpanded is set only upward drags count, and
        // when topExpanded is set only downward ones. From rest, the horizontal distance must also
        // stay under touchSlop.
        if (bottomExpanded) {
            if (!isScrolling && Math.abs(scrolledDistance) >= touchSlop && scrolledDistance < 0) {
                isScrolling = true;
                scrollState = BOTTOM_STYLE_UNSCROLLING;
            }
        } else if (topExpanded) {
            if (!isScrolling && Math.abs(scrolledDistance) >= touchSlop && scrolledDistance > 0) {
                isScrolling = true;
                scrollState = top_STYLE_SCROLLING;
            }
        } else {
            // A downward drag from rest anchors contentView to the parent's bottom so that
            // bottomMargin moves it, and shows the first child while hiding the third.
            if (!isScrolling && Math.abs(scrolledDistance) >= touchSlop && scrolledDistance > 0 && Math.abs(xScrolledDistance) < touchSlop) {
                isScrolling = true;
                scrollState = BOTTOM_STYLE_SCROLLING;
                //利用ALIGN_PARENT_BOTTOM进行布局
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentView.setLayoutParams(contentParams);
                topView.setVisibility(View.VISIBLE);
                if (bottomView != null) {
                    bottomView.setVisibility(View.GONE);
                }
            } else if (!isScrolling && bottomView != null && Math.abs(scrolledDistance) >= touchSlop && scrolledDistance < 0 && Math.abs(xScrolledDistance) < touchSlop) {
                isScrolling = true;
                scrollState = top_STYLE_UNSCROLLING;
                //利用ALIGN_PARENT_TOP进行布局
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                contentView.setLayoutParams(contentParams);
                topView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void sleepFrame(long time) {
        try {
            // This runs on the task's background thread; an interrupt only ends this frame's wait
            // early, and the loop goes on.
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }
}
