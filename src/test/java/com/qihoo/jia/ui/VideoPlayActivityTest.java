package com.qihoo.jia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.standin.CameraStandIns;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Live view (C2-C5), opened the way BabyVideoListActivity opens it after the camera login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startStandIns() {
		CameraStandIns.start();
	}

	/** Qihoo360Camera.init, functionFlag as BabyVideoListActivity sets it, startVideoActivity. */
	private VideoPlayActivity open(String sn, String usid, String snToken, String pushKey) {
		UserToken token = new UserToken();
		token.setUid("1");
		token.setUsid(usid);
		token.setPushKey(pushKey);
		token.setAppId("YOUR_APP_ID");
		token.setAppSdkKey("YOUR_APP_SDK_KEY");
		Qihoo360Camera.init(app, token, (code, msg, args) -> { });
		Qihoo360Camera.functionFlag |= 1 << 0;
		Qihoo360Camera.functionFlag &= ~(1 << 1);
		Camera camera = new Camera();
		camera.setSN(sn);
		camera.setSnToken(snToken);
		Qihoo360Camera.startVideoActivity(camera);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
	}

	private VideoPlayActivity openOnline() {
		return open("cam-key-1", "usid-cam-1", "sntoken-7d3f2a91", "k8Fz2Qw9Lm4Xr7Tb");
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	@Test
	public void streamOpensAndPlays() {
		VideoPlayActivity activity = openOnline();
		await(() -> activity.uiStatus == VideoPlayActivity.VideoUIStatus.PLAYING);
		await(() -> activity.videoView.getVisibility() == View.VISIBLE);
		assertTrue(activity.snapButton.isEnabled());
	}
}
