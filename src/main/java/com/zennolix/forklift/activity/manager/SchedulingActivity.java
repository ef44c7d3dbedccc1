/*
 * Lets a manager dispatch one forklift to one or more drivers at a chosen time and place. initView
 * reads the plate number, forklift id and the comma-separated driver names and ids from the
 * launching Intent. The driver row opens a multi-choice dialog whose confirm button joins the
 * checked names and ids, and the time row opens a date-time picker. The language_layout row acts
 * as the submit button: it validates the fields, posts them as a form to the dispatch endpoint and
 * closes the screen once a callback arrives, with mCanTakeApply blocking a second submit while the
 * request is pending.
 */
package com.zennolix.forklift.activity.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.util.NetworkUtil;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.CustomDatePicker;
import com.zennolix.forklift.view.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SchedulingActivity extends BackActivity implements View.OnClickListener {

    /**
     * The views below are assigned by SchedulingActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null until then; mListView and mDatePicker are set in code instead.
     */
    public TextView mTitleTV;
    TextView mPlateNumber;
    TextView mSchedulingDriver;
    TextView mSchedulingTime;
    BxEditText mSchedulingPlace;
    BxEditText mSchedulingReason;
    LinearLayout mUploadScheduling;
    RelativeLayout mLoadingContainer;
    RelativeLayout mTopOperateLanguageContainer;

    private ListView mListView;
    private CustomDatePicker mDatePicker;
    /**
     * Driver names from the authDriverName extra, split on commas; index i matches mId[i] and row
     * i of the dialog list.
     */
    private String[] mForkliftDrivers;
    private boolean[] mSchedulingChecks;
    String mForkliftId;
    /**
     * Comma-joined ids of the drivers chosen in the last confirmed dialog, sent as
     * dispatchDriverId; it stays null until a non-empty choice is confirmed.
     */
    String mSelectDriverId;
    private String[] mId;
    String mDriverId;
    /**
     * Submit guard: cleared when a dispatch request starts and set again in both callbacks.
     */
    private boolean mCanTakeApply = true;

    /**
     * 选择调度司机
     */
    private void showDriverDialog() {
        // At least one name is needed to show the dialog. String.split drops trailing empty
        // strings, so an extra of "," gives zero names and falls through to the notice below,
        // while an empty extra still gives one empty name.
        if (this.mForkliftDrivers.length >= 1) {
            // The item listener does nothing; checked rows are read from the dialog's list view
            // when the positive button is pressed.
            AlertDialog create = new AlertDialog.Builder(this).setTitle(getString(R.string.scheduling_head_text)).setMultiChoiceItems(this.mForkliftDrivers, this.mSchedulingChecks, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                }
            }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // names collects the checked names and ids their ids, each one prefixed with a
                    // comma. For example, with positions 0 and 2 checked, names is ",A,C" and is
                    // shown as "A,C". Ids are paired with names by index, so "authDriverId" must
                    // list ids in the same order as "authDriverName".
                    String names = "";
                    String ids = "";
                    // Checked state comes from the dialog's list view, not from mSchedulingChecks.
                    for (int i = 0; i < SchedulingActivity.this.mForkliftDrivers.length; i++) {
                        if (SchedulingActivity.this.mListView.getCheckedItemPositions().get(i)) {
                            names = names + "," + SchedulingActivity.this.mListView.getAdapter().getItem(i);
                            ids = ids + "," + SchedulingActivity.this.mId[i];
                        }
                    }
                    // With no checked driver the row goes back to the placeholder text and hint
                    // colour, which the submit check treats as empty; mSelectDriverId keeps
                    // whatever it held before.
                    if (names == null || names.length() == 0) {
                        SchedulingActivity.this.mSchedulingDriver.setText(SchedulingActivity.this.getString(R.string.please_choose));
                        SchedulingActivity.this.mSchedulingDriver.setTextColor(SchedulingActivity.this.getResources().getColor(R.color.gray_hint));
                        return;
                    }
                    if (SchedulingActivity.this.mListView.getCheckedItemPositions().size() > 0) {
                        // The shown names are later submitted as dispatchDriverName and the joined
                        // ids as dispatchDriverId.
                        SchedulingActivity.this.mSchedulingDriver.setText(names.substring(1, names.length()));
                        SchedulingActivity.this.mSelectDriverId = ids.substring(1, ids.length());
                        SchedulingActivity.this.mSchedulingDriver.setTextColor(SchedulingActivity.this.getResources().getColor(R.color.black88));
                    } else if (SchedulingActivity.this.mListView.getCheckedItemPositions().size() <= 0) {
                        SchedulingActivity.this.mSchedulingDriver.setText(SchedulingActivity.this.getString(R.string.please_choose));
                        SchedulingActivity.this.mSchedulingDriver.setTextColor(SchedulingActivity.this.getResources().getColor(R.color.gray_hint));
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), (DialogInterface.OnClickListener) null).create();
            // Taken from the created dialog before it is shown, so the positive-button handler
            // reads this dialog's checked rows; each call replaces it with the newest dialog's
            // list.
            this.mListView = create.getListView();
            create.show();
            // With more than three names the window height is fixed at 900 pixels, set after
            // show(); three or fewer keep the dialog's own height.
            if (this.mForkliftDrivers.length > 3) {
                WindowManager.LayoutParams attributes = create.getWindow().getAttributes();
                attributes.height = 900;
                create.getWindow().setAttributes(attributes);
                return;
            }
            return;
        }
        // With no names a notice replaces the dialog, and its confirm button closes this screen.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.getMessageView().setText(getString(R.string.scheduing_no_driver_hint));
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchedulingActivity.this.finish();
            }
        });
        confirmDialog.show();
    }

    private void initDatePicker() {
        // The current time, formatted as yyyy-MM-dd HH:mm with a China locale, is both the default
        // dispatch time shown and the picker's lower bound; the upper bound is a fixed value in
        // the same format.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        this.mSchedulingTime.setText(format);
        // The callback writes the chosen string straight into the time view, whose text is
        // submitted unchanged as dispatchTime.
        this.mDatePicker = new CustomDatePicker(this, new CustomDatePicker.DatePickerCallback() {
            @Override
            public void onTimeSelected(String str) {
                SchedulingActivity.this.mSchedulingTime.setText(str);
            }
        }, format, "2029-01-01 00:00");
        this.mDatePicker.setShowTime(true);
        this.mDatePicker.setScrollLoop(true);
    }

    /**
     * Routes clicks by view id after super.onClick has run: the driver row opens the driver
     * dialog, the time row opens the picker, and language_layout submits only while mCanTakeApply
     * is true.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id != R.id.scheduling_driver) {
            if (id != R.id.scheduling_time) {
                if (id == R.id.language_layout && this.mCanTakeApply) {
                    // Fields are checked in order: driver, place, reason. Only the first empty one
                    // gets a toast. A driver field back at its placeholder counts as empty.
                    if (TextUtils.isEmpty(this.mSchedulingDriver.getText().toString()) || getString(R.string.please_choose).equals(this.mSchedulingDriver.getText().toString())) {
                        ToastManager.getInstance().showShort(this, getString(R.string.scheduling_head_text));
                    } else if (TextUtils.isEmpty(this.mSchedulingPlace.getText().toString())) {
                        ToastManager.getInstance().showShort(this, getString(R.string.scheduling_place_check));
                    } else if (TextUtils.isEmpty(this.mSchedulingReason.getText().toString())) {
                        ToastManager.getInstance().showShort(this, getString(R.string.scheduling_reason_check));
                    } else {
                        // Cleared before any network work so that a further tap on the submit row
                        // does nothing until a callback sets it again.
                        this.mCanTakeApply = false;
                        // Every value is a string taken from what the views show or from the
                        // extras; driver names and ids are comma-joined in the same order.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("forkliftId", this.mForkliftId);
                        hashMap.put("plateNumber", this.mPlateNumber.getText().toString());
                        hashMap.put("dispatchDriverName", this.mSchedulingDriver.getText().toString());
                        hashMap.put("dispatchDriverId", this.mSelectDriverId);
                        hashMap.put("dispatchTime", this.mSchedulingTime.getText().toString());
                        hashMap.put("dispatchPlace", this.mSchedulingPlace.getText().toString());
                        hashMap.put("dispatchReason", this.mSchedulingReason.getText().toString());
                        // The loading overlay stays visible until one of the callbacks hides it.
                        this.mLoadingContainer.setVisibility(View.VISIBLE);
                        HttpManager.getInstance().postForm(this, ApiUrls.dispatchUrl(), hashMap, new ResponseCallback() {
                            @Override
                            public void onError(String str) {
                                SchedulingActivity.this.mLoadingContainer.setVisibility(View.GONE);
                                SchedulingActivity.this.mCanTakeApply = true;
                                // Both outcomes close the screen. A refusal gets the error hint.
                                // On success, the toast wording depends on whether the network is
                                // up when the callback runs.
                                if (!JsonUtils.isSuccess(JsonUtils.parseJsonToMap(str))) {
                                    ToastManager.getInstance().showShort(SchedulingActivity.this, SchedulingActivity.this.getString(R.string.scheduling_error_hint));
                                } else if (!NetworkUtil.isNetworkAvailable(SchedulingActivity.this)) {
                                    ToastManager.getInstance().showShort(SchedulingActivity.this, SchedulingActivity.this.getString(R.string.scheule_success_network_abnormal));
                                } else {
                                    ToastManager.getInstance().showShort(SchedulingActivity.this, SchedulingActivity.this.getString(R.string.scheduling_succes_hint));
                                }
                                SchedulingActivity.this.finish();
                                // finish() only schedules the close, so this log line still runs.
                                LogUtil.logInfo("SchedulingActivity", "appSaveForkliftDispatchUrl-json=" + str);
                            }

                            @Override
                            public void onSuccess(String str) {
                                // Hides the overlay and restores the submit guard, as onError
                                // does, before closing the screen.
                                SchedulingActivity.this.mLoadingContainer.setVisibility(View.GONE);
                                SchedulingActivity.this.mCanTakeApply = true;
                                ToastManager.getInstance().showShort(SchedulingActivity.this, SchedulingActivity.this.getString(R.string.scheduling_error_hint));
                                SchedulingActivity.this.finish();
                                LogUtil.logError("SchedulingActivity", "appSaveForkliftDispatchUrl-fail-error=" + str);
                            }
                        });
                    }
                }
            } else {
                // The picker opens at the time currently shown, and the text switches from the
                // hint colour to the normal colour.
                this.mDatePicker.show(this.mSchedulingTime.getText().toString());
                this.mSchedulingTime.setTextColor(getResources().getColor(R.color.black88));
            }
        } else {
            showDriverDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduling);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        this.mTitleTV.setText(getString(R.string.item_scheduling));
        // Runs before the extras are read and fills the time view with the current time.
        initDatePicker();
        this.mTopOperateLanguageContainer.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        this.mPlateNumber.setText(intent.getStringExtra("plateNumber"));
        // authDriverName must be present, because split is called on it directly; names are
        // separated by commas.
        String stringExtra = intent.getStringExtra("authDriverName");
        this.mForkliftDrivers = null;
        this.mForkliftDrivers = stringExtra.split(",");
        for (int i = 0; i < this.mForkliftDrivers.length - 1; i++) {
            this.mSchedulingChecks = new boolean[this.mForkliftDrivers.length];
            this.mSchedulingChecks[i] = false;
        }
        this.mForkliftId = intent.getStringExtra("forkliftId");
        this.mDriverId = intent.getStringExtra("authDriverId");
        // authDriverId is split the same way and must also be present; mId[i] is read for each
        // checked row i, so it needs at least as many entries as there are names.
        this.mId = this.mDriverId.split(",");
    }
}
