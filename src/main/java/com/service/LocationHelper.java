/*
 * Creates one Baidu LocationClient shared by every LocationHelper instance through static fields.
 * The first constructor call builds the client and applies the option object from
 * getLocationOption. Later instances reuse that client, and ignore the Context they are given.
 */
package com.service;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位助手
 */
public class LocationHelper {
    /**
     * Static, so these fields outlive each helper. Nothing here starts, stops or releases the
     * client.
     */
    private static LocationClient locationClient;
    private static LocationClientOption clientOption;

    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getLocationOption());
            }
        }
    }

    /**
     * The option is built on the first call and cached. Every later call returns the same object,
     * so a change any caller makes to it is seen by all callers.
     */
    public LocationClientOption getLocationOption() {
        if (clientOption == null) {
            clientOption = new LocationClientOption();
            clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            clientOption.setCoorType("bd09ll");//百度经纬度坐标
            clientOption.setScanSpan(3000);//间隔3秒定位一次
            clientOption.setIsNeedAddress(true);
            clientOption.setIsNeedLocationDescribe(true);
            clientOption.setNeedDeviceDirect(false);
            clientOption.setLocationNotify(false);
            clientOption.setIgnoreKillProcess(true);
            clientOption.setIsNeedLocationDescribe(true);
            clientOption.setIsNeedLocationPoiList(true);
            clientOption.SetIgnoreCacheException(false);
            clientOption.setOpenGps(true);
            clientOption.setIsNeedAltitude(false);
        }
        return clientOption;
    }
}
