package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;

import com.alroria.wof.LoginActivity;
import com.mobile.app.config.AppConfig;
import com.pelvodex.service.DownService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the start: Robolectric stands in for the Android device. It starts the
 * ad-server stand-in, points the app's settings at it, launches LoginActivity as the launcher
 * would, and prints the text of each visible view. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHost {
	@Test
	public void start() throws Exception {
		AdServer server = new AdServer();
		AppConfig.baseUrl = server.baseUrl();
		DownService.mirrorHosts = server.mirrorHosts();
		DownService.md5Url = server.baseUrl() + "md5.php";
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName() + " (ad server at " + server.baseUrl() + ")");
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
