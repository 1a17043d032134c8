/*
 * Tests the dialog opened by tapping an AdFlipper banner, served by a local AdServer. A single-app
 * banner shows the app's title and recommendation and starts a download only when the server
 * allows it. Another banner lists the recommended apps and downloads the row that was tapped.
 * setUp initializes GEInstance and then clears recorded service starts, so any started service
 * found later comes from a click in the test.
 */
package com.mobile.app.adinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adserver.AdServer;

import com.alroria.wof.R;
import com.mobile.app.banner.AdFlipper;
import com.mobile.app.main.GEInstance;
import com.pelvodex.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {
	private AdServer server;
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		new GEInstance().initialize(app, null, null);
		shadowOf(app).clearStartedServices();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the banner whose first row is the app at offset, then waits for the dialog it opens. */
	private AlertDialog tapBanner(int offset) throws Exception {
		LinearLayout container = new LinearLayout(app);
		new AdFlipper(app, offset, 2, container, Color.BLACK, Color.WHITE).execute(new Void[0]);
		// The flipper loads in the background, so the test polls until its first row has child
		// views before clicking it.
		Env.until(() -> container.getChildCount() > 0 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
		container.getChildAt(0).performClick();
		Env.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs the click, then expects the toast and DownService started with the app's did, URL and name. */
	private void download(Runnable click, AdServer.App soft) throws Exception {
		click.run();
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it popped. Env.until repeats the
		// lambda until it returns true.
		Env.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		Env.until(() -> ("开始下载" + soft.title).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(DownService.class.getName(), started[0].getComponent().getClassName());
		assertEquals(soft.title, started[0].getStringExtra("name"));
		assertEquals(server.baseUrl() + "files/" + soft.file, started[0].getStringExtra("url"));
		// Any id other than "0" is accepted.
		assertNotEquals("0", started[0].getStringExtra("id"));
	}

	@Test
	public void singleAppBannerDownloadsOnlyWhenGranted() throws Exception {
		AlertDialog dialog = tapBanner(0);
		AdServer.App soft = server.apps.get(0);
		assertEquals(soft.title, shadowOf(dialog).getTitle());
		assertEquals(soft.recommend, shadowOf(dialog).getMessage());
		// status 0（已安装）：只提示，不下载
		soft.install = 1;
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Env.until(() -> (soft.title + "已安装").equals(ShadowToast.getTextOfLatestToast()));
		// Clearing install lets the same positive button start a download. The final assertNull
		// proves that only one service start was recorded across both clicks.
		soft.install = 0;
		download(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(), soft);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void otherBannerListsRecommendedAppsAndDownloadsTheTappedRow() throws Exception {
		ListView list = tapBanner(1).getListView();
		// Rows are created asynchronously, so the test waits until the list shows one child per
		// server app.
		Env.until(() -> list.getChildCount() == server.apps.size());
		assertEquals(server.apps.get(2).title, ((TextView) list.getChildAt(2).findViewById(R.id.geinfoitemTitle)).getText());
		// Both a click on the row's container view and an item click on the list start a download
		// for that row's app.
		download(() -> list.getChildAt(0).findViewById(R.id.geinfoitemContainer).performClick(), server.apps.get(0));
		download(() -> list.performItemClick(list.getChildAt(1), 1, 1), server.apps.get(1));
	}
}
