/*
 * Checks that the push channel connects and that each camera's pushed SD record index reaches the
 * request that asked for it. The test starts CameraStandIns, calls init and starts MessageService,
 * then waits for the connect broadcast before any request is made. recordIndex asks one camera at
 * a time and blocks through await until its observer has captured the answer. A second init and a
 * second camera follow while the same service keeps running, and the service is destroyed at the
 * end.
 */
package com.qihoo.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.qihoo.jia.core.task.Locks;
import com.qihoo.jia.core.task.bus.ActiveCallbackAdapter;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.SDRecordData;
import com.qihoo.jia.manager.RealTimePlayer;
import com.qihoo.jia.service.MessageService;
import com.qihoo.jia.standin.CameraStandIns;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

/** C9: the push channel connects and hands each camera's pushed command result to the request waiting for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageServiceTest {

	/**
	 * Runs the main-looper tasks that are due, then sleeps 50 ms, and repeats this for at most 20
	 * s of wall time. It returns the final result instead of asserting, so each caller adds its
	 * own assertTrue.
	 */
	private static boolean await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}

	/** Asks the camera for its SD record index, which the cloud answers by push. */
	private static SDRecordData recordIndex(Camera camera) throws InterruptedException {
		RealTimePlayer player = new RealTimePlayer(camera);
		AtomicReference<SDRecordData> index = new AtomicReference<>();
		// Every action except the one compared below returns Locks.notHandled; that one stores
		// args[0] as the index and returns Locks.handled.
		player.addObserver(new ActiveCallbackAdapter() {
			@Override
			public int getPriority() {
				return 0;
			}

			@Override
			public Object actionPerformed(int action, Object... args) {
				if (action != 590086145) {
					return Locks.notHandled;
				}
				index.set((SDRecordData) args[0]);
				return Locks.handled;
			}
		});
		// The observer is added before the fetch, so an answer that arrives at once still finds a
		// listener.
		player.fetchRecordListNow();
		assertTrue(await(() -> index.get() != null));
		return index.get();
	}

	@Test
	public void pushChannelDeliversRecordIndex() throws Exception {
		CameraStandIns.start();
		Application app = RuntimeEnvironment.getApplication();
		Qihoo360Camera.init(app, Qihoo360CameraTest.token("usid-school-1", "k8Fz2Qw9Lm4Xr7Tb"), (code, msg, args) -> { });
		AtomicBoolean connected = new AtomicBoolean();
		// The receiver is registered before the service is built, so the connect broadcast cannot
		// fire before anything is listening.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				connected.set(true);
			}
		}, new IntentFilter("com.qihoo.jia.PUSH_CONNECT_SUCCESS"));
		// create runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and start
		// id 1, which is the point where the service begins connecting.
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		assertTrue(await(connected::get));

		SDRecordData first = recordIndex(Qihoo360CameraTest.camera("cam-key-1", "sntoken-7d3f2a91"));
		// The first camera answers with two records and 12288 MB free, and the second with one
		// record and 4096 MB, so a swapped or mixed delivery fails these checks.
		assertEquals(2, first.index.size());
		assertEquals(12288, first.sdFreeMB);
		// a second camera opened after the first: the app logs in to it again and the channel stays as it is
		Qihoo360Camera.init(app, Qihoo360CameraTest.token("usid-school-1", "k8Fz2Qw9Lm4Xr7Tb"), (code, msg, args) -> { });
		SDRecordData second = recordIndex(Qihoo360CameraTest.camera("cam-key-3", "sntoken-3b8e5c27"));
		assertEquals(1, second.index.size());
		assertEquals(4096, second.sdFreeMB);
		service.destroy();
	}
}
