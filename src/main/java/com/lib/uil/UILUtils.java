/*
 * Passes the url and view to the shared ImageLoader instance, which must already be initialised.
 */
package com.lib.uil;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通过 Universal Image Loader（MyApp.initImageLoader 中初始化）显示网络图片
 */
public class UILUtils {

	public static void displayImage(Context context, String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
