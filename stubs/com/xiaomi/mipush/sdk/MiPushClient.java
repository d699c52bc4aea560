// Stand-in for Xiaomi's push SDK: there is no push server here, so the calls only log what they were asked.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
	public static void registerPush(Context context, String appId, String appKey) {
		Log.i("MiPush", "registerPush " + context.getPackageName() + " " + appId + " " + appKey);
	}

	public static void subscribe(Context context, String topic, String category) {
		Log.i("MiPush", "subscribe " + topic + " " + category);
	}
}
