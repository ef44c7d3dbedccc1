/* A plain stand-in for the Amap track correction callback. */
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {
    void onRequestFailed(int lineID, String errorInfo);

    void onTraceProcessing(int lineID, int index, List<LatLng> segments);

    /** distance in metres, waitTime in seconds. */
    void onFinished(int lineID, List<LatLng> points, int distance, int waitTime);
}
