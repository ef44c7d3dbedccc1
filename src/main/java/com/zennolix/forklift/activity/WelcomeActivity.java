/*
 * Launch screen that plays a startup animation and then routes the user onward. When the guide
 * flag is set, it hands off to GuideActivity at once. On first run, a privacy dialog must be
 * accepted before the storage permission request starts; otherwise the request starts directly.
 * Once permissions are ready, it checks for updates through WelcomePresenter when online, and
 * onLoadComplete opens the main screen for a logged-in online user or the login screen otherwise.
 * The presenter reports back through the ReportView methods, which drive one lazily created
 * loading dialog.
 */
package com.zennolix.forklift.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.presenter.ReportView;
import com.zennolix.forklift.presenter.WelcomePresenter;
import com.zennolix.forklift.push.PushManager;
import com.zennolix.forklift.push.callback.IntCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.LanguageUtils;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.view.ConfirmDialog;
import com.zennolix.forklift.view.LoadingDialog;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends PermissionActivity implements ReportView {

    /**
     * Created in onCreate only on the non-guide path; startMainActivity and onPermissionsReady use
     * it.
     */
    private WelcomePresenter presenter ;
    /**
     * Created by hideLoading; showMessage and setStatus use it without a null check, so
     * hideLoading must have run first.
     */
    private LoadingDialog loadingDialog;
    /**
     * A separate copy of the storage permissions, used only on return from the settings page,
     * where it is narrowed to the ones still missing.
     */
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * start MainActivity
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("from_which_activity", "WelcomActivity");
        // Starts the notification service before the main screen opens.
        presenter.startNotificationService(this);
        startActivity(mainIntent);
    }

    // jump to LoginActivity
    private void startLoginActivity() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Second chance after the privacy dialog is declined: exit closes this activity, and agree
     * does the same as accepting the privacy dialog.
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getMessageView().setText(this.getString(R.string.agree_tip));
        dialog.getCancelButton().setText(this.getString(R.string.exit));
        dialog.getConfirmButton().setText(this.getString(R.string.btn_agree_and_use));
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
                dialog.dismiss();
                // Clearing the first-run flag makes later launches skip the privacy dialog and
                // request permissions directly.
                AppPreferences.getInstance().setFirstRun(false);
            }
        });
        dialog.show();

    }

    @Override
    public void showMessage(String msg) {
        loadingDialog.getProgressBar().setVisibility(View.GONE);
        loadingDialog.getProgressTextView().setVisibility(View.GONE);
        loadingDialog.getMessageView().setVisibility(View.VISIBLE);
        loadingDialog.setMessageText(msg);
    }

    @Override
    public void onLoadComplete() {
        // Offline and logged-out users both go to login; only an available network together with a
        // logged-in session reaches the main screen.
        if (!StorageUtil.isNetworkAvailable(this) || !presenter.isLoggedIn()) {
            startLoginActivity();
            return;
        }
        startMainActivity();
    }

    /**
     * Called when all needed permissions are ready.
     */
    @Override
    public void onPermissionsReady() {
        // Offline skips the update check and routes straight through onLoadComplete.
        if(StorageUtil.isNetworkAvailable(this)){
            presenter.checkUpdate();
        }else{
            onLoadComplete();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the app settings page is handled. If storage is now granted it
        // proceeds; otherwise it asks again for the permissions still missing.
        if (requestCode == WRITE_SETTING_PERMISSIONS_REQUEST_CODE) {
            if (hasPermissions()) {
                onPermissionsReady();
            } else {
                storagePermissions = filterDeniedPermissions(this,storagePermissions);
                if (storagePermissions.length > 0) {
                    EasyPermissions.requestPermissions(this,
                            buildPermissionRationale(storagePermissions), WRITE_EXTERNAL_PERMISSIONS_REQUEST_CODE,storagePermissions);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Guide flag set: finish, start the guide and clear the flag so the next launch takes the
        // normal path. Nothing else in onCreate runs, so presenter stays null.
        if(AppPreferences.getInstance().isGuide() ){
            this.finish();
            startActivity(new Intent(this,GuideActivity.class));
            AppPreferences.getInstance().setGuide(false);
        }else {
            ImageView animationImg = (ImageView) this.findViewById(R.id.animation_img);
            // Chooses the startup frames by language and screen height. Language 1 at height 1920
            // uses the 1560 set, cropped. Any other language at 1920 uses the 2436 set cropped, at
            // 2400 uncropped, and at 1280 the 1780 set. A height of exactly 2200 fails both of the
            // first two tests and lands on the 1780 set.
            if(LanguageUtils.getLanguage() == 1){
                if(StorageUtil.getScreenHeight(this)>1334){
                    animationImg.setImageResource(R.drawable.startup_1560);
                    animationImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else {
                    animationImg.setImageResource(R.drawable.startup_1334);
                }
            }else {
                if (StorageUtil.getScreenHeight(this)>2200) {
                    animationImg.setImageResource(R.drawable.startup_2436);
                } else if (StorageUtil.getScreenHeight(this)<2200&StorageUtil.getScreenHeight(this)>1334) {
                    animationImg.setImageResource(R.drawable.startup_2436);
                    animationImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    animationImg.setImageResource(R.drawable.startup_1780);
                }
            }
            // The cast requires each chosen drawable to be an animation list; starting it plays
            // the frames.
            AnimationDrawable animationDrawable = (AnimationDrawable) animationImg.getDrawable();
            animationDrawable.start();

            ButterKnife.bind(this);
            // The callback only prints the connection result code.
            PushManager.connect(this, new IntCallback() {
                @Override
                public void accept(int t) {
                    System.out.println("HMS connect end:" + t);
                }
            });
            // Runs again after super.onCreate did, now after setContentView. At this point, on
            // KitKat, the content frame has a child to adjust.
            applyStatusBarStyle();
            presenter = new WelcomePresenter(this, this);
            if (AppPreferences.getInstance().isFirstRun()) {
                showPrivacyDialog();
            }else{
                getPermission();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Switches the dialog into download-progress mode: a fixed title, hidden message, and a
     * non-cancelable progress bar and text set to the given value.
     */
    @Override
    public void setStatus(int progress) {
        loadingDialog.getProgressTextView().setVisibility(View.VISIBLE);
        loadingDialog.setTitleText("正在下载新版本...");
        loadingDialog.getMessageView().setVisibility(View.GONE);
        loadingDialog.getProgressBar().setVisibility(View.VISIBLE);
        loadingDialog.setProgress(progress);
        loadingDialog.setProgressText(progress);
        loadingDialog.setCancelable(false);

    }
    private void showPrivacyDialog(){

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.getTitleView().setText(this.getString(R.string.txt_privacy_title_dialog));
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        spBuilder.append(this.getString(R.string.txt_read_privacy));
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.openPrivacyPolicy(getApplicationContext());
            }
        };
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.openUserAgreement(getApplicationContext());
            }
        };
        // Fixed character positions into the localized privacy text, picked by language. They must
        // match that string, or the links and color land on the wrong characters; setSpan throws
        // if they run past its length. In language 2 both links cover the same range, 33 to 40.
        int privacyStart,privacyEnd,agreementStart,agreementEnd;
        if(LanguageUtils.getLanguage() == 2){
            privacyStart = 33;privacyEnd = 40; agreementStart = 33;agreementEnd = 40;
        }else {
            privacyStart = 77;privacyEnd = 86; agreementStart = 67;agreementEnd = 76;

        }
        ForegroundColorSpan colorSpan =new ForegroundColorSpan(Color.parseColor("#F57C00"));
        spBuilder.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(colorSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(agreementSpan, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(colorSpan, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable spans receive taps.
        dialog.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.contentView.setText(spBuilder);
        dialog.showContentView();
        dialog.getCancelButton().setText(this.getString(R.string.btn_disagree));
        dialog.getConfirmButton().setText(this.getString(R.string.btn_agree));
        // Declining does not exit at once; it shows the exit dialog first.
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
                dialog.dismiss();
                AppPreferences.getInstance().setFirstRun(false);
            }
        });
        dialog.show();
    }

    /**
     * Creates the loading dialog on first use with its cancel button hidden. It then shows the
     * dialog as non-cancelable, unless the activity is finishing or the dialog is already showing.
     */
    @Override
    public void hideLoading() {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(WelcomeActivity.this);
                loadingDialog.getCancelButton().setVisibility(View.GONE);
            }
            if (!isFinishing()) {
                loadingDialog.setCancelable(false);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Has no effect until hideLoading has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(isRefreshing);
        }

    }
}
