/*
 * A plain stand-in for the Baidu map controller: it keeps the status, markers and location data
 * it is given, reports status changes to its listener on the main thread, and hands marker taps
 * to the marker click listener.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Status changes made through the API, as the start callback reports them. */
    public static final int REASON_API_ANIMATION = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 4);
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus newStatus = update.applyTo(status);
        status = newStatus;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(newStatus);
                    statusChangeListener.onMapStatusChangeStart(newStatus, REASON_API_ANIMATION);
                    statusChangeListener.onMapStatusChange(newStatus);
                    statusChangeListener.onMapStatusChangeFinish(newStatus);
                }
            }
        });
    }

    /** Nothing is drawn, so an animated change is the same as an immediate one. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * Baidu's addOverlay takes any OverlayOptions and returns an Overlay; this one takes only
     * marker options and returns the Marker itself.
     */
    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Hands a tap at (x, y) on a view of the given size to the click listener, for the topmost
     * marker whose icon covers it. Positions follow the Web Mercator projection around the
     * status target at the status zoom, with each icon's bottom centre on its point.
     */
    boolean tap(float x, float y, int width, int height) {
        if (markerClickListener == null) {
            return false;
        }
        double scale = 256 * Math.pow(2, status.zoom);
        double centerX = mercatorX(status.target) * scale;
        double centerY = mercatorY(status.target) * scale;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            double px = mercatorX(marker.position) * scale - centerX + width / 2.0;
            double py = mercatorY(marker.position) * scale - centerY + height / 2.0;
            int iconWidth = marker.icon != null ? marker.icon.getBitmap().getWidth() : 0;
            int iconHeight = marker.icon != null ? marker.icon.getBitmap().getHeight() : 0;
            if (x >= px - iconWidth / 2.0 && x <= px + iconWidth / 2.0 && y >= py - iconHeight && y <= py) {
                return markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    private static double mercatorX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
