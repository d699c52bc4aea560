/*
 * Checks the update check made at launch and the forced one: a newer served version shows the
 * server's title, message and button texts and OK starts the download, while an equal version, a
 * check four days ago or Wi-Fi off shows nothing, and forceUpdate reports success and whether an
 * update exists.
 */
package com.norromex.appbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.norromex.appbase.update.UpdateService;
import com.norromex.appbase.update.YWQCUpdate;
import com.norromex.iphone6.AppTestBase;
import com.norromex.iphone6.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YWQCUpdateTest extends AppTestBase {

	private void lastCheckDaysAgo(int days) {
		// Writes the last check time as yyyyMMddHHmmss text shifted back by whole days; 5 days
		// moves it back 432,000,000 ms.
		String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - days * 86400000L));
		AppDelegateBase.getSharedPreferences().edit().putString("last_update_time", date).commit();
	}

	@Test
	public void newerVersionShowsServerDialogAndOkDownloads() throws Exception {
		serve("upgrade", RemoteConfigTest.UPGRADE);
		lastCheckDaysAgo(5);
		launch(null);
		settle(2000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("t", shadowOf(dialog).getTitle());
		assertEquals("m", shadowOf(dialog).getMessage());
		assertEquals("no", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// The download URL is the served url followed by the channel official and .apk.
		assertEquals("http://updates.example/a_official.apk", download.getStringExtra("url"));
	}

	@Test
	public void sameVersionRecentCheckOrWifiOffShowNothing() throws Exception {
		// Version 1 counts as the same version, so no dialog.
		serve("upgrade", RemoteConfigTest.UPGRADE.replace(">2<", ">1<"));
		launch(null);
		settle(2000);
		serve("upgrade", RemoteConfigTest.UPGRADE);
		// Four days since the last check is too soon, where five days in the test above is enough.
		lastCheckDaysAgo(4);
		launch(null);
		settle(2000);
		lastCheckDaysAgo(5);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		launch(null);
		settle(2000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void forceUpdateTellsTheListener() throws Exception {
		MainActivity main = launch(null);
		settle(2000);
		final List<String> heard = new ArrayList<String>();
		YWQCUpdate.UpdateListener listener = new YWQCUpdate.UpdateListener() {
			public void updateFinished(boolean succ, boolean hasUpdate) {
				heard.add(succ + "," + hasUpdate);
			}
		};
		// Nothing is served under upgrade yet, so this first forced check fails.
		new YWQCUpdate(main).forceUpdate(listener);
		settle(1000);
		serve("upgrade", RemoteConfigTest.UPGRADE);
		new YWQCUpdate(main).forceUpdate(listener);
		settle(1000);
		serve("upgrade", RemoteConfigTest.UPGRADE.replace(">2<", ">1<"));
		new YWQCUpdate(main).forceUpdate(listener);
		settle(1000);
		// One report per call, in order: failure, newer version 2, same version 1.
		assertEquals(List.of("false,false", "true,true", "true,false"), heard);
	}
}
