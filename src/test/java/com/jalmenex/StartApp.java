/*
 * Launches the app for a look at its first screen: starts StubServer on port 0 and points the app
 * at it through the scaff.server system property before the activity is built. It then sets up the
 * launcher activity under Robolectric, prints its title and every visible text, and stops the
 * server.
 */
package com.jalmenex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmenex.scaffoldingapp.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scaffstub.StubServer;

/**
 * Starts the app as it runs here (README: the start command): the server stand-in on this machine,
 * then the launcher activity under Robolectric, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("scaff.server", server.url());
		System.out.println("Server stand-in at " + server.url());
		Welcome welcome = Robolectric.setupActivity(Welcome.class);
		System.out.println("== " + welcome.getTitle() + " ==");
		print(welcome.getWindow().getDecorView());
		server.stop();
	}

	/**
	 * Walks the view tree depth first and prints each visible TextView with its class name.
	 * Visibility is checked only on TextViews, so the children of a hidden ViewGroup are still
	 * visited.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
