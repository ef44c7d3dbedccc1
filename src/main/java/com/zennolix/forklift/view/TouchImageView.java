/*
 * Keeps its own Matrix as the image matrix. fitImage resets it to a centred fit whenever the
 * drawable or view size changes. The scale detector multiplies it around the pinch focus, and
 * one-finger moves translate it while zoomed. scale tracks zoom relative to the fit, and pinching
 * back to 1 refits so no pan offset is left. Touches are always consumed: a release with no pan
 * and no second finger counts as a click, and while zoomed the parent is asked not to intercept.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.support.v7.widget.AppCompatImageView;

/**
 * ImageView that fits its image in the view, then zooms with two fingers (1x to 4x) and pans
 * with one while zoomed. Taps still reach the click listener.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the total zoom to [1, 4] and rescales the factor so the matrix gets only
                // what remains. E.g. at 3.5 a factor of 1.5 would give 5.25, so the target is 4
                // and the factor becomes 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // At zoom 1 the matrix is rebuilt from scratch, discarding any pan and focus
                // drift.
                if (scale == 1f) {
                    fitImage();
                }
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable resets zoom to 1 and refits.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view and centres it, at zoom 1.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Does nothing until the view has a size and the drawable reports a positive intrinsic
        // size; onSizeChanged calls this again once laid out.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio fits the whole image. E.g. a 2000x1000 image in a 1000x1000 view gives
        // min(0.5, 1) = 0.5, so it draws 1000x500, shifted down by (1000 - 500) / 2 = 250.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(fit, fit);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so isInProgress below reflects the current
        // pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, outside a pinch and while zoomed. The last position
                // is updated either way, so the next delta starts from here.
                if (!scaleDetector.isInProgress() && scale > 1f && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    moved = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger rules out a click for this gesture.
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, the anchor moves to the other finger so the pan does not
                // jump; e.g. when pointer 0 lifts, pointer 1 becomes the anchor.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // While zoomed, the parent (a pager) must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
