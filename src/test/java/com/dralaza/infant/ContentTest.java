/*
 * Robolectric tests of the school content screens, each begun from the seed user's home screen,
 * which login builds before every test. tile finds a feature tile by its title in any GridView on
 * the home screen, clicks it and builds the activity it started. started checks a started intent's
 * class, builds that activity and runs the looper once. The helpers all, withText, shown and row
 * search view trees depth-first for text. offline runs a step while requests fail, to reach the
 * error panels.
 */
package com.dralaza.infant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.infant.activity.BabyCourseActivity;
import com.dralaza.infant.activity.BabyFoodActivity;
import com.dralaza.infant.activity.EventDetailActivity;
import com.dralaza.infant.activity.MessageActivity;
import com.dralaza.infant.activity.MessageDetailActivity;
import com.dralaza.infant.activity.NoticeActivity;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.activity.PhotoDetailActivity;
import com.dralaza.infant.activity.SchoolDetaiActivity;
import com.dralaza.infant.activity.SchoolNewsActivity;
import com.dralaza.infant.activity.SignInActivity;
import com.dralaza.infant.activity.TaskListActivity;
import com.dralaza.infant.entity.TabType;
import com.dralaza.infant.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

/** The school content jobs (A10, A11, A14-A20), each started from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/**
	 * The home screen built before each test; tile searches its window for feature tiles.
	 */
	Activity main;

	@Before
	public void login() {
		main = AppTests.login(AppTests.PHONE, AppTests.PASSWORD);
	}

	@Test
	public void attendanceCalendarAndPickup() {
		SignInActivity a = tile("每日签到");
		ViewPager vp = (ViewPager) a.findViewById(R.id.vpCalendar);
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, so 1 is added: month index 2 becomes 03月.
		assertEquals(String.format("%s年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), title(a));
		// Seed record 2 (photo, pickup to confirm) is 0.6 days old: today, or a marked day to tap.
		Calendar rec = Calendar.getInstance();
		// 51840000 ms is 14.4 hours back, so the record can fall on the previous day and even in
		// the previous month.
		rec.setTimeInMillis(now.getTimeInMillis() - 51840000L);
		if (rec.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
			// The pager's previous page holds the previous month.
			vp.setCurrentItem(vp.getCurrentItem() - 1);
		}
		if (rec.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH)) {
			// Day cells are marked only after the month's records load, so the test waits before
			// clicking one.
			AppTests.until(() -> markedDay(vp, rec.get(Calendar.DAY_OF_MONTH)) != null);
			markedDay(vp, rec.get(Calendar.DAY_OF_MONTH)).performClick();
		}
		View records = a.findViewById(R.id.llSignRecord);
		AppTests.until(() -> shown(records, "确认接送") != null);
		// The record card sits two levels above its confirm label.
		View card = (View) shown(records, "确认接送").getParent().getParent();
		assertEquals("离校", text(card, R.id.tvState));
		// Confirming changes the label to the confirmed message, so the card is looked up again by
		// that new text.
		card.findViewById(R.id.tvHunt).performClick();
		AppTests.until(() -> shown(records, "妈妈已确认接走") != null);
		card = (View) shown(records, "妈妈已确认接走").getParent().getParent();
		View pic = card.findViewById(R.id.ivHuntPic);
		assertTrue(pic.isShown());
		long t = SystemClock.uptimeMillis();
		// A down and then an up 50 ms later at the same point make one tap on the pickup photo.
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		PhotoDetailActivity photo = started(PhotoDetailActivity.class);
		// A single photo is titled 1/1, and its top bar's right button is hidden.
		assertEquals("1/1", title(photo));
		assertFalse(photo.findViewById(R.id.llTopBarRight).isShown());
		// a later tap on the record panel itself opens no photo
		View panel = a.findViewById(R.id.ssSignRecord);
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5, 5, 0));
		// Null means the tap on the panel started no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// a month whose records fail to load says so and no longer shows the other month's records
		ShadowToast.reset();
		AppTests.offline(() -> {
			// Paging another month back while offline makes that month's record request fail.
			vp.setCurrentItem(vp.getCurrentItem() - 1);
			AppTests.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertNull(shown(records, "妈妈已确认接走"));
		assertTrue(a.findViewById(R.id.tvNoSign).isShown());
	}

	@Test
	public void messagesAndThread() {
		main.findViewById(R.id.ivMessage).performClick();
		MessageActivity a = started(MessageActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lvMessage);
		// Waits for exactly three laid-out message rows, so that row can find the one with this
		// text among the children.
		AppTests.until(() -> lv.getAdapter() != null && lv.getChildCount() == 3);
		View tapped = row(lv, "园务通知");
		tapped.performClick();
		MessageDetailActivity d = started(MessageDetailActivity.class);
		assertEquals("园务通知", title(d));
		ListView thread = (ListView) d.findViewById(R.id.lvMessage);
		AppTests.until(() -> thread.getChildCount() == 2);
		assertNotNull(withText(thread, "收到，一定准时到。"));
		// the tapped row's view, bound to another message, shows that message's unread marker
		int other = (lv.getPositionForView(tapped) + 1) % 3;
		// Passing tapped as convertView makes the adapter rebind that same view, so a marker
		// hidden for the read message must be shown again.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(other, tapped, lv).findViewById(R.id.ivPoint).getVisibility());
	}

	@Test
	public void noticesPageAndRead() {
		NoticeActivity a = tile("通知活动");
		ListView lv = (ListView) a.findViewById(R.id.lvNotice);
		AppTests.until(() -> lv.getAdapter() != null && lv.getChildCount() > 1);
		assertEquals(11, lv.getAdapter().getCount()); // 10 and the loading footer
		assertTrue(row(lv, "元旦放假通知").findViewById(R.id.ivReaded).isShown());
		assertFalse(row(lv, "冬季流感预防").findViewById(R.id.ivReaded).isShown());
		// Selecting position 10, the loading footer, asks for the next page; the count rising from
		// 11 to 12 shows that more arrived.
		lv.setSelection(10);
		AppTests.until(() -> lv.getAdapter().getCount() == 12);
		// Scrolls back to the top so the first rows are laid out again, because row searches only
		// children.
		lv.setSelection(0);
		AppTests.until(() -> row(lv, "元旦放假通知") != null);
		row(lv, "元旦放假通知").performClick();
		NoticeDetailActivity d = started(NoticeDetailActivity.class);
		AppTests.until(() -> text(d, R.id.tvTitle).length() > 0);
		assertEquals("通知详情", title(d));
		assertEquals("元旦放假通知", text(d, R.id.tvTitle));
		assertEquals("来自：园长办公室", text(d, R.id.tvFrom));
		// After opening, the detail screen marks the notice as read.
		assertTrue(d.findViewById(R.id.ivReaded).isShown());
		// The notice body goes into the WebView through loadDataWithBaseURL, and the shadow keeps
		// the last data it was given.
		assertEquals("<p>元旦放假通知：请各位家长按时关注并配合。</p>",
				shadowOf((WebView) d.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void eventSignUp() {
		NoticeActivity a = tile("通知活动");
		// The event tab switches the same list to events and the title to 活动.
		a.findViewById(R.id.tvEvent).performClick();
		ListView lv = (ListView) a.findViewById(R.id.lvNotice);
		AppTests.until(() -> row(lv, "新年联欢会报名") != null);
		assertEquals("活动", title(a));
		row(lv, "新年联欢会报名").performClick();
		EventDetailActivity d = started(EventDetailActivity.class);
		AppTests.until(() -> text(d, R.id.tvTitle).length() > 0);
		assertEquals("<p>新年联欢会报名，欢迎宝宝和家长一起参加。</p>",
				shadowOf((WebView) d.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data);
		assertEquals("0人", text(d, R.id.tvCount));
		// Before anyone signs up, the count reads 0人 and the children grid is hidden.
		assertFalse(d.findViewById(R.id.gvChildrens).isShown());
		d.findViewById(R.id.tvApply).performClick();
		// Applying updates the button text, the children grid and the count to 1人, and it disables
		// the button.
		AppTests.until(() -> "已报名".equals(text(d, R.id.tvApply)));
		AppTests.until(() -> withText(d.findViewById(R.id.gvChildrens), "张小明") != null);
		assertTrue(d.findViewById(R.id.gvChildrens).isShown());
		assertEquals("1人", text(d, R.id.tvCount));
		assertFalse(d.findViewById(R.id.tvApply).isEnabled());
	}

	@Test
	public void eventApplyWithoutDetail() {
		EventDetailActivity[] d = new EventDetailActivity[1];
		// The detail is opened while offline, so its load fails and the error panel shows.
		AppTests.offline(() -> {
			EventDetailActivity.start(main, 1);
			d[0] = started(EventDetailActivity.class);
			AppTests.until(() -> d[0].findViewById(R.id.llLoadError).isShown());
		});
		// Applying while no detail is loaded must leave the screen open.
		d[0].findViewById(R.id.tvApply).performClick();
		AppHost.idle();
		assertFalse(d[0].isFinishing());
	}

	@Test
	public void schoolNews() {
		SchoolNewsActivity a = tile("校园新闻");
		ListView lv = (ListView) a.findViewById(R.id.lvSchoolNews);
		// News rows arrive asynchronously, and row returns null until then.
		AppTests.until(() -> row(lv, "我园荣获市级示范园") != null);
		row(lv, "我园荣获市级示范园").performClick();
		NoticeDetailActivity d = started(NoticeDetailActivity.class);
		AppTests.until(() -> text(d, R.id.tvTitle).length() > 0);
		// The same detail activity serves news as well, with its own title.
		assertEquals("校园新闻详情", title(d));
		assertEquals("我园荣获市级示范园", text(d, R.id.tvTitle));
	}

	@Test
	public void schoolProfileAndCall() throws Exception {
		SchoolDetaiActivity a = tile("学校简介");
		AppTests.until(() -> a.findViewById(R.id.tvCall).isShown());
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		// The page URL must be on the configured host and end with the school's id path.
		assertTrue(url, url.startsWith(System.getProperty("mocca.host")) && url.endsWith("/seuid/1"));
		// Fetches the page itself to check that it names the school; the \\A delimiter makes
		// next() read the whole stream.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("幸福新童年幼儿园"));
		}
		a.findViewById(R.id.tvCall).performClick();
		AppHost.idle(); // lets ButterKnife's debounce take clicks again
		// The call button starts a dial intent with the school's number, not a direct call.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88886666", dial.getDataString());
	}

	@Test
	public void homework() {
		TaskListActivity[] first = new TaskListActivity[1];
		// The tile is opened offline, so its first load fails.
		AppTests.offline(() -> first[0] = tile("亲子作业"));
		TaskListActivity a = first[0];
		// The retry tap comes after offline has ended, so the second load goes to the normal
		// address.
		AppTests.until(() -> a.findViewById(R.id.llLoadError).isShown());
		AppTests.click(a.findViewById(R.id.llLoadError)); // the error panel's tap loads again
		ListView lv = (ListView) a.findViewById(R.id.lvTask);
		AppTests.until(() -> row(lv, "数学作业") != null);
		row(lv, "数学作业").performClick();
		NoticeDetailActivity d = started(NoticeDetailActivity.class);
		AppTests.until(() -> text(d, R.id.tvTitle).length() > 0);
		assertEquals("亲子作业详情", title(d));
		assertEquals("数学作业", text(d, R.id.tvTitle));
		assertEquals("来自：李老师", text(d, R.id.tvFrom));
	}

	@Test
	public void coursesByWeek() {
		weeks(tile("宝宝课程"), R.id.lvCourse, "积木搭建", "暂无课程信息");
	}

	@Test
	public void recipesByWeek() {
		weeks(tile("宝宝食谱"), R.id.lvRecipe, "豆浆、包子", "暂无食谱信息");
	}

	/** This week (today's row marked), the next, back, and the week before (none in the seed). */
	private void weeks(Activity a, int dayList, String tuesday, String empty) {
		ListView lv = (ListView) a.findViewById(R.id.lvBobyCourse);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.llBottom);
		Calendar monday = Calendar.getInstance();
		// Steps back to this week's Monday. DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so
		// (d+5)%7 is the number of days since Monday: Wednesday 4 gives 2, and Sunday 1 gives 6.
		monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		// The week shows five rows, Monday to Friday.
		AppTests.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		checkWeek(lv, monday);
		// Row 1 is Tuesday, and its inner list holds that day's entries.
		ListView tue = (ListView) day(lv, 1).findViewById(dayList);
		boolean found = false;
		for (int i = 0; i < tue.getAdapter().getCount(); i++) {
			// Entries are bound through the inner adapter, because the inner list may not lay them
			// all out.
			found |= withText(tue.getAdapter().getView(i, null, tue), tuesday) != null;
		}
		assertTrue(found);
		// Tab 1 moves a week ahead and tab 2 a week back, so two presses of tab 2 from next week
		// reach the week before this one.
		tabs.getChildAt(1).performClick();
		monday.add(Calendar.DAY_OF_MONTH, 7);
		String next = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
		// Waits until the first row shows the next Monday in yyyy-MM-dd form.
		AppTests.until(() -> next.equals(text(day(lv, 0), R.id.tvDate)));
		checkWeek(lv, monday);
		tabs.getChildAt(2).performClick();
		monday.add(Calendar.DAY_OF_MONTH, -7);
		String thisWeek = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
		AppTests.until(() -> thisWeek.equals(text(day(lv, 0), R.id.tvDate)));
		tabs.getChildAt(2).performClick();
		// The week before has no seed entries, so the empty panel shows the screen's own empty
		// text.
		AppTests.until(() -> a.findViewById(R.id.llDataEmpty).isShown());
		assertEquals(empty, text(a, R.id.tvEmptyIcon));
	}

	private static void checkWeek(ListView lv, Calendar monday) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		Calendar day = (Calendar) monday.clone();
		for (int i = 0; i < 5; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
			assertEquals(date, text(day(lv, i), R.id.tvDate));
			TextView week = (TextView) day(lv, i).findViewById(R.id.tvTime);
			// Only today's row carries a right drawable, which is index 2 of getCompoundDrawables,
			// on its weekday label.
			assertEquals(date.equals(today), week.getCompoundDrawables()[2] != null);
		}
	}

	/** The row of a day, bound by the list's adapter (not all rows fit on the screen). */
	private static View day(ListView lv, int i) {
		// Returns a freshly bound view on every call, so checks read what the adapter binds at
		// that moment.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Taps the home screen's feature tile with this title and builds the screen it starts. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T tile(String name) {
		// Every GridView in the window is searched, and each adapter item is a TabType that is
		// compared by its title.
		for (View v : all(main.getWindow().getDecorView(), GridView.class)) {
			GridView grid = (GridView) v;
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((TabType) grid.getAdapter().getItem(i)).title)) {
					grid.performItemClick(grid.getChildAt(i), i, i);
					// Only the first matching tile is clicked, and its started intent names the
					// class to build.
					Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					try {
						return (T) started((Class<T>) Class.forName(next.getComponent().getClassName()), next);
					} catch (ClassNotFoundException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		throw new AssertionError("no tile " + name);
	}

	private static <T extends Activity> T started(Class<T> cls) {
		return started(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static <T extends Activity> T started(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		// One idle lets work posted during setup run before the test uses the screen.
		AppHost.idle();
		return a;
	}

	/** A day cell of the shown months marked as having records. */
	private static View markedDay(ViewPager vp, int day) {
		for (View cell : all(vp, View.class)) {
			ImageView icon = (ImageView) cell.findViewById(R.id.ivIcon);
			// A marked cell is a GridView child that has an icon background and a day number equal
			// to day.
			if (cell.getParent() instanceof GridView && icon != null && icon.getBackground() != null
					&& String.valueOf(day).equals(text(cell, R.id.tvTitle))) {
				// getCreatedFromResId tells which drawable set the background; only the signed and
				// today-signed drawables count as marks.
				int res = shadowOf(icon.getBackground()).getCreatedFromResId();
				if (res == R.drawable.img_sign_signed_cal || res == R.drawable.img_today_signed) {
					return cell;
				}
			}
		}
		// Returns null until a matching cell exists, and callers wait on it.
		return null;
	}

	/** The list row showing this text. */
	private static View row(ListView lv, String text) {
		// Only laid-out children are searched, so rows off screen are not found until the list
		// scrolls to them.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (withText(lv.getChildAt(i), text) != null) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static String title(Activity a) {
		return text(a, R.id.tvTopBarTitle);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static TextView withText(View root, String text) {
		for (View v : all(root, TextView.class)) {
			if (text.equals(((TextView) v).getText().toString())) {
				return (TextView) v;
			}
		}
		return null;
	}

	private static TextView shown(View root, String text) {
		for (View v : all(root, TextView.class)) {
			// Unlike withText, this skips views that are not shown, so text in hidden views never
			// matches.
			if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
				return (TextView) v;
			}
		}
		return null;
	}

	private static List<View> all(View root, Class<?> type) {
		List<View> out = new ArrayList<View>();
		// The search is depth-first, parent before children, and the root itself is included when
		// it matches.
		if (type.isInstance(root)) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}
}
