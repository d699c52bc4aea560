/*
 * Provides a lazily created singleton for ad calls. preLoad and showSpot check
 * RemoteManager.showSpot before doing any ad work.
 */
package com.norromex.appbase;

import android.content.Context;

public class YWQCAdManager {
	static YWQCAdManager instance = null;
	public static YWQCAdManager getInstance() {
		if (instance == null) {
			instance = new YWQCAdManager();
		}
		
		return instance;
	}
	
	public void init(Context context) {
	}
	
	public void preLoad(Context context) {
		if (RemoteManager.sharedManager().showSpot()) {
		}
	}
	
	public void showSpot(Context context) {
		
		if (RemoteManager.sharedManager().showSpot()) {
		
		
		}
	}
	
	public void showOffers(Context context) {
	}
}
