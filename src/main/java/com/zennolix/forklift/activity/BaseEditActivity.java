/*
 * Base for edit screens with a title, a back button and a save area; only a back tap is handled
 * here, and it finishes the activity. onCreate sets no layout, so subclasses set their content
 * view and bind before these fields are used.
 */
package com.zennolix.forklift.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;

public class BaseEditActivity extends PermissionActivity implements View.OnClickListener {

    public RelativeLayout mBackContainer;

    public RelativeLayout mAddContainer;

    public TextView mTitleTV;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_container:
                finish();
                break;

            default:
                //Do Nothing
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
