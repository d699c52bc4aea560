/*
 * Begins ad preloading for the given activity through the shared ad manager.
 */
package com.norromex.iphone6.ads;

import android.app.Activity;

import com.norromex.appbase.YWQCAdManager;

/**
 * Starts loading ads as the main screen opens.
 */
public class BannerAdLoader {
	public static void init(Activity activity) {
		YWQCAdManager.getInstance().preLoad(activity);
	}
}
