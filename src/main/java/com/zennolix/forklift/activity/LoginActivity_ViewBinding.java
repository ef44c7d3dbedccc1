/*
 * Binds LoginActivity's form views and attaches its two click handlers in a single constructor.
 * The login button is resolved once and used both as the mLoginBT field and as a click source. The
 * privacy container is looked up only to forward clicks, and it gets no field. Both click sources
 * forward to LoginActivity.onClick, which tells them apart by view id.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.view.BxEditText;

/**
 * Implements Unbinder directly instead of extending a parent binding, so no header views are bound
 * for this screen.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity loginActivity, View view) {
        loginActivity.mAccountET = Utils.findRequiredViewAsType(view, R.id.accountET, "field 'mAccountET'", BxEditText.class);
        loginActivity.mPasswordET = Utils.findRequiredViewAsType(view, R.id.passwordET, "field 'mPasswordET'", BxEditText.class);
        loginActivity.mRememberLoginCB = Utils.findRequiredViewAsType(view, R.id.rememberLoginCB, "field 'mRememberLoginCB'", CheckBox.class);
        loginActivity.mLoginHintTV = Utils.findRequiredViewAsType(view, R.id.loginHintTV, "field 'mLoginHintTV'", TextView.class);
        // The description names both the field and the method, so a missing view reports that both
        // bindings failed.
        View loginView = Utils.findRequiredView(view, R.id.loginBT, "field 'mLoginBT' and method 'onClick'");
        loginActivity.mLoginBT = Utils.castView(loginView, R.id.loginBT, "field 'mLoginBT'", Button.class);
        // The debouncing listener drops rapid repeat clicks, adding to the button disabling done
        // in LoginActivity.onClick.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                loginActivity.onClick(view1);
            }
        });
        loginActivity.mLoadingContainer = Utils.findRequiredViewAsType(view, R.id.loadingContainer, "field 'mLoadingContainer'", RelativeLayout.class);
        loginActivity.mPrivacyStatement = Utils.findRequiredViewAsType(view, R.id.privacy_statement, "field 'mPrivacyStatement'", LinearLayout.class);
        // Looked up only to attach a listener. The activity keeps a separate field for the inner
        // privacy_statement layout that it shows or hides.
        View privacyView = Utils.findRequiredView(view, R.id.privacy_statement_container, "method 'onClick'");
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                loginActivity.onClick(view1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
