/*
 * Loads vehicle position records, converts their coordinates off the main thread, and resolves
 * street addresses for them through the Baidu reverse geocoder. loadAllRecords sends one query.
 * Its ResultCallback parses the rows in onError and starts a RecordConverter thread, which
 * rewrites each record's latitude and longitude in place and then posts a UiUpdater to the UI
 * thread to hand the list to RecordView.showRecords. reverseGeocode runs one lookup per record and
 * counts finished lookups in static fields shared by every instance, so setExpectedCount must be
 * given the number of lookups before they finish.
 */
package com.zennolix.forklift.presenter;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.map.RecordView;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GpsPresenter extends BasePresenter {

    // Finished reverse-geocode lookups; the view is notified once this reaches expectedCount.
    private static volatile int completedCount = 0;
    /**
     * Static, so it is shared by every GpsPresenter; the constructor resets it to 0 together with
     * completedCount.
     */
    private static int expectedCount = 0;

    /**
     * Resetting the static counters here restarts address counting for all presenters, including
     * lookups still in flight from an earlier instance.
     */
    public GpsPresenter(RecordView view, Context context) {
        this.view = view;
        this.context = context;
        expectedCount = 0;
        completedCount = 0;
    }

    /**
     * The view is notified only when completedCount equals this value right after an increment. If
     * the count is set after completedCount has already passed it, onAddressesResolved never
     * fires.
     */
    public void setExpectedCount(int count) {
        expectedCount = count;
    }

    /**
     * Sends a single request for page 1 with a page size of 100000 and isCount "0"; no further
     * pages are ever requested.
     */
    public void loadAllRecords() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(100000));
        params.put("isCount", "0");
        // Without a context no request is sent and the view gets no callback at all.
        if (context != null) {
            HttpManager.getInstance().getWithQuery(context, ApiUrls.forkliftManageUrl(), params, new ResultCallback(this));
        }
    }

    /**
     * Starts one asynchronous lookup for the record's current coordinates. On success the result
     * is stored in results under that record. Any exception thrown while setting up the lookup is
     * swallowed, and such a record is never counted.
     */
    public void reverseGeocode(VehicleCurrentRecord record,
                                       HashMap<VehicleCurrentRecord, ReverseGeoCodeResult> results,
                                       RecordView richView) {
        try {
            if (context != null) {
                LatLng location = new LatLng(record.getLatitude(), record.getLongitude());
                // Each call gets its own GeoCoder, which is destroyed inside its own callback once
                // the result has been handled.
                final GeoCoder coder = GeoCoder.newInstance();
                coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            results.put(record, result);
                        }
                        // Failed lookups are counted as well, so they still advance the total. For
                        // example, with expectedCount 3, two successes and one error leave 2
                        // entries in results, and the view is notified after the third callback.
                        completedCount++;
                        if (completedCount == expectedCount) {
                            richView.onAddressesResolved();
                        }
                        coder.destroy();
                    }
                });
                // Returns at once; the outcome arrives later in onGetReverseGeoCodeResult.
                coder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Static nested class that holds an explicit presenter reference, through which it reaches the
     * presenter's view and context.
     */
    static class ResultCallback implements ResponseCallback {
        final GpsPresenter presenter;

        ResultCallback(GpsPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(String result) {
            // Reaching this branch always shows the RETRIEVE_DATA_FAILURE text on the view.
            RecordView richView = (RecordView) presenter.view;
            if (richView != null) {
                richView.onLoadFailed(presenter.context.getString(R.string.RETRIEVE_DATA_FAILURE));
            }
        }

        /**
         * Response parsing lives in this branch. The record array is read from the rows field, or
         * from the result field when rows is absent.
         */
        @Override
        public void onError(String result) {
            HashMap<String, Object> map = JsonUtils.parseJsonToMap(result);
            String entries = JsonUtils.getRows(map);
            if (entries == null) {
                entries = JsonUtils.getResult(map);
            }
            ArrayList<VehicleCurrentRecord> list = JsonUtils.parseJsonToList(entries, VehicleCurrentRecord.class);
            // Coordinate conversion runs on a fresh thread for each response, so several loads can
            // convert at the same time.
            new Thread(new RecordConverter(this, list)).start();
        }
    }

    /**
     * Mutates the parsed records in place. The same list object is the one UiUpdater later shows.
     */
    static class RecordConverter implements Runnable {
        final ArrayList<VehicleCurrentRecord> records;
        final ResultCallback callback;

        RecordConverter(ResultCallback callback, ArrayList<VehicleCurrentRecord> records) {
            this.callback = callback;
            this.records = records;
        }

        @Override
        public void run() {
            for (VehicleCurrentRecord record : records) {
                // Records that are null or lack a coordinate are logged and left unconverted. They
                // are not removed from the list that is shown.
                if (record == null || record.getLatitude() == null || record.getLongitude() == null) {
                    Context context = callback.presenter.context;
                    if (context != null) {
                        LogUtils.logInfo("GPSPresenter", context.getString(R.string.MESSAGE_LATITUDE_OR_LONGITUDE_NULL));
                    }
                    continue;
                }

                // Map type 2 selects transformCoord; every other value selects computeOffset.
                if (AppPreferences.getInstance().getMapType() == 2) {
                    double[] coords = CoordinateTransform.transformCoord(record.getLatitude(), record.getLongitude());
                    // The new values are applied only when exactly two numbers come back, latitude
                    // first and longitude second; otherwise the original coordinates stay.
                    if (coords != null && coords.length == 2) {
                        record.setLatitude(coords[0]);
                        record.setLongitude(coords[1]);
                    }
                } else {
                    double[] coords = CoordinateTransform.computeOffset(record.getLatitude(), record.getLongitude());
                    if (coords != null && coords.length == 2) {
                        record.setLatitude(coords[0]);
                        record.setLongitude(coords[1]);
                    }
                }
            }

            // The context must be an Activity here, because the cast to Activity throws for any
            // other Context.
            Context context = callback.presenter.context;
            if (context != null) {
                ((Activity) context).runOnUiThread(new UiUpdater(this));
            }
        }
    }

    /**
     * Runs on the UI thread and passes the converted list to the view.
     */
    static class UiUpdater implements Runnable {
        final RecordConverter converter;

        UiUpdater(RecordConverter converter) {
            this.converter = converter;
        }

        @Override
        public void run() {
            RecordView richView = (RecordView) converter.callback.presenter.view;
            // When the view has gone or the list is null, nothing is shown.
            if (richView != null && converter.records != null) {
                richView.showRecords(converter.records);
            }
        }
    }
}
