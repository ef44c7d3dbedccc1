/*
 * Pages through one or more photos in a ViewPager with a dot indicator. The launching intent
 * supplies one string of paths joined by "!#!", the starting index, and whether the paths are
 * network URLs. initPhotos turns each path into a TouchImageView, and onCreate then hands that
 * list to PhotoPagerAdapter. currentIndex follows the selected page, so the title bar's right
 * control opens PhotoEdtActivity on the photo being shown. Tapping a photo shows or hides the
 * title bar.
 */
package com.zennolix.forklift.activity.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.view.PageIndicatorView;
import com.zennolix.forklift.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhotoViewActivity extends BackActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private PageIndicatorView pageIndicator;
	private RelativeLayout titleBar;

	/**
	 * Holds the paths after splitting and removing "_thumb". It stays null when no paths were
	 * given.
	 */
	private String[] paths;
	private List<View> views;
	/**
	 * This is the index of the page shown. It starts from PHOTO_SHOWN_INDEX and is updated in
	 * onPageSelected.
	 */
	private int currentIndex;
	private String photoPaths;
	private boolean isNetwork;

	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoadingListener loadingListener = new FadeInListener();

	/**
	 * This gives the same first-load fade as in PhotoEdtActivity, but the class is separate with
	 * its own static list, so the two screens track loaded URIs apart.
	 */
	private static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	private void initPhotos() {
		// views is created before the empty check, so the pager and indicator receive an empty
		// list, not null, when PHOTO_ORIG_PATHS is missing or empty.
		views = new ArrayList<View>();
		if (photoPaths == null || photoPaths.equals("")) {
			return;
		}
		// For example, "a_thumb.jpg!#!b.jpg" gives two pages that load a.jpg and b.jpg.
		paths =  photoPaths.split("!#!");

		for (int i = 0; i < paths.length; i++) {

			ImageView imageView = new TouchImageView(this);
			// -2 is LayoutParams.WRAP_CONTENT, for both width and height.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (titleBar.getVisibility() == View.GONE) {
						titleBar.setVisibility(View.VISIBLE);
						titleBar.setAnimation(AnimationUtils.loadAnimation(PhotoViewActivity.this,
								R.anim.tip_top_up_in));
					} else {
						titleBar.setVisibility(View.GONE);
					}
				}
			});

			// replace removes every occurrence of "_thumb", so the full-size image is loaded
			// instead of the thumbnail.
			if (paths[i].contains("_thumb")) {
				paths[i] = paths[i].replace("_thumb", "");
			}
			if (isNetwork) {
				imageLoader.displayImage(paths[i], imageView, displayOptions, loadingListener);
			} else {
				// Local files are loaded without displayOptions, so the loading placeholder and
				// memory cache set in onCreate apply only to network images.
				imageLoader.displayImage("file://" + paths[i], imageView, loadingListener);
			}
			views.add(imageView);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Serves the prebuilt views by position. instantiateItem adds that position's view to the
	 * pager and returns it as the page key, and isViewFromObject matches by identity. Views are
	 * only attached and detached, never rebuilt.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private List<View> pages;

		public PhotoPagerAdapter(List<View> views) {
			pages = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// paths is null when no photos were given, and in that case the right control does
		// nothing.
		if (id == R.id.title_right && paths != null) {
			Intent intent = new Intent();
			 intent.putExtra("PHOTO_PATH", paths[currentIndex]);
			 intent.setClass(PhotoViewActivity.this, PhotoEdtActivity.class);
			 startActivityForResult(intent, 103);
		}
	}

    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.mipmap.loading);
		builder.showImageOnFail(R.mipmap.loading);
		builder.showImageForEmptyUri(R.mipmap.loading);
		builder.cacheInMemory(true);
		displayOptions = builder.build();
		
        titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
        titleBar.getLayoutParams().height = DensityUtil.getScreenSize((Context) this)[1] / 12;
        TextView back = (TextView) findViewById(R.id.back);
        back.setTextSize(DensityUtil.getTextSize(this, 48.0F) * DensityUtil.getFontScale(this));
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        TextView viewTitle = (TextView)findViewById(R.id.text_title);
        viewTitle.setTextSize(DensityUtil.getTextSize(this, 64.0F) * DensityUtil.getFontScale(this));
        
        TextView right = (TextView) findViewById(R.id.title_right);
        right.setTextSize(DensityUtil.getTextSize(this, 48.0F) * DensityUtil.getFontScale(this));
        right.setOnClickListener(this);
        
		Intent intent = getIntent();
		// These extras must be read before initPhotos, which depends on photoPaths and isNetwork.
		currentIndex = intent.getIntExtra("PHOTO_SHOWN_INDEX", 0);
		photoPaths = (String) intent.getStringExtra("PHOTO_ORIG_PATHS");
		isNetwork = intent.getBooleanExtra("PHOTO_NET", false);
		initPhotos();
		
		viewPager = (ViewPager) findViewById(R.id.view_photo_switch);
		viewPager.setAdapter(new PhotoPagerAdapter(views));
		// setCurrentItem runs before the listener is registered, so onPageSelected is not called
		// for the starting page. The indicator is set from currentIndex at the end instead.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Changing page hides the title bar, and a tap on the photo brings it back.
				titleBar.setVisibility(View.GONE);
				pageIndicator.setPageIndex(arg0);
				currentIndex = arg0;
			}
		});
		// The indicator is assigned after the listener is registered. onPageSelected only runs on
		// later page changes, by which time this field is set.
		pageIndicator = (PageIndicatorView) findViewById(R.id.view_photo_page);
		// Dot size is the first getScreenSize value divided by 9 and then by 8, using integer
		// division. For example, 1080 gives 120 and then 15.
		pageIndicator.setPointSize(DensityUtil.getScreenSize((Context) this)[0] / 9 / 8);
		pageIndicator.setSelectPointSize(DensityUtil.getScreenSize((Context) this)[0] / 9 / 8);
		pageIndicator.setColor(getResources().getColor(R.color.gray_hint));
		// One dot is shown per page view, and none when no paths were given.
		pageIndicator.setPageSize(views.size());
		pageIndicator.setPageIndex(currentIndex);
	}
}
