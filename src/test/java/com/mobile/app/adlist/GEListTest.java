/*
 * Robolectric tests for the GEList recommendation screen against a local AdServer. They check the
 * progress bar and header, row order with apps not installed first, and placeholder and then
 * loaded icons. They also check download versus launch on tap, coin rewards, refresh after a
 * package-install broadcast, and an empty list when the answer fails. GEList state is reached
 * through its fields, and rows are rebuilt from the adapter on every check.
 */
package com.mobile.app.adlist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import com.alroria.wof.R;
import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import java.io.IOException;
import java.net.*;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class GEListTest {
	AdServer server;
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default ProxySelector is saved so tearDown can restore it after a test replaces the
	 * global one.
	 */
	ProxySelector proxies = ProxySelector.getDefault();
	/**
	 * Latches that hold back background work in one test. tearDown counts both down so that
	 * blocked threads are released even when a test fails early.
	 */
	CountDownLatch tasks = new CountDownLatch(1), icons = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		// title and themeColor are static, so they are reset to keep one test's header from
		// leaking into the next.
		GEList.title = null;
		GEList.themeColor = "";
		// The preferences start from score 7 and scoreParam 2, and the header egg count shows the
		// score.
		app.getSharedPreferences("spname", 0).edit().clear().putFloat("scoreParam", 2f).putInt("score", 7).commit();
	}

	@After
	public void tearDown() {
		tasks.countDown();
		icons.countDown();
		ProxySelector.setDefault(proxies);
		server.stop();
	}

	GEList open() throws Exception {
		new GEInstance().initialize(app, null, null);
		GEInstance.loadListAd();
		// loadListAd starts GEList through the application, and that recorded intent is used to
		// build the activity.
		return Robolectric.buildActivity(GEList.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	GEList loaded() throws Exception {
		GEList list = open();
		iconsLoaded(list);
		return list;
	}

	static void iconsLoaded(GEList list) throws Exception {
		// Ready once recommendations are loaded and every AppItem has a non-null icon.
		Env.until(() -> list.recommendLoaded && list.appList.stream().allMatch(a -> ((AppItem) a).getIcon() != null));
	}

	static View row(GEList list, int i, int id) {
		// Creates a fresh view from the adapter on each call, so assertions read the adapter's
		// current state rather than an on-screen child.
		return list.listView.getAdapter().getView(i, null, list.listView).findViewById(id);
	}

	static String text(GEList list, int i, int id) {
		return ((TextView) row(list, i, id)).getText().toString();
	}

	void install(String pkg, boolean launchable) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		// A launchable package also gets a MAIN/LAUNCHER activity, so a launch intent can be
		// resolved for it. A non-launchable package is only installed.
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	@Test
	public void listShowsAppsNotInstalledFirst() throws Exception {
		install("com.example.puzzle", false);
		// hold the list's tasks, then the icon loads, to see the states before them
		AsyncTask.SERIAL_EXECUTOR.execute(() -> await(tasks));
		// Every http connection that consults the default ProxySelector blocks until icons is
		// released.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				if (uri.getScheme().equals("http"))
					await(icons);
				return List.of(Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		GEList list = open();
		assertEquals(View.VISIBLE, list.progressBar.getVisibility());
		assertEquals("热门应用推荐", ((TextView) list.findViewById(R.id.gelistscreenTitle)).getText().toString());
		tasks.countDown();
		Env.until(() -> list.recommendLoaded);
		assertEquals(View.GONE, list.progressBar.getVisibility());
		// The adapter reports one item more than the three apps.
		assertEquals(3, list.listView.getAdapter().getCount() - 1);
		// The app that is not installed comes first. The puzzle is installed but has no launcher
		// entry and still shows as installed.
		String[] names = { "幸运转盘", "方块拼图", "极速赛车" }, buttons = { "1送10金币", "已安装", "已安装" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(list, i, R.id.gelistmessageName));
			assertEquals(buttons[i], text(list, i, R.id.gelistmessageDownButton));
		}
		assertEquals("每天转一转，金币送不停", text(list, 0, R.id.gelistmessageComm));
		// Before icons load, the row shows the platform's default app icon.
		assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(row(list, 0, R.id.gelistmessageIcon).getBackground()).getCreatedFromResId());
		icons.countDown();
		iconsLoaded(list);
		// After loading, the row background is the same Drawable object as the AppItem's icon.
		assertSame(((AppItem) list.appList.get(0)).getIcon(), row(list, 0, R.id.gelistmessageIcon).getBackground());
		assertEquals("7", ((TextView) list.findViewById(R.id.gelistscreenEgg)).getText().toString());
	}

	@Test
	public void titleAndSkinsShowInHeader() throws Exception {
		GEList.title = "精品应用";
		String[] skins = { "blue", "red", "black", "green" };
		int[] backgrounds = { R.drawable.ge_blue, R.drawable.ge_red, R.drawable.ge_black, R.drawable.ge_green };
		for (int i = 0; i < 4; i++) {
			GEInstance.setListSkin(skins[i]);
			GEList list = loaded();
			assertEquals(backgrounds[i], shadowOf(list.findViewById(R.id.gelistscreenHeadLinear).getBackground()).getCreatedFromResId());
			assertEquals("精品应用", ((TextView) list.findViewById(R.id.gelistscreenTitle)).getText().toString());
		}
	}

	@Test
	public void rowOnAppNotInstalledDownloadsOrLaunches() throws Exception {
		GEList list = loaded();
		row(list, 1, R.id.gelistmessageDownButton).performClick();
		Env.until(() -> shadowOf(app).peekNextStartedService() != null && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("开始下载幸运转盘", ShadowToast.getTextOfLatestToast());
		Intent down = shadowOf(app).getNextStartedService();
		assertEquals("100", down.getStringExtra("id"));
		assertEquals(server.baseUrl() + "files/luckywheel.apk", down.getStringExtra("url"));
		assertEquals("幸运转盘", down.getStringExtra("name"));
		install("com.example.puzzle", true);
		server.apps.get(1).install = 1;
		row(list, 0, R.id.gelistmessageLinear).performClick();
		// Tapping the now-launchable puzzle while the server reports install 1 awards 6 coins:
		// score 7 becomes 13, and the puzzle is launched.
		Env.until(() -> list.getScore() == 13);
		assertEquals("恭喜你得到6金币", ShadowToast.getTextOfLatestToast());
		assertEquals("com.example.puzzle", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void rowOnInstalledAppLaunchesIt() throws Exception {
		install("com.example.puzzle", false);
		install("com.example.racer", true);
		GEList list = loaded();
		row(list, 1, R.id.gelistmessageDownButton).performClick();
		// The puzzle has no launcher activity, so tapping its button starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		row(list, 2, R.id.gelistmessageLinear).performClick();
		assertEquals("com.example.racer", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void installBroadcastMarksRowInstalled() throws Exception {
		GEList list = loaded();
		app.getSharedPreferences("spname", 0).edit().putInt("score", 9).commit();
		// The package-added broadcast marks the lucky-wheel row installed, and the header rereads
		// the score as 9.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.luckywheel")));
		Env.until(() -> text(list, 1, R.id.gelistmessageDownButton).equals("已安装"));
		assertEquals("2送6金币", text(list, 0, R.id.gelistmessageDownButton));
		assertEquals("9", ((TextView) list.findViewById(R.id.gelistscreenEgg)).getText().toString());
	}

	@Test
	public void failedAnswersLeaveListEmptyAndBackFinishes() throws Exception {
		server.apps.clear();
		// Two failing cases: a path under the server that answers nothing usable, and the base URL
		// with an emptied app list. Both leave the list empty with no adapter.
		for (String url : new String[] { server.baseUrl() + "none/", server.baseUrl() }) {
			AppConfig.baseUrl = url;
			GEList list = open();
			Env.until(() -> list.recommendLoaded);
			assertEquals(View.GONE, list.progressBar.getVisibility());
			assertTrue(list.appList.isEmpty());
			assertNull(list.listView.getAdapter());
			list.findViewById(R.id.gelistscreenBackButton).performClick();
			assertTrue(list.isFinishing());
		}
	}

	/**
	 * Interruption is ignored and simply returns.
	 */
	static void await(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
		}
	}
}
