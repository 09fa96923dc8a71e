/*
 * Drives the sound-pairing flow of the add-camera screen under Robolectric, from the public start
 * call to the final page. The test first fakes storage space, a fixed clip length for every media
 * source and a two-network Wi-Fi scan, then builds the screen from the intent that startAddCamera
 * fires. After that it works page by page through clicks, advancing the main looper between steps.
 * The shared helpers keep that rhythm: click always waits 600 ms of looper time, and idle sleeps
 * briefly before moving the looper clock.
 */
package com.qihoo.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.jia.entity.UserToken;
import com.qihoo.jia.entity.Wifi;
import com.qihoo.jia.ui.AddCameraActivity;
import com.qihoo.jia.util.MediaStorage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** C8: adding a camera by sound pairing, from the component's public call in a host application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddCameraTest {

	@Test
	public void pairsTheChosenNetworkBySound() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Device stand-ins: free storage, a media decoder for every clip (2 s), two networks in range.
		for (File dir : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() }) {
			// Each directory reports 100000 blocks, of which 50000 are free and 50000 are
			// available, so any free-space check on either path sees half the storage unused.
			ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
		}
		// Every source gets a 2000 ms duration and no preparation delay, which is why the later
		// idle(2500) is long enough for the pairing sound to finish.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// 5180 MHz is in the 5 GHz band and 2437 MHz is in the 2.4 GHz band, giving the screen one
		// network of each kind to accept or refuse.
		shadowOf(wifiManager).setScanResults(Arrays.asList(scan("school-5g", 5180), scan("school", 2437)));

		Qihoo360Camera.init(app, new UserToken("7", "usid7", "push7", "app", "key"), (code, msg, args) -> { });
		Qihoo360Camera.startAddCamera();
		// The start call only records the intent, so the test builds the activity from that intent
		// itself, and the screen receives whatever extras the call put there.
		Intent intent = shadowOf(app).getNextStartedActivity();
		AddCameraActivity activity = Robolectric.buildActivity(AddCameraActivity.class, intent).setup().get();

		click(activity, R.id.btn_home_start);
		click(activity, R.id.btn_power_next);
		click(activity, R.id.setp_2_next_btn);
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle(500);
		ListView list = (ListView) activity.findViewById(R.id.lv_wifi_list);
		assertEquals(2, list.getAdapter().getCount());
		// Both rows are tapped in order, 5 GHz first, so the check below shows that the refused
		// network leaves nothing in the form.
		for (int i = 0; i < 2; i++) {
			list.performItemClick(null, i, i);
		}
		// The 5 GHz network is refused: only the 2.4 GHz one lands in the form.
		assertEquals("school", ((EditText) activity.findViewById(R.id.tv_wifi_ssid)).getText().toString());
		// An empty network name is refused with a toast: no question, no next step.
		((EditText) activity.findViewById(R.id.tv_wifi_ssid)).setText("");
		// The latest dialog is taken before the send click, so assertSame can prove that the
		// empty-name click opened no new dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		click(activity, R.id.btn_send_wifi);
		assertEquals(app.getString(R.string.choose_wifi), ShadowToast.getTextOfLatestToast());
		assertSame(shown, ShadowDialog.getLatestDialog());
		assertTrue(activity.findViewById(R.id.btn_send_wifi).isShown());
		((EditText) activity.findViewById(R.id.tv_wifi_ssid)).setText("school");
		((EditText) activity.findViewById(R.id.password_input)).setText("secret88");
		click(activity, R.id.btn_send_wifi);

		Wifi wifi = activity.getSelectedWifi();
		assertEquals("school", wifi.getSSID());
		assertEquals("secret88", wifi.getPASSWORD());
		// The loop below sends one ACTION_DOWN and then idles 200 ms each turn, stopping once the
		// button is selected or after 10 s measured by System.currentTimeMillis.
		TextView sound = (TextView) activity.findViewById(R.id.btn_sound);
		// Tapped until the generated sound is loaded, as a user would.
		for (long end = System.currentTimeMillis() + 10000; !sound.isSelected() && System.currentTimeMillis() < end; idle(200)) {
			sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		}
		assertTrue("the pairing sound plays", sound.isSelected());
		byte[] wav = Files.readAllBytes(new File(MediaStorage.getCacheDir(), "sound_wav.wav").toPath());
		// A WAV file begins with the ASCII tag RIFF, so these four bytes show the cache holds a
		// real WAV container.
		assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
		idle(2500);
		assertTrue("played to the end, completing is allowed", activity.findViewById(R.id.btn_QRscan_complete).isEnabled());
		click(activity, R.id.btn_QRscan_complete);
		idle(1000);
		assertEquals("29", ((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString());
		click(activity, R.id.btn_completed);
		assertTrue(activity.isFinishing());
	}

	private static ScanResult scan(String ssid, int frequency) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		// The last octet comes from frequency % 100, so 5180 gives 80 and 2437 gives 37, and the
		// two scan results get different BSSIDs.
		result.BSSID = "00:11:22:33:44:" + (frequency % 100);
		result.capabilities = "[WPA2-PSK-CCMP][ESS]";
		result.level = -50;
		result.frequency = frequency;
		return result;
	}

	private static void click(AddCameraActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle(600);
	}

	/**
	 * The 20 ms real sleep gives other threads time to post their results before idleFor runs
	 * every main-looper task that falls due within millis. The interrupt flag is set again so an
	 * interruption is not lost.
	 */
	private static void idle(long millis) {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
