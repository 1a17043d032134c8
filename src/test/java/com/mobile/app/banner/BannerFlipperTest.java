/*
 * Robolectric test for the text-banner AdFlipper against a local AdServer. With offset -1 it
 * builds one row per ad starting from app 0. Each row's text is a space plus the recommendation,
 * with a 40x40 left drawable and the given colors, and the row is tagged with its LinkItem.
 * tearDown resets the static isOpenList and calls GEInstance.unbindService, so the initialize done
 * inside the test does not carry over.
 */
package com.mobile.app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import adserver.AdServer;

import com.mobile.app.adlist.GEList;
import com.mobile.app.common.LinkItem;
import com.mobile.app.main.GEInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class BannerFlipperTest {
	private AdServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
		GEInstance.isOpenList = false;
		GEInstance.unbindService(app);
	}

	@Test
	public void showsOneRowPerAdFromOffsetZeroAndOpensOnTap() throws Exception {
		LinearLayout container = new LinearLayout(app);
		AdFlipper banner = new AdFlipper(app, -1, 1, container, Color.BLUE, Color.WHITE);
		banner.execute();
		// Rows are added in the background, so the test waits until all three exist.
		Env.until(() -> banner.viewFlipper.getChildCount() == 3);
		assertSame(banner.viewFlipper, container.getChildAt(0));
		for (int i = 0; i < 3; i++) {
			LinearLayout row = (LinearLayout) banner.viewFlipper.getChildAt(i);
			TextView text = (TextView) row.getChildAt(0);
			assertEquals(" " + server.apps.get(i).recommend, text.getText().toString());
			// The left compound drawable is bounded to 40 by 40 pixels.
			assertEquals(new Rect(0, 0, 40, 40), text.getCompoundDrawables()[0].getBounds());
			assertEquals(Color.WHITE, text.getCurrentTextColor());
			assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
			assertEquals(server.apps.get(i).title, ((LinkItem) row.getTag()).getTitle());
		}
		// The first tap runs before GEInstance is initialized and only has to complete without
		// throwing. After initialize with isOpenList set, a tap starts GEList.
		banner.viewFlipper.performClick();
		new GEInstance().initialize(app, null, null);
		GEInstance.isOpenList = true;
		banner.viewFlipper.performClick();
		assertEquals(GEList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
