/*
 * Runs the SDK's downloads. onCreate sets up the progress store, a cached thread pool, a
 * main-thread handler and a low-importance channel, and builds the listener that turns download
 * events into one notification per item. Each start command becomes a DownloadItem in its own
 * DownloadQueue and runs as a DownloadTask on the pool.
 */
package com.pelvodex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.pelvodex.model.DownloadItem;
import com.pelvodex.model.DownloadQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download service: each download handed on through the Intent (extras "id", "url", "name") runs
 * as a DownloadTask on the executor; its own listener shows it in a notification and opens the
 * finished apk with the package installer.
 */
public class DownService extends Service {
	private static final String TAG = "DownService";
	private static final String CHANNEL = "download";
	// md5 服务地址
	public static String md5Url = "http://md5service.example/md5.php";
	// 镜像地址 "scheme://host[:port]"，拼上文件路径即为镜像下载地址
	public static String[] mirrorHosts = new String[0];
	public DownloadDao downloadDao;
	/**
	 * A cached pool, so each download runs on its own thread and idle threads are reused.
	 */
	ExecutorService executor;
	DownloadListener listener;
	Handler handler;
	private NotificationManager notificationManager;

	// 调试日志
	void logDebug(String message) {
		Log.d(TAG, message);
	}

	// 错误日志
	void logError(Exception e) {
		Log.e(TAG, e.toString(), e);
	}

	// 下载的文件类型
	boolean checkSuffix(String path) {
		return path.endsWith(".apk");
	}

	public void onCreate() {
		super.onCreate();
		downloadDao = new DownloadDao(this);
		executor = Executors.newCachedThreadPool();
		handler = new Handler(Looper.getMainLooper());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
		}
		listener = new DownloadListener() {
			public void onStart(DownloadQueue queue) {
				show(queue.getItem(), android.R.drawable.stat_sys_download, "开始下载", 0);
			}

			public void onProgress(DownloadItem item, int speed, int downloaded, int total) {
				// Multiplying as a long avoids int overflow: 60,000,000 of 120,000,000 bytes gives
				// 50, shown as "50%" with the bar at half.
				int percent = (int) (downloaded * 100L / total);
				show(item, android.R.drawable.stat_sys_download, percent + "%", percent);
			}

			public void onComplete(DownloadItem item) {
				show(item, android.R.drawable.stat_sys_download_done, "下载完成", -1);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW with the apk MIME type hands the saved file to the package
				// installer. FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its
				// own.
				intent.setDataAndType(Uri.fromFile(item.getFile()), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			public void onError(DownloadItem item, int code) {
				show(item, android.R.drawable.stat_notify_error, "下载失败（" + code + "）", -1);
			}

			public void onQueueStatus(DownloadQueue queue, int status) {
				notificationManager.cancel(queue.getItem().getId().hashCode());
			}

			// 下载的通知：名称、文字和进度（-1 不显示进度）
			private void show(DownloadItem item, int icon, String text, int progress) {
				// From Android O a notification needs a channel, so the builder takes CHANNEL
				// there and uses the plain constructor before that version.
				Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(DownService.this, CHANNEL) : new Notification.Builder(DownService.this);
				builder.setSmallIcon(icon).setContentTitle(item.getName()).setContentText(text);
				if (progress >= 0) {
					builder.setProgress(100, progress, false);
				}
				// The same id hash on every call updates the item's notification in place instead
				// of adding new ones.
				notificationManager.notify(item.getId().hashCode(), builder.build());
			}
		};
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url");
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		String suffix = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.'));
		// Flag 1 asks the task to report onStart, and each command's start id numbers its queue.
		DownloadItem item = new DownloadItem(intent.getStringExtra("id"), url, intent.getStringExtra("name"), getExternalFilesDir(null).getAbsolutePath(), fileName, suffix, 1);
		DownloadQueue queue = new DownloadQueue(startId);
		queue.setItem(item);
		queue.setRunning(true);
		executor.execute(new DownloadTask(this, queue));
		// With START_NOT_STICKY a killed service is not restarted with a null intent, so the
		// intent here is always one sent through startService.
		return START_NOT_STICKY;
	}

	public IBinder onBind(Intent intent) {
		// A bare Binder: binding only keeps the service alive, and nothing is called through it.
		return new Binder();
	}
}
