/*
 * Drives the growth feed, publishing and album screens under Robolectric. setUp logs in, waits for
 * the current child, then builds TrackRecordActivity from the intent its start method queues.
 * Helpers find each pager page's fragment by tag, bind adapter rows off-screen with getView, press
 * dialog buttons and hand a finished child activity's result back to its parent. Each test follows
 * one pattern: a click or start call queues an intent, nextStarted takes it, and
 * buildActivity(...).setup() runs that screen. The until loops wait for answers that arrive in the
 * background.
 */
package com.dralaza.infant;

import static com.dralaza.infant.AppTests.click;
import static com.dralaza.infant.AppTests.nextStarted;
import static com.dralaza.infant.AppTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralaza.infant.activity.CloudPhotosActivity;
import com.dralaza.infant.activity.GrowthRecordLocationActivity;
import com.dralaza.infant.activity.PhotoDetailActivity;
import com.dralaza.infant.activity.PhotoViewerActivity;
import com.dralaza.infant.activity.PublishGrowthRecordActivity;
import com.dralaza.infant.activity.PublishTrackRecordActivity;
import com.dralaza.infant.activity.TrackRecordActivity;
import com.dralaza.infant.entity.CloudPhotoInfos;
import com.dralaza.infant.entity.GrowthRecordInfos.GrowthRecordInfo;
import com.dralaza.infant.entity.PicDate;
import com.dralaza.infant.host.AppHost;
import com.dralaza.infant.utils.UserManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A23-A27: the growth feed, publishing a record, its place, height and weight, the cloud album. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

	/**
	 * The growth screen under test. setUp fills it and open replaces it, so list and record read
	 * whichever screen was opened last.
	 */
	TrackRecordActivity track;

	/** Logs in, then opens 成长档案 with the intent the home tile builds. */
	@Before
	public void setUp() {
		// The wait keeps the growth screen from opening before login has filled the current child,
		// which UserManager reports as null until then.
		Activity home = AppTests.login(AppTests.PHONE, AppTests.PASSWORD);
		until(() -> UserManager.get().getChildrenInfo() != null);
		open(home);
	}

	/**
	 * Starts the screen from the given activity and builds it from the intent that start queued.
	 * The wait covers the background creation of page 0's fragment and its adapter, so callers can
	 * read list(0) at once. Calling it again builds a new screen, which loads the feed again.
	 */
	void open(Activity from) {
		TrackRecordActivity.start(from);
		track = Robolectric.buildActivity(TrackRecordActivity.class, nextStarted()).setup().get();
		until(() -> list(0) != null && list(0).getAdapter() != null);
	}

	/** The list of pager page 0 (growth feed) or 1 (cloud album), once its fragment is there. */
	AbsListView list(int page) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>. This finds page 0 or page 1 without holding the adapter, and gives null
		// for a page not yet created.
		Fragment f = track.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
		// Null is returned both when the fragment is absent and when its view is not yet inflated,
		// so until loops can poll this without a NullPointerException.
		return f == null || f.getView() == null ? null : (AbsListView) f.getView().findViewById(R.id.listview);
	}

	/**
	 * Asks the adapter for a fresh view with no convertView, so the row is bound but not attached
	 * to the list. Binding the last position also runs whatever the adapter does for its footer,
	 * which the paging checks rely on.
	 */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Items are cast to GrowthRecordInfo. The footer position can give null, which is why the
	 * deletion check accepts null.
	 */
	GrowthRecordInfo record(int position) {
		return (GrowthRecordInfo) list(0).getAdapter().getItem(position);
	}

	/** Presses the dialog's 确定, which these screens put on the negative button. */
	static void confirm() {
		// Only the most recent AlertDialog is read, so this must follow directly after the action
		// that opens the dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
	}

	/** Picks entry i of the top-right popup (相册, 拍照, 体重身高, 文字) and returns the intent it starts. */
	Intent popup(int i) {
		// Opens the top-right popup, then clicks grid item i with a freshly bound row as the
		// clicked view. The entry starts an activity, and its intent is returned so the caller can
		// build that screen or feed a result back to it.
		click(track.findViewById(R.id.llTopBarRight));
		AdapterView<?> tabs = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gvTabs);
		tabs.performItemClick(row(tabs, i), i, i);
		return nextStarted();
	}

	/** Hands the result that child finished with back to the parent that started it with the intent. */
	static void deliver(Activity parent, Intent started, Activity child) {
		// Checks that the child called finish before its result code and intent are read.
		// AppHost.idle then runs so that the parent's handling of the result has taken effect
		// before the caller checks it.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.idle();
	}

	@Test
	public void a23FeedThatFailsToLoadShowsTheErrorPanel() {
		// The screen is built again inside offline, so both the feed page and the album page ask
		// for data while the network fails. The test waits until each page shows llLoadError.
		AppTests.offline(() -> {
			TrackRecordActivity.start(track);
			track = Robolectric.buildActivity(TrackRecordActivity.class, nextStarted()).setup().get();
			until(() -> list(0) != null && ((View) list(0).getParent()).findViewById(R.id.llLoadError).isShown());
			until(() -> list(1) != null && ((View) list(1).getParent()).findViewById(R.id.llLoadError).isShown());
		});
		// Once the error panel is up, the loading panel is expected hidden, so the two are not
		// shown together.
		assertFalse(((View) list(0).getParent()).findViewById(R.id.llLoading).isShown());
	}

	@Test
	public void a23FeedPagesLikesCommentsAndDeletes() {
		// The first page holds ten records and the loading footer. Binding row 10, the footer,
		// loads the next page, and the wait lasts until the count grows.
		int first = list(0).getCount();
		assertEquals(11, first); // ten records and the loading footer
		row(list(0), 10);
		until(() -> list(0).getCount() > first);
		int at = 0;
		// Record 2's position depends on what earlier tests posted, so it is found by scanning. A
		// null item or running past the end throws if it is absent.
		while (!"2".equals(record(at).id)) {
			at++;
		}
		View seed = row(list(0), at); // a seed record of another family member
		assertEquals("爸爸", text(seed, R.id.tvName));
		assertEquals("和爸爸去公园放风筝", text(seed, R.id.tvMessage));
		assertEquals("西湖公园", text(seed, R.id.tvAddress));
		assertEquals(2, ((AdapterView<?>) seed.findViewById(R.id.lvPhotos)).getAdapter().getCount());
		assertEquals("妈妈", text(seed, R.id.llPraiseNames));
		assertEquals(View.GONE, seed.findViewById(R.id.tvDelete).getVisibility());

		// The old comment count is also the row index of the new comment; for example, with 3
		// comments the new one is reply row 3.
		int comments = record(0).commentDate.size();
		assertEquals(0, record(0).isPraise);
		click(row(list(0), 0).findViewById(R.id.tvPraise));
		until(() -> record(0).isPraise == 1);
		assertEquals("取消赞", text(row(list(0), 0), R.id.tvPraise));
		// The current user, 妈妈, is added at the end of the praise names.
		assertTrue(text(row(list(0), 0), R.id.llPraiseNames).endsWith("妈妈"));

		// The comment button opens the reply bar on the activity, not inside the row.
		click(row(list(0), 0).findViewById(R.id.tvComment));
		assertEquals(View.VISIBLE, track.findViewById(R.id.llReplyContent).getVisibility());
		((EditText) track.findViewById(R.id.etReplyContent)).setText("好样的");
		click(track.findViewById(R.id.tvSend));
		until(() -> record(0).commentDate.size() == comments + 1);
		AdapterView<?> replies = (AdapterView<?>) row(list(0), 0).findViewById(R.id.lvReply);
		assertEquals("妈妈 : 好样的", text(row(replies, comments), R.id.tvContent));

		// Rebuilding the screen loads the feed again, so the checks that follow read the server's
		// state rather than the adapter's local change.
		open(track); // the like and the comment are on the server
		assertEquals(1, record(0).isPraise);
		click(row(list(0), 0).findViewById(R.id.tvPraise));
		until(() -> record(0).isPraise == 0);
		AdapterView<?> saved = (AdapterView<?>) row(list(0), 0).findViewById(R.id.lvReply);
		// A long click on the user's own reply asks to delete it, and confirm accepts.
		row(saved, comments).performLongClick();
		confirm();
		until(() -> record(0).commentDate.size() == comments);

		// The first row with a visible delete button holds one of the current user's own records.
		// The scan fails if the loaded feed has none.
		int own = 0;
		while (row(list(0), own).findViewById(R.id.tvDelete).getVisibility() != View.VISIBLE) {
			own++;
		}
		String id = record(own).id;
		click(row(list(0), own).findViewById(R.id.tvDelete));
		confirm();
		// The copy into a local lets the lambda capture it. The wait ends once a different record
		// has moved into that position.
		int row = own;
		until(() -> !id.equals(record(row).id));
		open(track);
		// After reloading, no item may carry the deleted id. Null items, such as the footer's, are
		// allowed.
		for (int i = 0; i < list(0).getAdapter().getCount(); i++) {
			assertTrue(record(i) == null || !id.equals(record(i).id));
		}
	}

	@Test
	public void a24PublishesTextAndPhotosButNotRemovedOnes() throws Exception {
		// Entry 0 (相册) starts the photo picker, whose answer is then given by hand with two copied
		// image files.
		Intent picker = popup(0);
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : new String[] { "a.png", "b.png" }) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			// Real files are needed because publishing uploads them, so an app drawable is copied
			// into the cache under each name.
			Files.copy(Paths.get("src/main/res/drawable/img_add_photo.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			paths.add(file.getPath());
		}
		// Returning the paths under key_files_path makes the growth screen start the publishing
		// screen with them.
		shadowOf(track).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_files_path", paths));
		Intent publishIntent = nextStarted();
		PublishTrackRecordActivity publish = Robolectric.buildActivity(PublishTrackRecordActivity.class, publishIntent).setup().get();

		AdapterView<?> grid = (AdapterView<?>) publish.findViewById(R.id.gvPhotos);
		// The second photo's icon opens the detail viewer on it, titled 2/2 for photo 2 of 2.
		click(row(grid, 1).findViewById(R.id.ivIcon));
		Intent detailIntent = nextStarted();
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, detailIntent).setup().get();
		assertEquals("2/2", text(detail, R.id.tvTopBarTitle));
		// The top-bar right button deletes the shown photo once confirmed. The back arrow then
		// finishes the detail screen, and its result updates the publishing grid.
		click(detail.findViewById(R.id.llTopBarRight));
		confirm();
		click(detail.findViewById(R.id.ivTopBarLeft));
		deliver(publish, detailIntent, detail);
		assertEquals(2, grid.getAdapter().getCount()); // a.png and the "+" cell

		// The timestamp makes the content unique, so record(0) can be matched to this publish.
		String content = "publish " + System.currentTimeMillis();
		((EditText) publish.findViewById(R.id.etContent)).setText(content);
		click(publish.findViewById(R.id.llTopBarRight));
		// Publishing finishes the screen. Handing its result to the growth screen reloads the
		// feed, which must show one photo, the one kept.
		until(publish::isFinishing);
		deliver(track, publishIntent, publish);
		until(() -> content.equals(record(0).content));
		assertEquals(1, record(0).picDate.size());
		assertEquals(1, ((AdapterView<?>) row(list(0), 0).findViewById(R.id.lvPhotos)).getAdapter().getCount());
	}

	@Test
	public void a25PicksANearbyOrSearchedPlaceOrNone() {
		// Entry 3 (文字) opens the publishing screen directly, with no picker.
		Intent publishIntent = popup(3);
		PublishTrackRecordActivity publish = Robolectric.buildActivity(PublishTrackRecordActivity.class, publishIntent).setup().get();
		click(publish.findViewById(R.id.tvLocation));
		Intent pickIntent = nextStarted();
		GrowthRecordLocationActivity pick = Robolectric.buildActivity(GrowthRecordLocationActivity.class, pickIntent).setup().get();
		AdapterView<?> places = (AdapterView<?>) pick.findViewById(R.id.lvLocation);
		// Places load in the background. Row 0 is the 不显示位置 header, so real places start at row 1.
		until(() -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
		assertEquals("西湖公园", text(row(places, 1), R.id.tvName)); // nearest first, after the header

		((EditText) pick.findViewById(R.id.etLocation)).setText("广场");
		// Typing runs a search. The list then holds the header and the single match.
		until(() -> places.getAdapter().getCount() == 2 && "少年宫广场".equals(text(row(places, 1), R.id.tvName)));
		click(row(places, 1));
		deliver(publish, pickIntent, pick);
		assertEquals("少年宫广场", text(publish, R.id.tvLocation));

		click(publish.findViewById(R.id.tvLocation));
		pickIntent = nextStarted();
		pick = Robolectric.buildActivity(GrowthRecordLocationActivity.class, pickIntent).setup().get();
		AdapterView<?> again = (AdapterView<?>) pick.findViewById(R.id.lvLocation);
		until(() -> again.getAdapter() != null);
		click(row(again, 0)); // 不显示位置
		deliver(publish, pickIntent, pick);
		// Choosing no place puts back the placeholder 所在位置.
		assertEquals("所在位置", text(publish, R.id.tvLocation));

		// a place service answering a page that isn't JSON leaves the list as it is
		String juhe = System.getProperty("juhe.host");
		// Points the place service at a server page whose body is not JSON.
		System.setProperty("juhe.host", System.getProperty("mocca.host") + "s=/Admin/SchoolProfile/schoolProfile");
		try {
			click(publish.findViewById(R.id.tvLocation));
			GrowthRecordLocationActivity broken = Robolectric.buildActivity(GrowthRecordLocationActivity.class, nextStarted()).setup().get();
			// There is no event to wait for, so the loop only lets two seconds of background work
			// run. After that the screen is expected to be still open.
			long end = System.currentTimeMillis() + 2000;
			until(() -> System.currentTimeMillis() > end);
			assertFalse(broken.isFinishing());
		} finally {
			System.setProperty("juhe.host", juhe);
		}

		// a publish that fails ends its HUD with a message and keeps the screen
		((EditText) publish.findViewById(R.id.etContent)).setText("publish " + System.currentTimeMillis());
		// Inside offline the publish request fails. The HUD is taken as the latest dialog right
		// after the click, and the test waits for it to close.
		AppTests.offline(() -> {
			click(publish.findViewById(R.id.llTopBarRight));
			Dialog hud = ShadowDialog.getLatestDialog();
			until(() -> !hud.isShowing());
		});
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void a26MeasurementInARecycledPhotoRowShowsNoPhotos() {
		// Finds the positions of record 2, which has two photos, and record 13, a height and
		// weight entry.
		int photos = 0, measure = 0;
		while (!"2".equals(record(photos).id)) {
			photos++;
		}
		while (!"13".equals(record(measure).id)) {
			measure++;
		}
		// Binds the measurement with record 2's row passed as convertView, so the adapter reuses a
		// row that already shows photos. The photo grid must end up with no adapter or an empty
		// one.
		View bound = list(0).getAdapter().getView(measure, row(list(0), photos), list(0));
		assertEquals("宝宝身高：105cm 体重：18kg", text(bound, R.id.tvMessage));
		ListAdapter grid = ((AdapterView<ListAdapter>) bound.findViewById(R.id.lvPhotos)).getAdapter();
		assertTrue(grid == null || grid.getCount() == 0); // record 2's two photos
	}

	@Test
	public void a26SavesHeightAndWeightOnTheWheelDate() {
		// Entry 2 (体重身高) opens the measurement screen.
		Intent intent = popup(2);
		PublishGrowthRecordActivity publish = Robolectric.buildActivity(PublishGrowthRecordActivity.class, intent).setup().get();
		((EditText) publish.findViewById(R.id.etHeight)).setText("98");
		((EditText) publish.findViewById(R.id.etWeight)).setText("15");
		click(publish.findViewById(R.id.rlDate));
		// The date wheels sit in the latest popup window. Year items start at 1970, so index 50 is
		// 2020; month index 1 is February; day index 28 is the 29th. Together they give 2020-2-29,
		// a leap day.
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.wvYear)).setCurrentItem(2020 - 1970);
		((WheelView) wheels.findViewById(R.id.wvMonth)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wvDay)).setCurrentItem(28);
		click(wheels.findViewById(R.id.tvConfirm));
		// Months and days are shown without leading zeros.
		assertEquals("2020-2-29", text(publish, R.id.tvDate));

		click(publish.findViewById(R.id.llTopBarRight));
		until(publish::isFinishing);
		deliver(track, intent, publish);
		// The wait ends once the reloaded feed's newest record carries height 98.
		until(() -> "98".equals(record(0).height));
		assertEquals("宝宝身高：98cm 体重：15kg", text(row(list(0), 0), R.id.tvMessage));
	}

	@Test
	public void a27AlbumMonthViewerAndDelete() {
		// Switches to the album page. Its list has an all-photos row first and year rows after it,
		// so more than one row means at least one year has loaded.
		click(track.findViewById(R.id.tab_photo));
		until(() -> list(1) != null && list(1).getAdapter() != null && list(1).getAdapter().getCount() > 1);
		click(row(list(1), 0)); // all photos, month by month, in pages of ten
		CloudPhotosActivity all = Robolectric.buildActivity(CloudPhotosActivity.class, nextStarted()).setup().get();
		AdapterView<?> rows = (AdapterView<?>) all.findViewById(R.id.listview);
		until(() -> rows.getAdapter() != null);
		// Binding the last row, the loading footer, fetches the next ten months. The wait ends
		// when the count changes.
		int shown = rows.getAdapter().getCount();
		assertTrue(shown > 10); // ten months or more and the loading footer
		row(rows, shown - 1);
		until(() -> rows.getAdapter().getCount() != shown);
		// Each month must appear once across both pages: a repeated year-month key makes add
		// return false and the assert fail.
		Set<String> months = new HashSet<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			CloudPhotoInfos.Month m = (CloudPhotoInfos.Month) rows.getAdapter().getItem(i);
			assertTrue(months.add(m.year + "-" + m.date));
		}

		// The shown photo total, for example 25张, is kept to compare after the deletion.
		String count = text(row(list(1), 0), R.id.tvCount);
		// Row 1's grid lists one year's months. Its first cell opens that month's photos by day.
		AdapterView<?> yearMonths = (AdapterView<?>) row(list(1), 1).findViewById(R.id.gvYear);
		click(row(yearMonths, 0));
		CloudPhotosActivity month = Robolectric.buildActivity(CloudPhotosActivity.class, nextStarted()).setup().get();
		AdapterView<?> days = (AdapterView<?>) month.findViewById(R.id.listview);
		// The first day's photo count and first photo id are kept to check the deletion against.
		CloudPhotoInfos.Day day = (CloudPhotoInfos.Day) days.getAdapter().getItem(0);
		int pics = day.picDate.size();
		String picId = day.picDate.get(0).id;

		// Opens the viewer on the first photo of the first day, so the title reads 1/<count>.
		click(row((AdapterView<?>) row(days, 0).findViewById(R.id.gvPhotos), 0));
		PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, nextStarted()).setup().get();
		assertEquals("1/" + pics, text(viewer, R.id.tvTopBarTitle));
		click(viewer.findViewById(R.id.llTopBarRight));
		confirm();
		until(() -> !count.equals(text(row(list(1), 0), R.id.tvCount)));
		// The 张 suffix is stripped to compare numbers: 25张 must become 24张.
		assertEquals(Integer.parseInt(count.replace("张", "")) - 1, Integer.parseInt(text(row(list(1), 0), R.id.tvCount).replace("张", "")));
		// Binding day 0 again shows that day's photos without the deleted one, whose id must be
		// absent from every cell.
		AdapterView<?> left = (AdapterView<?>) row(days, 0).findViewById(R.id.gvPhotos);
		assertEquals(pics - 1, left.getAdapter().getCount());
		for (int i = 0; i < pics - 1; i++) {
			assertFalse(picId.equals(((PicDate) left.getAdapter().getItem(i)).id));
		}
	}
}
