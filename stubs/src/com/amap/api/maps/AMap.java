/*
 * A plain stand-in for the Amap map controller: it keeps the camera, markers and lines it is
 * given, reports camera changes to its listener on the main thread and hands marker taps to the
 * marker click listener. With the location layer on, it takes the position Android's
 * LocationManager gives; a "locate" style moves the camera to the first fix after each enabling.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map state in plain fields and lists and draws nothing, so marker hits and marker lists
 * are worked out from that state alone rather than from a rendered map.
 */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 4);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private boolean locatePending;

    private final LocationListener locationUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showMyLocation(location);
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The adapter that makes a marker's info window, or null; Marker.showInfoWindow asks it. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition position = update.applyTo(camera);
        camera = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** Nothing is drawn, so an animated move is the same as an immediate one. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Every added marker is returned, whether or not it lies in the visible region, unlike the
        // Amap controller, which gives only the markers within the current screen area.
        return new ArrayList<>(markers);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (!enabled) {
            manager.removeUpdates(locationUpdates);
            return;
        }
        locatePending = true;
        try {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                manager.requestLocationUpdates(provider, 2000, 0, locationUpdates, Looper.getMainLooper());
            }
            if (newest != null) {
                showMyLocation(newest);
            }
        } catch (SecurityException e) {
            // No location permission: there is no position to show.
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    private void showMyLocation(Location location) {
        myLocation = location;
        if (locatePending && myLocationStyle != null
                && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            locatePending = false;
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    /**
     * Hands a tap at (x, y) on a view of the given size to the click listener, for the topmost
     * marker whose icon covers it. Positions follow the Web Mercator projection around the
     * camera target at the camera zoom, with each icon placed by its anchor.
     */
    boolean tap(float x, float y, int width, int height) {
        if (markerClickListener == null) {
            return false;
        }
        double scale = 256 * Math.pow(2, camera.zoom);
        double centerX = mercatorX(camera.target) * scale;
        double centerY = mercatorY(camera.target) * scale;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            double px = mercatorX(marker.getPosition()) * scale - centerX + width / 2.0;
            double py = mercatorY(marker.getPosition()) * scale - centerY + height / 2.0;
            int iconWidth = marker.getIcon() != null ? marker.getIcon().getWidth() : 0;
            int iconHeight = marker.getIcon() != null ? marker.getIcon().getHeight() : 0;
            double left = px - iconWidth * marker.getAnchorU();
            double top = py - iconHeight * marker.getAnchorV();
            if (x >= left && x <= left + iconWidth && y >= top && y <= top + iconHeight) {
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
