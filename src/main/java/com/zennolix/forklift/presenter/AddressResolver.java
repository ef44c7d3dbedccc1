/*
 * Extends GpsPresenter with reverse geocoding through android.location.Geocoder, repacked into
 * RegeocodeAddress. lookUp does the blocking work and returns null on missing input, an empty
 * result or an error. cacheAddress calls it on the caller's thread and fills a map. resolveAddress
 * calls it on a new thread and posts a joined address string to the main thread.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.map.RecordView;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * GpsPresenter for the Amap screens: the fleet loads through GpsPresenter, and addresses come from
 * Android's geocoder in the Amap address form instead of the Baidu one.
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
        // The record's coordinates are passed longitude first, matching lookUp's order.
        RegeocodeAddress address = lookUp(record.getLongitude(), record.getLatitude());
        if (address != null) {
            addresses.put(record, address);
        }
    }

    /**
     * Looks up on a worker thread and answers on the main thread; a failed lookup gives no answer.
     */
    public void resolveAddress(final Double longitude, final Double latitude, final ModelAdapter.StringCallback callback) {
        // Bound to the main looper, so the callback runs on the UI thread even when resolveAddress
        // is called from another thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RegeocodeAddress address = lookUp(longitude, latitude);
                if (address != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The parts are joined with no separator. Example: province "P", an
                            // empty city, district "D" and building "B" give "PDB".
                            callback.onStringResult(address.getProvince() + address.getCity()
                                    + address.getDistrict() + address.getBuilding());
                        }
                    });
                }
            }
        }).start();
    }

    private RegeocodeAddress lookUp(Double longitude, Double latitude) {
        // Read into a local so the null check and the Geocoder use the same value.
        Context context = this.context;
        if (context == null || longitude == null || latitude == null) {
            return null;
        }
        try {
            // Geocoder takes latitude first, so the parameters are swapped back here; at most one
            // match is requested.
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address first = found.get(0);
            RegeocodeAddress address = new RegeocodeAddress();
            // orEmpty turns each missing part into "", so the joined string never contains "null".
            address.setProvince(orEmpty(first.getAdminArea()));
            address.setCity(orEmpty(first.getLocality()));
            address.setDistrict(orEmpty(first.getSubLocality()));
            address.setBuilding(orEmpty(first.getFeatureName()));
            StreetNumber street = new StreetNumber();
            street.setStreet(orEmpty(first.getThoroughfare()));
            street.setNumber(orEmpty(first.getSubThoroughfare()));
            address.setStreetNumber(street);
            return address;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.logError("AddressResolver", "regeocode-error=" + e.toString());
            return null;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
