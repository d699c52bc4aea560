/*
 * Checks the shared library on a fresh application per test: the old-user and WeChat-recommended
 * flags, the gold counter, the map encoder's type rules, notification delivery by name and the
 * web-page share to WeChat.
 */
package com.norromex.appbase;

import static org.junit.Assert.*;

import android.content.Intent;

import com.norromex.appbase.wxapi.WeixinManager;
import com.norromex.iphone6.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BaseLibraryTest extends AppTestBase {

	@Test
	public void constBaseKeepsFlagsAndGoldCount() {
		assertFalse(ConstBase.isOldUser());
		ConstBase.markOldUser();
		assertTrue(ConstBase.isOldUser());
		assertFalse(ConstBase.isWeixinRecommended());
		ConstBase.markWeixinRecommended();
		assertTrue(ConstBase.isWeixinRecommended());

		assertEquals(0, ConstBase.goldNum());
		ConstBase.incGoldNum(5);
		// Increments may be negative: 0 + 5 - 2 leaves 3.
		ConstBase.incGoldNum(-2);
		assertEquals(3, ConstBase.goldNum());
	}

	@Test
	public void encodeHelperStoresDatesAsSecondsAndDropsWrongTypes() {
		Map<String, Object> map = new HashMap<String, Object>();
		EncodeHelper.encode(map, "date", new Date(1500));
		// Dates are stored as Double seconds, 1500 ms as 1.5, and decode back to exactly 1500 ms;
		// a missing key decodes to null.
		assertEquals(1.5, map.get("date"));
		assertEquals(1500, EncodeHelper.decodeDate(map, "date").getTime());
		assertNull(EncodeHelper.decodeDate(map, "missing"));

		EncodeHelper.encode(map, "n", 3);
		EncodeHelper.encode(map, "n", null);
		EncodeHelper.encode(map, "long", 4L);
		// Encoding null keeps the earlier 3, and a Long is not stored at all.
		assertFalse(map.containsKey("long"));
		assertEquals(3.0, EncodeHelper.decodeDouble(map, "n", 0), 0);
		// Decoders return null or the default when the stored type does not fit: n holds no
		// String, and the Double under date gives decodeInt's default 7.
		assertNull(EncodeHelper.decodeString(map, "n"));
		assertEquals(7, EncodeHelper.decodeInt(map, "date", 7));
	}

	@Test
	public void notificationCenterPostsToObserversOfTheName() {
		final List<Object> heard = new ArrayList<Object>();
		Observer observer = new Observer() {
			public void update(Observable o, Object data) {
				heard.add(data);
			}
		};
		NotificationCenter center = NotificationCenter.defaultCenter();
		center.addObserver("response", observer);
		center.postNotification("other", "x");
		center.postNotification("response", "y");
		center.removeObserver("response", observer);
		center.postNotification("response", "z");
		// The post under another name and the one after removal are not heard.
		assertEquals(List.of("y"), heard);
	}

	@Test
	public void webPageGoesToTimelineWithIconThumbnail() {
		installWeixin();
		WeixinManager.sharedManager().sendWebReqToSquare("来玩", "http://example.com/page");
		Intent sent = lastToWeixin();
		assertEquals("http://example.com/page", sent.getStringExtra("page_url"));
		assertEquals("来玩", sent.getStringExtra("title"));
		// Scene 1 is the timeline; chat shares in MainActivityTest use scene 0.
		assertEquals(1, sent.getIntExtra("scene", -1));
		assertTrue(sent.getIntExtra("thumb_length", 0) > 0);
	}
}
