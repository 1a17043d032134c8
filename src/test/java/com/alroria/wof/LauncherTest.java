/*
 * Robolectric tests for LoginActivity and the coin features around it. They cover the coin count
 * shown on start and restart, the buttons that start the emulator and help screens, and
 * PushAdManager.consumeCoin spending coins or offering tasks. They also cover TaskDialog and
 * CoinStore.getTaskStates mapping the stored userLevel to checked tasks. JUnit creates a new test
 * instance per test method, so each test gets a freshly set-up activity and a CoinStore over that
 * activity's preferences.
 */
package com.alroria.wof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alroria.emulator.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * setup() drives the activity through create, start and resume, so its views exist before any
	 * field or test reads them.
	 */
	private final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
	private final LoginActivity activity = controller.get();
	private final CoinStore store = new CoinStore(activity);

	private String coinText() {
		return ((TextView) activity.findViewById(R.id.tvcoin)).getText().toString();
	}

	/**
	 * Returns the next activity started by the click, or null if the click started none.
	 */
	private Intent click(String label) {
		find(activity.getWindow().getDecorView(), label).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text equals label exactly. Returns
	 * null when nothing matches.
	 */
	private static View find(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void showsCoinsLeftOnStartAndRestart() {
		// With coinConsume at 0 the activity shows 2. Raising coinConsume to 1 and restarting
		// shows 1, so the displayed count is refreshed on restart.
		assertEquals("2", coinText());
		assertEquals(0, store.getPreference("coinConsume"));
		store.setPreference("coinConsume", 1);
		controller.stop().restart();
		assertEquals("1", coinText());
	}

	@Test
	public void buttonsStartEmulatorAndHelp() {
		assertEquals(MainActivity.class.getName(), click("VIP").getComponent().getClassName());
		Intent action = click("操作说明");
		assertFalse(action.getBooleanExtra("isGuide", true));
		Intent guide = click("菜单指南");
		assertTrue(guide.getBooleanExtra("isGuide", false));
		help screen = Robolectric.buildActivity(help.class, guide).setup().get();
		assertNotNull(screen.findViewById(R.id.help));
	}

	/**
	 * allocateInstance creates a PushAdManager without running any constructor code. Every field
	 * except context keeps its default value.
	 */
	private PushAdManager managerBehindCheck() throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		PushAdManager manager = (PushAdManager) ((Unsafe) f.get(null)).allocateInstance(PushAdManager.class);
		manager.context = activity;
		return manager;
	}

	@Test
	public void consumeCoinSpendsOrOffersTasks() throws Exception {
		PushAdManager manager = managerBehindCheck();
		// The first two calls succeed and raise coinConsume to 2. The third returns false and
		// leaves it at 2, showing an offer dialog instead.
		assertTrue(manager.consumeCoin());
		assertTrue(manager.consumeCoin());
		assertEquals(2, store.getPreference("coinConsume"));
		assertFalse(manager.consumeCoin());
		assertEquals(2, store.getPreference("coinConsume"));
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main-thread work queued by the click so the dismissal completes before
		// isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());
		manager.consumeCoin();
		offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Accepting the offer opens a second dialog listing six tasks.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog tasks = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(tasks != offer && tasks.isShowing());
		assertEquals(6, tasks.getListView().getCount());
	}

	@Test
	public void taskDialogShowsStoredLevel() {
		// With userLevel 1, only tasks 0 and 1 are checked.
		store.setPreference("userLevel", 1);
		TaskDialog dialog = new TaskDialog(activity);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = shown.getListView();
		String[] names = activity.getResources().getStringArray(R.array.task_name);
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], list.getAdapter().getItem(i));
			assertEquals(i <= 1, list.isItemChecked(i));
		}
		// Clicking task 4, which lies above the stored level, leaves it unchecked, and the
		// dialog's boolReember still equals the stored states.
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertArrayEquals(store.getTaskStates(), dialog.boolReember);
		assertFalse(dialog.boolReember[4]);
		assertFalse(list.isItemChecked(4));
		shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown.isShowing());
	}

	@Test
	public void taskStatesFollowUserLevel() {
		for (int level = -1; level <= 6; level++) {
			store.setPreference("userLevel", level);
			boolean[] states = store.getTaskStates();
			assertEquals(6, states.length);
			for (int i = 0; i < 6; i++) {
				// Level -1 and level 6 give all false. Level 3 gives true for tasks 0 to 3 only.
				assertEquals(level >= 0 && level <= 5 && i <= level, states[i]);
			}
		}
	}
}
