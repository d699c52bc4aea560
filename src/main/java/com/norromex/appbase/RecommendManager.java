/*
 * Picks one app from the remote recommendation list and slides in a banner showing its image, with
 * install and skip buttons. showRecommendApp applies the mode, ID and two-hour gates, waits 1.5 s,
 * and then calls loadRecommandApp. It then loads the image and calls recommendIn only when a
 * bitmap arrives. recommendIn marks the app as shown in shared preferences, and both buttons call
 * recommendOut, which slides the banner away; mRecommending stays true in between and blocks a
 * second banner.
 */
package com.norromex.appbase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.norromex.appbase.update.UpdateService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendManager {
	Context mContext = null;
	View adroot = null;
	ImageView adImage = null;
	ImageButton installBtn = null;
	ImageButton skipBtn = null;
	boolean mRecommending = false;
	
	class RecommendInfo{
		String packageName;
		String name;
		String link;
		String imageURL;
	}
	private RecommendInfo recommendInfo = null;
	
	ImageLoader mLoader = ImageLoader.getInstance();
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	
	public RecommendManager(Context context, View adroot, ImageView adImage, ImageButton installBtn, ImageButton skipBtn) {
		mContext = context;
		this.adroot = adroot;
		this.adImage = adImage;
		this.installBtn = installBtn;
		this.skipBtn = skipBtn;
	}
	
	public boolean isRecommending() {
		return mRecommending;
	}
	
	/**
	 * Keeps the first list entry that has all four keys, whose "<recommendID>-<appName>" flag is
	 * unset and whose package is not installed. For example, ID "r7" and name "Foo" give the flag
	 * key "r7-Foo". If nothing matches, recommendInfo stays null.
	 */
	private void loadRecommandApp() {
		try{
			Log.i("Recommend", "Recommend: try loadRecommandApp");
			recommendInfo = null;
			String recommendID = RemoteManager.sharedManager().recommendID();
			// RemoteManager holds this list only in memory, so it is null until a config fetch
			// completes. The resulting NullPointerException, like a ClassCastException from a
			// non-String value, falls into the catch and leaves recommendInfo null.
			List<?> recommends = RemoteManager.sharedManager().recommendList();
			for (int i = 0; i < recommends.size(); ++i) {
				Map<?, ?> recommendItem = (Map<?, ?>) recommends.get(i);
				if (recommendItem.containsKey("packageName") 
						&& recommendItem.containsKey("appName")
						&& recommendItem.containsKey("appLink")
						&& recommendItem.containsKey("imageURL")) {
					String packageName = (String) recommendItem.get("packageName");
					String name = (String) recommendItem.get("appName");
					String tag =String.format("%s-%s", recommendID, name);
					if (AppDelegateBase.getSharedPreferences().getBoolean(tag, false)) {
						Log.i("Recommend", "Recommend: " + name + " is already showed");
					}
else if (!ConstBase.isPackageInstalled(packageName)) {
						recommendInfo = new RecommendInfo();
						recommendInfo.packageName = (String) recommendItem.get("packageName");
						recommendInfo.name = (String) recommendItem.get("appName");
						recommendInfo.link = (String) recommendItem.get("appLink");
						recommendInfo.imageURL = (String) recommendItem.get("imageURL");
						Log.i("Recommend", "Recommend: APP: " + recommendInfo.name);
						break;
					}else {
						Log.i("Recommend", "Recommend: " + name + " is already installed");
					}
				}
			}
		}catch(Exception e) {
			recommendInfo = null;
			Log.i("Recommend", "Recommend: loadRecommandApp fail");
		}
	}
	
	public void showRecommendApp() {
		
		if (RemoteManager.sharedManager().recommendMode() == 0) {
			return;
		}
		
		String recommendID = RemoteManager.sharedManager().recommendID();
		
		
		String lastRecommendID = AppDelegateBase.getSharedPreferences().getString("last_recommend_app", "");
		Log.i("Recommend", "Recommend: lastID: " + lastRecommendID);
		// An empty ID stops here. Mode 1 then shows each recommendID at most once, compared
		// against last_recommend_app, which recommendIn writes. Other non-zero modes skip that
		// check.
		if (recommendID.length() == 0) {
			Log.i("Recommend", "Recommend: recommendID missing");
			return;
		}else if (RemoteManager.sharedManager().recommendMode() == 1
				&& recommendID.equals(lastRecommendID)) {
			Log.i("Recommend", "Recommend: recommendID already showed");
			return;
		}else {
			long curTime = System.currentTimeMillis();
			long lastTime = AppDelegateBase.getSharedPreferences().getLong("last_recommend_time", 0);
			// show at most once every two hours
			if (lastTime != 0) {
				// The limit is 7,200,000 ms: a call 5,400,000 ms after the stored time returns.
				// The time is stored before any app is looked up, so the cooldown restarts even
				// when nothing is shown.
				if (curTime - lastTime < 2*60*60*1000) {
					Log.i("Recommend", "Recommend: time cooling");
					return;
				}else
				{
					AppDelegateBase.getSharedPreferences().edit().putLong("last_recommend_time", curTime).commit();
				}
			}else {
				AppDelegateBase.getSharedPreferences().edit().putLong("last_recommend_time", curTime).commit();
			}
		}
		
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadRecommandApp();
				
				if (recommendInfo == null || adroot == null || mRecommending) {
					Log.i("Recommend", "Recommend: no recommend app");
					return;
				}
				
				mLoader.displayImage(recommendInfo.imageURL, adImage, mOptions, 
						new SimpleImageLoadingListener() {
					@Override
				    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				        // A null bitmap skips recommendIn, so the banner stays hidden and the app
				        // is not marked as shown.
				        if(loadedImage != null) {
				        	adImage.setImageBitmap(loadedImage);
							recommendIn();
				        }
				    }
				});
			}
		}, 1500L);
	}
	
	/**
	 * Slides the banner down from one view height above its place over 300 ms, and fill-after
	 * holds the end position. It needs a non-null recommendInfo, because the listeners and the
	 * preference tag read it.
	 */
	public void recommendIn() {
		mRecommending = true;
		
		adroot.setVisibility(View.VISIBLE);
		adroot.setClickable(true);
		TranslateAnimation animation = new TranslateAnimation(0, 0, -adroot.getHeight(), 0);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setDuration(300);
		adroot.startAnimation(animation);
		installBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recommendOut();
				Intent updateIntent =new Intent(mContext, UpdateService.class);
				updateIntent.putExtra("appName", recommendInfo.name);
				updateIntent.putExtra("url", recommendInfo.link);
				updateIntent.putExtra("packageName", mContext.getPackageName());  
				mContext.startService(updateIntent);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put(recommendInfo.name, "install");
				MobclickAgent.onEvent(AppDelegateBase.getApp(), "recommends", params);
			}
		});
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recommendOut();
				Map<String, String> params = new HashMap<String, String>();
				params.put(recommendInfo.name, "skip");
				MobclickAgent.onEvent(AppDelegateBase.getApp(), "recommends", params);
			}
		});
		
		String recommendID = RemoteManager.sharedManager().recommendID();
		String tag =String.format("%s-%s", recommendID, recommendInfo.name);
		// Sets both values that showRecommendApp and loadRecommandApp check, so this app is
		// skipped on later calls under the same ID.
		AppDelegateBase.getSharedPreferences().edit()
			.putString("last_recommend_app", recommendID)
			.putBoolean(tag, true)
			.commit();
	}
	
	public void recommendOut() {
		mRecommending = false;
		
		// Slides the banner up by its height over 300 ms, and the end listener sets it to GONE.
		// mRecommending is cleared at once, before the animation finishes.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -adroot.getHeight());
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				adroot.setAnimation(null);
				adroot.setVisibility(View.GONE);
			}
		});
		adroot.startAnimation(animation);
	}
}
