/*
 * Wraps the WeChat SDK API handle in a lazily created, process-wide singleton and turns share
 * content into SDK messages. Send methods build a request with a millisecond timestamp as its
 * transaction and pick the chat or timeline scene. Resp methods instead answer a request that came
 * from WeChat, reusing that request's transaction. Each call first overwrites toWhere, so it holds
 * a label for the last destination used.
 */
package com.norromex.appbase.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.norromex.appbase.AppDelegateBase;
import com.norromex.appbase.R;

public class WeixinManager {
	private static WeixinManager instance = null;
	/**
	 * Must be assigned by outside code before any send or resp call; only isWeixinInstalled()
	 * checks it for null.
	 */
	public IWXAPI mWeixin;
	/**
	 * Starts as "from" and is overwritten by every send and resp method with the destination of
	 * the latest call.
	 */
	public String toWhere = "from";
	
	private WeixinManager() {
	}
	
	public static WeixinManager sharedManager() {
		// The second null check, made inside the class lock, stops two threads that both saw null
		// from each building an instance.
		if (instance == null) {
			synchronized(WeixinManager.class) {
				if (instance == null) {
					instance = new WeixinManager();
				}
			}
		}
		return instance;
	}
	
	public boolean isWeixinInstalled() {
		if (mWeixin == null) return false;
		return mWeixin.isWXAppInstalled();
	}
	
	public void sendWebReqToSquare(String shareWords, String shareUrl) {
		toWhere = "to_square";
		boolean isSquare = true;
		WXMediaMessage msg = new WXMediaMessage();
		Bitmap resImage = BitmapFactory.decodeResource(AppDelegateBase.getApp().getResources(), R.drawable.icon);
		// Paints the app icon onto a same-sized bitmap pre-filled with white, so transparent icon
		// pixels show as white in the thumbnail.
		Bitmap thumbImage = Bitmap.createBitmap(resImage.getWidth(),
	            resImage.getHeight(), resImage.getConfig());
		thumbImage.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(thumbImage);
		canvas.drawBitmap(resImage, 0, 0, null);
	    msg.setThumbImage(thumbImage);
	    msg.title = shareWords;
	    msg.description = shareWords;
		WXWebpageObject ext = new WXWebpageObject();
	    ext.webpageUrl = shareUrl;
		msg.mediaObject = ext;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.message = msg;
	    // isSquare is fixed to true, so this always posts to the timeline scene.
	    req.scene = isSquare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
	    // The current time in milliseconds serves as the id of this request.
	    req.transaction = String.valueOf(System.currentTimeMillis());
	    mWeixin.sendReq(req);	    
	}
	
	public void sendTextToWeixin(String shareWords, boolean isTimeline) {
		toWhere = isTimeline ? "朋友圈" : "好友";
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareWords;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareWords;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mWeixin.sendReq(req);
	}
	
	public void respTextToWeixin(String shareWords, String transaction) {
		toWhere = "好友";
		WXTextObject textObj = new WXTextObject();
		textObj.text = shareWords;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = shareWords;

		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.message = msg;
		// Echoes the incoming WeChat request's transaction so the reply is paired with that
		// request.
		resp.transaction = transaction;
		mWeixin.sendResp(resp);
	}
	
	public void sendImgToWeixin(String filePath, boolean isTimeline) {
		toWhere = isTimeline ? "朋友圈" : "好友";
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(filePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		// Scales to a fixed 150x150 regardless of aspect ratio, so a 3000x2000 photo is squashed
		// to a square; the full-size bitmap is recycled right after to free its pixels.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		mWeixin.sendReq(req);
	}
	
	public void respImgToWeixin(String filePath, String transaction) {
		toWhere = "好友";
		
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(filePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		// Same 150x150 thumbnail as sendImgToWeixin; the full image travels by path through
		// imgObj.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.message = msg;
		resp.transaction = transaction;
		mWeixin.sendResp(resp);
	}
}
