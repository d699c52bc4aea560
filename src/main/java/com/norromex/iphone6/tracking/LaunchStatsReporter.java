/*
 * Sends the analytics launch event with the channel on every call, keeping no state.
 */
package com.norromex.iphone6.tracking;

import android.app.Activity;

import com.norromex.appbase.ConstBase;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts each launch in analytics, with the channel.
 */
public class LaunchStatsReporter {
	public static void init(Activity activity) {
		MobclickAgent.onEvent(activity, "launch", ConstBase.umengChannel());
	}
}
