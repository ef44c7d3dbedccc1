/*
 * Contract for the app's HTTP operations: plain and parameterised GETs, form and raw-body POSTs,
 * and single and multi-file uploads. Every method returns void, so a result reaches the caller
 * only through the ResponseCallback passed in.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface HttpApi {
    /**
     * getUrl and getWithParams take no Context, unlike the other request methods.
     */
    void getUrl(String url,ResponseCallback callback);
    void get(Context context, String url, ResponseCallback callback);
    void upload(Context context, String url,String fileKey, File file, ResponseCallback callback);
    void uploadFiles(Context context, String url, Map<String,String> params, String fileKey, List<File> files, ResponseCallback callback);
    void postForm(Context context, String url, HashMap<String,String> params, ResponseCallback callback);
    void getWithParams(String url,HashMap<String,String> params,ResponseCallback callback);
    void post(Context context, String url,String likeData, ResponseCallback callback);
    void getWithQuery(Context context,String url, HashMap<String,String> params, ResponseCallback callback);
    void init();
}
