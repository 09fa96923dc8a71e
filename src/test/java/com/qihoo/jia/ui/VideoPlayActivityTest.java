package com.qihoo.jia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.R;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.entity.MediaFiles;
import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.standin.CameraStandIns;
import com.qihoo.jia.util.MediaStorage;
import com.qihoo.jia.util.Preferences;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

/** Live view (C2-C5), opened the way BabyVideoListActivity opens it after the camera login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {
	/**
	 * Serial of the camera that playing() opens; the saved mute and resolution preferences and the
	 * cloud settings are looked up under this key.
	 */
	private static final String SN = "cam-key-1";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds only the activity opened last: playing() overwrites it, so a test that opens a second
	 * activity must destroy the first itself, as qualitySendsSetDevice does.
	 */
	private ActivityController<VideoPlayActivity> controller;

	@Before
	public void startStandIns() throws Exception {
		CameraStandIns.start();
		// frames wait for the clock as in await: left running, the loading shield's endless flip
		// moves the clock by a frame each turn, far faster than the player stand-in's real time
		ShadowChoreographer.setPaused(true);
		// every test has its own app directories: the album is looked up again in this test's
		for (String dir : new String[] {"instance", "albumDir", "cacheDir"}) {
			// The reflection depends on these exact static field names in MediaStorage; a rename
			// makes getDeclaredField throw NoSuchFieldException, and every test then fails in
			// setup.
			java.lang.reflect.Field field = MediaStorage.class.getDeclaredField(dir);
			field.setAccessible(true);
			field.set(null, null);
		}
		// 1 GB free: snapshots need 100 MB, recordings 200 MB
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		// Both storage roots get stats, so a lookup on either finds the space; 262144 blocks of
		// ShadowStatFs's 4096 bytes make the 1 GB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
	}

	@After
	public void closeLiveView() {
		if (controller != null) {
			// Runs the remaining lifecycle steps in order, so onPause, onStop and onDestroy all
			// run before the next test's setup.
			controller.pause().stop().destroy();
		}
	}

	/** Qihoo360Camera.init, functionFlag as BabyVideoListActivity sets it, startVideoActivity. */
	private VideoPlayActivity open(String sn, String usid, String snToken, String pushKey) {
		UserToken token = new UserToken();
		token.setUid("1");
		token.setUsid(usid);
		token.setPushKey(pushKey);
		token.setAppId("YOUR_APP_ID");
		token.setAppSdkKey("YOUR_APP_SDK_KEY");
		// The result callback ignores every code, so a failed init shows up only later, as an
		// await that times out.
		Qihoo360Camera.init(app, token, (code, msg, args) -> { });
		// Sets bit 0 and clears bit 1 of the static flag, leaving its other bits as they were.
		Qihoo360Camera.functionFlag |= 1 << 0;
		Qihoo360Camera.functionFlag &= ~(1 << 1);
		Camera camera = new Camera();
		camera.setSN(sn);
		camera.setSnToken(snToken);
		Qihoo360Camera.startVideoActivity(camera);
		// Robolectric records the started intent instead of launching it; the activity is then
		// built from that intent, so it gets the extras the SDK put there.
		Intent intent = shadowOf(app).getNextStartedActivity();
		// setup() runs create, start, postCreate, resume and visible, so the activity is on screen
		// when it is returned, though its stream is not playing yet.
		controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		return controller.get();
	}

	private VideoPlayActivity playing() {
		VideoPlayActivity activity = open(SN, "usid-school-1", "sntoken-7d3f2a91", "k8Fz2Qw9Lm4Xr7Tb");
		// With the main looper paused, main-thread work runs only inside await's idleFor calls on
		// this thread, so uiStatus can change only while await runs.
		await(() -> activity.uiStatus == VideoPlayActivity.VideoUIStatus.PLAYING);
		return activity;
	}

	/**
	 * Runs the main looper until the condition holds (30 s at most). Scheduled time moves no faster
	 * than real time, as the player stand-in's frames come in real time.
	 */
	private static void await(BooleanSupplier condition) {
		// The deadline is wall-clock time: 30 s is at most about 600 rounds of a 50 ms sleep and a
		// 50 ms idle.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				// Sleeping first lets the real-time frames arrive before the looper's clock moves
				// by the same 50 ms; idling alone would run scheduled time ahead of the stream.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the loop still runs to the deadline, and each later
				// sleep returns at once.
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Checked once more after the loop, so a timeout fails with this message, while a
		// condition that came true at the deadline still passes.
		assertTrue("condition not reached in time", condition.getAsBoolean());
	}

	private static String text(VideoPlayActivity activity, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not in the current layout.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void streamPlaysWithItsOverlays() {
		VideoPlayActivity activity = playing();
		await(() -> activity.videoView.getVisibility() == View.VISIBLE);
		assertTrue(activity.snapButton.isEnabled());
		// the time overlay follows the stream's position, the lattice its bitrate after its intro
		await(() -> activity.videoTimeText.getText().length() > 0);
		// Frames are paused in setup, so the lattice is drawn here directly, 21 times onto a 100
		// by 7 bitmap, before its bitrate text is awaited.
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 7, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 21; i++) {
			activity.latticeView.draw(canvas);
		}
		await(() -> text(activity, R.id.text_view).endsWith("K") || text(activity, R.id.text_view).endsWith("M"));
		// the lattice plots the stream's frame rate (the stand-in loses no packets)
		await(() -> activity.latticeView.getRateValues().getLast() > 0);
	}

	@Test
	public void offlineCameraShowsItsError() {
		// Opened directly rather than through playing(), since this camera is expected to stop at
		// RETRY and never reach PLAYING.
		VideoPlayActivity activity = open("cam-key-2", "usid-school-1", "sntoken-91ac04e6", "k8Fz2Qw9Lm4Xr7Tb");
		await(() -> activity.uiStatus == VideoPlayActivity.VideoUIStatus.RETRY);
		assertEquals(activity.getString(R.string.notice_video_device_offline), activity.errorInfoText.getText().toString());
		assertEquals(View.VISIBLE, activity.errorInfoText.getVisibility());
		assertEquals(View.GONE, activity.videoView.getVisibility());
	}

	@Test
	public void muteIsRememberedPerCamera() {
		VideoPlayActivity activity = playing();
		// One click mutes and saves the choice for this serial only; the check on cam-key-2 shows
		// that other cameras keep their own setting.
		activity.findViewById(R.id.btn_mute_fl).performClick();
		assertTrue(activity.player.playerControl.muted);
		assertEquals("静音", label(activity, R.id.btn_mute_fl));
		assertTrue(Preferences.isMuted(SN));
		assertFalse(Preferences.isMuted("cam-key-2"));
		// the photo viewer mutes; back from it the camera's saved choice holds
		viewPhotoAndReturn(activity);
		assertTrue(activity.player.playerControl.muted);
		activity.findViewById(R.id.btn_mute_fl).performClick();
		assertFalse(Preferences.isMuted(SN));
		viewPhotoAndReturn(activity);
		assertFalse(activity.player.playerControl.muted);
	}

	/** What opening the viewer from the thumbnail and coming back does to the sound. */
	private static void viewPhotoAndReturn(VideoPlayActivity activity) {
		// Sets both the field and the player to unmuted, so a muted state after onActivityResult
		// can only come from the camera's saved choice.
		activity.player.playerControl.muted = false;
		activity.player.playerControl.toggleMuted(false);
		activity.onActivityResult(200, 200, null);
	}

	@Test
	public void qualitySendsSetDevice() throws Exception {
		VideoPlayActivity activity = playing();
		activity.findViewById(R.id.btn_quality_fl).performClick();
		// The popup opens and closes within the clicks; only the cloud setting and the button
		// label need awaiting.
		assertTrue(activity.qualityPopup.isShowing());
		activity.lowQualityBtn.performClick();
		assertFalse(activity.qualityPopup.isShowing());
		// The picks map to the resolution values 1 for low, 3 for mid and 0 for high; the label
		// follows only once the camera streams the new quality.
		await(() -> "1".equals(setting("resolution")));
		// the button and the popup follow the stream once the camera streams the pick
		await(() -> "流畅".equals(label(activity, R.id.btn_quality_fl)));
		assertTrue(activity.lowQualityBtn.isSelected());
		// Picks mid quality through onOption without reopening the popup; it must send 3 and move
		// the selection off the low button.
		activity.onOption(activity.midQualityBtn);
		await(() -> "3".equals(setting("resolution")));
		await(() -> "标清".equals(label(activity, R.id.btn_quality_fl)));
		assertTrue(activity.midQualityBtn.isSelected());
		assertFalse(activity.lowQualityBtn.isSelected());
		// kept for the SD-card screen's recording estimate
		assertEquals(3, Preferences.getResolution(SN));
		// opened again, the camera still streams the last pick
		controller.pause().stop().destroy();
		// playing() replaces controller, so closeLiveView after the test tears down this second
		// activity, not the first.
		VideoPlayActivity again = playing();
		await(() -> "标清".equals(label(again, R.id.btn_quality_fl)));
		assertTrue(again.midQualityBtn.isSelected());
		again.onOption(again.highQualityBtn);
		await(() -> "0".equals(setting("resolution")));
		await(() -> "高清".equals(label(again, R.id.btn_quality_fl)));
	}

	/** The label under a live-view button (its ButtonLayoutNew's second child). */
	private static String label(VideoPlayActivity activity, int buttonId) {
		// Throws if the button's view is not a ViewGroup with a TextView at index 1.
		return ((TextView) ((ViewGroup) activity.findViewById(buttonId)).getChildAt(1)).getText().toString();
	}

	private static String setting(String key) {
		try {
			// Always asks about SN, the camera that playing() opens.
			return CameraStandIns.cloudSetting(SN, key);
		} catch (Exception e) {
			// Rethrows unchecked, so setting() can be called inside await's BooleanSupplier
			// lambdas.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void fullScreenAndBack() {
		VideoPlayActivity activity = playing();
		activity.findViewById(R.id.btn_full_fl).performClick();
		// Requesting landscape does not rotate the Robolectric activity, so the test switches
		// qualifiers and sends the configuration change itself.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(app.getResources().getConfiguration());
		assertFalse(activity.isPortrait());
		assertNotNull(activity.findViewById(R.id.ll_video_option_land));
		assertEquals(View.VISIBLE, activity.videoView.getVisibility());

		// In landscape, back goes back to portrait instead of finishing; the rotation again has to
		// be applied by hand.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(app.getResources().getConfiguration());
		assertTrue(activity.isPortrait());
		assertNotNull(activity.findViewById(R.id.btn_full_fl));
	}

	@Test
	public void snapshotIsViewedAndShared() {
		VideoPlayActivity activity = playing();
		activity.findViewById(R.id.btn_snap_ll).performClick();
		await(() -> activity.snapshotThumbnailLayout.getVisibility() == View.VISIBLE);
		activity.snapshotThumbnailLayout.performClick();
		// The thumbnail starts the viewer for a result; the viewer's MediaFiles extra gives the
		// path of the saved snapshot.
		Intent viewIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = new File(((MediaFiles) viewIntent.getSerializableExtra("mediafile")).getPath());
		assertTrue(photo.getName().endsWith(".jpeg") && photo.length() > 0);
		ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, viewIntent).setup().get();
		// its pages are laid out in the next frame
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(viewer.timeView.getText().length() > 0);
		assertNotNull(viewer.viewPager.findViewById(R.id.photo_view));

		// WeChat is installed; it takes images
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE, null);
		// This intent must match the query the share screen makes for apps that take images; if it
		// doesn't, no app is listed to pick.
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.setType("image/*");
		ResolveInfo weChat = new ResolveInfo();
		weChat.activityInfo = new ActivityInfo();
		weChat.activityInfo.packageName = "com.tencent.mm";
		weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, weChat);

		viewer.share(null);
		Intent shareIntent = shadowOf(viewer).getNextStartedActivity();
		PhotoShareToAppActivity share = Robolectric.buildActivity(PhotoShareToAppActivity.class, shareIntent).setup().get();
		// The click must send the photo as a single ACTION_SEND to the registered component with a
		// file Uri, and then finish the share screen.
		share.findViewById(R.id.item_share_1).performClick();
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
		assertEquals(Uri.fromFile(photo), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());
	}

	@Test
	public void recordRunsItsTimerAndSaves() {
		VideoPlayActivity activity = playing();
		activity.findViewById(R.id.btn_record_ll).performClick();
		await(() -> activity.recordTimeLayout.getVisibility() == View.VISIBLE);
		assertTrue(activity.player.playerControl.recording);
		// Quality stays locked while recording runs.
		assertFalse(activity.qualityButton.isEnabled());
		// The timer starts at 00:00:00; any other text shows that it has ticked.
		await(() -> !"00:00:00".equals(activity.recordTimeText.getText().toString()));

		activity.findViewById(R.id.btn_record_ll).performClick();
		await(() -> activity.recordTimeLayout.getVisibility() == View.INVISIBLE);
		assertFalse(activity.player.playerControl.recording);
		String saved = activity.getString(R.string.notice_video_record_saved);
		// The notice may still be queued behind another toast, so either the shown text or the
		// pending list may hold it.
		assertTrue(saved.equals(activity.toast.currentText) || activity.toast.pendingMessages.contains(saved));
		// MediaStorage was reset in setup, so this directory is resolved afresh for this test.
		File[] videos = MediaStorage.getInstance().getMediaDir().listFiles((dir, name) -> name.endsWith(".mp4"));
		assertTrue(videos.length > 0 && videos[0].length() > 0);
	}

	@Test
	public void pushToTalk() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Fills whole 16-bit samples only; with an odd size, the last byte is left
				// unchanged.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					data[i] = 0x10;
					data[i + 1] = 0x27; // 10000, little endian
				}
				// Sleeping 40 ms per read paces the recorder like a live microphone instead of
				// returning data as fast as it is asked for.
				SystemClock.sleep(40);
				return size;
			}
		});
		VideoPlayActivity activity = playing();
		View talk = activity.pushTalkButton;
		// Touches go straight to the button: down starts talking and up stops it, with no click
		// involved.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(activity.player.voiceTalker.isTalking());
		assertEquals(activity.getString(R.string.talk_stop_up), activity.pushTalkText.getText().toString());
		assertEquals(View.VISIBLE, activity.volumeBar.getVisibility());
		// clipEnd is private, so it is read by reflection; a steady sample level of 10000 has to
		// push the bar's drawn end past half its width.
		java.lang.reflect.Field clipEnd = VolumeBar.class.getDeclaredField("clipEnd");
		clipEnd.setAccessible(true);
		await(() -> {
			try {
				return clipEnd.getInt(activity.volumeBar) > activity.volumeBar.getWidth() / 2;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});

		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(activity.player.voiceTalker.isTalking());
		assertEquals(activity.getString(R.string.talk_begin_down), activity.pushTalkText.getText().toString());
		assertEquals(View.INVISIBLE, activity.volumeBar.getVisibility());
		// Resets the static audio source, so later tests get no fake microphone.
		ShadowAudioRecord.clearSource();
	}
}
