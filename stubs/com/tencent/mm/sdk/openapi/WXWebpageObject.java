// Stand-in for WeChat's SDK: a web page message.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public void toBundle(Bundle bundle) {
		bundle.putString("page_url", webpageUrl);
	}
}
