/*
 * Registers the offer-points receiver on the application context, so it outlives the calling
 * activity.
 */
package com.norromex.iphone6.ads;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import com.norromex.appbase.DianleReceiver;

/**
 * Registers DianleReceiver, once per application, so that its offer-points toast shows.
 */
public class ToastNotifier {
	private static Context registeredOn = null;

	public static void init(Activity activity) {
		Context app = activity.getApplicationContext();
		// Comparing by identity keeps repeated init calls on one application from registering a
		// second receiver.
		if (registeredOn != app) {
			app.registerReceiver(new DianleReceiver(),
					new IntentFilter(app.getPackageName() + ".action.add_score.success"));
			registeredOn = app;
		}
	}
}
