/*
 * Holds the app's third-party IDs, which are null until a subclass or caller fills them, along
 * with static helpers. Some helpers read package data through AppDelegateBase.getApp(); others
 * keep user flags and a gold counter in UserDefaults under the public key strings declared next to
 * them. Every package lookup here depends on the Application having already run onCreate.
 */
package com.norromex.appbase;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ConstBase {
	
	public ConstBase()
	{
		WEIXIN_ID = null;
		MIPUSH_ID = null;
		MIPUSH_KEY = null;
		YOUMI_ID = null;
		YOUMI_KEY = null;
		DIANJOY_ID = null;
	}
	
	public String WEIXIN_ID;
	public String MIPUSH_ID;
	public String MIPUSH_KEY;
	public String YOUMI_ID;
	public String YOUMI_KEY;
	public String DIANJOY_ID;
	
	/**
	 * Returns 0 if the package lookup throws for any reason.
	 */
	public static int versionCode()
	{
		int verCode = 0;
		try {
			AppDelegateBase app = AppDelegateBase.getApp();
			PackageInfo pinfo = app.getPackageManager().getPackageInfo(
					app.getPackageName(), 0);
			verCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}
	
	/**
	 * Any exception, including a null metaData bundle, yields "NONE_CHANNEL". A present bundle
	 * without the key yields null.
	 */
	public static String umengChannel() {
		String channel = null;
		try {
			AppDelegateBase app = AppDelegateBase.getApp();
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			
			Log.i("UMENG_CHANNEL", "UMENG_CHANNEL: " + channel);
		} catch (Exception e) {
			e.printStackTrace();
			channel = "NONE_CHANNEL";
		}
		
		
		return channel;
	}

	
    /**
     * A NameNotFoundException leaves packageInfo null, so the method returns false.
     */
    public static boolean isPackageInstalled(String packagename) {  
    	PackageManager packageManager = AppDelegateBase.getApp().getPackageManager();  
        PackageInfo packageInfo = null;  
        try {  
            packageInfo = packageManager.getPackageInfo(packagename, 0);  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        if (packageInfo == null) {  
            return false;  
        } else {  
            return true;  
        }  
    }  

    
    public static void checkNewPoint()
    {
    }
    
    public static String OLD_USER = "old_user_0729";
    
    public static void markOldUser() {
    	UserDefaults.standardUserDefaults().setObject(OLD_USER, true);
    }
    
    public static boolean isOldUser() {
    	return UserDefaults.standardUserDefaults().boolValueForKeyAndDefault(OLD_USER, false);
    }
    
    public static String GOLD_NUM = "gold_num";
    
    /**
     * Reads the stored value, adds inc and writes the sum back. For example, 10 stored with inc 5
     * gives 15, and a negative inc lowers the total.
     */
    public static void incGoldNum(int inc)
    {
    	UserDefaults.standardUserDefaults().setObject(GOLD_NUM, goldNum() + inc);
    }
    
    /**
     * Returns 0 when nothing has been stored yet.
     */
    public static int goldNum() {
    	return UserDefaults.standardUserDefaults().intValueForKeyAndDefault(GOLD_NUM, 0);
    }
    
    public static String RECOMMEND_WEIXIN_BEFORE = "recommend_weixin_before";
    
    public static void markWeixinRecommended() {
    	UserDefaults.standardUserDefaults().setObject(RECOMMEND_WEIXIN_BEFORE, true);
    }
    
    public static boolean isWeixinRecommended() {
    	return UserDefaults.standardUserDefaults().boolValueForKeyAndDefault(RECOMMEND_WEIXIN_BEFORE, false);
    }    
}
