/*
 * Sends the analytics download event at most once per versionCode, keeping the last reported code
 * in user defaults.
 */
package com.norromex.iphone6.tracking;

import android.app.Activity;

import com.norromex.appbase.ConstBase;
import com.norromex.appbase.UserDefaults;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts a download in analytics, with the channel, once for each versionCode.
 */
public class DownloadTracker {
	static final String KEY_TRACKED_VERSION = "download_tracked_version";

	public static void init(Activity activity) {
		int versionCode = ConstBase.versionCode();
		// The default 0 means never reported; upgrading from code 3 to 4 finds 3 stored, so the
		// event fires and 4 is saved.
		if (UserDefaults.standardUserDefaults().intValueForKeyAndDefault(KEY_TRACKED_VERSION, 0) != versionCode) {
			MobclickAgent.onEvent(activity, "download", ConstBase.umengChannel());
			UserDefaults.standardUserDefaults().setObject(KEY_TRACKED_VERSION, versionCode);
		}
	}
}
