/*
 * Login screen acting as the view for LoginPresenter, which holds the login logic and calls back
 * through the LoginView methods here. onCreate binds views and creates the presenter. onResume
 * asks it to restore a session. getPermission makes sure storage access is granted before the
 * presenter loads organizations and user info. A login tap disables the button and passes the
 * remember flag and credentials to the presenter, which can later call navigateHome to open
 * MainActivity. The back key sends the user to the home screen instead of going back.
 */
package com.zennolix.forklift.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.PrivacyStatementActivity;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.presenter.LoginView;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.BxEditText;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 登录
 */

public class LoginActivity extends PermissionActivity implements View.OnClickListener, LoginView {

    /**
     * These fields are filled by LoginActivity_ViewBinding during ButterKnife.bind in onCreate and
     * stay null before that.
     */
    BxEditText mAccountET;
    BxEditText mPasswordET;
    CheckBox mRememberLoginCB;
    TextView mLoginHintTV;
    Button mLoginBT;
    RelativeLayout mLoadingContainer;
    LinearLayout mPrivacyStatement;

    /**
     * Created in onCreate and detached in onDestroy. onResume and the permission paths call it
     * directly and assume onCreate has already run.
     */
    protected LoginPresenter presenter;

    /**
     * Public and reassigned in onActivityResult, where it shrinks to only the permissions that are
     * still denied.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Empty values are skipped, so a missing saved password never clears text the user has already
     * typed.
     */
    @Override
    public void fillCredentials(String userName, String password) {
        if (!TextUtils.isEmpty(userName)) {
            mAccountET.setText(userName);
        }

        if (!TextUtils.isEmpty(password)) {
            mPasswordET.setText(password);
        }
    }

    @Override
    public void showProgress() {
        mLoadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mLoadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        mLoginBT.setEnabled(enabled);
    }

    @Override
    public void showError(String error) {
        mLoginHintTV.setVisibility(View.VISIBLE);
        mLoginHintTV.setText(error);
    }

    /**
     * Clears earlier hints and errors before checking. The account is checked first, so when both
     * fields are empty only the account toast appears and the account field gets focus.
     */
    @Override
    public boolean isInputValid() {
        mLoginHintTV.setVisibility(View.INVISIBLE);
        mAccountET.setError(null);
        mPasswordET.setError(null);

        if (TextUtils.isEmpty(mAccountET.getText())) {
            ToastManager.getInstance().showShort(this, getString(R.string.please_input_account));
            mAccountET.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(mPasswordET.getText())) {
            ToastManager.getInstance().showShort(this, getString(R.string.please_input_password));
            mPasswordET.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * The annotation makes EasyPermissions call this method again after request 123 is granted.
     * The second call then finds hasPermissions true and goes on to onPermissionsReady.
     */
    @Override
    @AfterPermissionGranted(123)
    public void getPermission() {
        if (hasPermissions()) {
            onPermissionsReady();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.file_access), 123, permissions);
        }
    }

    @Override
    public void onPermissionsReady() {
        // Organizations are requested before user info on every ready path, including the
        // settings-return path below.
        presenter.loadOrganizations();
        presenter.loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returning from the app's system settings page
        if (requestCode == 16061) {
            if (hasPermissions()) {
                presenter.loadOrganizations();
                presenter.loadUserInfo();
            } else {
                // For example, with both storage permissions requested and only read granted, the
                // array becomes just the write permission. The request is repeated only if
                // something remains.
                permissions = filterDeniedPermissions(this, permissions);
                if (permissions.length > 0) {
                    EasyPermissions.requestPermissions(this, buildPermissionRationale(permissions), 123, permissions);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBT:
                // Disabling first stops a second tap from sending another login while the
                // presenter is working. Only setButtonEnabled can turn it back on.
                setButtonEnabled(false); // Disabled.
                presenter.login(mRememberLoginCB.isChecked(), mAccountET.getText().toString(), mPasswordET.getText().toString());
                break;
            case R.id.privacy_statement_container:
                startActivity(new Intent(this, PrivacyStatementActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        presenter = new LoginPresenter(this, this);
        // The is_exit extra is only read when extras exist. A missing extra reads as false, so
        // initData runs only when a caller explicitly sets it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean isExit = getIntent().getExtras().getBoolean("is_exit");
            if (isExit) {
                presenter.initData();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The privacy link shows only on first run. navigateHome clears that flag, so it
        // disappears after the first successful entry into MainActivity.
        if (AppPreferences.getInstance().isFirstRun()) {
            mPrivacyStatement.setVisibility(View.VISIBLE);
        } else {
            mPrivacyStatement.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards against onDestroy running when onCreate failed before the presenter was created.
        if (null != presenter) {
            presenter.detach();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher in a new task instead of finishing this activity, so the login
        // screen stays below it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so session restore
        // is tried each time the screen comes back.
        presenter.restoreSession();
    }

    @Override
    public void navigateHome() {
        // The first-run flag is cleared only here, so a user who never gets past login sees the
        // privacy link again next time.
        AppPreferences.getInstance().setFirstRun(false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from_which_activity", "LoginActivity");
        startActivity(intent);
    }
}
