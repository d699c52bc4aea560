// Stand-in for WeChat's SDK: a message with its media object and thumbnail.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.platformtools.Util;

public class WXMediaMessage {
	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public void setThumbImage(Bitmap image) {
		thumbData = Util.bmpToByteArray(image, false);
	}

	void toBundle(Bundle bundle) {
		bundle.putString("title", title);
		bundle.putString("description", description);
		// Only the thumbnail's length is stored; WeChat's SDK stores its bytes.
		bundle.putInt("thumb_length", thumbData == null ? 0 : thumbData.length);
		mediaObject.toBundle(bundle);
	}
}
