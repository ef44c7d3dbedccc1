/*
 * Base screen with a title and a back button: a back_container tap finishes the activity, and
 * initView makes that button visible. initView must therefore run after the views are bound.
 */
package com.zennolix.forklift.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;

public class BackActivity extends PermissionActivity implements View.OnClickListener {

    public RelativeLayout mBackContainer;

    public TextView mTitleTV;

    @Override
    public void onClick(View v) {
        // Ids other than back_container are ignored here, so subclasses can call this first and
        // then handle their own ids.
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

    public void initView() {
        mBackContainer.setVisibility(View.VISIBLE);
    }
}
