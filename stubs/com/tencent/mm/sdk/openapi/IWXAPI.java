// Stand-in for WeChat's SDK, which is not served: WeChat itself is another app, reached through intents.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Whether the WeChat app (package com.tencent.mm) is installed. */
	boolean isWXAppInstalled();

	/** Hands the request to WeChat; false, sending nothing, when WeChat is not installed. */
	boolean sendReq(BaseReq req);

	/** Hands the answer to a WeChat request back to WeChat; false when WeChat is not installed. */
	boolean sendResp(BaseResp resp);

	/** Decodes an intent that WeChat sent to this app and calls the handler with it. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
