/*
 * Extends ListView with a header whose content height grows as the list is pulled down at the top,
 * and a footer whose bottom margin grows as it is pulled up at the bottom. Both follow the finger
 * at 1/1.8 of its travel. A release past the header's natural height, or past 50 pixels of footer
 * margin, enters the refreshing or loading state and calls the listener. One Scroller then
 * animates either the header height or the footer margin back, chosen by scrollingBack, in
 * computeScroll. The caller ends each state with stopRefresh or stopLoadMore, and the footer can
 * also load on a tap.
 */
package com.zennolix.forklift.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zennolix.forklift.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer (pull up or tap it).
 * The header and footer are list items, so adapter positions are one behind list positions.
 */
public class XListView extends ListView {

    public interface OnXListViewListener {
        void onRefresh();

        void loadData();
    }

    /**
     * Shared by header and footer: normal, ready (a release now would trigger) and refreshing or
     * loading.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * Finger travel is divided by this, so a 90-pixel pull moves the header 50 pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer margin in pixels beyond which a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means no position is tracked; onTouchEvent seeds it from the next event.
     */
    private float lastY = -1;
    private Scroller scroller;
    /**
     * True when the scroller animates the footer margin, false when it animates the header height.
     * Both share one Scroller, so starting one animation replaces the other.
     */
    private boolean scrollingBack;
    private OnXListViewListener listener;

    private LinearLayout header;
    private View headerContent;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Natural height taken from the layout. It is the threshold for the ready state and the height
     * held while refreshing.
     */
    private int headerContentHeight;
    private int headerState = STATE_NORMAL;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    private LinearLayout footer;
    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private TextView footerCount;
    private boolean pullLoadEnable;
    private boolean loadingMore;
    private boolean clickLoadEnable = true;
    /**
     * Keeps the footer from being added again on later setAdapter calls.
     */
    private boolean footerAdded;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        LayoutInflater inflater = LayoutInflater.from(context);

        header = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
        headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerContentHeight = headerContent.getLayoutParams().height;
        // Collapsed only after its natural height has been read; from here on, only a pull or
        // startRefresh opens it.
        setHeaderHeight(0);
        addHeaderView(header);

        footer = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerCount = (TextView) footer.findViewById(R.id.xlistview_footer_record_count);
        // A tap loads only when clickLoadEnable is set, and startLoadMore also requires
        // pullLoadEnable and no load already running.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLoadEnable) {
                    startLoadMore();
                }
            }
        });
        // Load-more starts off, with the footer content hidden until setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The footer goes in once, after the header, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(OnXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // The flag also stops onTouchEvent from resizing the header; INVISIBLE keeps the content's
        // layout.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Enabling also clears loadingMore and restores the footer's normal hint.
            loadingMore = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * While false, a tap on the footer starts no load, so one load runs at a time.
     */
    public void setClickLoadEnable(boolean enable) {
        clickLoadEnable = enable;
    }

    /**
     * Shows how many records the list holds in the footer.
     */
    public void setFooterRecordCount(int count) {
        // The format string takes the count as its argument.
        footerCount.setText(getContext().getString(R.string.xlistview_footer_record_count_i, count));
        footerCount.setVisibility(View.VISIBLE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /**
     * Shows the header in its refreshing state and asks the listener for fresh data.
     */
    public void startRefresh() {
        // A refresh started from code turns pull-to-refresh back on if it was off.
        if (!pullRefreshEnable) {
            pullRefreshEnable = true;
            headerContent.setVisibility(View.VISIBLE);
        }
        // Scrolls to the top and opens the header to its natural height, so the spinner shows.
        setSelection(0);
        setHeaderHeight(headerContentHeight);
        // refreshing is set before onRefresh, so a stopRefresh called from inside the listener
        // finds it set and collapses the header.
        refreshing = true;
        setHeaderState(STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * autoRefresh, reset and resetState all just call startRefresh.
     */
    public void autoRefresh() {
        startRefresh();
    }

    public void reset() {
        startRefresh();
    }

    public void resetState() {
        startRefresh();
    }

    public void stopRefresh() {
        // Only a running refresh collapses the header; the state returns to normal either way.
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
        setHeaderState(STATE_NORMAL);
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
        }
        // The footer returns to its normal hint whether or not a load was running.
        setFooterState(STATE_NORMAL);
    }

    private void startLoadMore() {
        // Ignored when load-more is off or a load is running, so pull and tap cannot start a
        // second load.
        if (!pullLoadEnable || loadingMore) {
            return;
        }
        loadingMore = true;
        setFooterState(STATE_REFRESHING);
        if (listener != null) {
            listener.loadData();
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped, so a strong upward drag simply closes the header.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderState(int state) {
        // Repeating the current state is skipped, so move events do not reset the views each time.
        if (state == headerState) {
            return;
        }
        headerArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns 180 degrees in the ready state.
        headerArrow.setRotation(state == STATE_READY ? 180 : 0);
        if (state == STATE_READY) {
            headerHint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            headerHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerHint.setText(R.string.xlistview_header_hint_normal);
        }
        headerState = state;
    }

    private void setFooterState(int state) {
        // Unlike the header, the footer's state is not stored, so every call updates its views.
        footerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        footerHint.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta may be negative; setHeaderHeight clamps the result at 0.
        setHeaderHeight((int) delta + getHeaderHeight());
        // During a refresh, dragging does not change the state.
        if (pullRefreshEnable && !refreshing) {
            // Ready once taller than natural; e.g. with a natural height of 60, pulling to 61
            // switches to ready.
            setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to the top so the growing header stays in view.
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterMargin() + (int) delta;
        if (pullLoadEnable && !loadingMore) {
            // The state is judged on the unclamped margin: ready once it exceeds 50.
            setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterMargin(margin);
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Nothing to animate when already closed, or while refreshing at or below the natural
        // height.
        if (height == 0 || (refreshing && height <= headerContentHeight)) {
            return;
        }
        // While refreshing, the header settles at its natural height; otherwise it closes. E.g.
        // released at 150 with a natural height of 60 while refreshing, it animates by -90 over
        // 400 ms.
        int finalHeight = refreshing ? headerContentHeight : 0;
        scrollingBack = false;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterHeight() {
        int margin = getFooterMargin();
        if (margin > 0) {
            scrollingBack = true;
            // Animates the margin back to 0 over 400 ms.
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when no ACTION_DOWN has set it since the last release.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the previous event; positive means the finger moved down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a downward pull, or any move while the header is open, resizes the
                // header. Otherwise, at the bottom, an upward pull or any move while the footer
                // margin is open resizes the footer. getCount includes the header and footer, so
                // getCount() - 1 is the footer row.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // Negated so an upward drag, a negative delta, grows the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release at the top, a header taller than natural starts a refresh, then
                // animates to its resting height.
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnable && !refreshing && getHeaderHeight() > headerContentHeight) {
                        refreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // On release at the bottom, a margin above 50 starts a load, then animates back to
                // 0.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (pullLoadEnable && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
            default:
                break;
        }
        // The list still handles every event, so normal scrolling continues alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current value to the part that scrollingBack names,
        // and asks for another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollingBack) {
                setFooterMargin(scroller.getCurrY());
            } else {
                setHeaderHeight(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
