/*
 * Drives the recommendation panel through repeated launches of MainActivity, checking when it
 * shows, which app it offers, how install, back and skip close it, and when a new recommendation
 * ID or two passed hours let it return.
 */
package com.norromex.appbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.norromex.appbase.update.UpdateService;
import com.norromex.iphone6.AppTestBase;
import com.norromex.iphone6.MainActivity;
import com.norromex.iphone6.R;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class RecommendManagerTest extends AppTestBase {

	/** An old user whose config lists an installed app first, then Game. */
	private void oldUserWithConfig(String recommendID) throws Exception {
		installWeixin();
		// The replace puts an installed WeChat entry ahead of Game in the recommends array, so
		// Game is the first app not installed.
		serve("config", RemoteConfigTest.config(recommendID, "other").replace("[{", "[{\"packageName\": \"com.tencent.mm\","
				+ " \"appName\": \"WeChat\", \"appLink\": \"x\", \"imageURL\": \"x\"}, {"));
		serve("game.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
		launch(null);
		// The first launch fetches and stores the config; the user must be old afterwards.
		settle(2000);
		assertTrue(ConstBase.isOldUser());
	}

	private static boolean recommending(MainActivityBase main) {
		return main.recommendManager.isRecommending();
	}

	private void twoHoursPass() {
		SharedPreferences preferences = AppDelegateBase.getSharedPreferences();
		long last = preferences.getLong("last_recommend_time", 0);
		// Shifts the stored last-show time back by 7,200,000 ms instead of waiting two hours.
		preferences.edit().putLong("last_recommend_time", last - 2 * 60 * 60 * 1000).commit();
	}

	/**
	 * Launches again, gives it four seconds of looper time, and checks that both the manager state
	 * and the ad_root visibility match shown.
	 */
	private MainActivity resumeAgain(boolean shown) throws Exception {
		MainActivity main = launch(null);
		settle(4000);
		assertEquals(shown, recommending(main));
		assertEquals(shown ? View.VISIBLE : View.GONE, main.findViewById(R.id.ad_root).getVisibility());
		return main;
	}

	@Test
	public void showsFirstAppNotInstalledAndInstallDownloadsIt() throws Exception {
		oldUserWithConfig("r1");
		MainActivity main = resumeAgain(true);
		click(main.getWindow().getDecorView(), R.id.btn_install);
		assertFalse(recommending(main));
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://config.example/game.apk", download.getStringExtra("url"));

		twoHoursPass();
		// Even two hours later the same ID is not offered again after an install.
		resumeAgain(false);
	}

	@Test
	public void skipAndBackCloseItAndNewIdWaitsTwoHours() throws Exception {
		oldUserWithConfig("r1");
		MainActivity main = resumeAgain(true);
		// Back is consumed to close the panel without finishing the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(recommending(main));
		assertFalse(main.isFinishing());

		// The first launch after serving r2 only fetches it; the next resume still shows nothing
		// until two hours have passed.
		serve("config", RemoteConfigTest.config("r2", "other"));
		launch(null);
		settle(500);
		resumeAgain(false);
		twoHoursPass();
		main = resumeAgain(true);
		click(main.getWindow().getDecorView(), R.id.btn_skip);
		assertFalse(recommending(main));
	}
}
