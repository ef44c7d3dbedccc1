/*
 * An ImageView that draws its drawable rotated by an azimuth in degrees around the view's centre.
 * setAzimuth stores the angle and invalidates the view so it redraws.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassView extends ImageView {
    private float azimuth = 0;
    private Drawable compassImage = null;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable is fetched once, at the first draw, and its bounds are fixed to the view
        // size at that moment. super.onDraw is not called.
        if (this.compassImage == null) {
            this.compassImage = getDrawable();
            this.compassImage.setBounds(0, 0, getWidth(), getHeight());
        }
        canvas.save();
        canvas.rotate(this.azimuth, getWidth() / 2, getHeight() / 2);
        this.compassImage.draw(canvas);
        canvas.restore();
    }
}
