// Stand-in for WeChat's SDK: WeChat asking this app for a message, and the app's answer.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {
	public static class Req extends BaseReq {
		public Req(Bundle bundle) {
			transaction = bundle.getString("transaction");
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			message.toBundle(bundle);
		}
	}
}
