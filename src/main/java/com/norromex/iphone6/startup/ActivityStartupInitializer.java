/*
 * Asks the shared WeChat manager whether WeChat is installed and, when it is not, shows a long
 * toast; nothing else is blocked.
 */
package com.norromex.iphone6.startup;

import android.app.Activity;
import android.widget.Toast;

import com.norromex.appbase.wxapi.WeixinManager;

/**
 * Tells the user at start that sharing needs WeChat when it is not installed.
 */
public class ActivityStartupInitializer {
	public static void init(Activity activity) {
		if (!WeixinManager.sharedManager().isWeixinInstalled()) {
			Toast.makeText(activity, "分享需要先安装微信", Toast.LENGTH_LONG).show();
		}
	}
}
