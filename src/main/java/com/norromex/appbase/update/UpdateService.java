/*
 * Downloads an APK from the URL in a start intent into a timestamped file under the external
 * download directory, shows progress in a notification, and then offers the file for installation.
 * onStartCommand packs the intent extras and notification objects into one DFile, posts the
 * notification under df.hashCode() and starts a downloadApkThread. That thread and its Timer send
 * DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_FAIL messages carrying the same DFile to mHandler, which
 * updates or cancels the notification. Installation goes ahead only after
 * matchesInstalledSignature accepts the file.
 */
package com.norromex.appbase.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.norromex.appbase.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service {

	/**
	 * Values of Message.what that tell mHandler whether to refresh progress, install the file, or
	 * report failure.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	/**
	 * Per-download state, with one instance for each start request; its hashCode() is the
	 * notification id, so every message about a download refers to the same notification.
	 */
	class DFile {
		private File updateDir = null;
		private File updateFile = null;
		/***********************************************/
		/** 通知栏跟随服务 */
		private NotificationManager updateNotificationManager = null;
		private Notification updateNotification = null;
		/** 通知栏跳转Intent */
		private Intent updateIntent = null;
		private PendingIntent updatePendingIntent = null;
		/***********************************************/
		private int progress; // 进度条
		private String appNameString; // 应用程序名称
		private String downloadUrlString; // 下载地址
		private String packageNameString; // 包名
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("UpdateService", "oncreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no download details, so this start is stopped and START_NOT_STICKY
		// asks the system not to restart it.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		DFile df = new DFile();
		df.appNameString = intent.getStringExtra("appName");
		df.downloadUrlString = intent.getStringExtra("url");
		df.packageNameString = intent.getStringExtra("packageName");

		// updateDir and updateFile stay null when storage is not mounted; the thread checks the
		// state again and reports failure before it touches them. The current millisecond time in
		// the name keeps repeated downloads from reusing a file.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			df.updateDir = new File(Environment.getExternalStorageDirectory(),
					"download");
			df.updateFile = new File(df.updateDir.getPath(), df.appNameString
					+ System.currentTimeMillis() + ".apk");
		}
		// 初始化通知
		df.updateNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		df.updateNotification = new Notification();

		df.updateIntent = new Intent(this, UpdateService.class);
		df.updatePendingIntent = PendingIntent.getActivity(this, 0,
				df.updateIntent, 0);

		df.updateNotification.tickerText = df.appNameString;
		df.updateNotification.contentIntent = df.updatePendingIntent;
		df.updateNotification.icon = R.drawable.icon;
		// The layout is resolved in the package named by the intent extra.
		df.updateNotification.contentView = new RemoteViews(
				df.packageNameString, R.layout.view_downloading_notify);
		// Posting before the thread starts shows the notification at once, and later updates that
		// reuse df.hashCode() replace it.
		df.updateNotificationManager.notify(df.hashCode(),
				df.updateNotification);
		// 开始下载
		downloadApk(df);
		return super.onStartCommand(intent, flags, startId);
	}

	private void downloadApk(DFile df) {
		new downloadApkThread(df).start();
	}

	/** 下载线程 */
	private class downloadApkThread extends Thread {

		DFile df;
		/**
		 * Fires every second from the start of run until it is cancelled on finish or failure,
		 * each time posting DOWNLOAD so the notification shows df.progress.
		 */
		private Timer timer = new Timer();

		public downloadApkThread(DFile _df) {
			this.df = _df;
		}

		@Override
		public void run() {
			// 定时更新状态
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = DOWNLOAD;
					msg.obj = df;
					mHandler.sendMessage(msg);
				}

			}, 0, 1000);
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					URL url = new URL(df.downloadUrlString);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					if (!df.updateDir.exists()) {
						df.updateDir.mkdirs();
					}
					if (!df.updateFile.exists()) {
						df.updateFile.createNewFile();
					}

					FileOutputStream fos = new FileOutputStream(df.updateFile);
					int count = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int numread = is.read(buf);
						count += numread;
						 // Example: a 3000-byte body with a content length of 3000 is read as
						 // 1024, 1024 and 952 bytes, giving progress 34, 68 and 100.
						 df.progress = (int) (((float) count / length) * 100); // 更新进度
						if (numread <= 0) {
							// The timer is cancelled first so that it adds no further progress
							// messages once the finish has been posted.
							timer.cancel();
							// 下载完成通知安装
							Message msg = new Message();
							msg.what = DOWNLOAD_FINISH;
							msg.obj = df;
							mHandler.sendMessage(msg);
							break;
						}
						fos.write(buf, 0, numread);
					}
					fos.close();
					is.close();
				} else {
					// Storage that is unmounted between the start request and this thread goes
					// through the IOException handler, so it is reported the same way as a network
					// failure.
					throw new IOException("external storage is not mounted");
				}
			} catch (MalformedURLException e) {
				Message msg = new Message();
				msg.what = DOWNLOAD_FAIL;
				msg.obj = df;
				mHandler.sendMessage(msg);
				timer.cancel();
				e.printStackTrace();
			} catch (IOException e) {
				Message msg = new Message();
				msg.what = DOWNLOAD_FAIL;
				msg.obj = df;
				mHandler.sendMessage(msg);
				timer.cancel();
				e.printStackTrace();
			}
		}
	};

	/**
	 * Built with no Looper argument while the service is constructed, so it handles messages on
	 * the main thread; notification updates and startActivity run there rather than on the
	 * download thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			DFile df = (DFile) msg.obj;
			switch (msg.what) {
			case DOWNLOAD:
				df.updateNotification.contentView.setTextViewText(
						R.id.content_view_text1,
						df.appNameString + "：已下载" + df.progress + "%");
				df.updateNotification.contentView.setProgressBar(
						R.id.content_view_progress, 100, df.progress, false);
				df.updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
				df.updateNotificationManager.notify(df.hashCode(),
						df.updateNotification);
				break;
			case DOWNLOAD_FINISH:
				// The progress notification is removed before installing, and then the service is
				// stopped through the intent that names this class.
				df.updateNotificationManager.cancel(df.hashCode());
				installApk(df);
				stopService(df.updateIntent);
				break;
			// Switches the notification to a failure text, and FLAG_AUTO_CANCEL lets a tap dismiss
			// it.
			case DOWNLOAD_FAIL:
				// 下载失败
				df.updateNotification.contentView.setTextViewText(
						R.id.content_view_text1, df.appNameString + "：下载失败");
				df.updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
				df.updateNotificationManager.notify(df.hashCode(),
						df.updateNotification);
				stopService(df.updateIntent);
			default:
				stopService(df.updateIntent);
				break;
			}
		}
	};

	/**
	 * 安装程序
	 * */
	private void installApk(DFile df) {

		// A file that no longer exists leaves nothing to install.
		if (!df.updateFile.exists()) {
			return;
		}
		// An archive that fails the package and signature comparison is deleted instead of being
		// opened.
		if (!matchesInstalledSignature(df.updateFile)) {
			df.updateFile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + df.updateFile.toString()),
				"application/vnd.android.package-archive");

		this.startActivity(i);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's own package name, and has a signature array equal element by element to the installed
	 * package's. Parse failure or a missing installed package gives false.
	 */
	private boolean matchesInstalledSignature(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
