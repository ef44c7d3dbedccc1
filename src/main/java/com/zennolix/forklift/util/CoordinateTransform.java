/*
 * Shifts map coordinates between the WGS-84, GCJ-02 and BD-09 systems named in the method docs,
 * always returning a two-element array ordered {lat, lng}. computeOffset adds an offset built from
 * the two private series. applyWobble applies the BD-09 step, and transformCoord chains the two to
 * go from WGS-84 straight to BD-09. Nothing is stored between calls.
 */
package com.zennolix.forklift.util;

public class CoordinateTransform {

    static double pi = 3.1415926535897932384626;
    static double a = 6378245.0;
    static double ee = 0.00669342162296594323;

    /**
     * Converts GCJ-02 coordinates to BD-09; returns {lat, lng}.
     */
    public static double[] applyWobble(double lat, double lng) {
        double x = lng, y = lat;
        // 52.35987755982988 is pi * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double lng2 = z * Math.cos(theta) + 0.0065;
        double lat2 = z * Math.sin(theta) + 0.006;
        return new double[]{lat2, lng2};
    }

    /**
     * Takes (lng, lat), the reverse of the public methods; computeOffset passes both already
     * shifted by 105 and 35 degrees.
     */
    private static double transformLat(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * pi) + 40.0 * Math.sin(lat / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * pi) + 320 * Math.sin(lat * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * pi) + 40.0 * Math.sin(lng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * pi) + 300.0 * Math.sin(lng / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    public static double[] transformCoord(double lat, double lng) {
        double[] result = computeOffset(lat, lng);
        return applyWobble(result[0], result[1]);
    }

    /**
     * Converts WGS-84 coordinates to GCJ-02; returns {lat, lng}.
     */
    public static double[] computeOffset(double lat, double lng) {
        double dlat = transformLat(lng - 105.0, lat - 35.0);
        double dlng = transformLon(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * pi;
        double magic = Math.sin(radlat);
        // magic becomes 1 - ee·sin²(lat); at the equator sin is 0, so magic and sqrtmagic are both
        // 1 and the latitude divisor reduces to a·(1-ee)·pi/180.
        magic = 1 - ee * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * pi);
        // Dividing by radius·cos(lat)·pi/180 turns the east offset into degrees of longitude, so
        // the same offset is more degrees the farther the point is from the equator.
        dlng = (dlng * 180.0) / (a / sqrtmagic * Math.cos(radlat) * pi);
        double mglat = lat + dlat;
        double mglng = lng + dlng;
        return new double[]{mglat, mglng};
    }

}
