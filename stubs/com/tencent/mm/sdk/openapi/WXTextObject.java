// Stand-in for WeChat's SDK: a text message.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	public void toBundle(Bundle bundle) {
		bundle.putString("text", text);
	}
}
