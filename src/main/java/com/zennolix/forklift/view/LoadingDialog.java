/*
 * Builds a dialog from a fixed layout and keeps references to its title, message, progress bar,
 * percent text, result line and cancel button. Getters expose each view, and setters cover the
 * common text and progress updates. The cancel button only dismisses; getCancelButton lets a
 * caller replace that listener.
 */
package com.zennolix.forklift.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolix.forklift.R;

/**
 * Progress dialog: a title, a message, a horizontal progress bar with its percent text, a result
 * line and a cancel button that dismisses it.
 */
public class LoadingDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private TextView resultView;
    private TextView cancelButton;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_loading);
        titleView = (TextView) findViewById(R.id.title_tv);
        messageView = (TextView) findViewById(R.id.msg_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressTextView = (TextView) findViewById(R.id.progress_text_tv);
        resultView = (TextView) findViewById(R.id.hint_tv);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Returns the same bar as getProgressBar.
     */
    public ProgressBar getProgressView() {
        return progressBar;
    }

    public TextView getProgressTextView() {
        return progressTextView;
    }

    public TextView getResultView() {
        return resultView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Same as setMessageText.
     */
    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setResult(String result) {
        resultView.setText(result);
    }

    /**
     * Set the maximum before calling setProgressText, which divides by it.
     */
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Shows the progress as a percent of the bar's maximum.
     */
    public void setProgressText(int progress) {
        int max = progressBar.getMax();
        // Integer percent, truncated: progress 1 of max 3 shows 33%. With a maximum of 0 or less,
        // the raw progress value is shown with a percent sign.
        progressTextView.setText((max > 0 ? progress * 100 / max : progress) + "%");
    }
}
