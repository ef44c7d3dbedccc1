/*
 * A SurfaceView for a camera preview that sizes itself to the aspect ratio of a preview size given
 * through setData, and clips its drawing to a centred circle. onMeasure derives the height from
 * the measured width, then rebuilds the circular clip path that draw applies before the normal
 * drawing. The surface callbacks only log.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private Camera.Size previewSize;
    private Point center;
    private int circleRadius;
    private Path clipPath;
    private boolean portrait;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        // Orientation is read once, at construction.
        portrait = mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT;
        clipPath = new Path();
        center = new Point();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("CameraPreview", "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.i("CameraPreview", "surfaceChanged => w=" + w
                + ", h=" + h
        );
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("CameraPreview", "surfaceDestroyed");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("CameraPreview", "onMeasure"
                + "-mIsPortrait=" + portrait
                + ",mPreviewSize=" + previewSize
        );
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's spec. The height from the spec is used only while no
        // preview size is set.
        int measuredWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (previewSize != null) {
            float scale;
            // The ratio is long side over short side in portrait and short over long in landscape.
            // For example, 1280×720 in portrait with width 720 gives a scale of about 1.778 and a
            // height of 1280.
            if (portrait) {
                if (previewSize.height < previewSize.width) {
                    scale = previewSize.width / (float) previewSize.height;
                } else {
                    scale = previewSize.height / (float) previewSize.width;
                }
            } else {
                if (previewSize.height < previewSize.width) {
                    scale = previewSize.height / (float) previewSize.width;
                } else {
                    scale = previewSize.width / (float) previewSize.height;
                }
            }
            setMeasuredDimension(measuredWidth, (int) (measuredWidth * scale));
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }

        // The centre uses the final measured height, which may differ from measuredHeight above.
        center.x = measuredWidth >> 1;
        center.y = getMeasuredHeight() >> 1;
        // The radius is half the smaller side, taken from the final measured height.
        // The path is rebuilt on every measure.
        circleRadius = center.x <= center.y ? center.x : center.y;
        clipPath.reset();
        clipPath.addCircle(center.x, center.y, circleRadius, Path.Direction.CCW);
    }

    public void setData(Camera.Size size) {
        // Only stores the size. It is applied at the next measure pass, which this method does not
        // request.
        this.previewSize = size;
    }

    @Override
    public void draw(Canvas canvas) {
        // From API 26 the one-argument overload intersects with the current clip. Older versions
        // use REPLACE, which discards any clip already on the canvas.
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipPath(clipPath);
        } else {
            canvas.clipPath(clipPath, Region.Op.REPLACE);
        }
        super.draw(canvas);
    }

}
