/*
 * Implements ImageLoadStrategy on Universal Image Loader's process-wide singleton: init configures
 * it once, and loadImage asks it to fetch, cache and show an image in an ImageView. init must come
 * before loadImage, because the library refuses to display images until it has a configuration.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UniversalImageLoader implements ImageLoadStrategy {

	/**
	 * getInstance returns the shared singleton, so its init state is shared with every other user
	 * of the library in the process.
	 */
	ImageLoader imageLoader=ImageLoader.getInstance() ;
	
	@Override
	public void init(Context context) {
		// 判断ImageLoader是否已初始化
		if(!imageLoader.isInited()){
			
			 //这个是创建一个默认的ImageLoader的配置参数    
			 ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
			 // Priority 3 is below Thread.NORM_PRIORITY (5), so loader threads yield to the UI
			 // thread.
			 configBuilder.threadPriority(3);
			 // Keeps only one decoded size per image URI in the memory cache.
			 configBuilder.denyCacheImageMultipleSizesInMemory();  
			// Disk cache files are named by the MD5 hash of the image URI; the LIFO order set next
			// loads the most recently requested image first.
			configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			//Queue顺序
			configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
			ImageLoaderConfiguration config = configBuilder.build();  
			 //然后使用默认的ImageLoader的配置参数才来初始化ImageLoader这个类   
			imageLoader.init(config);  
		}
	}

	@Override
	public void loadImage(String url, ImageView imageView) {
 
		// New options are built on each call, caching each image in memory and on disk; the
		// listener's methods are empty, so load outcomes are not reported to the caller.
		DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder(); 
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		DisplayImageOptions options=builder.build();
		imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}

}
