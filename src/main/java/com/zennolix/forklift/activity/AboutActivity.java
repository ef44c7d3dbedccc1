/*
 * Shows the about screen and opens the privacy-statement or user-service screen when the matching
 * row is tapped. Each tap goes through BackActivity.onClick first, so the back button keeps
 * working here too.
 */
package com.zennolix.forklift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.PrivacyStatementActivity;
import com.zennolix.forklift.activity.manager.UserStatementActivity;

public class AboutActivity extends BackActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Lets BackActivity finish the screen on a back_container tap before the ids below are
        // checked.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.privacy_statement_container:
                startActivity(new Intent(this, PrivacyStatementActivity.class));
                break;
            case R.id.user_service_container:
                startActivity(new Intent(this, UserStatementActivity.class));
            default:
                //Do Nothing
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_about_layout);
        ButterKnife.bind(this);
        // Must follow bind, because initView uses mBackContainer and mTitleTV, which only the
        // generated binding fills.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.about);
    }
}
