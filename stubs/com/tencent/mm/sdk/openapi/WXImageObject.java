// Stand-in for WeChat's SDK: an image message, given by the path of its file.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}

	public void toBundle(Bundle bundle) {
		bundle.putString("image_path", imagePath);
	}
}
