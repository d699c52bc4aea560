/*
 * handleIntent passes the launching intent to the WeChat API, which calls onReq or onResp; both
 * finish this short-lived activity.
 */
package com.norromex.iphone6.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norromex.appbase.AppDelegateBase;
import com.norromex.appbase.NotificationCenter;
import com.norromex.appbase.wxapi.WeixinManager;
import com.norromex.iphone6.MainActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * What WeChat calls back: a request for a message opens the main screen to answer it, and a
 * successful share is posted as "response" once the main screen is resumed again.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeixinManager.sharedManager().mWeixin.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		if (req instanceof GetMessageFromWX.Req) {
			Intent intent = new Intent(this, MainActivity.class);
			// The WeChat extras are copied so MainActivity can read the request, and fromWeixin
			// marks the launch as an answer.
			intent.putExtras(getIntent());
			intent.putExtra("fromWeixin", true);
			startActivity(intent);
		}
		// Every request type ends here, so unhandled types simply close.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
		// Cancelled or failed shares post nothing.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			final HashMap<String, Object> data = new HashMap<String, Object>();
			// toWhere is read at response time, so it holds the destination of the last share
			// started through the manager.
			data.put("share_succ", WeixinManager.sharedManager().toWhere);
			// The post runs on the main thread after 500 ms, so observers are called there.
			AppDelegateBase.getApp().postInMainThread(new Runnable() {
				public void run() {
					NotificationCenter.defaultCenter().postNotification("response", data);
				}
			}, 500);
		}
	}
}
