/*
 * Shared test setup: startServer creates an AdServer and writes its base URL, mirror hosts and md5
 * address into the static fields that AppConfig and DownService read, so it must run before a
 * service is built. until polls a condition while draining the main looper.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import com.mobile.app.config.AppConfig;
import com.pelvodex.service.DownService;

import java.util.function.BooleanSupplier;

/** Starts the ad-server stand-in with the app's settings pointed at it, and waits on the main looper. */
public final class Env {
	public static AdServer startServer() throws Exception {
		AdServer server = new AdServer();
		AppConfig.baseUrl = server.baseUrl();
		DownService.mirrorHosts = server.mirrorHosts();
		DownService.md5Url = server.baseUrl() + "md5.php";
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 30 s. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling first runs whatever is queued on the main looper, so conditions that depend
			// on main-thread work can become true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}
}
