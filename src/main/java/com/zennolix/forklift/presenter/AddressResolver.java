package com.zennolix.forklift.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.e.RecordView;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.LogUtils;

import java.util.HashMap;

/**
 * GpsPresenter for the Amap screens: the fleet loads through GpsPresenter, and addresses come from
 * the Amap geocoder instead of the Baidu one.
 */
public class AddressResolver extends GpsPresenter {

    public AddressResolver(RecordView view, Context context) {
        super(view, context);
    }

    /**
     * Blocking lookup, so callers run it off the UI thread. A failed lookup leaves the cache as it
     * was.
     */
    public void cacheAddress(VehicleCurrentRecord record, HashMap<VehicleCurrentRecord, RegeocodeAddress> addresses) {
        RegeocodeAddress address = lookUp(record.getLongitude(), record.getLatitude());
        if (address != null) {
            addresses.put(record, address);
        }
    }

    /**
     * Looks up on a worker thread and answers on the main thread; a failed lookup gives no answer.
     */
    public void resolveAddress(final Double longitude, final Double latitude, final ModelAdapter.StringCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RegeocodeAddress address = lookUp(longitude, latitude);
                if (address != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringResult(address.getFormatAddress());
                        }
                    });
                }
            }
        }).start();
    }

    private RegeocodeAddress lookUp(Double longitude, Double latitude) {
        Context context = this.context;
        if (context == null) {
            return null;
        }
        try {
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
            return new GeocodeSearch(context).getFromLocation(query);
        } catch (AMapException e) {
            LogUtils.logError("AddressResolver", "regeocode-error=" + e.getErrorMessage());
            return null;
        }
    }
}
