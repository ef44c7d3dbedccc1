/*
 * Maps track points one for one, in order, into TraceLocation objects, turning their text fields
 * into numbers with 0 as the fallback.
 */
package com.zennolix.forklift.map;

import android.text.TextUtils;

import com.amap.api.trace.TraceLocation;
import com.zennolix.forklift.model.TrackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns track points into the raw locations that LBSTraceClient corrects: s is the speed, c the
 * bearing and pt the time in milliseconds.
 */
public class LocationConverter {

    public static List<TraceLocation> toTraceLocations(List<TrackBean.ResultBean> points) {
        List<TraceLocation> locations = new ArrayList<>();
        for (TrackBean.ResultBean point : points) {
            // Latitude goes first, then longitude; an empty input list gives an empty result.
            locations.add(new TraceLocation(point.getLat(), point.getLng(), (float) toNumber(point.getS()),
                    (float) toNumber(point.getC()), (long) toNumber(point.getPt())));
        }
        return locations;
    }

    // A missing or malformed value counts as 0.
    private static double toNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Example: "12.5" gives 12.5, while "abc", "" or null give 0. pt is then cast to long,
            // which drops any fraction.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
