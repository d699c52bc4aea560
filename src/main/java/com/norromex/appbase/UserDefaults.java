/*
 * Wraps SharedPreferences with typed getters that take defaults, and with setters that commit each
 * value synchronously. standardUserDefaults lazily builds one shared instance over
 * AppDelegateBase's preferences, and the public constructor can wrap any other preferences.
 * synchronize has no body, since every setter has already committed.
 */
package com.norromex.appbase;

import android.content.SharedPreferences;

public class UserDefaults {

	private SharedPreferences _sp = null;
	private static UserDefaults instance = null;
	
	public static UserDefaults standardUserDefaults(){
		if (instance == null) {
			instance = new UserDefaults(AppDelegateBase.getSharedPreferences());
		}
		
		return instance;
	}
	
	public UserDefaults(SharedPreferences sp) {
		_sp = sp;
	}


	public String stringValueForKeyAndDefault(String key, String defaultVal) {
		return _sp.getString(key, defaultVal);
	}
	
	public boolean boolValueForKeyAndDefault(String key, boolean defaultVal) {
		return _sp.getBoolean(key, defaultVal);
	}
	
	public int intValueForKeyAndDefault(String key, int defaultVal) {
		return _sp.getInt(key, defaultVal);
	}


	public void setObject(String key, String val) {
		_sp.edit().putString(key, val).commit();
	}
	
	public void setObject(String key, boolean val) {
		_sp.edit().putBoolean(key, val).commit();
	}
	
	public void setObject(String key, int val) {
		_sp.edit().putInt(key, val).commit();
	}

	public void synchronize() {
	}

}
