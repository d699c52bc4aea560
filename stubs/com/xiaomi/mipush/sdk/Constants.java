// Stand-in for Xiaomi's push SDK, which is not served; the push server is not rebuilt.
package com.xiaomi.mipush.sdk;

import android.util.Log;

public class Constants {
	public static void useOfficial() {
		Log.i("MiPush", "useOfficial");
	}
}
