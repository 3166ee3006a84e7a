/*
 * Base for the app's Robolectric tests: before each test it takes the store of the started server,
 * empties it and clears the location system properties, so every test seeds its own data and no
 * position carries over. The static helpers drive screens. start, follow and startTab build
 * activities through Robolectric controllers. waitFor and loadsDone run the main looper while the
 * app's worker threads answer. texts flattens the visible text for assertions, and login writes
 * the user id into the app's user preferences.
 */
package dorvatra.xinchang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.Server;
import server.Store;

/**
 * The base of the app's tests: the web service stand-in with an empty store for each test, and the
 * waits and steps that the screens' tests share.
 */
public abstract class AppTest {
	protected Store store;

	@Before
	public void startServer() {
		// Every test calls Server.start() and keeps its store in a field that subclasses seed and
		// query.
		store = Server.start().store;
		store.clear();
		// Some tests set these properties for a fake position, so clearing them keeps that
		// position from leaking into later tests.
		System.clearProperty(LocationClient.PROP_LATITUDE);
		System.clearProperty(LocationClient.PROP_LONGITUDE);
	}

	/** Idles the main looper until the condition holds (the app's worker threads answer), at most 30 s (a loaded machine). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				// Idling before each check runs whatever worker threads have posted to the main
				// thread; the 20 ms sleep then gives those threads time to progress.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which the Error branch below rethrows
					// unchanged.
					fail("timed out waiting for the screen");
				}
				Thread.sleep(20);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			// Checked exceptions from condition.call are wrapped so callers can pass lambdas
			// without declaring them.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Whether no worker thread that the screen started (one of its inner classes on the thread's stack)
	 * is still running; the main looper is then idled once more, so that their answers are handled.
	 */
	public static boolean loadsDone(Class<? extends Activity> screen) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// A frame of a class named like "Screen$1" means code of one of the screen's inner
				// classes, such as a Runnable it started, is still on some thread's stack.
				if (frame.getClassName().startsWith(screen.getName() + "$")) {
					return false;
				}
			}
		}
		// This last idle handles the results that the finished threads posted, before the caller
		// inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Idles the main looper for the app's timers (e.g. a countdown). */
	public static void idleFor(long millis) {
		// Advances Robolectric's main looper clock by millis and runs the delayed tasks that fall
		// due, so a 30000 ms call fires timers of up to 30 s.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the last started intent of this one names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity can be followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("nothing was started by " + from.getClass().getSimpleName());
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return (T) Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Starts a tab's activity from its intent inside the host, as the platform's tab host would:
	 * Robolectric keeps a tab's intent and starts nothing.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startTab(TabActivity host, String tag) {
		TabHost tabHost = host.getTabHost();
		Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// The parent is set before setup so the tab's activity already sees the host as its
			// parent during onCreate.
			shadowOf(controller.get()).setParent(host);
			return (T) controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void login(String userID) {
		dorvatra.xinchang.utils.UserInfoUtils.saveUserParam(RuntimeEnvironment.getApplication(), "user_id", userID);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The texts shown on the screen, one a line. */
	public static String texts(Activity activity) {
		StringBuilder texts = new StringBuilder();
		// Starting at the decor view covers every view in the window, including the title bar.
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view ends the walk for its whole subtree, so text in gone or invisible parts
		// never matches.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
