/*
 * Checks what init and startVideoActivity do with a complete token and with an incomplete one.
 * With every field set, the live screen starts, the camera passes through unchanged and
 * MessageService starts and later stops on destroy, with no error reported. With an empty push
 * key, the only result is error 10001. The token and camera builders are package-visible and are
 * also used by MessageServiceTest.
 */
package com.qihoo.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.service.MessageService;
import com.qihoo.jia.ui.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C1: init checks the token; the live screen opens with the push service; destroy stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Qihoo360CameraTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects every code passed to the init callback; JUnit creates a new instance for each test,
	 * so the list always starts empty.
	 */
	private final List<Integer> errors = new ArrayList<>();

	/** The token BabyVideoListActivity builds from the school server's camera login. */
	static UserToken token(String usid, String pushKey) {
		// Only the usid and the push key vary between calls, and passing an empty push key is how
		// the second test makes the token incomplete.
		UserToken token = new UserToken();
		token.setAppId("YOUR_APP_ID");
		token.setAppSdkKey("YOUR_APP_SDK_KEY");
		token.setUid("1");
		token.setUsid(usid);
		token.setPushKey(pushKey);
		return token;
	}

	static Camera camera(String sn, String snToken) {
		Camera camera = new Camera();
		camera.setSN(sn);
		camera.setSnToken(snToken);
		return camera;
	}

	@Test
	public void completeTokenOpensLiveViewAndPushService() {
		Qihoo360Camera.init(app, token("usid-school-1", "k8Fz2Qw9Lm4Xr7Tb"), (code, msg, args) -> errors.add(code));
		Camera camera = camera("cam-key-1", "sntoken-7d3f2a91");
		Qihoo360Camera.startVideoActivity(camera);

		assertEquals(VideoPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// assertSame shows that consumeCamera returns the very object given to startVideoActivity.
		assertSame(camera, Qihoo360Camera.consumeCamera());
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Qihoo360Camera.destroy();
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void incompleteTokenReports10001AndOpensNothing() {
		Qihoo360Camera.init(app, token("usid-school-1", ""), (code, msg, args) -> errors.add(code));
		Qihoo360Camera.startVideoActivity(camera("cam-key-1", "sntoken-7d3f2a91"));

		// Comparing with List.of(10001) proves that the callback ran exactly once, with that
		// single code.
		assertEquals(List.of(10001), errors);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
