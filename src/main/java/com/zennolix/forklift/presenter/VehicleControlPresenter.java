/*
 * Sends remote-control requests for vehicles and adjusts the coordinates of their current records
 * before display, building on the paging behaviour of ListDataPresenter. Both request methods show
 * a confirmation toast in onSuccess and pass the server message from the error body to an optional
 * ErrorCallback.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.NetworkUtil;
import com.zennolix.forklift.util.ToastManager;

import java.util.HashMap;
import java.util.List;

public class VehicleControlPresenter extends ListDataPresenter {
    public VehicleControlPresenter(@NonNull PagedListView view, @NonNull Context context) {
        super(view, context);
    }


    /**
     * Every field is sent as a string in a form post. For example, boxId "A1", command 3 and value
     * 10 post boxId=A1, cmd=3 and param=10.
     */
    public void sendCommand(final String boxId, final int command, int value, final ErrorCallback callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("boxId", boxId);
        body.put("cmd", String.valueOf(command));
        body.put("param", String.valueOf(value));
        HttpManager.getInstance().postForm(context, ApiUrls.vehicleControlsUrl(), body, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastManager.getInstance().showShort(context, context.getString(R.string.prompt_no_network));
                    return;
                }

                ToastManager.getInstance().showShort(context, context.getString(R.string.prompt_send_command));
            }

            @Override
            public void onError(String result) {
                // A null callback means errors are silently dropped.
                if (callback != null)
                    callback.onError(JsonUtils.getMessageFromJson(result));
            }
        });
    }

    /**
     * The query carries only the record's box id, and it is sent as a GET to the terminal-data
     * URL. The error body is logged before the callback is invoked.
     */
    public void adjustSpeed(VehicleCurrentRecord record, final ErrorCallback callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("boxId", record.getBoxId());
        HttpManager.getInstance().getWithQuery(context, ApiUrls.nanhangTerminalDataUrl(), body, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastManager.getInstance().showShort(context, context.getString(R.string.prompt_no_network));
                    return;
                }

                ToastManager.getInstance().showShort(context, context.getString(R.string.prompt_send_command));
            }

            @Override
            public void onError(String result) {
                final String TAG = "VehicleControlPresenter";
                LogUtils.logInfo(TAG, "adjustSpeed-result=" + result);
                if (callback != null)
                    callback.onError(JsonUtils.getMessageFromJson(result));
            }
        });
    }


    /**
     * Updates the records in place, so running this twice on the same list shifts the coordinates
     * twice.
     */
    public void convertCoordinates(List<BaseModel> models) {
        // The raw double cast is unchecked, so a list element that is not a VehicleCurrentRecord
        // throws ClassCastException here.
        for (VehicleCurrentRecord record : (List<VehicleCurrentRecord>) (List) models) {
            // Records missing either coordinate are left unchanged.
            if (record.getLongitude() == null || record.getLatitude() == null)
                continue;
            // Map type 2 uses transformCoord, and any other type uses computeOffset. Each result
            // is applied only when it is a two-element array, read as latitude at index 0 and
            // longitude at index 1.
            if (AppPreferences.getInstance().getMapType() == 2) {
                double[] values = CoordinateTransform.transformCoord(record.getLatitude(), record.getLongitude());
                if (values != null && values.length == 2) {
                    record.setLatitude(values[0]);
                    record.setLongitude(values[1]);
                }
            } else {
                double[] values = CoordinateTransform.computeOffset(record.getLatitude(), record.getLongitude());
                if (values != null && values.length == 2) {
                    record.setLatitude(values[0]);
                    record.setLongitude(values[1]);
                }
            }
        }

    }

}
