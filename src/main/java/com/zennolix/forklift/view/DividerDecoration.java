/*
 * Draws a solid line beneath each row of a RecyclerView and reserves the same height below the
 * row. Colour, thickness in dp and whether the last row gets a line are set through the Builder.
 * getItemOffsets and onDraw both ask hasLine, so the space reserved and the line drawn agree.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal line under each row of a vertical RecyclerView, optionally also under the last one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final boolean showLastLine;

    private DividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        // Converts dp to pixels with rounding and never goes below 1 pixel. E.g. 1 dp at density
        // 1.5 rounds 1.5 to 2, and 0 dp still gives 1.
        height = Math.max(1, Math.round(builder.height * builder.context.getResources().getDisplayMetrics().density));
        showLastLine = builder.showLastLine;
    }

    private boolean hasLine(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Compares against the adapter's item count, so an adapter must be set. Only the last
        // position goes without a line, unless showLastLine is set.
        return showLastLine || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is used; the line is drawn inside this gap.
        outRect.set(0, 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                // Starts below the child's bottom margin, where the reserved gap begins.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults: light grey, 1 dp, no line under the last row.
         */
        private int color = Color.LTGRAY;
        private int height = 1;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param color a colour string such as "#eeeeee"
         */
        public Builder setColor(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            this.color = Color.parseColor(color);
            return this;
        }

        /**
         * @param height line thickness in dp
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
