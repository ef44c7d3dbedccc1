/*
 * Help screen with two tappable text rows. A tap on the phone row dials whatever number it shows,
 * and a tap on the website row opens whatever address it shows in a viewer app. Changing the text
 * in the layout therefore changes the action too.
 */
package com.zennolix.forklift.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.util.PhoneUtils;

/**
 * 帮助
 */
public class HelpActivity extends BackActivity {
    TextView mHelpPhone;
    TextView mHelpWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding has to come before initView, because the field views are still null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.help);
        mHelpPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the visible text at tap time, not stored elsewhere.
                PhoneUtils.callPhone(HelpActivity.this, mHelpPhone.getText().toString());
            }
        });
        mHelpWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text is parsed as a URI as it stands, so it needs a scheme for an
                // ACTION_VIEW handler to match it.
                Uri uri = Uri.parse(mHelpWebsite.getText().toString());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }
}
