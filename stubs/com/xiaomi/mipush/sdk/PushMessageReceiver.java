// Stand-in for Xiaomi's push SDK: turns a delivered push broadcast (action RECEIVE_MESSAGE,
// extra "content") into a MiPushMessage for the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (RECEIVE_MESSAGE.equals(intent.getAction())) {
			onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra("content")));
		}
	}

	public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);
}
