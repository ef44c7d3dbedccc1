/*
 * Settings screen that shows the app's cache size, clears the cache after confirmation and opens
 * the map and language screens. Size lookup and clearing run on short-lived background threads.
 * Those threads post their results to a Handler, and only that Handler touches the views. The size
 * is reloaded in every onResume, so coming back from another screen refreshes it.
 */
package com.zennolix.forklift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.util.CacheUtils;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.ConfirmDialog;

public class SettingActivity extends BackActivity implements View.OnClickListener{
    public TextView mTitleTV;
    TextView mCacheSizeTV;

    /**
     * Created on the main thread, so handleMessage runs there and may update views. Code 1 carries
     * a size string from loadCacheSize; code 2 comes from clearCache and also shows a toast. Any
     * other code is ignored.
     */
    private Handler cacheHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showCacheSize(msg.obj.toString());
                    break;
                case 2:
                    ToastManager.getInstance().showShort(SettingActivity.this, SettingActivity.this.getString(R.string.cache_clear_successfully));
                    showCacheSize(msg.obj.toString());
                    break;
            }
        }
    };
    private void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheUtils.clearCache();
                Message message = new Message();
                message.what = 2;
                // After clearing, the shown size is set to a fixed "0KB" rather than measured
                // again.
                message.obj = "0KB";
                cacheHandler.sendMessage(message);
            }
        }).start();
    }
    public void showCacheSize(String cacheSize){
        // A null or empty size keeps whatever text was shown before.
        if (!TextUtils.isEmpty(cacheSize)){
            mCacheSizeTV.setText(cacheSize);
        }
    }
    @Override
    public void onClick(View v) {
        // The parent handler runs first; an id not matched below leaves intent null, so nothing is
        // started.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()){
            case R.id.rl_map_switching:
                intent = new Intent(this, MapSwitchingActivity.class);
                break;
            case R.id.rl_multi_language:
                intent = new Intent(this, MultiLanguageActivity.class);
                break;
            // The cache row opens a dialog instead of a screen, so no intent is built for it.
            case R.id.rl_cache:
                showClearCacheDialog();
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding fills mTitleTV and mCacheSizeTV, which initView and the handler write to, so it
        // must follow setContentView and precede initView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCacheSize();
    }
    @Override
    public void initView() {

        super.initView();
        setTextIfNotEmpty(mTitleTV, this.getString(R.string.settings));
    }

    public void loadCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cacheSize = CacheUtils.getCacheSize();
                Message message = new Message();
                message.what = 1;
                message.obj = cacheSize;
                cacheHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The confirm button dismisses the dialog and then starts clearing; the cancel button keeps
     * whatever behavior ConfirmDialog gives it.
     */
    public void showClearCacheDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        confirmDialog.getTitleView().setText(this.getString(R.string.action_clear_cache));
        confirmDialog.getMessageView().setText(this.getString(R.string.confirm_clear_cache));
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                clearCache();
            }
        });
        confirmDialog.show();
    }
    
}
