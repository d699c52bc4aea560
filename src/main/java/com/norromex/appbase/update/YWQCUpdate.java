/*
 * Asks a remote query endpoint whether a newer version code of this app exists. When one does, it
 * shows a dialog whose confirm button starts UpdateService with the download URL. checkUpdate runs
 * the automatic path only when more than four days have passed since the stored last_update_time,
 * and oldUpdate also requires Wi-Fi to be enabled and a new calendar day since kLastCheckedDate.
 * forceUpdate skips those gates and reports to an UpdateListener. Both paths run isUpdate in an
 * AsyncTask and act on its result in onPostExecute only while the activity reports that it is
 * running.
 */
package com.norromex.appbase.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.norromex.appbase.AppDelegateBase;
import com.norromex.appbase.IRunningState;
import com.norromex.appbase.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class YWQCUpdate {
	
	/**
	 * succ is false only for UPDATE_ERROR, and hasUpdate is true only for UPDATE_HAS_NEW_VERSION.
	 */
	public interface UpdateListener {
		public void updateFinished(boolean succ, boolean hasUpdate);
	}

	SharedPreferences mPreferences;
	Activity mContext;

	public YWQCUpdate(Activity c) {
		mContext = c;
	}

	/**
	 * An activity that does not implement IRunningState counts as not running, so results meant
	 * for it are dropped.
	 */
	private boolean isRunning(Activity act) {
		boolean running = false;
		if (act instanceof IRunningState) {
			running = ((IRunningState) act).isRunning();
		}
		return running;
	}

	private void oldForceUpdate(final UpdateListener listener) {
		final Context context = mContext.getApplicationContext();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// _curDate is set before the task starts, so onPostExecute records the day the check
		// began.
		_curDate = sdf.format(new Date());
		_lastDate = mPreferences.getString(kLastCheckedDate, null);

		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return isUpdate();
			}

			@Override
			protected void onPostExecute(Integer hasNewVersion) {
				if (isRunning(mContext)) {
					// hasNewVersion is unboxed for these comparisons; an error result leaves
					// kLastCheckedDate unchanged.
					if (hasNewVersion == UPDATE_NO_NEW_VERSION) {
						mPreferences.edit()
								.putString(kLastCheckedDate, _curDate).commit();
						if (listener != null) {
							listener.updateFinished(true, false);
						}
					} else if (hasNewVersion == UPDATE_HAS_NEW_VERSION) {
						mPreferences.edit()
								.putString(kLastCheckedDate, _curDate).commit();
						if (listener != null) {
							listener.updateFinished(true, true);
						}
					} else if (hasNewVersion == UPDATE_ERROR) {
						if (listener != null) {
							listener.updateFinished(false, false);
						}
					}
				}
			}
		};
		task.execute();
	}

	/**
	 * A missing last_update_time always triggers a check; otherwise the stored yyyyMMddHHmmss time
	 * must be more than four whole days old.
	 */
	public void checkUpdate() {
		SharedPreferences mPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext.getApplicationContext());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date();
		boolean needUpdate = false;
		if (!mPreferences.contains("last_update_time")) {
			needUpdate = true;
		} else {
			String lastUpdateTime = mPreferences.getString("last_update_time",
					"20140609");
			// A stored value that does not parse leaves needUpdate false, so no check runs.
			try {
				Date date = sdf.parse(lastUpdateTime);
				if (date!=null) {
					double span=curDate.getTime()-date.getTime();
					// The millisecond span is divided by 86,400,000 and truncated: 4 days 23 hours
					// gives 4, which is not enough, while 5 days gives 5.
					int result =(int) (span /(24*60*60*1000));
					if (result>4) {
						needUpdate = true;
					}
				}
			} catch (ParseException e) {
			}

		}
		if (needUpdate) {
			Log.i("update", "update: oldForceUpdate");
			oldUpdate();
		}
	}

	/**
	 * Runs the check at once, with no Wi-Fi or date gate; the listener gets the outcome and no
	 * dialog is shown here.
	 */
	public void forceUpdate(final UpdateListener listener) {
		mute = false;
		oldForceUpdate(listener);
	}

	private void oldUpdate() {
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// Requires only that Wi-Fi is enabled, not that it is connected.
		if (wifi.isWifiEnabled()) {
			final Context context = mContext.getApplicationContext();
			mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			_curDate = sdf.format(new Date());
			_lastDate = mPreferences.getString(kLastCheckedDate, null);
			_shouldCheck = false;
			if (_lastDate == null) {
				_shouldCheck = true;
			} else {
				// Compares yyyyMMdd strings as integers: any later day gives a difference of at
				// least DAY, and the same day gives 0, which skips the check.
				int cur = Integer.valueOf(_curDate);
				int last = Integer.valueOf(_lastDate);
				if (cur - last >= DAY) {
					_shouldCheck = true;
				}
			}
			if (_shouldCheck) {
				AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
					@Override
					protected Integer doInBackground(Void... params) {
						return isUpdate();
					}

					@Override
					protected void onPostExecute(Integer hasNewVersion) {
						if (isRunning(mContext)) {
							// Only a newer version records both dates and shows the dialog.
							// No-update and error results store nothing here, so both gates still
							// pass on the next call.
							if (hasNewVersion == UPDATE_HAS_NEW_VERSION) {
								// Any failure while saving the dates or showing the dialog is
								// swallowed.
								try {
									mPreferences
											.edit()
											.putString(kLastCheckedDate,
													_curDate).commit();
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyyMMddHHmmss");
									Date curDate = new Date();
									mPreferences
											.edit()
											.putString("last_update_time",
													sdf.format(curDate))
											.commit();
									showNoticeDialog();
								} catch (Throwable e) {
								}
							}
						}
					}
				};
				task.execute();
			}
		}
	}

	/**
	 * Runs on the background thread. If the request throws, mHashMap keeps its previous value,
	 * which is null before the first success, and null gives UPDATE_ERROR. A map with a version
	 * entry gives NO_NEW_VERSION unless that number exceeds the installed code; for example,
	 * installed 12 and server 13 gives HAS_NEW_VERSION, while server 12 gives NO_NEW_VERSION.
	 */
	private int isUpdate() {
		int hasNewVersion = UPDATE_NO_NEW_VERSION;
		// Must run before the URL is built, because it sets _packageName, which the query
		// includes.
		int versionCode = getVersionCode();

		ParseXmlService service = new ParseXmlService();
		HttpURLConnection conn = null;
		try {
			String path = "https://updates.example/service/redirect/query"
					+ "?p=" + _packageName + "&pt=android&f=upgrade";
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			mHashMap = service.parseXml(inStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		hasNewVersion = UPDATE_ERROR;
		if (mHashMap != null && mHashMap.get("version") != null) {
			hasNewVersion = UPDATE_NO_NEW_VERSION;
			int serviceCode = Integer.valueOf(mHashMap.get("version"));
			if (serviceCode > versionCode) {
				hasNewVersion = UPDATE_HAS_NEW_VERSION;
			}
		}
		return hasNewVersion;
	}

	/**
	 * Also stores _packageName and the UMENG_CHANNEL metadata for use in the query and the
	 * download URL. If the lookup fails the result is 0, so any server version above 0 counts as
	 * newer.
	 */
	private int getVersionCode() {
		_curVersion = 0;
		try {
			_packageName = mContext.getPackageName();
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(_packageName, PackageManager.GET_META_DATA);
			_umeng_channel = appInfo.metaData.getString("UMENG_CHANNEL");
			Log.w(_umeng_channel, "UMENG_CHANNEL");
			_curVersion = mContext.getPackageManager().getPackageInfo(
					_packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return _curVersion;
	}

	/**
	 * 显示提示更新对话框
	 */
	public void showNoticeDialog() {
		// The title, message and button labels all come from the server's parsed map, so isUpdate
		// must have filled mHashMap first.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mHashMap.get("title"));
		builder.setMessage(mHashMap.get("message"));
		builder.setPositiveButton(mHashMap.get("ok"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 启动下载服务
						String downloadUrlString = mHashMap.get("url") +  _umeng_channel + ".apk";
						// These are the three extras UpdateService reads; the package name also
						// decides where its notification layout is resolved.
						Intent updateIntent = new Intent(mContext,
								UpdateService.class);
						updateIntent.putExtra("appName", mContext.getString(R.string.app_name));
						updateIntent.putExtra("url", downloadUrlString);
						updateIntent.putExtra("packageName", mContext.getPackageName());
						mContext.startService(updateIntent);
					}
				});
		builder.setNegativeButton(mHashMap.get("cancel"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	  /**
	   * Uses the query endpoint with f=normalupgrade as the download URL itself, so UpdateService
	   * saves that response body as the APK.
	   */
	  private void normalUpdate(){
          String downloadUrlString="https://updates.example/service/redirect/query"+ "?p="+AppDelegateBase.getApp().getPackageName()+"&pt=android&f=normalupgrade";
          Intent updateIntent = new Intent(mContext,
                  UpdateService.class);
          updateIntent.putExtra("appName", mContext.getString(R.string.app_name));
          updateIntent.putExtra("url", downloadUrlString);
          updateIntent.putExtra("packageName", mContext.getPackageName());
          mContext.startService(updateIntent);
      }
	  
	  private void showNotUpdateDialog(Context context, String message) {
		   
Toast.makeText(context,"当前是最新版本",Toast.LENGTH_LONG).show();
	  }
	  
	  /**
	   * The positive button only closes the dialog, while the negative button starts normalUpdate.
	   */
	  private void showNormalUpdateDialog(final Context context,String message,final String packageName) {
		     new AlertDialog.Builder(context)
		     .setInverseBackgroundForced(true)
		     .setTitle("升级提示")
		     .setMessage(message)
		     .setPositiveButton("取消", new DialogInterface.OnClickListener() {
		         public void onClick(DialogInterface dialog, int whichButton) {

		         }
		     })
			.setNegativeButton("升级", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
                    normalUpdate();
         	    }
		     })
		     .create()
		     .show();
		  }

	/**
	 * Result codes that isUpdate returns and onPostExecute compares.
	 */
	public static final int UPDATE_ERROR = 2;
	public static final int UPDATE_HAS_NEW_VERSION = 1;
	public static final int UPDATE_NO_NEW_VERSION = 0;
	/**
	 * The last successfully parsed server response, filled by isUpdate on the background thread
	 * and read by the dialog on the main thread.
	 */
	HashMap<String, String> mHashMap;
	String _packageName;
	String _updateTips = "";
	String _curDate;
	String _lastDate;
	int _curVersion;
	int _lateVersion;
	boolean _shouldCheck;
	static YWQCUpdate u_instance = null;
	/**
	 * The smallest yyyyMMdd integer difference that allows another automatic check.
	 */
	static int DAY = 1;
	static String kCheckUpdateArray = "kCheckUpdateArray";
	/**
	 * Preference key for the yyyyMMdd day of the last recorded check.
	 */
	static String kLastCheckedDate = "kLastCheckedDate";
	private boolean mute = true;
	private ProgressDialog progressDialog;
	/**
	 * Channel value from the app metadata, appended to the download URL.
	 */
	String _umeng_channel;
}
