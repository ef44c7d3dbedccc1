/*
 * Lets the user choose one of three languages, coded 1, 2 and 3, and applies the choice on
 * confirm. initView reads the current language from LanguageUtils into both static fields, checks
 * the matching row and wires the listeners. Tapping a row only moves the check mark and recolours
 * the confirm container. Confirming a language that differs from the saved one calls
 * applyLanguage, which either switches the locale and starts the main screen or only stores the
 * value. This screen does not call finish itself.
 */
package com.zennolix.forklift.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.LanguageUtils;

public class MultiLanguageActivity extends BackActivity {
    public RelativeLayout mUploadContainer;

    public LinearLayout mLanguageContainer;

    public LinearLayout mChinaLanguage;

    public LinearLayout mEnglishLanguage;

    public LinearLayout mIndonesiaLanguage;

    public ImageView mHook1;

    public ImageView mHook2;

    public ImageView mHook3;
    /**
     * Starts from the stored language at every opening of this screen.
     */
    public static int selectedLanguage;//最终选择的语言
    /**
     * Baseline read in initView; the confirm background and the decision to apply both compare
     * against it.
     */
    private static int savedLanguage;//之前保存的语言

    /**
     * 应用语言选择
     *
     * @param curSelectedLanguage 选择的语言
     */
    private void applyLanguage(int curSelectedLanguage) {
        //切换与当前不同的语言
        if (!LanguageUtils.isSameLanguage(this, curSelectedLanguage)) {
            // Taken when isSameLanguage reports a difference: the locale is set, stored in
            // preferences, reapplied and then the main screen is started, so the value is saved
            // before the new screen opens.
            LanguageUtils.setLocale(this, curSelectedLanguage);
            AppPreferences.getInstance().setLocaleLanguage(curSelectedLanguage);
            LanguageUtils.applySavedLocale(MultiLanguageActivity.this);
            LanguageUtils.startMainActivity(MultiLanguageActivity.this);

        } else {
            //切换相同的语言，只保存设置
            AppPreferences.getInstance().setLocaleLanguage(curSelectedLanguage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multilanguage_activity);
        ButterKnife.bind(this);
        // initView uses the bound fields, so it must follow ButterKnife.bind.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The starting value comes from LanguageUtils.getLanguage() rather than straight from
        // AppPreferences, which applyLanguage writes to.
        savedLanguage = LanguageUtils.getLanguage();
        selectedLanguage = savedLanguage;
        mTitleTV.setText(R.string.language_selection);
        mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
        mChinaLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLanguage = 1;
                mHook1.setVisibility(View.VISIBLE);
                mHook2.setVisibility(View.GONE);
                mHook3.setVisibility(View.GONE);
                // Example: with saved language 3, tapping this row sets 1; since 3 != 1 the
                // confirm container turns blue, and tapping the third row again restores the
                // selector colour.
                if (savedLanguage != selectedLanguage) {
                    mUploadContainer.setBackground(getResources().getDrawable(R.drawable.shape_application_blue_background));
                } else {
                    mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
                }

            }
        });
        mEnglishLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLanguage = 2;
                mHook1.setVisibility(View.GONE);
                mHook2.setVisibility(View.VISIBLE);
                mHook3.setVisibility(View.GONE);
                if (savedLanguage != selectedLanguage) {
                    mUploadContainer.setBackground(getResources().getDrawable(R.drawable.shape_application_blue_background));
                } else {
                    mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
                }

            }
        });
        mIndonesiaLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLanguage = 3;
                mHook1.setVisibility(View.GONE);
                mHook2.setVisibility(View.GONE);
                mHook3.setVisibility(View.VISIBLE);
                if (savedLanguage != selectedLanguage) {
                    mUploadContainer.setBackground(getResources().getDrawable(R.drawable.shape_application_blue_background));
                } else {
                    mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
                }

            }
        });
        // Values other than 2 and 3, such as 1 or 0, fall through to the first row's check mark.
        if (savedLanguage == 2) {
            mHook1.setVisibility(View.GONE);
            mHook2.setVisibility(View.VISIBLE);
            mHook3.setVisibility(View.GONE);
        } else if (savedLanguage == 3) {
            mHook1.setVisibility(View.GONE);
            mHook2.setVisibility(View.GONE);
            mHook3.setVisibility(View.VISIBLE);
        } else {
            mHook1.setVisibility(View.VISIBLE);
            mHook2.setVisibility(View.GONE);
            mHook3.setVisibility(View.GONE);
        }
        //设置提交按钮监听器
        mUploadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadContainer.setEnabled(false);
                // Nothing happens when the selection equals the saved language; the container is
                // enabled again once applyLanguage returns.
                if (savedLanguage != selectedLanguage) {
                    applyLanguage(selectedLanguage);
                }
                mUploadContainer.setEnabled(true);
            }
        });
    }


}
