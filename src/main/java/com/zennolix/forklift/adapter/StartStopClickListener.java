/*
 * Handles a tap on the adapter's fifth action-menu option by building a ConfirmDialog on the
 * adapter's context, showing it, and then closing the adapter's first-level popupWindow, which
 * showActionMenu must already have created.
 */
package com.zennolix.forklift.adapter;

import android.view.View;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.view.ConfirmDialog;

class StartStopClickListener implements View.OnClickListener {

    final VehicleListAdapter adapter;
    final VehicleCurrentRecord record;

    StartStopClickListener(VehicleListAdapter adapter, VehicleCurrentRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(adapter.context3);
        // Running status 4 gets a dialog that only informs, so confirm just closes it; any other
        // status confirms through ConfirmClickListener, which requests the speed adjustment.
        if (record.getRunningStatus() == 4) {
            confirmDialog.getMessageView().setText(adapter.context3.getString(R.string.is_off_line_no_adjust));
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
        } else {
            confirmDialog.getMessageView().setText(adapter.context3.getString(R.string.is_adjust_speed));
            confirmDialog.getConfirmButton().setOnClickListener(new ConfirmClickListener(this, confirmDialog));
        }
        confirmDialog.show();
        adapter.popupWindow.dismiss();
    }
}
