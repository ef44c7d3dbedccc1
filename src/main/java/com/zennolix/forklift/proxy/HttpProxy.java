/*
 * Builds OkHttp requests for the app's HTTP calls and queues them asynchronously on one shared
 * client. Each request has its own Callback class that returns the outcome to a ResponseCallback.
 * init must run before any request method, because every method uses client directly. Each request
 * carries an Access-Token header when AppPreferences holds a non-empty token; the token is read at
 * build time, so a refreshed token applies to the next call. Bodies delivered through a supplied
 * Context are also passed to handleResponseCode.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.ExitUtils;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpProxy implements HttpApi {

	/**
	 * Media type of the JSON bodies built by post and postForm.
	 */
	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

	static {
		MediaType.parse("application/x-www-form-urlencoded");
		MediaType.parse("application/octet-stream");
	}

	/**
	 * One static client is shared by all HttpProxy instances. It stays null until init runs, so
	 * any request made before init throws NullPointerException.
	 */
	private static OkHttpClient client;
	static final String TAG = "com.zennolix.forklift.proxy.f";
	
	
	@Override
	public void init() {
		// Only the first call builds the client; later calls keep it and its timeouts.
		if(client==null){
			// Connect gives up after 10 seconds, and reads and writes after 60;
			// retryOnConnectionFailure lets OkHttp retry some connection failures on its own.
			OkHttpClient httpclient = new OkHttpClient.Builder().retryOnConnectionFailure(true)
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS).build();
			client=httpclient;
		}
	}


	@Override
	public void post(final Context context, String url, String params,
			final ResponseCallback callback) {

		LogUtils.logInfo(TAG, "url=" + url+",params="+params);
		// An empty or null url stops here: the callback receives a fixed message through onSuccess
		// on the calling thread, and nothing is sent.
		if (TextUtils.isEmpty(url)) {
			callback.onSuccess("url为空，失败");
			return;
		}
		// params goes out verbatim as the body, so it must already be serialized JSON.
		RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
				params);
		final Request.Builder requestBuilder = new Request.Builder()
				.url(url).post(requestBody);
		//请求添加头部Access-Token
		String lastestAppToken = AppPreferences.getInstance().getLastestAppToken();
		
		if(!TextUtils.isEmpty(lastestAppToken))
			requestBuilder.header("Access-Token", lastestAppToken);
		
		Request request = requestBuilder.build();
		client.newCall(request).enqueue(new PostStringCallback(this, context, callback));
	}

	/**
	 * Runs get with a null context, so GetCallback reports on OkHttp's thread and skips
	 * handleResponseCode.
	 */
	@Override
	public void getUrl(String url, ResponseCallback callback) {

		get(null, url, callback);
	}

	@Override
	public void get(final Context context, String url, final ResponseCallback callback) {

		// get has no empty-url check, so an empty or malformed url makes Request.Builder.url throw
		// on the calling thread rather than reach the callback.
		LogUtils.logInfo(TAG, "url=" + url);
		final Request.Builder requestBuilder = new Request.Builder()
				.url(url);
		//请求添加头部Access-Token
		String lastestAppToken = AppPreferences.getInstance().getLastestAppToken();
		if(!TextUtils.isEmpty(lastestAppToken))
			requestBuilder.header("Access-Token", lastestAppToken);
		Request request = requestBuilder.build();

		client.newCall(request).enqueue(new GetCallback(this, context, callback));
	}

	@Override
	public void getWithQuery(final Context context, String url, HashMap<String, String> params,
			final ResponseCallback callback) {

		LogUtils.logInfo(TAG, "url=" + url + ",params=" + params);
		// Only emptiness is checked; for an unparsable url HttpUrl.parse returns null and the
		// newBuilder call throws NullPointerException.
		if (TextUtils.isEmpty(url)) {
			callback.onSuccess("url为空，失败");
			return;
		}
		//参数拼接到url的查询串中
		HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// addQueryParameter percent-encodes each pair, e.g. q="a b" becomes ?q=a%20b;
				// pairs follow HashMap iteration order, which is unspecified.
				urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		final Request.Builder requestBuilder = new Request.Builder()
				.url(urlBuilder.build());
		//请求添加头部Access-Token
		String lastestAppToken = AppPreferences.getInstance().getLastestAppToken();
		if(!TextUtils.isEmpty(lastestAppToken))
			requestBuilder.header("Access-Token", lastestAppToken);
		Request request = requestBuilder.build();
		client.newCall(request).enqueue(new GetWithParamsCallback(this, context, callback));
	}

	@Override
	public void upload(final Context context, String url, String picKey, File file,
			final ResponseCallback callback) {

		LogUtils.logInfo(TAG, "url=" + url + ",picKey=" + picKey);
		MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
		.setType(MultipartBody.FORM);
		// With a null file no part is added, and MultipartBody.Builder.build throws
		// IllegalStateException because a multipart body needs at least one part.
		if (file != null) {
			requestBodyBuilder.addFormDataPart(
					picKey,
					file.getName(),
					RequestBody.create(PNG_MEDIA_TYPE, file));
		}
		MultipartBody requestBody = requestBodyBuilder.build();
		final Request.Builder requestBuilder = new Request.Builder()
				.url(url).post(requestBody);
		//请求添加头部Access-Token
		String lastestAppToken = AppPreferences.getInstance().getLastestAppToken();
		if(!TextUtils.isEmpty(lastestAppToken))
			requestBuilder.header("Access-Token", lastestAppToken);
		Request request = requestBuilder.build();
		client.newCall(request).enqueue(new UploadFileCallback(this, context, callback));
	}

	@Override
	public void uploadFiles(final Context context, String url, Map<String, String> params,
			String picKey, List<File> files,
			final ResponseCallback callback) {

		LogUtils.logInfo(TAG, "url=" + url + ",params=" + params
				+ "picKey=" + picKey);
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		if (params != null) {
			for (String key : params.keySet()) {
				builder.addFormDataPart(key, params.get(key));
			}
		}
		if (files != null && files.size() > 0) {
			// All files share the picKey field name and come after the text fields; with no params
			// and no files, build throws IllegalStateException for an empty body.
			for (File file : files) {
				builder.addFormDataPart(
						picKey,
						file.getName(),
						RequestBody.create(PNG_MEDIA_TYPE, file));
			}
		}
		MultipartBody requestBody = builder.build();

		final Request.Builder requestBuilder = new Request.Builder()
				.url(url).post(requestBody);
		//请求添加头部Access-Token
		String lastestAppToken = AppPreferences.getInstance().getLastestAppToken();
		if(!TextUtils.isEmpty(lastestAppToken))
			requestBuilder.header("Access-Token", lastestAppToken);
		Request request = requestBuilder.build();
		client.newCall(request).enqueue(new UploadFilesCallback(this, context, callback));
	}


	@Override
	public void getWithParams(String url, HashMap<String, String> params,
			ResponseCallback callback) {
		// Delegates to postForm with a null context, so params go out as a JSON POST and the
		// callback runs on OkHttp's thread.
		postForm(null, url, params, callback);
	}

	@Override
	public void postForm(final Context context, String url, HashMap<String, String> params,
			final ResponseCallback callback) {

		
		LogUtils.logInfo(TAG, "url=" + url + ",params=" + params);
		if (TextUtils.isEmpty(url)) {
			callback.onSuccess("url为空，失败");
			return;
		}
		
		// Gson writes the map as a JSON object, e.g. {id=7} becomes {"id":"7"}; a null map becomes
		// the text null.
		String json = new Gson().toJson(params);
		
			RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE,
					json);
			final Request.Builder requestBuilder = new Request.Builder()
					.url(url).post(requestBody);
			//请求添加头部Access-Token
			String lastestAppToken = AppPreferences.getInstance().getLastestAppToken();
			if(!TextUtils.isEmpty(lastestAppToken))
				requestBuilder.header("Access-Token", lastestAppToken);
			Request request = requestBuilder.build();
			client.newCall(request).enqueue(new PostJsonCallback(this, context, callback));
	}
	
	
	/**
	 * 处理相应代码，如1003,1000
	 */
	void handleResponseCode(String json,Context context) {
		// Reached only from the callbacks' UI-thread runnables. A code of 1000 or 1003 shows the
		// body's message in the exit dialog; any other code is ignored.
		int code = JsonUtils.getCode(json);
		if(code==1000||code==1003){
			String messageFromJson = JsonUtils.getMessageFromJson(json);
			ExitUtils.getInstance().showExitDialog(messageFromJson,context);
		}
	}

}
