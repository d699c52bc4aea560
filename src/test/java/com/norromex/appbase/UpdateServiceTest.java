/*
 * Runs UpdateService directly: each started download posts one notification, a downloaded file
 * that fails the package check is deleted with no install screen and the notification cleared, an
 * unreachable URL shows a failure text, and a restart with no intent stops the service at once.
 */
package com.norromex.appbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.norromex.appbase.update.UpdateService;
import com.norromex.iphone6.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

public class UpdateServiceTest extends AppTestBase {
	/**
	 * Where UpdateService saves downloads on external storage.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "download");
	private NotificationManager notifications;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void download(String url) {
		Intent intent = new Intent(app, UpdateService.class).putExtra("appName", "Game").putExtra("url", url)
				.putExtra("packageName", app.getPackageName());
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		// The notification is posted as soon as the command starts.
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void savesDownloadAndDeletesApkOfAnotherSignature() throws Exception {
		serve("game.apk", "not this package");
		download("http://config.example/game.apk");
		// Polls at most 100 times at 20 ms, about two seconds, until the file reaches 16 bytes,
		// the length of the served body, so the download is complete.
		for (int i = 0; i < 100 && (folder.list() == null || folder.list().length == 0 || folder.listFiles()[0].length() < 16); ++i) {
			Thread.sleep(20);
		}
		File saved = folder.listFiles()[0];
		assertTrue(saved.getName().startsWith("Game"));
		assertEquals("not this package", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		settle(500);
		// After the looper runs, the file is gone, no activity was started and no notification
		// remains.
		assertFalse(saved.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void unreachableUrlShowsFailure() throws Exception {
		download("http://config.example/missing.apk");
		settle(500);
		Notification failed = shadowOf(notifications).getAllNotifications().get(0);
		// The failure text is read from the notification's custom content view.
		TextView text = (TextView) failed.contentView.apply(app, null).findViewById(R.id.content_view_text1);
		assertEquals("Game：下载失败", text.getText().toString());
	}

	@Test
	public void restartWithoutIntentStops() {
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
		// A null intent must make the service stop itself without posting anything.
		service.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(0, shadowOf(notifications).size());
	}
}
