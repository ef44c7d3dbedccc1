/*
 * Process-wide singleton that implements HttpApi by forwarding every call, with its arguments
 * unchanged, to one HttpProxy created in the private constructor. Callers obtain it through
 * getInstance. Because each method is a pure pass-through, the delegate assignment is the single
 * place where the HTTP implementation is chosen. init is forwarded like the other calls, so
 * whatever HttpProxy needs before requests applies here too.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpManager implements HttpApi {
    private HttpApi delegate;
    /**
     * volatile makes the fully constructed manager visible to every thread once it is published,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile HttpManager instance;
    private HttpManager(){
        // With only one manager ever created, all requests share this single HttpProxy.
        delegate = new HttpProxy();
    }
    public static HttpManager getInstance(){
        // The outer check skips the lock once the instance exists. The inner check, done under the
        // lock, stops two threads that both saw null from creating two managers.
        if(instance==null){
            synchronized (HttpManager.class){
                if(instance==null)instance = new HttpManager();
            }
        }
        return instance;
    }

    @Override
    public void getWithQuery(Context context, String url, HashMap<String, String> params, ResponseCallback callback) {
        delegate.getWithQuery(context,url,params,callback);
    }

    @Override
    public void init() {
        delegate.init();
    }

    @Override
    public void postForm(Context context, String url, HashMap<String, String> params, ResponseCallback callback) {
        delegate.postForm(context,url,params,callback);
    }

    @Override
    public void post(Context context, String url, String like, ResponseCallback callback) {
        delegate.post(context,url,like,callback);
    }

    @Override
    public void getWithParams(String url, HashMap<String, String> params, ResponseCallback callback) {
        delegate.getWithParams(url,params,callback);
    }

    @Override
    public void uploadFiles(Context context, String url, Map<String, String> params, String requestKey, List<File> files, ResponseCallback callback) {
        delegate.uploadFiles(context,url,params,requestKey,files,callback);
    }

    @Override
    public void upload(Context context, String url, String fileKey, File file, ResponseCallback callback) {
        delegate.upload(context,url,fileKey,file,callback);
    }

    @Override
    public void get(Context context, String url, ResponseCallback callback) {
        delegate.get(context,url,callback);
    }

    @Override
    public void getUrl(String url, ResponseCallback callback) {
        delegate.getUrl(url,callback);
    }

}
