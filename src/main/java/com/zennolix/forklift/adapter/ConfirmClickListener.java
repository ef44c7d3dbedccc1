/*
 * Confirm-button handler for the adjust-speed dialog: it closes the dialog, then calls the
 * adapter's vehicleController.adjustSpeed with the outer listener's record and that adapter.
 */
package com.zennolix.forklift.adapter;

import android.view.View;

import com.zennolix.forklift.view.ConfirmDialog;

class ConfirmClickListener implements View.OnClickListener {

    final StartStopClickListener outer;
    final ConfirmDialog dialog;

    ConfirmClickListener(StartStopClickListener outer, ConfirmDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        outer.adapter.vehicleController.adjustSpeed(outer.record,
                outer.adapter);
    }
}
