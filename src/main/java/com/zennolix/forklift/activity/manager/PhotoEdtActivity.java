/*
 * Shows one local photo and turns it by 90 degrees for each tap of the rotate control. Each turn
 * plays photo_rotate_anim, then reads the file's EXIF orientation and moves it one step through
 * ORIENTATIONS. The new orientation is written back into the file, and the image is reloaded with
 * display options that follow the EXIF tag. The back and confirm controls both just finish, and by
 * then every turn is already saved in the file.
 */
package com.zennolix.forklift.activity.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoEdtActivity extends BackActivity implements View.OnClickListener{
	/**
	 * This is the local file path from the PHOTO_PATH extra, used both to read and write EXIF and
	 * to load the image.
	 */
	private String photoPath;

	private RelativeLayout titleBar;
	private TextView backView;
	private TextView rotateView;
	
	private TextView confirmView;
	/**
	 * Holds the current turn in degrees, from 0 to 270. It is recomputed from the file before each
	 * step.
	 */
	private int rotation = 0;
	/** The EXIF orientation of each turn: 0, 90, 180 and 270 degrees. */
	private static final int[] ORIENTATIONS = {ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_ROTATE_90,
			ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270};
	private TouchImageView photoView;

	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoadingListener loadingListener = new FadeInListener();

    @Override
    @SuppressLint("NewApi")
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_back_tv) {
			finish();
		} else if (id == R.id.tv_rotate) {
			// This local variable shadows the rotation field, which is why the field is written as
			// PhotoEdtActivity.this.rotation below.
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.photo_rotate_anim);
			rotation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						ExifInterface exifInterface = new ExifInterface(photoPath);
						// Orientations that are not among the four in ORIENTATIONS, such as the
						// mirrored ones, match nothing and leave rotation at its previous value.
						int current = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						for (int i = 0; i < ORIENTATIONS.length; i++) {
							if (ORIENTATIONS[i] == current) {
								PhotoEdtActivity.this.rotation = i * 90;
							}
						}
						// 旋转角度
						PhotoEdtActivity.this.rotation = (PhotoEdtActivity.this.rotation + 90 == 360 ? 0 : PhotoEdtActivity.this.rotation + 90);
						int rotationCopy = PhotoEdtActivity.this.rotation;
						// 保存角度
						// saveAttributes writes the tag into the file on disk. An I/O or format
						// error from ExifInterface lands in the catch and is only logged.
						exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ORIENTATIONS[rotationCopy / 90]));
						exifInterface.saveAttributes();
						// 显示
						imageLoader.displayImage("file://" + photoPath, photoView, displayOptions, loadingListener);
					} catch (Exception e) {
						LogUtils.logError("PhotoEdtActivity", "onAnimationEnd, err_msg:" + CrashHandler.getInstance().buildReport(e));
					}
				}
			});
			photoView.startAnimation(rotation);
		} else if (id == R.id.title_right_text) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edt_photo_layout);

		photoPath = getIntent().getStringExtra("PHOTO_PATH");
		// The photo is shown as its orientation tag turns it, so a turn stays shown after the reload.
		displayOptions = new DisplayImageOptions.Builder().considerExifParams(true).build();

		photoView = (TouchImageView) findViewById(R.id.iv_photo);
		imageLoader.displayImage("file://" + photoPath, photoView, displayOptions, loadingListener);
		
        titleBar = (RelativeLayout) findViewById(R.id.top_layout);
        // The title bar gets one twelfth of the second value from DensityUtil.getScreenSize. For
        // example, 1920 gives 160.
        titleBar.getLayoutParams().height = DensityUtil.getScreenSize((Context) this)[1] / 12;
        // One text size, computed from 48 and the font scale, is shared by all three title
        // controls.
        float spScale = DensityUtil.getTextSize(this, 48.0F) * DensityUtil.getFontScale(this);
        
        backView = (TextView) findViewById(R.id.title_back_tv);
		backView.setTextSize(spScale);
		backView.setOnClickListener(this);
		
		rotateView = (TextView) findViewById(R.id.tv_rotate);
		rotateView.setTextSize(spScale);
		rotateView.setOnClickListener(this);
		
        confirmView = (TextView)findViewById(R.id.title_right_text);
		confirmView.setTextSize(spScale);
		confirmView.setOnClickListener(this);
		
	}
	
    private static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        final static List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
