package com.qihoo.jia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.manager.PlayManager;
import com.qihoo.jia.service.MessageService;
import com.qihoo.jia.standin.CameraStandIns;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SD-card playback from live view's record button (C7) and children's songs in live view (C6). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordPlaybackAndSongsTest {
	private static final String SN = "cam-key-1";
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MessageService> service;
	private final List<ActivityController<?>> screens = new ArrayList<>();

	/** Qihoo360Camera.init and startVideoActivity as the app does, with the push service it starts. */
	private VideoPlayActivity openLive() {
		CameraStandIns.start();
		// frames wait for the clock as in await: left running, the loading shield's endless flip
		// moves the clock by a frame each turn, far faster than the player stand-in's real time
		ShadowChoreographer.setPaused(true);
		UserToken token = new UserToken();
		token.setUid("1");
		token.setUsid("usid-school-1");
		token.setPushKey("k8Fz2Qw9Lm4Xr7Tb");
		token.setAppId("YOUR_APP_ID");
		token.setAppSdkKey("YOUR_APP_SDK_KEY");
		Qihoo360Camera.init(app, token, (code, msg, args) -> { });
		Camera camera = new Camera();
		camera.setSN(SN);
		camera.setSnToken("sntoken-7d3f2a91");
		Qihoo360Camera.startVideoActivity(camera);
		Intent live = shadowOf(app).getNextStartedActivity();
		service = Robolectric.buildService(MessageService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		return open(VideoPlayActivity.class, live);
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	@After
	public void stopService() {
		// destroying the screens ends their polling of the cloud
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
		if (service != null) {
			service.destroy();
		}
	}

	/** Runs the main looper until the condition holds; its clock keeps pace with the stand-ins' threads. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	/** A one-finger drag on the timeline by the given time; a later time drags to the left. */
	private static void drag(TimeLineView timeline, long byMs) {
		float dx = -byMs * timeline.getWidth() / (4 * 3600 * 1000f);
		float x = timeline.getWidth() / 2f, y = timeline.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** A two-finger pinch on the timeline's middle: the fingers start a tenth of the width apart and each move widens that by a fortieth. */
	private static void pinchIn(TimeLineView timeline, int moves) {
		float w = timeline.getWidth(), x = w / 2f, y = timeline.getHeight() / 2f, gap = w / 10;
		long t = SystemClock.uptimeMillis();
		timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - gap / 2, y, 0));
		timeline.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, gap));
		for (int i = 0; i < moves; i++) {
			gap += w / 40;
			timeline.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, x, y, gap));
		}
		timeline.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, gap));
		timeline.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - gap / 2, y, 0));
	}

	private static MotionEvent twoFingers(long down, int action, float x, float y, float gap) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i].x = x + (i == 0 ? -gap : gap) / 2;
			at[i].y = y;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void recordPlaybackFromLiveView() throws InterruptedException {
		VideoPlayActivity live = openLive();
		live.findViewById(R.id.btn_record_fl).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RecordVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
		RecordVideoPlayActivity record = open(RecordVideoPlayActivity.class, intent);

		// the index comes from the cloud through the push channel: two recorded spans; the stream
		// opens at the timeline's time and the video view shows
		await(() -> record.timeLineView.getTimeAreas().size() == 2 && record.timeLineView.getWidth() > 0);
		await(() -> record.uiStatus == RecordVideoPlayActivity.VideoUIStatusRecord.PLAYING
				&& record.videoView.getVisibility() == View.VISIBLE);

		// the 4-hour span at level 1 holds 120 two-minute ticks across the width
		Set<Float> ticks = new HashSet<>();
		record.timeLineView.draw(new Canvas(Bitmap.createBitmap(record.timeLineView.getWidth(), record.timeLineView.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				if (startX == stopX) {
					ticks.add(startX);
				}
			}
		});
		assertTrue("ticks: " + ticks.size(), Math.abs(ticks.size() - 120) <= 3);

		// dragging ten minutes later seeks there; the stream and the time label follow
		long target = record.timeLineView.getCurrentTime() + 10 * 60 * 1000;
		drag(record.timeLineView, 10 * 60 * 1000);
		long seek = record.timeLineView.getCurrentTime();
		assertTrue(Math.abs(seek - target) <= 60 * 1000);
		String minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(seek);
		await(() -> record.timeLineView.getCurrentTime() > seek
				&& record.sdRecordTime.getText().toString().startsWith("回看：" + minute));

		// a time between the two spans has no recording: the cloud refuses the seek
		drag(record.timeLineView, record.timeLineView.getTimeAreas().get(0).endTime + 10 * 60 * 1000 - seek);
		await(() -> "跳转回看时间失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("这个时间没有录像", record.errorInfo.getText().toString());

		// the SD info dialog: capacity and recorded duration (1 h + 1 h 29 min)
		record.findViewById(R.id.btn_sd_info).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("30G", ((TextView) dialog.findViewById(R.id.tv_videotape_capacity)).getText().toString());
		assertEquals("02", ((TextView) dialog.findViewById(R.id.tv_videotape_hour)).getText().toString());
		assertEquals("29", ((TextView) dialog.findViewById(R.id.tv_videotape_minute)).getText().toString());
		dialog.findViewById(R.id.dialog_cancel).performClick();

		// pinching in past zoom 2.0 moves to the finer level and keeps narrowing the span shown:
		// a quarter of the width then covers less than the 45 minutes it did before
		pinchIn(record.timeLineView, 11);
		long before = record.timeLineView.getCurrentTime();
		drag(record.timeLineView, 3600 * 1000);
		long moved = record.timeLineView.getCurrentTime() - before;
		assertTrue("a quarter width after pinching in: " + moved / 60000 + " min", moved > 0 && moved < 45 * 60 * 1000);

		// back returns to live view
		record.findViewById(R.id.btn_back).performClick();
		assertEquals(VideoPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(record.isFinishing());
	}

	@Test
	public void songsPlayPauseAndResumeOnTheCamera() throws InterruptedException {
		Qihoo360Camera.functionFlag |= 1 << 1;
		VideoPlayActivity live = openLive();
		PlayManager songs = PlayManager.getInstance(SN);
		await(() -> PlayManager.connected && live.isPlaying());
		assertEquals(View.VISIBLE, live.findViewById(R.id.btn_sound_fl).getVisibility());

		live.findViewById(R.id.btn_sound_fl).performClick();
		assertEquals(View.VISIBLE, live.soundPlayView.getVisibility());
		ListView list = (ListView) live.soundPlayView.container;
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		await(() -> songs.playState == 1 && songs.currentSound != null && "小星星".equals(songs.currentSound.songName));
		await(() -> live.soundNameText.getVisibility() == View.VISIBLE
				&& live.soundNameText.getText().toString().contains("小星星"));

		View control = live.soundPlayView.findViewById(R.id.image_sound_play_control);
		control.performClick();
		await(() -> songs.playState == 2);
		control.performClick();
		await(() -> songs.playState == 1);
	}
}
