/*
 * Builds the app's standard prompt from dialog_confirm and hands out its views. Through them,
 * callers set the texts, show the content text or the number field instead of the message, and
 * replace the button listeners. The two open methods start the statement screens from any context.
 */
package com.zennolix.forklift.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.PrivacyStatementActivity;
import com.zennolix.forklift.activity.manager.UserStatementActivity;

/**
 * Prompt with a title, a message (or a longer content text) and cancel/confirm buttons.
 * Both buttons dismiss the dialog until a caller sets its own listener.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Public as well as returned by getContentView, so callers can reach it either way.
     */
    public TextView contentView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView messageView;
    private EditText inputView;
    private TextView cancelButton;
    private TextView confirmButton;

    public ConfirmDialog(Context context) {
        // The layout must hold every id looked up below; findViewById gives null for a missing
        // one, and the matching field stays null.
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.tips);
        messageView = (TextView) findViewById(R.id.message);
        contentView = (TextView) findViewById(R.id.content_tv);
        inputView = (EditText) findViewById(R.id.input_et);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        // One listener is shared by both buttons; setting a new one on a button replaces it for
        // that button only.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancelButton.setOnClickListener(dismiss);
        confirmButton.setOnClickListener(dismiss);
    }

    @Override
    protected void onStart() {
        // onStart runs on every show, so a subtitle whose text is cleared before the next show is
        // hidden again.
        super.onStart();
        // A subtitle that no caller filled takes no room.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitleView.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the longer content text in place of the short message.
     */
    public void showContentView() {
        messageView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Does the same as showContentView.
     */
    public void initViews() {
        showContentView();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getContentTextView() {
        return messageView;
    }

    /**
     * A number field, hidden until a caller shows it in place of the message.
     */
    public EditText getInputView() {
        return inputView;
    }

    /**
     * Focuses the number field and opens the keyboard with the dialog.
     */
    public void showSoftInput() {
        inputView.requestFocus();
        // ALWAYS_VISIBLE asks for the keyboard whenever the window gains focus, so calling this
        // before show opens the keyboard together with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    /**
     * The left and right names return the cancel and confirm buttons, and getConfirmTextView
     * returns the confirm button as well.
     */
    public TextView getLeftButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getRightButton() {
        return confirmButton;
    }

    public TextView getConfirmTextView() {
        return confirmButton;
    }

    public void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, PrivacyStatementActivity.class);
        // NEW_TASK lets a context that is not an Activity start the screen; the dialog itself is
        // not dismissed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openUserAgreement(Context context) {
        Intent intent = new Intent(context, UserStatementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
