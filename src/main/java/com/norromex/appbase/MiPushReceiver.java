/*
 * Each message is wrapped in a Message and sent to the Handler that AppDelegateBase returns;
 * MiPushHandler.handleMessage then shows the content as a long toast.
 */
package com.norromex.appbase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Hands each push message to the handler that AppDelegateBase keeps, which shows its content.
 */
public class MiPushReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Message msg = Message.obtain();
		msg.obj = message;
		AppDelegateBase.getHandler().sendMessage(msg);
	}

	public static class MiPushHandler extends Handler {
		private Context context;

		public MiPushHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only MiPushMessage payloads may be sent here, since obj is cast without a check.
			Toast.makeText(context, ((MiPushMessage) msg.obj).getContent(), Toast.LENGTH_LONG).show();
		}
	}
}
