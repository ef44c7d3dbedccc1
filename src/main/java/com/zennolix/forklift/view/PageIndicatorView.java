/*
 * A custom View that draws pageSize dots in a row centred in the view. Every setter stores its
 * value and calls invalidate, so each change redraws. Nothing is drawn for zero or negative
 * counts, and an index outside 0 to pageSize - 1 highlights no dot.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view. The current page's dot is drawn in the set
 * colour, the others in a translucent copy of it.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageSize;
    private int pageIndex;
    private int pointSize = 10;
    private int selectPointSize = 10;
    private int color = Color.WHITE;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        invalidate();
    }

    /**
     * Diameter of the other pages' dots, in pixels.
     */
    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
        invalidate();
    }

    /**
     * Diameter of the current page's dot, in pixels.
     */
    public void setSelectPointSize(int selectPointSize) {
        this.selectPointSize = selectPointSize;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageSize <= 0) {
            return;
        }
        // Centre-to-centre spacing is twice the larger diameter, so the spacing does not change
        // when the selected dot is bigger.
        int step = Math.max(pointSize, selectPointSize) * 2;
        // x is the first dot's centre, chosen so the row of centres, step * (pageSize - 1) wide,
        // is centred. E.g. width 200, sizes 10 and 3 pages: step 20, x = (200 - 40) / 2 = 80, so
        // the centres are 80, 100 and 120.
        float x = (getWidth() - step * (pageSize - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            boolean selected = i == pageIndex;
            // Unselected dots keep the colour's RGB and replace its alpha byte with 0x66, about
            // 40% opacity.
            paint.setColor(selected ? color : (color & 0x00FFFFFF) | 0x66000000);
            canvas.drawCircle(x + i * step, y, (selected ? selectPointSize : pointSize) / 2f, paint);
        }
    }
}
