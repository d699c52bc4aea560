/*
 * Main screen with a photo tab and a text tab, each a lazily created fragment that calls back
 * through FragmentDelegate. A photo comes from the system picker; the returned URI is resolved to
 * a file path and handed to the photo fragment. When asked to share, the activity either answers
 * the WeChat request that opened it or offers a chat-or-timeline menu, and passes the content to
 * WeixinManager. After a successful share it recommends WeChat once, using a flag read and set
 * through Const.
 */
package com.norromex.iphone6;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.norromex.appbase.MMAlert;
import com.norromex.appbase.MainActivityBase;
import com.norromex.appbase.wxapi.WeixinManager;
import com.norromex.iphone6.startup.ActivityStartupInitializer;
import com.norromex.iphone6.ads.ToastNotifier;
import com.norromex.iphone6.ads.BannerAdLoader;
import com.norromex.iphone6.tracking.DownloadTracker;
import com.norromex.iphone6.tracking.LaunchStatsReporter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MainActivityBase implements FragmentDelegate {
	
	/**
	 * Request code used by both picker intents in choosePhoto(); it is the only code handled in
	 * onActivityResult.
	 */
	public static final int PICK_PICTURE = 1;
	public static final int BEAUTYFY_FINISH = 2;
	public static final int CAMERA_PIC = 3;
	
	ImageView tabPhotoImg;
	ImageView tabTextImg;
	/**
	 * Created the first time their tab is selected, then only hidden or shown, so each keeps its
	 * state across tab switches.
	 */
	SendPhotoFragment sendPhotoFragment = null;
	SendTextFragment sendTextFragment = null;
	FragmentManager fragmentManager;
	
	public MainActivity() {
		sendPhotoFragment = null;
		sendTextFragment = null;
		fragmentManager = getFragmentManager();
	}
	
	/**
	 * Inflates the layout and fills the inherited ad view fields from it.
	 */
	public void onSetContentView() {
		setContentView(R.layout.activity_main);
		adroot = findViewById(R.id.ad_root);
		adImage = (ImageView)findViewById(R.id.ad_image);
		installBtn = (ImageButton)findViewById(R.id.btn_install);
		skipBtn = (ImageButton)findViewById(R.id.btn_skip);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LaunchStatsReporter.init(this);
		DownloadTracker.init(this);
		BannerAdLoader.init(this);
		ToastNotifier.init(this);
		ActivityStartupInitializer.init(this);
		
		View view = findViewById(R.id.tab_photo_panel);
        view.setOnClickListener(new View.OnClickListener() {   
            @Override  
            public void onClick(View v) {
                setTabSelection(0);  
            }  
        }); 
        
		view = findViewById(R.id.tab_text_panel);
        view.setOnClickListener(new View.OnClickListener() {   
            @Override  
            public void onClick(View v) {     
                setTabSelection(1);  
            }  
        });     
        
        Button backBtn = (Button) findViewById(R.id.btn_back);
        // Shown only when mFromWeixin is set, which is the case in which onClickShare replies to
        // WeChat.
        backBtn.setVisibility(mFromWeixin ? View.VISIBLE : View.INVISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
        
        tabPhotoImg = (ImageView) findViewById(R.id.tab_photo_img); 
        tabTextImg = (ImageView) findViewById(R.id.tab_text_img);
        
        // Opens on the photo tab, which also creates the photo fragment.
        setTabSelection(0); 
	}
	
	/**
	 * Resets both tab icons and hides every existing fragment, then adds or shows only the
	 * requested one in a single transaction. For example, index 1 on first use creates
	 * SendTextFragment and hides the photo fragment; a later index 0 just shows the kept photo
	 * fragment. Any other index leaves everything hidden and both icons normal.
	 */
	private void setTabSelection(int index){  
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();  
        hideFragments(transaction);  
        switch(index){  
	        case 0:  
	            // 如果SendPhotoFragment为空，则创建一个并添加到界面上
	            if (sendPhotoFragment == null) {
	            	sendPhotoFragment = new SendPhotoFragment();  
	            	// Set before the fragment is added so its callbacks reach this activity.
	            	sendPhotoFragment.delegate = this;
	                transaction.add(R.id.content, sendPhotoFragment);  
	            } else {  
	                // 如果SendPhotoFragment不为空，则直接将它显示出来  
	                transaction.show(sendPhotoFragment);  
	            }  
	            tabPhotoImg.setBackgroundResource(R.drawable.tab_photo_selected);  
	            break;  
	        case 1:  
	            // 如果SendTextFragment为空，则创建一个并添加到界面上
	            if (sendTextFragment == null) {
	                sendTextFragment = new SendTextFragment();
	                sendTextFragment.delegate = this;
	                transaction.add(R.id.content, sendTextFragment);  
	            } else {  
	                // 如果SendTextFragment不为空，则直接将它显示出来  
	                transaction.show(sendTextFragment);  
	            }  
	            tabTextImg.setBackgroundResource(R.drawable.tab_text_selected);  
	            break;
	        }
        transaction.commit(); 
     }
	
	/**
	 * The null checks cover tabs that have not been opened yet.
	 */
	public void hideFragments(FragmentTransaction transaction) {  
        if (sendPhotoFragment != null) {  
            transaction.hide(sendPhotoFragment);  
        }  
        if (sendTextFragment != null) {  
            transaction.hide(sendTextFragment);  
        }  
    }
	
	private void clearSelection(){  
		tabPhotoImg.setBackgroundResource(R.drawable.tab_photo_normal);
		tabTextImg.setBackgroundResource(R.drawable.tab_text_normal);  
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case PICK_PICTURE:
				String path = null;

				// Resolves a content URI through the media store DATA column; any exception here,
				// including one from a null intent, falls through to the file-URI branch.
				try { // Uri way
					Uri selectedImageUri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(selectedImageUri, projection,
							null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				} 
				catch (Throwable e) { // file:/// ...
					String uri = data == null ? null : data.getDataString();
					String prefix = "file://";
					if (uri != null && uri.startsWith(prefix)) {
						path = uri.substring(prefix.length());
					}
				}
				// Other URI forms, or none, leave path null and only show the toast.
				if (path == null) {
					Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
				} else {
					this.sendPhotoFragment.readyToSend(path);
				}
				break;
			}
		}

	}
	
	public void choosePhoto() {
		try {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_PICTURE);
		} catch(Exception e) {
			Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(intent, PICK_PICTURE);
		}
	}
	
	@Override
	public void onClickShare(final String text, final String filePath) {
		// Opened from WeChat: the content goes back as a response under the incoming transaction
		// and no menu is shown; an image path takes priority over text.
		if (mFromWeixin) {			
			if (filePath != null) {
				WeixinManager.sharedManager().respImgToWeixin(filePath, getTransaction());
			} else {
				WeixinManager.sharedManager().respTextToWeixin(text, getTransaction());
			}
		} else {
			// Labels and actions are kept in two parallel lists, so menu index 0 sends to a chat
			// and index 1 to the timeline.
			final List<String> itemsList = new ArrayList<String>();
			final List<Operator> callbackList = new ArrayList<Operator>();
			
			itemsList.add("微信好友");
			callbackList.add(new Operator()
			{
				@Override public void work()
				{
					if (filePath != null) {
						WeixinManager.sharedManager().sendImgToWeixin(filePath, false);
					} else {
						WeixinManager.sharedManager().sendTextToWeixin(text, false);
					}
				}
			});
			itemsList.add("微信朋友圈");
			callbackList.add(new Operator()
			{
				@Override public void work()
				{
					if (filePath != null) {
						WeixinManager.sharedManager().sendImgToWeixin(filePath, true);
					} else {
						WeixinManager.sharedManager().sendTextToWeixin(text, true);
					}
				}
			});
			
			String[] share = new String[itemsList.size()];
			itemsList.toArray(share);
			MMAlert.showAlert(this, "分享到", share, null, new MMAlert.OnAlertSelectId(){
				@Override public void onClick(int whichButton)
				{
					// Any index past the last action does nothing.
					if (whichButton < callbackList.size()) {
						callbackList.get(whichButton).work();
					}
				}		
			});
		}
	}
	
	@Override
	public void shareSuccResponse() {
		// The flag is set before recommending, so only the first successful share triggers it.
		if (!Const.isWeixinRecommended()) {
			Const.markWeixinRecommended();
			recommendWeixin();
		}
	}
	
	/**
	 * Deferred share action, run when its menu item is picked.
	 */
	interface Operator
	{
		public void work();
	}
}
