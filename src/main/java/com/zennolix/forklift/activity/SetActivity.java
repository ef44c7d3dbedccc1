/*
 * Settings screen that shows the current cache size, opens the language and map-switching screens,
 * and clears the cache once the user confirms. The cache size is read, and the cache is cleared,
 * on background threads. Each thread posts a message to messageHandler, which updates the size
 * label on the thread that created the activity. onResume reloads the size each time the screen
 * becomes visible. Clearing resets the label to "0KB" and shows a success toast.
 */
package com.zennolix.forklift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.util.CacheUtils;
import com.zennolix.forklift.util.ToastUtil;
import com.zennolix.forklift.view.ConfirmDialog;

//设置界面
public class SetActivity extends BackActivity implements View.OnClickListener {

    public TextView mTitleTV;
    TextView mCacheSizeTV;
    /**
     * Created without an explicit looper, so it is tied to the thread constructing the activity.
     * Message what 1 carries a freshly read size; what 2 marks a finished clear and also shows the
     * toast.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    setCacheSizeText(msg.obj.toString());
                    break;
                case 2:
                    ToastUtil.getInstance().showToast(SetActivity.this, SetActivity.this.getString(R.string.cache_successful));
                    setCacheSizeText(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * CacheUtils.clearCache runs off the UI thread. The label is then reset through the handler
     * rather than here, because views may only be changed on the UI thread.
     */
    private void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheUtils.clearCache();

                Message message = new Message();
                message.what = 2;
                message.obj = "0KB";
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Empty or null sizes are ignored, so the label keeps its previous text.
     */
    public void setCacheSizeText(String size) {
        if (!TextUtils.isEmpty(size)) {
            mCacheSizeTV.setText(size);
        }
    }


    @Override
    public void initView() {
        super.initView();
        setTextIfNotEmpty(mTitleTV, getString(R.string.title_set));
    }

    /**
     * Called from onResume, so coming back from another screen refreshes the shown size.
     */
    public void loadCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String size = CacheUtils.getCacheSize();

                Message message = new Message();
                message.what = 1;
                message.obj = size;
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Stays null for the clear-cache row, which only opens the dialog, so no activity is
        // started in that case.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_multilang:
                intent = new Intent(this, MultiLanguageActivity.class);
                break;
            case R.id.tv_map_switching:
                intent = new Intent(this, MapSwitchingActivity.class);
                break;
            case R.id.tv_clear_cache:
                showClearCacheDialog();
                break;
        }
        if (intent != null) {
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding must come before initView, which reads mTitleTV.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCacheSize();
    }


    public void showClearCacheDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // This final reference lets the confirm listener dismiss the same dialog it belongs to.
        final ConfirmDialog d = dialog;
        Window dialogWindow = d.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        d.getMessageView().setText(getString(R.string.sure_to_clear_cache));
        d.getConfirmTextView().setText(getString(R.string.confirm));
        d.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the background clear starts; the label updates
                // later, when message 2 arrives.
                d.dismiss();
                clearCache();
            }
        });
        d.show();
    }
}
