/*
 * Checks the server for a new version, then downloads and opens an APK. checkUpdate sends the
 * request, parseUpdateMessage reads a response body, and getCurrentVersionCode gives the installed
 * code to compare against. downloadFile writes the file under the storage root, reports through
 * the handler and finally calls install, which hands the file to the package installer through a
 * FileProvider URI.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.model.UpdateMessage;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Version check and APK download. downloadFile reports to its handler through msg.what: the
 * progress 0..100, then -3 when the file is complete (the installer is opened), -1 when the server
 * cannot be reached and -2 when the download breaks off.
 */
public class UpdateUtils {

    public static void checkUpdate(Context context, ResponseCallback callback) {
        HttpManager.getInstance().get(context, ApiUrls.versionUrl(), callback);
    }

    /**
     * The UpdateMessage in a successful response, else null.
     */
    public static UpdateMessage parseUpdateMessage(String json) {
        try {
            HashMap<String, Object> map = JsonUtils.parseJsonToMap(json);
            if (!JsonUtils.isSuccess(map)) {
                return null;
            }
            // Any exception while parsing, including a result that does not map onto
            // UpdateMessage, is caught below and also gives null.
            return JsonUtils.parseJsonToObject(JsonUtils.getResult(map), UpdateMessage.class);
        } catch (Exception e) {
            LogUtils.logError("UpdateUtils", "parseUpdateMessage-" + e.toString());
            return null;
        }
    }

    /**
     * This app's package info, or null when the lookup fails.
     */
    public static PackageInfo getPackageInfo3(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The installed versionCode, or -1 when unknown.
     */
    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo3(context);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * Blocking: run it off the main thread.
     */
    public static void downloadFile(Context context, URL url, String versionName, Handler handler) {
        // When the directory cannot be made, opening the file further down throws, and the handler
        // gets -2.
        File dir = new File(StorageUtil.getStoragePath() + StorageConfig.DirPaths.downloadDir);
        dir.mkdirs();
        // The version is part of the file name, so each version downloads to its own file and a
        // second download of the same version overwrites it.
        File apk = new File(dir, StorageConfig.packageName + "_" + versionName + ".apk");
        HttpURLConnection connection;
        InputStream in;
        long total;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            // getResponseCode sends the request; any status other than 200 reports -1.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                handler.sendEmptyMessage(-1);
                return;
            }
            // getContentLength is -1 when the server sends no length, and no percentage can be
            // computed then.
            total = connection.getContentLength();
            in = connection.getInputStream();
        } catch (Exception e) {
            LogUtils.logError("UpdateUtils", "downloadFile-" + e.toString());
            handler.sendEmptyMessage(-1);
            return;
        }
        try {
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // For a total of 1000 and 250 done, the progress is 25; with an unknown length
                    // it stays 0 and is sent only once.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changes are sent, so the handler gets at most 101 progress messages
                    // however many chunks arrive.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.sendEmptyMessage(progress);
                    }
                }
                // A stream that ends early without an error still reports -2; with an unknown
                // length this check cannot run, and the file counts as complete.
                if (total > 0 && done < total) {
                    handler.sendEmptyMessage(-2);
                    // The finally block still closes the file, the stream and the connection on
                    // this return.
                    return;
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.logError("UpdateUtils", "downloadFile-" + e.toString());
            handler.sendEmptyMessage(-2);
            return;
        }
        // -3 is sent before the installer opens, from the thread that ran the download.
        handler.sendEmptyMessage(-3);
        install(context, apk);
    }

    private static void install(Context context, File apk) {
        // The authority must match a FileProvider declared in the manifest with a path that covers
        // this file; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, StorageConfig.packageName + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is needed because
        // context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
