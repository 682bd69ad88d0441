package com.belberix.gznews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.belberix.gznews.self.view.SelfActivity;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

/** Runs the app as a user does, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once per test class, before its first test.
		NewsServer.start();
	}

	/** Runs the main looper, where the server's answers arrive, until done holds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 15 s. Each pass idles the main looper so replies queued there are
		// delivered, then sleeps so the network thread can progress.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for a toast with text; the next wait asks for a new toast. */
	public static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Reset so a later wait for the same text needs a fresh toast, not the one already seen.
		ShadowToast.reset();
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
	}

	/** Starts the activity that the package's launch intent names, as Android does. */
	public static <T extends Activity> T launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// fillLogin treats the result as SelfActivity, so the launch intent must name it.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for from to start an activity, and starts it. */
	public static <T extends Activity> T next(Activity from) throws Exception {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent, so another next() waits for a newer start.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Clicks the view id of from and starts the activity that opens. */
	public static <T extends Activity> T open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills the login form of the start page and sends it. */
	public static SelfActivity fillLogin(String name, String password) throws Exception {
		SelfActivity self = launch();
		type(self, R.id.self_username, name);
		type(self, R.id.self_password, password);
		self.findViewById(R.id.self_login).performClick();
		return self;
	}

	public static SelfActivity login(String name, String password) throws Exception {
		SelfActivity self = fillLogin(name, password);
		// userName is the key a successful login writes; a wrong password never sets it.
		await(() -> name.equals(prefs().getString("userName", null)));
		return self;
	}
}
