// Stand-in for WeChat's SDK: the API talks to the WeChat app (package com.tencent.mm) through
// broadcast intents whose extras carry the request's or response's fields.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class WXAPIFactory {
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			// Only logs here, always true; the WeChat SDK registers the id with WeChat.
			public boolean registerApp(String id) {
				Log.i("WXAPI", "registerApp " + id);
				return true;
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				Bundle extras = new Bundle();
				extras.putString("kind", "req");
				req.toBundle(extras);
				return send(extras);
			}

			public boolean sendResp(BaseResp resp) {
				Bundle extras = new Bundle();
				extras.putString("kind", "resp");
				resp.toBundle(extras);
				return send(extras);
			}

			private boolean send(Bundle extras) {
				if (!isWXAppInstalled()) {
					Log.w("WXAPI", "WeChat is not installed");
					return false;
				}
				extras.putString("appId", appId);
				context.sendBroadcast(new Intent(WEIXIN_PACKAGE + ".MESSAGE").setPackage(WEIXIN_PACKAGE).putExtras(extras));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null) {
					return false;
				}
				// Only errCode marks a response here, all else a GetMessageFromWX.Req; the WeChat
				// SDK dispatches on a command type.
				if (extras.containsKey("errCode")) {
					BaseResp resp = new BaseResp();
					resp.errCode = extras.getInt("errCode");
					resp.transaction = extras.getString("transaction");
					handler.onResp(resp);
				} else {
					handler.onReq(new GetMessageFromWX.Req(extras));
				}
				return true;
			}
		};
	}
}
