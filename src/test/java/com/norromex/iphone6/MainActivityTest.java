/*
 * Exercises MainActivity on the simulator: the two tabs and their icons, text and photo shares
 * reaching WeChat through the chooser, pick results from file, content and unusable URIs, and the
 * toasts for push messages and offer points.
 */
package com.norromex.iphone6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainActivityTest extends AppTestBase {

	private int tabImage(MainActivity main, int id) {
		// Reads which drawable resource the tab image was created from, telling the selected icon
		// from the normal one.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensOnPhotoTabAndSwitchesTabs() {
		MainActivity main = launch(null);
		// The back button keeps its space on the main screen, being INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_back).getVisibility());
		assertTrue(main.sendPhotoFragment.isVisible());
		assertEquals(R.drawable.tab_photo_selected, tabImage(main, R.id.tab_photo_img));
		assertEquals(R.drawable.tab_text_normal, tabImage(main, R.id.tab_text_img));

		click(main.getWindow().getDecorView(), R.id.tab_text_panel);
		assertTrue(main.sendTextFragment.isVisible());
		assertFalse(main.sendPhotoFragment.isVisible());
		assertEquals(R.drawable.tab_photo_normal, tabImage(main, R.id.tab_photo_img));
		assertEquals(R.drawable.tab_text_selected, tabImage(main, R.id.tab_text_img));

		SendPhotoFragment photo = main.sendPhotoFragment;
		click(main.getWindow().getDecorView(), R.id.tab_photo_panel);
		// Switching back reuses the same photo fragment instance rather than creating a new one.
		assertSame(photo, main.sendPhotoFragment);
		assertTrue(photo.isVisible());
		assertFalse(main.sendTextFragment.isVisible());
	}

	@Test
	public void sharesTypedTextToChatOrTimeline() {
		installWeixin();
		MainActivity main = launch(null);
		click(main.getWindow().getDecorView(), R.id.tab_text_panel);
		View text = main.sendTextFragment.getView();
		((EditText) text.findViewById(R.id.edit_text)).setText("你好");

		click(text, R.id.btn_send);
		// The cancel row closes the chooser and nothing reaches WeChat.
		choose("取消");
		assertNull(lastToWeixin());

		click(text, R.id.btn_send);
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		choose("微信好友");
		Intent sent = lastToWeixin();
		assertEquals("req", sent.getStringExtra("kind"));
		assertEquals("你好", sent.getStringExtra("text"));
		// Scene 0 sends to a chat; the timeline row below gives scene 1.
		assertEquals(0, sent.getIntExtra("scene", -1));

		click(text, R.id.btn_send);
		choose("微信朋友圈");
		assertEquals(1, lastToWeixin().getIntExtra("scene", -1));
	}

	@Test
	public void emptyTextIsNotSent() {
		installWeixin();
		MainActivity main = launch(null);
		click(main.getWindow().getDecorView(), R.id.tab_text_panel);
		click(main.sendTextFragment.getView(), R.id.btn_send);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(lastToWeixin());
		// An empty text shows only the hint toast and opens no chooser.
		assertEquals(main.getString(R.string.hint_text), ShadowToast.getTextOfLatestToast());
	}

	/** Picks through the photo tab's select button, as the gallery answers with result. */
	private View pick(MainActivity main, Intent result) {
		View photo = main.sendPhotoFragment.getView();
		click(photo, R.id.btn_select);
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// receiveResult delivers the given result to the activity as the gallery's answer to the
		// ACTION_PICK request.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		return photo;
	}

	@Test
	public void sharesPickedPhotoFromFileOrContentUri() throws Exception {
		installWeixin();
		final File file = photoFile();
		Uri content = Uri.parse("content://media/external/images/media/7");
		// Resolves the content URI: the DATA column at index 0 yields the photo file's path, other
		// columns give -1, and moveToFirst always succeeds.
		shadowOf(app.getContentResolver()).setCursor(content, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return file.getPath();
			}
		});
		MainActivity main = launch(null);

		// A file URI and a content URI must both end as the same file path in the shared intent.
		for (Uri picked : new Uri[] { Uri.fromFile(file), content }) {
			View photo = pick(main, new Intent().setData(picked));
			assertEquals(View.VISIBLE, photo.findViewById(R.id.preview_panel).getVisibility());
			click(photo, R.id.btn_send);
			choose("微信好友");
			Intent sent = lastToWeixin();
			assertEquals(file.getPath(), sent.getStringExtra("image_path"));
			// The thumbnail made from the photo must have some bytes.
			assertTrue(sent.getIntExtra("thumb_length", 0) > 0);
			// Cleared so the next round's lastToWeixin cannot return this round's intent.
			shadowOf(app).clearBroadcastIntents();
		}
	}

	@Test
	public void pickWithoutFileUriShowsError() {
		MainActivity main = launch(null);
		// An http URI, a result without data and a null result must each give exactly one ERROR
		// toast and keep the preview hidden.
		Intent[] results = { new Intent().setData(Uri.parse("http://example.com/a.png")), new Intent(), null };
		for (Intent result : results) {
			int toasts = ShadowToast.shownToastCount();
			View photo = pick(main, result);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, photo.findViewById(R.id.preview_panel).getVisibility());
		}
	}

	@Test
	public void pushMessageShowsAsToast() {
		// No activity is launched before this broadcast, yet its content must appear as the latest
		// toast.
		app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("content", "新版本上线了"));
		idle();
		assertEquals("新版本上线了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offerPointsBroadcastShowsToast() {
		launch(null);
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.add_score.success")
				.putExtra("name", "金币").putExtra("number", "10").putExtra("app_name", "小游戏"));
		idle();
		// The toast joins the app_name, number and name extras: 小游戏, 10 and 金币.
		assertEquals("小游戏成功激活,赠送10金币", ShadowToast.getTextOfLatestToast());
	}
}
