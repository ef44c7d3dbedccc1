/*
 * Asks the user to confirm before opening the phone dialer with a given number; the confirm button
 * dismisses the dialog and then fires the dial intent.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.zennolix.forklift.R;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.view.ConfirmDialog;

public class PhoneUtils {

	public static void callPhone(final Context context, final String phone){
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getContentTextView().setText(context.getString(R.string.activity_oldCarTradeDetail_Value_24));
		dialog.getConfirmTextView().setText(context.getString(R.string.confirm));
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// ACTION_DIAL only fills the number into the dialer and does not place the
					// call. NEW_TASK lets a non-activity context start it, and a failure such as
					// having no dialer app is logged, not thrown.
					Intent phoneIntent = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + phone));
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(phoneIntent);
				} catch (Exception e) {
					Log.e("PhoneUtils", "call-phone-context=" + context
							+ " error=" + CrashHandler.getInstance().buildReport(e));
				}
			}
		});
		dialog.show();
	}
}
