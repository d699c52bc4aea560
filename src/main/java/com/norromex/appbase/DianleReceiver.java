/*
 * Handles a broadcast whose action is the app's package name followed by
 * ".action.add_score.success". It shows a long toast built from the intent's app_name, number and
 * name extras, and then calls ConstBase.checkNewPoint. Broadcasts with any other action are
 * ignored.
 */
package com.norromex.appbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DianleReceiver extends BroadcastReceiver {

	private static final String ACTION_ADD_SCORE_SUCCESS = "action.add_score.success";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The expected action is built from the package name, so the same receiver code matches
		// only broadcasts aimed at this app.
		if (action.equals(context.getPackageName() + "." + ACTION_ADD_SCORE_SUCCESS)) {
			String name = intent.getStringExtra("name");
			String number = intent.getStringExtra("number");
			String app_name = intent.getStringExtra("app_name");

			Toast.makeText(context,
					app_name + "成功激活,赠送" + number + name, Toast.LENGTH_LONG).show();
			System.out.println(app_name + "成功激活,赠送" + number + name);
			ConstBase.checkNewPoint();
		}
	}

}
