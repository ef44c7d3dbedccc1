/*
 * A small working replacement for the Amap moving marker: it steps its marker along the given
 * points on the main thread, spreading the total duration evenly over the steps, and tells the
 * listener the distance left after each step.
 */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    public interface MoveListener {
        void move(double distanceLeft);
    }

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private int index;
    private int totalDurationSeconds = 10;
    private MoveListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            index++;
            // The marker jumps straight to each point, where Amap's overlay glides between them.
            marker.setPosition(points.get(index));
            if (listener != null) {
                listener.move(distanceLeft());
            }
            if (index < points.size() - 1) {
                handler.postDelayed(this, stepDelay());
            }
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = new ArrayList<>(points);
        index = 0;
        if (!this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationSeconds = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public Marker getObject() {
        return marker;
    }

    /** The index in the points of the marker's last step. */
    public int getIndex() {
        return index;
    }

    public void startSmoothMove() {
        stopMove();
        if (index < points.size() - 1) {
            handler.postDelayed(step, stepDelay());
        }
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    private long stepDelay() {
        return totalDurationSeconds * 1000L / Math.max(1, points.size() - 1);
    }

    private double distanceLeft() {
        double distance = 0;
        for (int i = index; i < points.size() - 1; i++) {
            distance += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        return distance;
    }
}
