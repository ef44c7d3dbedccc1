/*
 * Holds the running application object plus the logged-in user and privilege list in static
 * fields, and starts app-wide services when the process is created. onCreate stores the instance
 * first, then sets up push, image loading, HTTP, crash reporting, the saved locale and the Baidu
 * map SDK in that order. Other code sets and reads the user and privileges through the instance
 * methods, so both stay null until something sets them.
 */
package com.zennolix.forklift;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.Privilege;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ImageLoader2;
import com.zennolix.forklift.push.PushManager;
import com.zennolix.forklift.util.LanguageUtils;
import com.service.LocationHelper;

import java.util.ArrayList;

public class BoXinApplication extends Application {
    private static BoXinApplication instance;
    /**
     * Static, so the value is shared across the process even though setUser and getLoginUser reach
     * it through the instance.
     */
    private static User user;
    private static ArrayList<Privilege> privileges;

    public static BoXinApplication getInstance() {
        return instance;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // by the time onCreate starts.
        MultiDex.install(base);
    }

    // Not getUser(): the framework's Context.getUser() takes that name.
    public User getLoginUser() {
        return user;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the service setup, so getInstance returns this object from here on;
        // calls made before this point get null.
        instance = this;
        //离线推送
        PushManager.init(this);
        //图片加载
        ImageLoader2.getInstance().init(getApplicationContext());
        //网络请求工具
        HttpManager.getInstance().init();

        CrashHandler.getInstance().init(getApplicationContext());

        LanguageUtils.applySavedLocale(this);

        //全局定位
        LocationHelper locationHelper = new LocationHelper(getApplicationContext());
        //震动
        Vibrator mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(this);
        // Called right after initialize, so map coordinates use Baidu's BD09 latitude/longitude
        // system.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    public ArrayList<Privilege> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<Privilege> privileges) {
        this.privileges = privileges;
    }
}
