package com.dralaza.infant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralaza.infant.host.AppHost;
import com.dralaza.infant.host.StandIns;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test steps: start the stand-ins, run the main looper until something holds, and log a
 * seed user in through the app's own start (the splash's auto-login with the saved phone and
 * password). Seed users are listed in stubs/school.json.
 */
public class AppTests {

	/** 13800000001 / 123456: two children (id 1 张小明, id 2 张小红), first family member of both. */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	/** Starts the stand-in servers (once per JVM); the app's settings then point at them. */
	public static void start() {
		StandIns.start();
	}

	/** Runs the main looper (with real and scheduled time) until the condition holds; fails after 20 s. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 20 s");
			}
			AppHost.idle();
		}
	}

	/** Clicks the view the way a tap does, then lets the main looper run once. */
	public static void click(View view) {
		view.performClick();
		AppHost.idle();
	}

	/** Runs the step with the school server's address on a route it doesn't know, so that every request sent meanwhile fails. */
	public static void offline(Runnable step) {
		String host = System.getProperty("mocca.host");
		System.setProperty("mocca.host", host + "x=");
		try {
			step.run();
		} finally {
			System.setProperty("mocca.host", host);
		}
	}

	/** The next activity intent the app starts, waiting for it until it comes. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Saves the phone and password as the app does after a login, then starts the app from its
	 * launcher activity, which logs in and opens the home screen. Returns the screen it settles on
	 * (MainActivity for a seed user; it sets UserManager's current child once its list arrives).
	 */
	public static Activity login(String phone, String password) {
		start();
		UserManager.get().setUserInfo(null);
		UserManager.get().setChildrenInfo(null);
		MoccaPreferences.PHONE_NUMBER.put(phone);
		MoccaPreferences.PASSWORD.put(password);
		Activity screen = AppHost.launch();
		until(() -> UserManager.get().isLogged());
		return screen;
	}
}
