/*
 * Shows a full-width dialog with up to three source rows and a cancel button, all routed to one
 * onClick. The constructor flags hide the compass row and the album row; the plain camera row
 * always shows. A click dismisses the dialog first, then calls the listener method that matches
 * the button. Cancel, or a null listener, does nothing more.
 */
package com.zennolix.forklift.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennolix.forklift.R;

/**
 * Bottom sheet asking where a photo comes from: the camera, the camera with a compass overlay,
 * or the album. Each choice dismisses the dialog and tells the listener.
 */
public class PhotoPickerDialog extends Dialog implements View.OnClickListener {

    public interface PhotoPickerListener {
        void takePhoto();

        void openCamera(boolean showCompass);

        void pickImages();
    }

    private PhotoPickerListener listener;

    public PhotoPickerDialog(Context context, boolean showCompass) {
        // Shows the album row by default.
        this(context, showCompass, true);
    }

    public PhotoPickerDialog(Context context, boolean showCompass, boolean showAlbum) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_photo_picker);
        // Stretches the window to full width, with height fitting its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.takeDirPhotoLL).setVisibility(showCompass ? View.VISIBLE : View.GONE);
        findViewById(R.id.choosePhotoLL).setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        findViewById(R.id.takePhotoBtn).setOnClickListener(this);
        findViewById(R.id.takeDirPhotoBtn).setOnClickListener(this);
        findViewById(R.id.choosePhotoBtn).setOnClickListener(this);
        findViewById(R.id.canBtn).setOnClickListener(this);
    }

    public void setListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener.
     */
    public void setPhotoPickerListener(PhotoPickerListener listener) {
        setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses, cancel included, before any listener call.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.takePhotoBtn) {
            listener.takePhoto();
        } else if (id == R.id.takeDirPhotoBtn) {
            // The compass button opens the camera with showCompass set to true.
            listener.openCamera(true);
        } else if (id == R.id.choosePhotoBtn) {
            listener.pickImages();
        }
    }
}
