/*
 * Caches a remote JSON configuration in the default shared preferences and serves it through
 * getters that fall back to defaults when nothing is stored. updateConfig fetches the config on a
 * background thread, parses it on the main thread and writes every value in one commit. Only the
 * recommendation list is kept in memory, in mRecommends, and is not persisted. sharedManager
 * creates the single instance lazily.
 */
package com.norromex.appbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RemoteManager {
	public static final int SPOT_ADMOB = 0;
	public static final int SPOT_YOUMI = 1;
	public static final int SPOT_DYD = 2;
	static final String SERVICE_URL_PREFIX = "http://config.example/service/redirect/query?p="
			+ AppDelegateBase.getApp().getPackageName()
			+ "&pt=android&f=config";
	static final String KEY_SPECIAL_MARKET = "specialMarket";
	/**
	 * Builds the key for the running version, so versionCode 12 gives "verifying_12".
	 */
	public static String VERIFYING_CHANNELS() {return "verifying_" + ConstBase.versionCode();}
	static final String KEY_MARKET_OK = "marketOK";
	static final String KEY_SPOT_MODE = "spotMode";
	static final String KEY_RECOMMEND_MODE = "recommendMode";
	static final String KEY_RECOMMEND_ID = "recommendID";
	static final String KEY_RECOMMENDS = "recommends";
	static final String KEY_WEIXIN_ID = "weixinID";
	static final String DEFAULT_WEIXIN = "littlegames";

	SharedPreferences mPreferences = null;

	static RemoteManager instance = null;

	private RemoteManager() {
		mPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppDelegateBase.getApp());
	}

	public static RemoteManager sharedManager() {
		if (instance == null) {
			instance = new RemoteManager();
		}
		return instance;
	}

	public boolean specialMarket() {
		return mPreferences != null ? mPreferences.getBoolean(KEY_SPECIAL_MARKET, false) : false;
	}
	
	public boolean specialMarketVerifying() {
		return true;
	}

	public boolean marketOK(){
		return mPreferences != null ? mPreferences.getBoolean(KEY_MARKET_OK, true) : true;
	}
	
	public int spotMode() {
		return mPreferences != null ? mPreferences.getInt(KEY_SPOT_MODE, SPOT_YOUMI) : SPOT_YOUMI;
	}
	
	/**
	 * specialMarketVerifying always returns true, so this always returns false.
	 */
	public boolean showSpot() {
		return !specialMarketVerifying();
	}
	
	public String recommendID() {
		return mPreferences != null ? mPreferences.getString(KEY_RECOMMEND_ID, "") : "";
	}
	
	public int recommendMode() {
		// The conditional operator binds after &&, so this returns 0 whenever marketOK() is false,
		// whatever value is stored.
		return marketOK() 
				&& mPreferences != null ? mPreferences.getInt(KEY_RECOMMEND_MODE, 0) : 0;
	}
	
	private List<?> mRecommends = null;
	public List<?> recommendList() {
		return mRecommends;
	}
	
	public String recommendWeixin() {
		return mPreferences != null ? mPreferences.getString(KEY_WEIXIN_ID, DEFAULT_WEIXIN) : DEFAULT_WEIXIN;
	}
	
	public void updateConfig(Context context) {
		AsyncTask<Void, Void, String> getConfig = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Any exception, including a 5 s read timeout, leaves result as "", because result
				// is assigned only after the whole body has been read.
				String result = "";
				HttpURLConnection conn = null;
				try {
					URL url = new URL(SERVICE_URL_PREFIX);
					conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					InputStream inStream = conn.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inStream));
					StringBuffer sb = new StringBuffer();
					String inputLine = "";
					while ((inputLine = reader.readLine()) != null) {
						// readLine strips line endings, so "\n" is added back after each line.
						sb.append(inputLine).append("\n");
					}
					result = sb.toString();
				} catch (Exception e) {
					;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				
				if (result != null) {
					Map<String, Object> json = JsonHelper.toMap(result);
					if (json != null) {
						boolean specialMarket = false;
						List<?> specialMarkets = EncodeHelper.decodeList(json, KEY_SPECIAL_MARKET);
						// specialMarket is true only when this build's channel appears in the
						// "specialMarket" list.
						if (specialMarkets != null && specialMarkets.contains(ConstBase.umengChannel()))
						{
							specialMarket = true;
						}
						
						// channels still under review get marketOK = false
						boolean marketOK = true;
							List<?> channels = EncodeHelper.decodeList(json, VERIFYING_CHANNELS());
							if (channels != null && channels.contains(ConstBase.umengChannel()))
							{
								marketOK = false;
							}
						
						int spotMode = EncodeHelper.decodeInt(json, KEY_SPOT_MODE, SPOT_YOUMI);
						int recommendMode = EncodeHelper.decodeInt(json, KEY_RECOMMEND_MODE, 0);
						String recommendID = EncodeHelper.decodeString(json, KEY_RECOMMEND_ID);
						if (recommendID == null) {
							recommendID = "";
						}
						List<?> recommends = EncodeHelper.decodeList(json, KEY_RECOMMENDS);
						// Replaced on every parsed response. Because it is not written to
						// preferences, recommendList returns null after a restart until the next
						// fetch completes.
						mRecommends = recommends;
						String weixin = EncodeHelper.decodeString(json, KEY_WEIXIN_ID);
						if (weixin == null) {
							weixin = DEFAULT_WEIXIN;
						}
				
						// All values are applied together in one synchronous commit.
						mPreferences.edit()
							.putBoolean(KEY_SPECIAL_MARKET, specialMarket)
							.putBoolean(KEY_MARKET_OK, marketOK)
							.putInt(KEY_SPOT_MODE, spotMode)
							.putInt(KEY_RECOMMEND_MODE, recommendMode)
							.putString(KEY_RECOMMEND_ID, recommendID)
							.putString(KEY_WEIXIN_ID, weixin)
							.commit();
					}
				}
			}
		};
		getConfig.execute();
	}
}
