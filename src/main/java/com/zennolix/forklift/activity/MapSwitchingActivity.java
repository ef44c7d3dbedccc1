/*
 * Lets the user pick one of two map types, stored as 1 or 2 through AppPreferences, and saves the
 * choice only on confirm. onCreate binds the views and then calls initView, which loads the stored
 * type into both static fields and wires the listeners. Tapping a row only changes
 * selectedMapType, the check marks and the confirm background. Tapping the confirm container
 * stores the value, closes the screen and shows a toast.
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
import com.zennolix.forklift.util.ToastManager;

public class MapSwitchingActivity extends BackActivity {
    /**
     * Serves as the confirm button; its background is the blue drawable while the selection
     * differs from the stored type, and the selector colour otherwise.
     */
    public RelativeLayout mUploadContainer;

    public LinearLayout mLanguageContainer;

    public LinearLayout mMapGaoDe;

    public LinearLayout mMapBaiDu;

    public ImageView mhook1;

    public ImageView mhook2;
    /**
     * Starts from the stored type at every opening of this screen.
     */
    public static int selectedMapType;//最终选择的地图类型
    /**
     * Every comparison that picks the confirm background or decides whether to save is made
     * against this value read in initView.
     */
    private static int savedMapType;//之前保存的地图类型


    /**
     * Both branches store the same value whatever isSameLanguage returns, so each call saves,
     * finishes and shows the success toast.
     */
    private void applyMapType(int selectedMapType) {
        if (!LanguageUtils.isSameLanguage(this, selectedMapType)) {

            AppPreferences.getInstance().setMapType(selectedMapType);
        } else {
            AppPreferences.getInstance().setMapType(selectedMapType);
        }
        finish();
        ToastManager.getInstance().showShort(this, getString(R.string.setting_success));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_type_select);
        // Binding has to run before initView, which dereferences the bound fields and would
        // otherwise hit null views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 显示信息
     */
    @Override
    public void initView() {
        super.initView();
        savedMapType = AppPreferences.getInstance().getMapType();
        selectedMapType = savedMapType;
        mTitleTV.setText(R.string.user_mapswitch);
        mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
        mMapGaoDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMapType = 1;
                mhook1.setVisibility(View.VISIBLE);
                mhook2.setVisibility(View.GONE);
                // Example: with stored type 2, tapping this row sets 1; since 2 != 1 the container
                // turns blue, and tapping the second row restores the neutral background.
                if (savedMapType != selectedMapType) {
                    mUploadContainer.setBackground(getResources().getDrawable(R.drawable.shape_application_blue_background));
                } else {
                    mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
                }

            }
        });
        mMapBaiDu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMapType = 2;
                mhook1.setVisibility(View.GONE);
                mhook2.setVisibility(View.VISIBLE);
                if (savedMapType != selectedMapType) {
                    mUploadContainer.setBackground(getResources().getDrawable(R.drawable.shape_application_blue_background));
                } else {
                    mUploadContainer.setBackground(getResources().getDrawable(R.color.selector_upload_container_background));
                }

            }
        });
        // Any stored value other than 2, such as 1 or 0, checks the first row.
        if (savedMapType == 2) {
            mhook1.setVisibility(View.GONE);
            mhook2.setVisibility(View.VISIBLE);
        } else {
            mhook1.setVisibility(View.VISIBLE);
            mhook2.setVisibility(View.GONE);
        }
        //设置提交按钮监听器
        mUploadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUploadContainer.setEnabled(false);
                // Confirming the type that is already stored does nothing; the container is
                // enabled again even after applyMapType has finished the screen.
                if (savedMapType != selectedMapType) {
                    applyMapType(selectedMapType);
                }
                mUploadContainer.setEnabled(true);
            }
        });
    }


}
