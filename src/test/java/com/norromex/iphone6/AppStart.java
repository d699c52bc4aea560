/*
 * Runs the whole app once under the test runner so its log and first dialog can be read, serving
 * the checked-in files instead of temporary ones.
 */
package com.norromex.iphone6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import configserver.ConfigServer;

import java.io.File;

/**
 * The start, not a test: Robolectric, the app's host here, creates AppDelegate from the manifest
 * and MainActivity from the launcher intent, and runs the main looper for a few seconds. The config
 * and update servers are the stand-in in stubs/configserver, serving its files/ on the proxy port.
 * mvn -q test -Dtest=AppStart -Drobolectric.logging=stdout
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		ConfigServer.start(Integer.getInteger("http.proxyPort"), new File("stubs/configserver/files"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is taken from the manifest's launcher entry rather than named, so it
		// follows any change there.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs the normal create, start and resume sequence.
		Robolectric.buildActivity(main, launch).setup();
		settle(5000);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Only the latest dialog is printed; no line means none appeared.
		if (shown != null) {
			System.out.println("Shown: " + shadowOf(shown).getTitle() + ": " + shadowOf(shown).getMessage());
		}
	}
}
