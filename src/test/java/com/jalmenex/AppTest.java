/*
 * Sets up every app test to run under Robolectric against a StubServer. The server is started once
 * per JVM on a free port and reset before each test. It also clears the session and points
 * MyWebService at the server through the scaff.server property. The helpers below log in, open
 * activities through onResume, run the main looper, and wait for work that background threads post
 * back.
 */
package com.jalmenex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.DashBoardActivity;
import com.jalmenex.scaffoldingapp.LoginScreen;
import com.jalmenex.scaffoldingapp.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import scaffstub.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in, started once on a free local port
 * and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Shared by every test in the JVM; port 0 lets the system choose a free port.
	 */
	protected static StubServer server;
	private static boolean held;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			// Started only on the first test, or again after a held server has been dropped.
			server = StubServer.start(0);
		}
		server.reset();
		// Every service URL the app builds then goes to this server, since MyWebService.serverUrl
		// reads this property.
		System.setProperty("scaff.server", server.url());
		// Clearing the session stops one test's login from leaking into the next.
		SessionValues.SessionId = null;
		SessionValues.LoginId = null;
		SessionValues.Role = null;
	}

	@After
	public void dropHeldServer() {
		// A held method stays registered, so the next test gets a fresh stand-in.
		if (held) {
			server.stop();
			server = null;
			held = false;
		}
	}

	/** Makes the stand-in answer a method only once release is counted down (at most five seconds). */
	protected static void hold(String service, String method, final CountDownLatch release, final StubServer.Method answer) {
		held = true;
		// The handler runs on the server's side and blocks that request until the latch opens or
		// five seconds pass.
		server.register(service, method, call -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// The answer is still sent after a timeout, so a test that never releases still gets a
			// reply after five seconds.
			return answer.handle(call);
		});
	}

	/** Logs in through the login screen, as a user does; returns the screen it opened. */
	protected Intent login(String loginId, String password) {
		// setupActivity takes the screen through onResume before its fields are filled.
		LoginScreen screen = Robolectric.setupActivity(LoginScreen.class);
		((EditText) screen.findViewById(R.id.txtLogin)).setText(loginId);
		((EditText) screen.findViewById(R.id.txtPassword)).setText(password);
		screen.findViewById(R.id.btLogin).performClick();
		// Null means the login started no screen, such as when it was refused. Any screen that did
		// start must be the dashboard.
		Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
		}
		return next;
	}

	/** Opens an activity with the given intent, through onResume, and lets its looper run. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The intent may be null, which opens the activity as if started with no extras.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Idles until done holds, for work that a background thread posts back (at most five seconds). */
	protected static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		idle();
		// Polls every 10 ms, running posted main-thread work between checks. On timeout it returns
		// without failing, leaving the caller's assertion to report it.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			LockSupport.parkNanos(10000000L);
			idle();
		}
	}

	protected static String toast() {
		// Only the most recent toast is returned; earlier ones are not checked.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The looper is idled after the click so the work the click posted has run when this
		// returns.
		view.performClick();
		idle();
	}
}
