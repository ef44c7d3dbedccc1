/*
 * Delivers the result of a single-file multipart upload from HttpProxy.upload to a
 * ResponseCallback. With a Context, delivery goes through that Activity's UI thread and the body
 * is also passed to HttpProxy.handleResponseCode; with a null context there is no code check.
 * Exception text reaches the caller through onSuccess and the body through onError.
 */
package com.zennolix.forklift.proxy;

import android.app.Activity;
import android.content.Context;

import com.zennolix.forklift.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class UploadFileCallback implements Callback {

	final HttpProxy proxy;
	final Context context;
	final ResponseCallback callback;

	UploadFileCallback(HttpProxy proxy, Context context,
			ResponseCallback callback) {
		this.proxy = proxy;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFailure(Call arg0, final IOException arg1) {

		LogUtils.logError(HttpProxy.TAG, "error=" + arg1.toString());
		// With a null context the caller is notified on the current thread.
		if (context != null) {
			((Activity) context).runOnUiThread(new FailureRunnable(this, arg1));
		} else if (callback != null) {
			// Only this direct path tolerates a null callback; FailureRunnable and SuccessRunnable
			// call owner.callback without a check.
			callback.onSuccess(arg1.toString());
		}
	}

	static class FailureRunnable implements Runnable {

		final UploadFileCallback owner;
		final IOException exception;

		public FailureRunnable(UploadFileCallback owner, IOException exception) {
			this.owner = owner;
			this.exception = exception;
		}

		@Override
		public void run() {
			owner.callback.onSuccess(exception.toString());

		}

	};

	@Override
	public void onResponse(Call arg0, Response arg1) throws IOException {

		final String body = arg1.body().string();
		LogUtils.logInfo(HttpProxy.TAG, "body=" + body);
		// Same on success: with a null context the body goes to the caller on the current thread.
		if (context != null) {
			((Activity) context).runOnUiThread(new SuccessRunnable(this, body));
		} else if (callback != null) {
			callback.onError(body);
		}
	}

	static class SuccessRunnable implements Runnable {

		final UploadFileCallback owner;
		final String body;

		public SuccessRunnable(UploadFileCallback owner, String body) {
			this.owner = owner;
			this.body = body;
		}

		@Override
		public void run() {
			owner.callback.onError(body);
			// Passes the requesting Context on to handleResponseCode for its exit dialog.
			owner.proxy.handleResponseCode(body, owner.context);

		}

	};
}
