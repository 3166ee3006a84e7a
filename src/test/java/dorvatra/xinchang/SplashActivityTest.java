/*
 * Checks the splash screen: the launcher opens it, and it hands over to the tab screen after its
 * delay. A picture path stored in user parameters replaces the logo layout with that picture.
 * These tests use no store or server and drive the activities with Robolectric directly.
 */
package dorvatra.xinchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorvatra.xinchang.utils.UserInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherStartsSplashThenMainTab() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		SplashActivity splash = controller.get();

		// Advancing the main looper 1100 ms runs the delayed hand-over, which starts the tab
		// screen and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Setting up the tab screen from the same intent shows that the intent alone is enough to
		// build its tab host.
		assertNotNull(Robolectric.buildActivity(MainTabActivity.class, next).setup().get().getTabHost());
	}

	@Test
	public void storedSplashImageReplacesTheLogo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File picture = new File(app.getFilesDir(), "splash.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 1440 by 2560 picture is written here; below, the shown bitmap is 720 wide, so the
			// splash decodes it at half its stored width.
			Bitmap.createBitmap(1440, 2560, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UserInfoUtils.saveUserParam(app, "splash_image", picture.getAbsolutePath());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// When a stored picture exists, the logo layout is hidden.
		assertEquals(View.GONE, splash.findViewById(R.id.rl_parent).getVisibility());
		Bitmap shown = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.img_splash_bg)).getDrawable()).getBitmap();
		assertEquals(720, shown.getWidth());
	}
}
