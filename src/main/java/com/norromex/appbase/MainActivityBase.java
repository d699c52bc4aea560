/*
 * Base activity that subclasses finish through onSetContentView and shareSuccResponse. onCreate
 * reads the launch intent and builds the RecommendManager from the views the subclass set up. Each
 * onResume marks the activity as running, refreshes the remote config and, after one second,
 * preloads ads, checks for updates and may show a recommendation. The "response" observer is added
 * in onResume and removed in onPause, so share results are handled only while the activity is in
 * the foreground.
 */
package com.norromex.appbase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.umeng.analytics.MobclickAgent;
import com.norromex.appbase.update.YWQCUpdate;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class MainActivityBase extends Activity implements IRunningState {
	private boolean isRunning = false;

	public Bundle bundle;
	public boolean mFromWeixin;
	RecommendManager recommendManager = null;
	protected View adroot;
	protected ImageView adImage;
	protected ImageButton installBtn;
	protected ImageButton skipBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* weixin */
		bundle = getIntent().getExtras();
		mFromWeixin = getIntent().getBooleanExtra("fromWeixin", false);
		
		// Must run before RecommendManager is built, because it is where a subclass assigns
		// adroot, adImage, installBtn and skipBtn. Otherwise those are passed as null.
		onSetContentView();

		recommendManager = new RecommendManager(this, adroot, adImage,
				installBtn, skipBtn);
		YWQCAdManager.getInstance().init(this);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;

		// While a recommendation is showing, Back dismisses it and consumes the key instead of
		// closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && recommendManager != null
				&& recommendManager.isRecommending()) {
			recommendManager.recommendOut();
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		isRunning = true;

		RemoteManager.sharedManager().updateConfig(this);

		// Every resume posts a new one-second task, so quick pause and resume cycles can queue
		// more than one.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				YWQCAdManager.getInstance().preLoad(MainActivityBase.this);

				// The update check runs only when the remote config reports that the market is OK.
				if (RemoteManager.sharedManager().marketOK()) {
					YWQCUpdate update = new YWQCUpdate(MainActivityBase.this);
					update.checkUpdate();
				}

				showIntroduction();
			}
		}, 1000);

		NotificationCenter.defaultCenter().addObserver("response", mObserver);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		isRunning = false;

		NotificationCenter.defaultCenter().removeObserver("response", mObserver);
	}

	private Observer mObserver = new Observer() {
		@Override
		public void update(Observable arg0, Object arg1) {
			// Only a HashMap payload containing the "share_succ" key triggers shareSuccResponse;
			// other notifications are ignored.
			if (arg1 instanceof HashMap<?, ?>) {
				HashMap<String, Object> dict = (HashMap) arg1;

				if (dict.containsKey("share_succ")) {
					shareSuccResponse();
				}
			}
		}
	};
	
	public abstract void onSetContentView();
	public abstract void shareSuccResponse();
	
	public String getTransaction() {
		// Rebuilds the WeChat request from the launch extras saved in onCreate.
		final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}
	
	public boolean isRunning() {
		return isRunning;
	}

	public void showSpot() {
		YWQCAdManager.getInstance().showSpot(this);
	}

	/**
	 * On the first run this only marks the user as old. Recommendations appear from later runs
	 * onward.
	 */
	private void showIntroduction() {
		if (ConstBase.isOldUser()) {
			if (recommendManager != null)
				recommendManager.showRecommendApp();
		} else {
			ConstBase.markOldUser();
		}
	}

	/**
	 * The remote WeChat ID is copied to the clipboard before the dialog appears, so it is there
	 * whichever button is pressed.
	 */
	public void recommendWeixin() {
		final String weixinID = RemoteManager.sharedManager().recommendWeixin();
		final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(weixinID);
		
		DialogInterface.OnClickListener confirmEvent = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Map<String, String> params = new HashMap<String, String>();
				// The analytics event uses the WeChat ID as the parameter key and "YES" or "NO" as
				// its value.
				params.put(weixinID, "YES");
		        MobclickAgent.onEvent(AppDelegateBase.getApp(), "recommend_weixin", params);
				
				String contentDesc = String.format("已将微信号(%s)复制到剪贴板，在搜索栏中直接粘贴即可~", weixinID); 
		        Toast.makeText(MainActivityBase.this, contentDesc, Toast.LENGTH_LONG).show();
				// If WeChat cannot be launched, the exception is swallowed and only the toast
				// remains.
				try {
					PackageManager packageManager = MainActivityBase.this.getPackageManager();
					Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
					MainActivityBase.this.startActivity(intent);
				} catch (Exception e) {
				}
			}
		};

		DialogInterface.OnClickListener cancelEvent = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Map<String, String> params = new HashMap<String, String>();
				params.put(weixinID, "NO");
		        MobclickAgent.onEvent(AppDelegateBase.getApp(), "recommend_weixin", params);				
			}
		};	
		
		String tip = "微信号已复制！求关注";
		String content = String.format("关注微信号(%s)，将不定期推送好玩资讯!\n\n您只需 打开微信->搜索->粘贴微信号->加关注", weixinID);		
		
		MyAlertDialog dialog = new MyAlertDialog(this, tip, content,
				"关注", confirmEvent, "取消", cancelEvent);
		dialog.show();
	}
	
}
