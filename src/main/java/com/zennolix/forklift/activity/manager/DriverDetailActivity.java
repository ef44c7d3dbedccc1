/*
 * Shows one driver's profile, taken from a Serializable "detail" intent extra, and lets the user
 * tap the phone row to call that driver. onCreate sets the layout, binds the views through
 * ButterKnife and then runs initView. initView fills each TextView and turns the coded fields
 * (sex, job status, job, operate model) into string resources. It also stores the mobile number in
 * phoneNumber and hooks the phone row to getPermission. getPermission calls at once when
 * requiredPermissions2 is granted; otherwise it asks under request code 123, and EasyPermissions
 * sends refusals to onPermissionsDenied.
 */
package com.zennolix.forklift.activity.manager;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.PermissionActivity;
import com.zennolix.forklift.model.Driver;
import com.zennolix.forklift.util.PhoneUtils;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 司机详情
 */
public class DriverDetailActivity extends com.zennolix.forklift.activity.BackActivity {

    /**
     * These views carry no annotations here; DriverDetailActivity_ViewBinding assigns them inside
     * ButterKnife.bind, so they are null until onCreate reaches that call.
     */
    TextView sexTV;

    TextView ageTV;

    TextView nativePlaceTV;

    TextView nationTV;

    TextView degreeTV;

    TextView majorTV;

    TextView schoolTV;

    TextView idcardTV;

    TextView phoneTV;

    TextView certificateCodeTV;

    TextView jobStatusTV;

    TextView addressTV;

    TextView companyTV;

    TextView departmentTV;

    TextView staffNumTV;

    TextView jobTV;

    TextView joinDateTV;

    TextView operateModelTV;

    TextView carNumTV;

    TextView accountNumTV;

    TextView workHourTV;

    LinearLayout phoneContainer;

    /**
     * Permissions a call needs. onPermissionsDenied replaces this array with the filtered result,
     * so later checks and requests cover only what it returns.
     */
    public String[] requiredPermissions2 = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Number dialed by onPermissionsReady. It stays "" when no driver was passed, which turns the
     * call into a no-op.
     */
    private String phoneNumber = "";

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("DriverDetailActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A permanently denied permission can't be asked for again, so the user gets the settings
        // dialog. Otherwise the remaining permissions are requested again under the same code 123,
        // unless none are left.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            this.requiredPermissions2 = PermissionActivity.filterDeniedPermissions(this, requiredPermissions2);
            showSettingsDialog(this, PermissionActivity.buildPermissionRationale(requiredPermissions2) + getString(R.string.permission_jump_to_settings_desc));
        } else {
            this.requiredPermissions2 = PermissionActivity.filterDeniedPermissions(this, requiredPermissions2);
            if (requiredPermissions2.length > 0) {
                EasyPermissions.requestPermissions(this,
                        PermissionActivity.buildPermissionRationale(requiredPermissions2), 123, requiredPermissions2);
            }
        }
    }

    /**
     * The 123 here must match the request code of every requestPermissions call in this class, so
     * that EasyPermissions calls this method again once all the permissions are granted.
     */
    @AfterPermissionGranted(123)
    @Override
    public void getPermission() {
        if (hasPermissions()) {
            onPermissionsReady();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_ask),
                    123,
                    requiredPermissions2);
        }
    }

    @Override
    public void onPermissionsReady() {
        // TextUtils.isEmpty covers both null and "", so a driver without a mobile number never
        // triggers a call.
        if (!TextUtils.isEmpty(phoneNumber)) {
            PhoneUtils.callPhone(this, phoneNumber);
        }
    }

    @Override
    public boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, requiredPermissions2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_detail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        // A missing "detail" extra leaves every view at its layout default, and the phone row gets
        // no click listener.
        Driver driver = (Driver) getIntent().getSerializableExtra("detail");
        if (driver != null) {
            setTextIfNotEmpty(mTitleTV, driver.getNickname());

            // Sex code 1 shows male, 2 shows female, and any other value, including 0, shows
            // unknown.
            if (driver.getSex() == 1) {
                setTextIfNotEmpty(sexTV, this.getString(R.string.male));
            } else if (driver.getSex() == 2) {
                setTextIfNotEmpty(sexTV, this.getString(R.string.female));
            } else {
                setTextIfNotEmpty(sexTV, this.getString(R.string.unknown));
            }
            // An age of 0 counts as not set and leaves the view untouched. Otherwise, for example,
            // 35 is shown as "35" followed by the age suffix string.
            if (driver.getAge() != 0) {
                setTextIfNotEmpty(ageTV, driver.getAge() + this.getString(R.string.age));
            }
            setTextIfNotEmpty(nativePlaceTV, driver.getNativePlace());
            setTextIfNotEmpty(nationTV, driver.getNation());
            setTextIfNotEmpty(degreeTV, driver.getDegree());
            setTextIfNotEmpty(majorTV, driver.getMajor());
            setTextIfNotEmpty(schoolTV, driver.getSchool());
            setTextIfNotEmpty(idcardTV, driver.getIdCard());
            setTextIfNotEmpty(phoneTV, driver.getMobile());
            setTextIfNotEmpty(certificateCodeTV, driver.getCertificateCode());
            if (driver.getJobStatus()!=null) {
                // Only "1" counts as on the job; any other non-null value, such as "0", shows off
                // the job.
                setTextIfNotEmpty(jobStatusTV, "1".equals(driver.getJobStatus()) ? this.getString(R.string.manager_status_on_job) : this.getString(R.string.manager_status_off_job));
            }
            setTextIfNotEmpty(addressTV, driver.getAddress());
            setTextIfNotEmpty(companyTV, driver.getTopOfficeName());
            setTextIfNotEmpty(departmentTV, driver.getOfficeName());
            setTextIfNotEmpty(staffNumTV, driver.getEmployeeCode());
            // "1" and "2" map to qualification and register. Another non-null code leaves the view
            // as it is, while null writes a single space.
            if (driver.getJob() !=null) {
                if (driver.getJob().equals("1")) {
                    setTextIfNotEmpty(jobTV, this.getString(R.string.job_qualification));
                } else if (driver.getJob().equals("2")) {
                    setTextIfNotEmpty(jobTV, this.getString(R.string.job_register));
                }
            } else {
                setTextIfNotEmpty(jobTV," ");
            }
            setTextIfNotEmpty(joinDateTV, TimeFormatter.formatDate(driver.getJoinDate()));
            // Operate model uses the same codes, except that an unknown non-null code also writes
            // a single space.
            if (driver.getOperateModel()!=null) {
                if (driver.getOperateModel().equals("1")) {
                    setTextIfNotEmpty(operateModelTV, this.getString(R.string.driving));
                } else if (driver.getOperateModel().equals("2")) {
                    setTextIfNotEmpty(operateModelTV, this.getString(R.string.pilot));
                } else {
                    setTextIfNotEmpty(operateModelTV, " ");
                }
            } else {
                setTextIfNotEmpty(operateModelTV," ");
            }
            setTextIfNotEmpty(carNumTV, driver.getPlateNumber());
            setTextIfNotEmpty(accountNumTV, driver.getAccountNumber());
            setTextIfNotEmpty(workHourTV, TimeFormatter.formatDurationLocalized(this, driver.getWorkHour()));

            // Saved for onPermissionsReady, which runs later from the click through getPermission.
            phoneNumber = driver.getMobile();

            // Attached only inside the null check, so the call flow exists only when a driver was
            // passed.
            phoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPermission();
                }
            });
        }
    }

}
