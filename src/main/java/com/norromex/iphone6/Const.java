/*
 * Supplies this app's WeChat and push settings to ConstBase and leaves the other three IDs null.
 */
package com.norromex.iphone6;

import com.norromex.appbase.ConstBase;

public class Const extends ConstBase {
	public Const() {
		WEIXIN_ID = "YOUR_WEIXIN_APP_ID";	//微信开放平台应用id
		
		//小米推送
		MIPUSH_ID = "YOUR_MIPUSH_APP_ID";
		MIPUSH_KEY = "YOUR_MIPUSH_APP_KEY";
		
		YOUMI_ID = null;
		YOUMI_KEY = null;
		DIANJOY_ID = null;
	}
}
