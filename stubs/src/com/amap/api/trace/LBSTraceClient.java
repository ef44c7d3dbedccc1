/*
 * A plain stand-in for the Amap track correction client: the correction service is not rebuilt,
 * so the raw points come back as the track. The listener gets them on the main thread as one
 * segment and then as the finished track, with the length of the line and the time spent
 * between two points at the same place.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    /**
     * The coordinate type is ignored, so GPS or Baidu points come back unconverted, where the Amap
     * client would convert them to Amap coordinates.
     */
    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordinateType,
                                    final TraceListener listener) {
        if (locations == null || locations.size() < 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFailed(lineID, "轨迹点不足");
                }
            });
            return;
        }
        final List<LatLng> points = new ArrayList<>();
        double distance = 0;
        long waitMillis = 0;
        for (int i = 0; i < locations.size(); i++) {
            TraceLocation location = locations.get(i);
            points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            if (i > 0) {
                double step = AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
                distance += step;
                if (step == 0) {
                    waitMillis += Math.max(0, location.getTime() - locations.get(i - 1).getTime());
                }
            }
        }
        final int meters = (int) Math.round(distance);
        final int waitSeconds = (int) (waitMillis / 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTraceProcessing(lineID, 0, new ArrayList<>(points));
                listener.onFinished(lineID, points, meters, waitSeconds);
            }
        });
    }
}
