/*
 * Checks RemoteManager against served configs: fields are read from the JSON, the verifying list
 * can turn the market off, unusable replies keep the last good config, and a later good reply
 * replaces it.
 */
package com.norromex.appbase;

import static org.junit.Assert.*;

import android.view.View;

import com.norromex.iphone6.AppTestBase;
import com.norromex.iphone6.MainActivity;
import com.norromex.iphone6.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RemoteConfigTest extends AppTestBase {
	static final String UPGRADE = "<update><version>2</version><title>t</title><message>m</message>"
			+ "<ok>ok</ok><cancel>no</cancel><url>http://updates.example/a_</url></update>";

	/**
	 * A config with Game as its only recommendation and one verifying_1 entry;
	 * RecommendManagerTest edits the string to add entries.
	 */
	static String config(String recommendID, String verifying) {
		return "{\"recommendMode\": 1, \"recommendID\": \"" + recommendID + "\", \"weixinID\": \"wx\", \"spotMode\": 2,"
				+ " \"verifying_1\": [\"" + verifying + "\"], \"recommends\": [{\"packageName\": \"com.example.game\","
				+ " \"appName\": \"Game\", \"appLink\": \"http://config.example/game.apk\","
				+ " \"imageURL\": \"http://config.example/game.png\"}]}";
	}

	@Test
	public void storesConfigAndVerifyingChannelTurnsMarketOff() throws Exception {
		installWeixin();
		ConstBase.markOldUser();
		serve("config", config("r1", "official"));
		launch(null);
		settle(500);
		RemoteManager remote = RemoteManager.sharedManager();
		assertEquals("r1", remote.recommendID());
		assertEquals("wx", remote.recommendWeixin());
		assertEquals(2, remote.spotMode());
		assertFalse(remote.marketOK());
		// With official listed as verifying, marketOK is false and recommendMode reads 0 though
		// the config says 1.
		assertEquals(0, remote.recommendMode());

		serve("upgrade", UPGRADE);
		serve("game.png", "x");
		MainActivity main = launch(null);
		settle(4000);
		// While verifying, neither the update dialog nor the recommendation panel appears, though
		// version 2 is served.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, main.findViewById(R.id.ad_root).getVisibility());

		// An empty body, a JSON array and broken JSON each leave r1 and the market state
		// unchanged.
		for (String reply : new String[] { "", "[1, 2]", "{broken" }) {
			serve("config", reply);
			launch(null);
			settle(500);
			assertEquals("r1", remote.recommendID());
			assertFalse(remote.marketOK());
		}
		serve("config", config("r2", "other"));
		launch(null);
		settle(500);
		// A verifying list without official turns the market back on and recommendMode reads the
		// served 1.
		assertTrue(remote.marketOK());
		assertEquals(1, remote.recommendMode());
	}
}
