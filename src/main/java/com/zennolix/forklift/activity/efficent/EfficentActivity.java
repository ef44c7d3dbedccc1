/*
 * Menu screen whose containers open the lift, fork and collision record screens. Every tap first
 * goes through BackActivity's onClick.
 */
package com.zennolix.forklift.activity.efficent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;

/**
 * Efficiency menu: each container opens its statistics screen. The alarm container has no screen
 * of its own in this version, so a tap on it does nothing.
 */
public class EfficentActivity extends BackActivity {

    RelativeLayout mLiftCountContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficent_menu);
        ButterKnife.bind(this);
        initView();
        // Set after initView, so it replaces any title initView set.
        mTitleTV.setText(R.string.title_efficent);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every view, including the three containers.
        super.onClick(v);
        // Stays null for any other id, so only the three listed containers start a screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.container_lift_count:
                intent = new Intent(this, LiftActivity.class);
                break;
            case R.id.container_fork_count:
                intent = new Intent(this, ForkRecordActivity.class);
                break;
            case R.id.container_collision:
                intent = new Intent(this, CollisionRecordActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
