/*
 * Entry point the host app calls. initialize stores the application context in a static field and
 * binds DownService once. Every later call (push ad, list, score, toast handler) reads that static
 * context, so initialize has to run first. loadPushAd fetches one ad in the background and posts a
 * notification whose tap opens GELaunchNotify; loadListAd starts GEList; the score lives in shared
 * preferences.
 */
package com.mobile.app.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mobile.app.adlist.GEList;
import com.mobile.app.adpush.GELaunchNotify;
import com.mobile.app.config.AppConfig;
import com.mobile.app.utils.HttpUtil;
import com.pelvodex.service.DownService;

import org.json.JSONObject;

/**
 * The ad SDK's entry: keeps the application context for the SDK's static calls, binds the
 * download service, loads the push ad and opens the list of recommended apps.
 */
public class GEInstance {
	// 调试日志开关
	public static boolean isOpenTest = false;
	// 点击广告条时打开推荐列表而不是广告本身
	public static boolean isOpenList = false;
	public static String requestMessage = "";
	/**
	 * Set by initialize and null before it. The handler checks it; the other methods rely on
	 * initialize having run.
	 */
	static Context context;
	/**
	 * Static and shared across instances, so the service is bound at most once until unbindService
	 * clears this field.
	 */
	private static ServiceConnection connection;
	private int notificationIcon;

	// what 2：以Toast显示下载任务传回的"requestMessage"
	public static Handler uiHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Only messages with what 2 are handled, and only after initialize has set the
			// context.
			if (msg.what == 2 && context != null) {
				Toast.makeText(context, msg.getData().getString("requestMessage"), Toast.LENGTH_LONG).show();
			}
		}
	};

	public GEInstance() {
	}

	public void initialize(Context context, String appId, String appKey) {
		GEInstance.context = context.getApplicationContext();
		if (connection == null) {
			// The callbacks are empty, so the binding's only effect is that BIND_AUTO_CREATE
			// creates DownService and keeps it running while bound.
			connection = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder service) {
				}

				public void onServiceDisconnected(ComponentName name) {
				}
			};
			GEInstance.context.bindService(new Intent(GEInstance.context, DownService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	public static void unbindService(Context context) {
		if (connection != null) {
			// Unbinds through the application context, the same context initialize bound with,
			// whatever context the caller passes.
			context.getApplicationContext().unbindService(connection);
			connection = null;
		}
	}

	public static void setListName(String name) {
		GEList.title = name;
	}

	public static void setListSkin(String skin) {
		GEList.themeColor = skin;
	}

	public void setNotificationIcon(int icon) {
		notificationIcon = icon;
	}

	// 后台请求推送广告，成功时发出一条通知，点击后由GELaunchNotify显示
	public void loadPushAd() {
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				// On failure httpGet returns "Null", which the JSONObject constructor rejects, so
				// a failed request ends in the catch below.
				return HttpUtil.httpGet(AppConfig.baseUrl + "adpush.php?" + AppConfig.urlSuffix, null, null);
			}

			protected void onPostExecute(String content) {
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("status") == 1) {
						JSONObject data = json.getJSONObject("data");
						Intent intent = new Intent(context, GELaunchNotify.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("title", data.getString("title"));
						intent.putExtra("description", data.getString("recommend"));
						intent.putExtra("downloadUrl", data.getString("download"));
						intent.putExtra("iconUrl", data.getString("logo"));
						intent.putExtra("appId", data.getInt("appid"));
						NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification.Builder builder = new Notification.Builder(context);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// Creating a channel that already exists does nothing, so this step
							// runs on every push.
							manager.createNotificationChannel(new NotificationChannel("pushad", "推荐应用", NotificationManager.IMPORTANCE_DEFAULT));
							builder.setChannelId("pushad");
						}
						// The pending intent uses request code 0 with FLAG_UPDATE_CURRENT, so each
						// push replaces the extras of the earlier one. Notification id 1 likewise
						// replaces any earlier push notification.
						builder.setSmallIcon(notificationIcon).setContentTitle(data.getString("title")).setContentText(data.getString("recommend"))
								.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
						manager.notify(1, builder.build());
					}
				} catch (Exception e) {
					if (isOpenTest) {
						Log.e("GEInstance", "loadPushAd:" + e);
					}
				}
			}
		}.execute();
	}

	public static void loadListAd() {
		Intent intent = new Intent(context, GEList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 用户积分，与推荐列表共用"spname"中的"score"
	public int getScore() {
		return context.getSharedPreferences("spname", 0).getInt("score", AppConfig.defaultScore);
	}

	public void addScore(int amount) {
		SharedPreferences sp = context.getSharedPreferences("spname", 0);
		int score = sp.getInt("score", AppConfig.defaultScore) + amount;
		// The new total is floored at zero: a score of 3 plus -5 gives -2, which is stored as 0.
		// commit writes synchronously.
		sp.edit().putInt("score", score < 0 ? 0 : score).commit();
	}
}
