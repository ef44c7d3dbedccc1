/* A small working replacement for the Amap line geometry helper. */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * The point of the line nearest to the given point, with the index of the segment's first
     * point. Distances are measured on a local flat projection, fine for the short segments of a
     * track; null for an empty line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<>(0, points.get(0));
        }
        double cos = Math.cos(Math.toRadians(point.latitude));
        Pair<Integer, LatLng> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double abx = (b.longitude - a.longitude) * cos, aby = b.latitude - a.latitude;
            double apx = (point.longitude - a.longitude) * cos, apy = point.latitude - a.latitude;
            double length = abx * abx + aby * aby;
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, (apx * abx + apy * aby) / length));
            double dx = apx - t * abx, dy = apy - t * aby;
            double distance = dx * dx + dy * dy;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Pair<>(i, new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude)));
            }
        }
        return best;
    }
}
