/*
 * Robolectric tests of how the app answers intents from WeChat: each test builds WXEntryActivity
 * with the extras WeChat would send, and the stub SDK's handleIntent treats extras holding errCode
 * as a response and any others as a request. A request must open MainActivity in reply mode, whose
 * text and photo replies go back to WeChat carrying the request's transaction. A response with
 * errCode 0 must copy the account name to the clipboard and show a recommendation dialog only
 * once, and any other code must change nothing.
 */
package com.norromex.iphone6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.norromex.appbase.MyAlertDialog;
import com.norromex.iphone6.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class WeixinCallbackTest extends AppTestBase {

	/** WeChat calls the app back with these extras. */
	private WXEntryActivity callBack(Intent extras) throws InterruptedException {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, extras).setup().get();
		assertTrue(entry.isFinishing());
		settle(1000);
		return entry;
	}

	@Test
	public void answersWeixinRequestWithItsTransaction() throws Exception {
		installWeixin();
		// The extras hold no errCode, so they reach the app as a request; the activity the entry
		// then starts is launched as MainActivity, which in this mode shows the back button.
		Intent open = shadowOf(callBack(new Intent().putExtra("transaction", "t42"))).getNextStartedActivity();
		MainActivity main = launch(open);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_back).getVisibility());

		click(main.getWindow().getDecorView(), R.id.tab_text_panel);
		View text = main.sendTextFragment.getView();
		((EditText) text.findViewById(R.id.edit_text)).setText("回复");
		click(text, R.id.btn_send);
		Intent sent = lastToWeixin();
		assertEquals("resp", sent.getStringExtra("kind"));
		assertEquals("t42", sent.getStringExtra("transaction"));
		assertEquals("回复", sent.getStringExtra("text"));

		File file = photoFile();
		click(main.getWindow().getDecorView(), R.id.tab_photo_panel);
		// Calls onActivityResult directly in place of the picture picker, with the file's URI as
		// the picked image.
		main.onActivityResult(MainActivity.PICK_PICTURE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		click(main.sendPhotoFragment.getView(), R.id.btn_send);
		sent = lastToWeixin();
		// The second reply still carries t42, so the transaction is kept past the first answer.
		assertEquals("t42", sent.getStringExtra("transaction"));
		assertEquals(file.getPath(), sent.getStringExtra("image_path"));

		click(main.getWindow().getDecorView(), R.id.btn_back);
		assertTrue(main.isFinishing());
	}

	private String clipboard() {
		CharSequence text = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
		return text == null ? null : text.toString();
	}

	@Test
	public void firstSuccessfulShareRecommendsTheAccountOnce() throws Exception {
		installWeixin();
		MainActivity main = launch(null);
		callBack(new Intent().putExtra("errCode", 0));
		// The name is copied as soon as the dialog appears, before any button is pressed, which
		// cancelOnlyClosesTheRecommendation relies on too.
		assertEquals("littlegames", clipboard());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyAlertDialog);
		click(dialog.getWindow().getDecorView(), R.id.btn_yes);
		assertFalse(dialog.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("littlegames"));
		assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

		callBack(new Intent().putExtra("errCode", 0));
		// A second success shows no new dialog: the latest one is still the first.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelOnlyClosesTheRecommendation() throws Exception {
		installWeixin();
		launch(null);
		callBack(new Intent().putExtra("errCode", 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), R.id.btn_no);
		assertFalse(dialog.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("littlegames", clipboard());
	}

	@Test
	public void failedShareShowsNothing() throws Exception {
		launch(null);
		// WeChat is not installed in this test and -2 is not ERR_OK (0), so neither a dialog nor
		// the clipboard may appear.
		callBack(new Intent().putExtra("errCode", -2));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(clipboard());
	}
}
