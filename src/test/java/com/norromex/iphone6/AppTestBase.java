/*
 * Scaffolding for the Robolectric tests: serve writes files into a temporary folder published by a
 * local config server on the proxy port, launch builds MainActivity through its full lifecycle,
 * and settle lets background threads and main-looper tasks advance together. The other helpers
 * read what was sent to WeChat or click through views and dialogs. endProcess after each test
 * keeps singletons and served files from leaking into the next.
 */
package com.norromex.iphone6;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norromex.appbase.AppDelegateBase;
import com.norromex.appbase.NotificationCenter;
import com.norromex.appbase.RemoteManager;
import com.norromex.appbase.UserDefaults;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import configserver.ConfigServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** Launches the app as Android does and reads what it hands to WeChat. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();

	/** The process ends between tests on a phone: its singletons go with it. */
	@After
	public void endProcess() {
		// Clearing the static instance fields makes the lazy getters, such as defaultCenter, build
		// fresh objects.
		ReflectionHelpers.setStaticField(UserDefaults.class, "instance", null);
		ReflectionHelpers.setStaticField(RemoteManager.class, "instance", null);
		ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
		ReflectionHelpers.setStaticField(AppDelegateBase.class, "handler", null);
		// Destroyed so the next launch can configure the image loader again.
		ImageLoader.getInstance().destroy();
		// Only the served files go; the folder and its server stay up for later tests.
		for (File file : www == null ? new File[0] : www.listFiles()) {
			file.delete();
		}
	}

	/**
	 * Created with its server on the first serve call and shared by every later test in the JVM.
	 */
	private static File www;

	/** Serves body as the file name of the config and update server's stand-in, on the proxy port. */
	protected static void serve(String name, byte[] body) throws IOException {
		if (www == null) {
			www = Files.createTempDirectory("www").toFile();
			ConfigServer.start(Integer.getInteger("http.proxyPort"), www);
		}
		// Overwrites an earlier body of the same name, which is how tests change a reply mid-test.
		Files.write(new File(www, name).toPath(), body);
	}

	protected static void serve(String name, String body) throws IOException {
		serve(name, body.getBytes(StandardCharsets.UTF_8));
	}

	protected MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Runs the main looper for the given time, letting background threads finish their work. */
	protected void settle(long millis) throws InterruptedException {
		// Each 100 ms step of looper time takes 50 ms of real sleep; settle(2000) makes 20 steps,
		// about one second real and two seconds on the looper.
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** A picture file, as the gallery would give. */
	protected File photoFile() throws IOException {
		File file = new File(app.getFilesDir(), "photo.png");
		// Files.copy throws if photo.png already exists, so call this once per test.
		Files.copy(Paths.get("src/main/res/drawable/icon.png"), file.toPath());
		return file;
	}

	/** WeChat, with its launcher activity. */
	protected void installWeixin() {
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** The last intent handed to WeChat, or null. */
	protected Intent lastToWeixin() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Searching from the end returns the newest intent when a test shares several times.
		for (int i = sent.size() - 1; i >= 0; --i) {
			if ("com.tencent.mm".equals(sent.get(i).getPackage())) {
				return sent.get(i);
			}
		}
		return null;
	}

	protected void idle() {
		// Runs only tasks already due, without advancing the looper clock, so delayed posts stay
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	/** Picks a row of the share chooser by its label. */
	protected void choose(String label) {
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(chooser).getItems();
		for (int i = 0; i < items.length; ++i) {
			// Matches the row text; with no match nothing is clicked and the looper still idles.
			if (label.equals(items[i].toString())) {
				shadowOf(chooser).clickOnItem(i);
			}
		}
		idle();
	}
}
