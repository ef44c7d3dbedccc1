/*
 * Returns the result of HttpProxy.getWithQuery to a ResponseCallback; its parameters were already
 * appended to the URL query string. With a Context, the outcome is posted to that Activity's UI
 * thread and a body is also passed to HttpProxy.handleResponseCode. With a null context, the
 * callback is called on OkHttp's callback thread and no code check happens. Failures reach the
 * caller as exception text through onSuccess, and bodies through onError.
 */
package com.zennolix.forklift.proxy;

import android.app.Activity;
import android.content.Context;

import com.zennolix.forklift.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class GetWithParamsCallback implements Callback {

	final HttpProxy proxy;
	final Context context;
	final ResponseCallback callback;

	GetWithParamsCallback(HttpProxy proxy, Context context,
			ResponseCallback callback) {
		this.proxy = proxy;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFailure(Call arg0, final IOException arg1) {

		LogUtils.logError(HttpProxy.TAG, "error=" + arg1.toString());
		if (context != null) {
			((Activity) context).runOnUiThread(new FailureRunnable(this, arg1));
		} else {
			callback.onSuccess(arg1.toString());
		}
	}

	static class FailureRunnable implements Runnable {

		final GetWithParamsCallback owner;
		final IOException exception;

		public FailureRunnable(GetWithParamsCallback owner, IOException exception) {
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
		if (context != null) {
			((Activity) context).runOnUiThread(new SuccessRunnable(this, body));
		} else {
			callback.onError(body);
		}
	}

	static class SuccessRunnable implements Runnable {

		final GetWithParamsCallback owner;
		final String body;

		public SuccessRunnable(GetWithParamsCallback owner, String body) {
			this.owner = owner;
			this.body = body;
		}

		@Override
		public void run() {
			// The caller sees the body before handleResponseCode may open the exit dialog.
			owner.callback.onError(body);
			owner.proxy.handleResponseCode(body, owner.context);

		}

	};



}
