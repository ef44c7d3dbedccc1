/*
 * A plain stand-in for the Baidu geocoder: the Baidu geocoding service is not rebuilt. A reverse
 * lookup asks Android's Geocoder on a worker thread (with the context given to SDKInitializer) and
 * answers the listener on the main thread; where Android finds nothing, the answer is an empty
 * address. A lookup already started still answers after destroy.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        final LatLng location = option.location;
        if (target == null || location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(location);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static ReverseGeoCodeResult lookUp(LatLng location) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.latitude, location.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.address = orEmpty(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                result.addressDetail.province = orEmpty(address.getAdminArea());
                result.addressDetail.city = orEmpty(address.getLocality());
                result.addressDetail.district = orEmpty(address.getSubLocality());
                result.addressDetail.street = orEmpty(address.getThoroughfare());
                result.addressDetail.streetNumber = orEmpty(address.getSubThoroughfare());
            }
        } catch (IOException | IllegalArgumentException e) {
            // No geocoding service answered: the address stays empty.
        }
        return result;
    }

    private static String orEmpty(String text) {
        return text != null ? text : "";
    }
}
