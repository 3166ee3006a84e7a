/*
 * Drives the app from its launcher into its first tab under Robolectric. start() loads the
 * server's store from the data file, builds the launcher activity, advances the main looper 1.5 s,
 * builds the activity the splash started (cast to MainTabActivity), opens the current tab through
 * AppTest.startTab and polls until its loading view hides. show() settles the looper, lays the
 * decor view out at a fixed 720 by 1280, saves a PNG and prints the texts that collectTexts
 * gathers depth-first.
 */
package dorvatra.xinchang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The app's start: the web service stand-in starts with stubs/server/data.json, the launcher intent of the manifest starts SplashActivity as Android would;
 * each screen that follows is drawn to target/screens/ and its texts are printed.
 * Run with: mvn -q test -Dtest=StartApp (robolectric.properties sets native graphics, which draws real pixels)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Server.start().store.load(new File("stubs/server/data.json"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launcher);
		show(splash, "1-splash");
		// Runs the messages due within 1.5 s of the looper's fake clock, so delayed splash work
		// fires without real waiting; if nothing was started by then, start gets null and throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		MainTabActivity main = (MainTabActivity) start(shadowOf(splash).getNextStartedActivity());
		show(main, "2-main");
		Activity tab = AppTest.startTab(main, main.getTabHost().getCurrentTabTag());
		// waits up to 5 s for the tab's first load (the loading view hides)
		View loading = tab.findViewById(R.id.ll_base_loading);
		// Real sleeps let other threads work, and each idle runs what they posted to the main
		// looper; a missing loading view or the deadline ends the wait, and the screen is drawn
		// either way.
		for (long end = System.currentTimeMillis() + 5000; loading != null && loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		show(tab, "3-tab-" + main.getTabHost().getCurrentTabTag());
	}

	static Activity start(Intent intent) throws Exception {
		// The intent must name a component class, and that class must extend Activity or
		// asSubclass throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Draws the activity's window to target/screens/NAME.png and prints the texts shown on it. */
	static void show(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		int width = 720, height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// isShown is false if this view or any ancestor is not visible, so hidden branches are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
