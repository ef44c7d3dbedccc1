/*
 * Calls a face service for face comparison and detection and adds an access token to each request
 * URL. The token and its expiry, in epoch seconds, are kept in AppPreferences. getAccessToken
 * returns the cached token while it stays valid; otherwise it starts an asynchronous refresh and
 * returns null for that call. matchFace and detectFace serialize their images with Gson and post
 * them through HttpManager with the caller's callback.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zennolix.forklift.BoXinApplication;

import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.Base64Codec;
import com.zennolix.forklift.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BaiduFaceMatch {
    /**
     * The face service's address, read like ApiUrls.getBaseUrl from the "baidu_face_url"
     * meta-data entry, which must end with "/".
     */
    private static String getFaceUrl() {
        String faceUrl = null;
        try {
            ApplicationInfo appInfo = BoXinApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BoXinApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            faceUrl = appInfo.metaData.getString("baidu_face_url");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("BaiduFaceMatchPresenter", "getFaceUrl,err:" + e.toString());
        }
        // A missing entry or an unknown package yields "", so request URLs then begin with the
        // path alone.
        if (TextUtils.isEmpty(faceUrl)) {
            return "";
        }
        return faceUrl;
    }

    public static String getAccessToken(){
        long expires = AppPreferences.getInstance().getBaiduAccessTokenExpires();
        // The token counts as valid only if it expires more than 6000 s from now. With now =
        // 1,000,000 s and a stored expiry of 1,005,000 s, the test 1,005,000 > 1,006,000 fails and
        // a refresh starts.
        if(expires > (System.currentTimeMillis()/1000 + 6000)){
            //未过期
            String token = AppPreferences.getInstance().getBaiduAccessToken();
            return token;
        }else{
            // The refresh runs asynchronously, so this call still returns null.
            requestAccessToken();
        }
        return null;
    }

    private static void requestAccessToken(){
        String url = getFaceUrl() + "oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";

        HttpManager.getInstance().getUrl(url, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.logInfo("BaiduFaceMatchPresenter","error:"+result);
            }

            @Override
            public void onError(String result) {
                LogUtil.logInfo("BaiduFaceMatchPresenter","获取百度access token=:"+result);
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String access_token = jsonObject.getString("access_token");
                    int expires_in = jsonObject.getInt("expires_in");
                    // The expiry is stored as current epoch seconds plus expires_in, cast to int;
                    // a parse failure stores nothing, so the next check requests again.
                    AppPreferences.getInstance().setBaiduAccessTokenExpires((int) (System.currentTimeMillis()/1000 + expires_in));
                    AppPreferences.getInstance().setBaiduAccessToken(access_token);
                }catch (Exception e){
                    LogUtil.logError("BaiduFaceMatchPresenter","result:"+e.toString());
                }
            }
        });
    }

    public static void refreshAccessToken(){
        long expires = AppPreferences.getInstance().getBaiduAccessTokenExpires();
        // Uses the same 6000 s margin as getAccessToken but only triggers the request and never
        // reads the token; an expiry exactly at now + 6000 does not refresh here.
        if(expires < (System.currentTimeMillis()/1000 + 6000)){
            requestAccessToken();
        }
    }

    /**
     * 采用两种方式传图片
     */
    public static void matchFace(Context context, String path, byte[] faceImgs, ResponseCallback callback){
        // The first image is sent by URL from path and the second as Base64 of the given bytes,
        // both marked as LIVE faces.
        HashMap<String,String> image1 = new HashMap<>();
        image1.put("image",path);
        image1.put("image_type","URL");
        image1.put("face_type","LIVE");

        HashMap<String,String> image2 = new HashMap<>();
        image2.put("image",Base64Codec.encode(faceImgs));
        image2.put("image_type","BASE64");
        image2.put("face_type","LIVE");

        // Gson turns this list into a JSON array of two objects that hold those keys.
        List<HashMap> albums = new ArrayList<>();
        albums.add(image1);
        albums.add(image2);

        Gson gson = new Gson();
        String content = gson.toJson(albums);

        String url = getFaceUrl() + "rest/2.0/face/v3/match?access_token="+getAccessToken();
        LogUtil.logInfo("BaiduFaceMatchPresenter","start match face of baidu");
        HttpManager.getInstance().post(context,url,content,callback);
    }

    public static void detectFace(Context context, byte[] faceImgs, ResponseCallback callback){
        // Detection sends a single JSON object, not an array, holding only the Base64 image and
        // its type.
        HashMap<String,String> image2 = new HashMap<>();
        image2.put("image",Base64Codec.encode(faceImgs));
        image2.put("image_type","BASE64");

        Gson gson = new Gson();
        String content = gson.toJson(image2);

        String url = getFaceUrl() + "rest/2.0/face/v3/detect?access_token="+getAccessToken();
        LogUtil.logInfo("BaiduFaceMatchPresenter","start detect face of baidu");
        HttpManager.getInstance().post(context,url,content,callback);
    }
}
