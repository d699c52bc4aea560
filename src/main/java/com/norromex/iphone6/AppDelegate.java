/*
 * Application subclass that installs this app's Const into consts before running the shared base
 * startup.
 */
package com.norromex.iphone6;

import com.norromex.appbase.AppDelegateBase;

public class AppDelegate extends AppDelegateBase {
	
	public void onCreate() {
		consts = new Const();
		super.onCreate();
	}
}
