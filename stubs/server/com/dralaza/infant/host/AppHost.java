package com.dralaza.infant.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host here: Robolectric in place of an Android device. It starts the stand-in servers,
 * builds the launcher activity from the manifest as a launcher would, follows each activity the
 * app starts until the screen settles, and prints the screen's activity and its visible texts.
 * Run it with `mvn -q test -Dtest=AppHost` (see README); tests use {@link #launch()} too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** How long the screen must stay the same before it counts as settled. */
	private static final long QUIET_MILLIS = 2500;

	@Test
	public void start() {
		Activity screen = launch();
		System.out.println("screen: " + screen.getClass().getName());
		printTexts(screen.getWindow().getDecorView());
	}

	/** Starts the stand-ins and the launcher activity, and returns the screen it settles on. */
	public static Activity launch() {
		StandIns.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return settle(Robolectric.buildActivity(startedClass(intent), intent).setup().get());
	}

	/**
	 * Runs the main looper (real and scheduled time alike) and builds each activity that the
	 * current one starts, until nothing new is started for a while. Returns the last activity.
	 */
	public static Activity settle(Activity current) {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 30000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
			idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = startedClass(next);
				if (Activity.class.isAssignableFrom(cls)) {
					current = Robolectric.buildActivity(cls, next).setup().get();
					quietSince = System.currentTimeMillis();
				}
			}
		}
		return current;
	}

	/** One step of the main thread: what is due now, then 100 ms of scheduled time. */
	public static void idle() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> startedClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
