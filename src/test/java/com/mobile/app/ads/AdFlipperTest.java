/*
 * Robolectric tests for the image AdFlipper against a local AdServer. They check that it shows one
 * ImageView per ad whose picture loaded, tagged with its LinkItem, and that a tap opens the dialog
 * for the current ad. They also check that each animation type builds, that empty or failed
 * answers add nothing, and that a long click toggles the GEInstance debug flag with a toast.
 */
package com.mobile.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import adserver.AdServer;

import com.mobile.app.common.LinkItem;
import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;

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
public class AdFlipperTest {
	private AdServer server;
	private Application app;
	private LinearLayout container;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		app = RuntimeEnvironment.getApplication();
		container = new LinearLayout(app);
	}

	@After
	public void tearDown() {
		server.stop();
		// isOpenTest and isOpenList are static, so they are reset after each test.
		GEInstance.isOpenTest = false;
		GEInstance.isOpenList = false;
	}

	@Test
	public void showsOneImagePerLoadedAdAndOpensTheCurrentOne() throws Exception {
		// With app 1's picture missing, only apps 0 and 2 get images, so image i shows app i*2.
		server.apps.get(1).adpic = "missing.gif";
		AdFlipper ads = new AdFlipper(app, 0, 0, container);
		ads.execute();
		Env.until(() -> ads.flipper.getChildCount() == 2);
		assertEquals(1, container.getChildCount());
		assertSame(ads.flipper, container.getChildAt(0));
		for (int i = 0; i < 2; i++) {
			ImageView image = (ImageView) ads.flipper.getChildAt(i);
			assertNotNull(image.getDrawable());
			assertEquals(server.apps.get(i * 2).title, ((LinkItem) image.getTag()).getTitle());
		}
		// The tap opens the dialog for the first ad, which is the one currently shown.
		ads.flipper.performClick();
		assertEquals(server.apps.get(0).title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void everyAnimTypeBuilds() {
		// Types 0 to 3 set both in and out animations. Type 4 sets no in animation and instead
		// puts a Rotate3dAnimation on the flipper itself.
		for (int type = 0; type < 4; type++) {
			ViewFlipper flipper = new AdFlipper(app, 0, type, container).flipper;
			assertNotNull(flipper.getInAnimation());
			assertNotNull(flipper.getOutAnimation());
		}
		ViewFlipper flipper = new AdFlipper(app, 0, 4, container).flipper;
		assertNull(flipper.getInAnimation());
		assertTrue(flipper.getAnimation() instanceof Rotate3dAnimation);
	}

	@Test
	public void emptyOrFailedAnswerAddsNothing() throws Exception {
		server.apps.clear();
		// get() waits for the background work. The idle, sleep and idle sequence lets posted UI
		// updates run before the test checks that nothing was added.
		new AdFlipper(app, 0, 0, container).execute().get();
		AppConfig.baseUrl = server.baseUrl() + "none/";
		new AdFlipper(app, 0, 0, container).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void longClickSwitchesDebugLog() {
		ViewFlipper flipper = new AdFlipper(app, 0, 0, container).flipper;
		// The long click reports itself handled and flips isOpenTest on, then off, with a matching
		// toast each time.
		assertTrue(flipper.performLongClick());
		assertTrue(GEInstance.isOpenTest);
		assertEquals("调试模式：开", ShadowToast.getTextOfLatestToast());
		flipper.performLongClick();
		assertFalse(GEInstance.isOpenTest);
		assertEquals("调试模式：关", ShadowToast.getTextOfLatestToast());
	}
}
