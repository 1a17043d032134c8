/*
 * Robolectric tests for GEInstance's push-ad flow and score against a local AdServer. loadPushAd
 * posts a notification with the configured icon and the app title. Building GELaunchNotify from
 * that notification's intent shows a dialog, and tapping the dialog either starts DownService or,
 * when the server reports the app installed, shows a message only. Dismissing the dialog finishes
 * the activity. An empty server answer posts nothing, and the score is clamped at zero.
 */
package com.mobile.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import adserver.AdServer;

import com.alroria.wof.R;
import com.mobile.app.adpush.GELaunchNotify;
import com.pelvodex.service.DownService;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class GEInstanceTest {
	private AdServer server;
	private Application app;
	private GEInstance instance;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		app = RuntimeEnvironment.getApplication();
		instance = new GEInstance();
		instance.initialize(app, null, null);
		instance.setNotificationIcon(R.drawable.icon);
		shadowOf(app).clearStartedServices();
	}

	@After
	public void tearDown() {
		server.stop();
		GEInstance.unbindService(app);
	}

	/** Waits for the AsyncTasks started so far (serial executor), then runs the main looper. */
	private static void drain() throws Exception {
		// The latch job runs only after every task queued earlier on the serial executor, so
		// awaiting it waits for them. idle then delivers the results they posted to the main
		// thread.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> loadPushAd() throws Exception {
		instance.loadPushAd();
		drain();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Loads the push ad and opens its notification's intent, which shows the dialog. */
	private GELaunchNotify openPushAd() throws Exception {
		List<Notification> posted = loadPushAd();
		assertEquals(1, posted.size());
		assertEquals(R.drawable.icon, posted.get(0).getSmallIcon().getResId());
		assertEquals("幸运转盘", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Builds the activity from the intent saved in the notification's content PendingIntent,
		// as if the notification had been tapped.
		GELaunchNotify notify = Robolectric.buildActivity(GELaunchNotify.class, shadowOf(posted.get(0).contentIntent).getSavedIntent()).setup().get();
		drain();
		return notify;
	}

	@Test
	public void pushAdNotifiesShowsAndDownloads() throws Exception {
		GELaunchNotify notify = openPushAd();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("幸运转盘", shadowOf(dialog).getTitle().toString());
		assertEquals("每天转一转，金币送不停", shadowOf(dialog).getMessage().toString());
		// A click on the dialog's custom view, not on a button, starts the download.
		shadowOf(dialog).getView().performClick();
		drain();
		assertEquals("开始下载幸运转盘", ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownService.class.getName(), service.getComponent().getClassName());
		assertEquals("100", service.getStringExtra("id"));
		assertEquals(server.baseUrl() + "files/luckywheel.apk", service.getStringExtra("url"));
		assertEquals("幸运转盘", service.getStringExtra("name"));
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the dialog finishes GELaunchNotify.
		assertTrue(notify.isFinishing());
	}

	@Test
	public void refusedDownloadShowsMessageOnly() throws Exception {
		openPushAd();
		// With install set to 1 the tap only shows the installed message, and no service start is
		// recorded.
		server.apps.get(0).install = 1;
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().performClick();
		drain();
		assertEquals("幸运转盘已安装", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noPushAdNoNotification() throws Exception {
		server.apps.clear();
		assertTrue(loadPushAd().isEmpty());
	}

	@Test
	public void scoreIsKeptAndNeverBelowZero() {
		int start = instance.getScore();
		instance.addScore(30);
		assertEquals(start + 30, instance.getScore());
		// This adds one more than the current score takes away. For start 5: 35, then 35 - 36 =
		// -1, which is clamped to 0.
		instance.addScore(-start - 31);
		assertEquals(0, instance.getScore());
	}
}
