/*
 * Base for presenters: holds the attached view and context plus a page counter that starts at 1,
 * and offers reverse geocoding of a map point.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennolix.forklift.adapter.ModelAdapter;

public abstract class BasePresenter {
    protected BaseView view;
    protected Context context;
    protected int page = 1;


    /**
     * Nulls both references so that asynchronous responses which check the view before updating
     * stop touching the screen.
     */
    public void detach(){
        view = null;
        context = null;
    }

    public void reverseGeocode(LatLng latLng, ModelAdapter.StringCallback callback) {
        // A new GeoCoder is made for each call and is destroyed in its own reverse-result callback
        // before the address is delivered.
        final GeoCoder coder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null) {
                    SearchResult.ERRORNO error = geoCodeResult.error;
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                coder.destroy();
                // On a null result or any error the callback is never called, so callers get no
                // failure signal.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (callback != null) {
                        callback.onStringResult(result.getAddress());
                    }
                }
            }
        };
        coder.setOnGetGeoCodeResultListener(listener);
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }
}
