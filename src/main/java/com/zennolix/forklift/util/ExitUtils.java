/*
 * Keeps one shared confirm dialog that logs the user out once it is confirmed: it stops the
 * notification service, clears the saved token and starts the login screen in a fresh task.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.LoginActivity;
import com.zennolix.forklift.view.ConfirmDialog;

/**
 * Shown when the server rejects the session (codes 1000 and 1003): the user must log in again.
 * context must be an Activity.
 */
public class ExitUtils {

    private static ExitUtils instance;
    private ConfirmDialog dialog;

    public static ExitUtils getInstance() {
        if (instance == null) {
            instance = new ExitUtils();
        }
        return instance;
    }

    public void showExitDialog(String message, final Context context) {
        // Several requests can fail together; one dialog is enough.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ConfirmDialog(context);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is not cancelable, so neither back nor an outside touch can close it without
        // the logout running.
        dialog.setCancelable(false);
        dialog.getContentTextView().setText(message);
        dialog.getConfirmTextView().setText(context.getString(R.string.confirm));
        // This listener replaces the dialog's default one, which only dismisses.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The same steps as a logout from the "Mine" tab.
                Intent service = new Intent("com.service.NotificationService.load.notification");
                // Setting the package makes the service intent explicit, which newer Android
                // versions require before stopService accepts it.
                service.setPackage(context.getPackageName());
                context.stopService(service);
                AppPreferences.getInstance().setLastestAppToken(null);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("is_exit", true);
                // CLEAR_TASK together with NEW_TASK finishes every activity in the task, so back
                // cannot return to a screen of the rejected session; CLEAR_TASK only takes effect
                // alongside NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }
}
