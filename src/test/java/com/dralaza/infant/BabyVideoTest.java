/*
 * Robolectric tests of the class video screens, each begun from the seed user's home screen.
 * openCameraList logs in, starts the camera list and waits for its adapter, and row finds a row by
 * its class name. The tests cover a row that has no video, a row that opens live view with its
 * camera, the error panel when the list fails to load, and a class video whose detail leads to its
 * camera's open times.
 */
package com.dralaza.infant;

import static com.dralaza.infant.AppTests.click;
import static com.dralaza.infant.AppTests.nextStarted;
import static com.dralaza.infant.AppTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.infant.activity.BabyVideoDetailActivity;
import com.dralaza.infant.activity.BabyVideoListActivity;
import com.dralaza.infant.activity.OpenTimeActivity;
import com.dralaza.infant.entity.VideoInfos;
import com.qihoo.jia.Qihoo360Camera;
import com.qihoo.jia.entity.Camera;
import com.qihoo.jia.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A21 class cameras to live view, A22 a class video and its camera's open times. */
@RunWith(RobolectricTestRunner.class)
public class BabyVideoTest {

	/** The camera list as the home tile 宝宝视频 opens it, once its rows have arrived. */
	private static ListView openCameraList() {
		Activity home = AppTests.login(AppTests.PHONE, AppTests.PASSWORD);
		BabyVideoListActivity.start(home);
		Activity list = Robolectric.buildActivity(BabyVideoListActivity.class, nextStarted()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lvVideo);
		// Returns only once the adapter is set, because rows are read through the adapter rather
		// than from laid-out children.
		until(() -> rows.getAdapter() != null);
		return rows;
	}

	private static int row(ListView rows, String classname) {
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (classname.equals(((VideoInfos.VideoInfo) adapter.getItem(i)).classname)) {
				return i;
			}
		}
		// Fails the test, rather than returning -1, when no row has that class name.
		throw new AssertionError("no row " + classname);
	}

	@Test
	public void a21RowWithKeyLogsInAndOpensLiveView() {
		ListView rows = openCameraList();
		int nap = row(rows, "大一班午睡室");
		assertEquals("开放时间：周一至周五 12:00-14:00", ((TextView) rows.getAdapter().getView(nap, null, rows).findViewById(R.id.tvTime)).getText().toString());
		// The item click passes a null view; for the nap room row the screen answers with a
		// no-video toast instead of starting a screen.
		rows.performItemClick(null, nap, 0);
		assertEquals("无视频", ShadowToast.getTextOfLatestToast());

		rows.performItemClick(null, row(rows, "大一班教室"), 0);
		Intent live = nextStarted();
		assertEquals(VideoPlayActivity.class.getName(), live.getComponent().getClassName());
		// The tapped row's camera is taken from Qihoo360Camera, and its serial must match the seed
		// key.
		Camera camera = Qihoo360Camera.consumeCamera();
		assertEquals("cam-key-1", camera.getSN());
	}

	@Test
	public void a21ListThatFailsToLoadShowsTheErrorPanel() {
		Activity home = AppTests.login(AppTests.PHONE, AppTests.PASSWORD);
		BabyVideoListActivity.start(home);
		Intent open = nextStarted();
		Activity[] list = new Activity[1];
		// Both building the screen and waiting for its error panel happen inside offline, so the
		// list request fails and the failure shows before the address is restored.
		AppTests.offline(() -> {
			list[0] = Robolectric.buildActivity(BabyVideoListActivity.class, open).setup().get();
			until(() -> list[0].findViewById(R.id.llLoadError).isShown());
		});
		// Once the error panel shows, the loading panel must be hidden.
		assertFalse(list[0].findViewById(R.id.llLoading).isShown());
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void a22ClassVideoPlaysAndShowsOpenTimes() {
		ListView rows = openCameraList();
		int lesson = row(rows, "大一班公开课");
		VideoInfos.VideoInfo info = (VideoInfos.VideoInfo) rows.getAdapter().getItem(lesson);
		// The player stand-in knows only the class video's address: another address would not play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(info.videoAddress))
				? new ShadowMediaPlayer.MediaInfo(60000, 200) : null);
		// A class video row opens the detail screen rather than live view.
		rows.performItemClick(null, lesson, 0);
		Intent open = nextStarted();
		assertEquals(BabyVideoDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(BabyVideoDetailActivity.class, open).setup().get();
		// Waits for the detail screen to hide its loading bar before the top bar is used.
		until(() -> detail.findViewById(R.id.pbLoading).getVisibility() == View.GONE);

		click(detail.findViewById(R.id.llTopBarRight));
		Intent intent = nextStarted();
		assertEquals(OpenTimeActivity.class.getName(), intent.getComponent().getClassName());
		Activity openTimes = Robolectric.buildActivity(OpenTimeActivity.class, intent).setup().get();
		ListView times = (ListView) openTimes.findViewById(R.id.lvOpenTime);
		until(() -> times.getAdapter() != null);
		assertEquals(2, times.getAdapter().getCount());
		// The row is bound through the adapter, so it is checked whether or not it is laid out on
		// screen.
		View second = times.getAdapter().getView(1, null, times);
		assertEquals("14:00 - 16:30", ((TextView) second.findViewById(R.id.tvTime)).getText().toString());
	}
}
