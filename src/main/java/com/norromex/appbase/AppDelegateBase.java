/*
 * Sets up the app process: the Application subclass keeps itself in a static field so any code can
 * reach it through getApp(). onCreate then does four things in order: it registers with WeChat, it
 * registers with Xiaomi push (only in the main process), it creates the external cache directory,
 * and it configures the global ImageLoader. The consts field must already hold a non-null
 * ConstBase when onCreate runs, because every step reads its IDs through getConsts(). The
 * main-thread Handler is created in onCreate, so postInMainThread works only after that point.
 */
package com.norromex.appbase;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.Constants;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.norromex.appbase.wxapi.WeixinManager;

import java.io.File;
import java.util.List;

public class AppDelegateBase extends Application
{
	/**
	 * Created in onCreate on the main thread, so it posts to the main looper; it stays null until
	 * then.
	 */
	private Handler mMainThreadHandler = null;
	private static AppDelegateBase app = null;
	/**
	 * Built at most once per process, even if onCreate runs again in the same process.
	 */
	private static MiPushReceiver.MiPushHandler handler = null;
	public ConstBase consts;
	public static MiPushReceiver.MiPushHandler getHandler() {
		return handler;
	}
		
	public ConstBase getConsts() {
		return consts;
	}
	
	/**
	 * Android runs onCreate in every process of the app. This returns true only when the current
	 * pid matches a running process whose name equals the package name, which is the main process.
	 * It returns false in any other process.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (RunningAppProcessInfo info : processInfos) {
		if (info.pid == myPid && mainProcessName.equals(info.processName)) {
		return true;
		}
		}
		return false;
		}
	
	public static AppDelegateBase getApp()
	{
		return app;
	}
	
	/**
	 * Depends on the static app, so it works only after onCreate has set it.
	 */
	public static SharedPreferences getSharedPreferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(AppDelegateBase.getApp().getApplicationContext());
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before anything else, because the following lines reach consts through the
		// static getApp().
		app = this;
		mMainThreadHandler = new Handler(); 
		// WeChat setup is skipped entirely when WEIXIN_ID is null, which is its default in
		// ConstBase.
		if (AppDelegateBase.getApp().getConsts().WEIXIN_ID != null) {
			WeixinManager.sharedManager().mWeixin = WXAPIFactory.createWXAPI(this, AppDelegateBase.getApp().getConsts().WEIXIN_ID);
			WeixinManager.sharedManager().mWeixin.registerApp(AppDelegateBase.getApp().getConsts().WEIXIN_ID);			
		}
		
		if (AppDelegateBase.getApp().getConsts().MIPUSH_ID != null && AppDelegateBase.getApp().getConsts().MIPUSH_KEY != null) {			
			Constants.useOfficial();
			if (handler == null) {
				handler = new MiPushReceiver.MiPushHandler(this.getApplicationContext());
			}
			// Push registration runs only in the main process. The handler creation and the "ALL"
			// topic subscription still run in every process that reaches this block.
			if (shouldInit()) {
				MiPushClient.registerPush(this, AppDelegateBase.getApp().getConsts().MIPUSH_ID,
						AppDelegateBase.getApp().getConsts().MIPUSH_KEY);
			}
			MiPushClient.subscribe(this.getApplicationContext(), "ALL", null);
		}

		
		
		// getExternalCacheDir can return null, for example when external storage is unavailable,
		// so the directory is created only when a path exists.
		File diskCachePath = getExternalCacheDir();
		if (diskCachePath != null) {
			if (!diskCachePath.exists()) {
				diskCachePath.mkdirs();
			}
		}
		
		// 建立 ImageLoader
		ImageLoaderConfiguration cfg = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.memoryCacheSize(2 * 1024 * 1024)
		.threadPoolSize(1)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(cfg);
	}
	
	/**
	 * If called before onCreate, the runnable is dropped and an error is logged.
	 */
	public void postInMainThread(Runnable runnable)
	{
		if (mMainThreadHandler != null)
		{
			mMainThreadHandler.post(runnable);
		}
		else
		{
			Log.e("appDelegate", "postInMainThread, when mHandler is null!");
		}
	}

	/**
	 * The delay is in milliseconds; the runnable is dropped in the same null-handler case.
	 */
	public void postInMainThread(Runnable runnable, int delay)
	{
		if (mMainThreadHandler != null)
		{
			mMainThreadHandler.postDelayed(runnable, delay);
		}
		else
		{
			Log.e("appDelegate", "postInMainThread, when mHandler is null!");
		}
	}
	
}
