/*
 * A plain stand-in for the Amap track overlay: it keeps the corrected points as one line on the
 * map, the correction status, distance and wait time, and centres the camera on a track.
 */
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;
    private int traceStatus;
    private int distance;
    private int waitTime;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    public void add(List<LatLng> segment) {
        points.addAll(segment);
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions().addAll(points));
        } else {
            polyline.setPoints(points);
        }
    }

    /** Moves the camera to the middle of the given points' bounds. */
    public void setProperCamera(List<LatLng> track) {
        if (track == null || track.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : track) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        // Only the centre changes and the zoom stays as it was, where Amap's overlay also zooms so
        // the whole track fits.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
    }

    /** Moves the camera to the middle of this overlay's points. */
    public void zoopToSpan() {
        setProperCamera(points);
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(int traceStatus) {
        this.traceStatus = traceStatus;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
