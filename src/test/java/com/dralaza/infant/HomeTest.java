/*
 * Drives the home screen and the screens it opens under Robolectric. Each test logs in through
 * AppTests, waits for background loads with until, takes the intent each click queues with
 * nextStarted and builds that screen with build. Answers that other screens would return are fed
 * back with receiveResult. Rows is registered as the contacts or media provider and answers each
 * query with fixed rows. circle and menuItem read the family circle's slots, popup waits for the
 * latest shown PopupWindow, and failedUpload repeats a picture pick while the network fails at
 * different steps.
 */
package com.dralaza.infant;

import static com.dralaza.infant.AppTests.PASSWORD;
import static com.dralaza.infant.AppTests.PHONE;
import static com.dralaza.infant.AppTests.click;
import static com.dralaza.infant.AppTests.nextStarted;
import static com.dralaza.infant.AppTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.dralaza.infant.activity.*;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.host.AppHost;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.view.CircleMenuLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen, children, family, settings, feedback, photo picking and push (A5-A9, A12, A13, A28, A29). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsChildFamilyTilesAndNewerVersion() throws Exception {
		AppTests.start();
		// an older build is installed, so the stand-in's version is newer
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dralaza.infant").versionCode = 0;
		Activity main = home();
		assertTrue(text(main, R.id.tvChildrenAge).matches("\\d+岁"));
		assertTrue(circle(main).containsAll(Arrays.asList("妈妈", "爸爸")));
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		// The update dialog's confirm is on the negative button. It starts an install intent for
		// infant.apk in the files directory.
		click(((android.app.AlertDialog) update).getButton(Dialog.BUTTON_NEGATIVE));
		assertTrue(nextStarted().getDataString().endsWith("/files/infant.apk"));
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) main.findViewById(R.id.pullToRefreshScrollView);
		// Each pair is a touch action and a y coordinate: down at 10, moves to 60, 100 and 400,
		// then up at 400. That is a 390-pixel pull, enough to start a refresh, as the next assert
		// checks.
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0)); // pulled down and let go
		}
		assertTrue(refresh.isRefreshing());
		until(() -> !refresh.isRefreshing());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The home tiles span two pager pages. Each tile click queues one activity start, whose
		// short class name is recorded.
		until(() -> pager.getChildCount() == 2);
		List<String> opened = new ArrayList<>();
		for (int page = 0; page < 2; page++) {
			GridView grid = (GridView) pager.getChildAt(page).findViewById(R.id.gvHomeTabs);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				grid.performItemClick(null, i, i);
				opened.add(nextStarted().getComponent().getShortClassName());
			}
		}
		// Compared as sets, so tile order and repeats do not matter, and nine distinct screens are
		// expected.
		assertEquals(new HashSet<>(Arrays.asList(".activity.NoticeActivity", ".activity.TaskListActivity", ".activity.TrackRecordActivity",
				".activity.BabyVideoListActivity", ".activity.BabyCourseActivity", ".activity.SignInActivity", ".activity.BabyFoodActivity",
				".activity.SchoolNewsActivity", ".activity.SchoolDetaiActivity")), new HashSet<>(opened));
	}

	@Test
	public void switchChild() {
		Activity main = home();
		click(main.findViewById(R.id.llName));
		// Tapping the name opens a popup with one view per child. Tapping the second rebuilds home
		// for 张小红, whose id is 2.
		ViewGroup children = (ViewGroup) popup().findViewById(R.id.llContainer);
		assertEquals(2, children.getChildCount());
		click(children.getChildAt(1));
		Activity next = AppHost.settle(build(nextStarted()));
		until(() -> text(next, R.id.tvChildrenName).equals("张小红"));
		assertEquals("2", UserManager.get().getChildrenInfo().id);
	}

	@Test
	public void editChildNameBirthdayAndPhoto() throws Exception {
		Activity main = home();
		// Renames twice, ending on the original name, so later checks for 张小明 still hold.
		for (String name : new String[] { "明明", "张小明" }) {
			childMenu(main, R.id.tvNickName);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.etName)).setText(name);
			click(dialog.findViewById(R.id.tvConfirm));
			until(() -> text(main, R.id.tvChildrenName).equals(name));
		}
		childMenu(main, R.id.tvBirthday);
		Dialog age = ShadowDialog.getLatestDialog();
		// The birthday is set to today's date two years back, which the age label shows as 2岁.
		Calendar born = Calendar.getInstance();
		((DatePicker) age.findViewById(R.id.dpBirthday)).updateDate(born.get(Calendar.YEAR) - 2, born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
		click(age.findViewById(R.id.tvConfirm));
		until(() -> text(main, R.id.tvChildrenAge).equals("2岁"));
		// The old picture address is kept so the wait can tell when the upload has replaced it.
		String before = UserManager.get().getChildrenInfo().cpicture;
		childMenu(main, R.id.tvPhoto);
		Intent select = nextStarted();
		// The picker's answer is given by hand as a local file under key_file_path. After the
		// upload, the child's picture address points at 127.0.0.1.
		shadowOf(main).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("key_file_path", picture("face.png").getPath()));
		until(() -> !UserManager.get().getChildrenInfo().cpicture.equals(before));
		assertTrue(UserManager.get().getChildrenInfo().cpicture.startsWith("http://127.0.0.1"));
		// a failed upload, then a failed update of the uploaded picture: each ends the HUD with a message
		failedUpload(main, () -> childMenu(main, R.id.tvPhoto));
	}

	/** Picks a photo twice: first its upload fails, then the upload passes and storing its address fails. */
	private static void failedUpload(Activity screen, Runnable pick) throws Exception {
		// Step 0 delivers the pick inside offline, so the upload itself fails. Step 1 delivers it
		// online, so the upload goes through, and then waits for the HUD while offline, so storing
		// the new address fails.
		File face = picture("face.png");
		for (int step = 0; step < 2; step++) {
			// Toasts are cleared so the check reads this step's message, not one left by the step
			// before.
			ShadowToast.reset();
			pick.run();
			Intent select = nextStarted();
			Runnable upload = () -> shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("key_file_path", face.getPath()));
			if (step == 0) {
				AppTests.offline(upload);
			} else {
				upload.run();
			}
			// The HUD is the latest dialog right after the result is delivered. It must close and
			// leave a 网络错误 toast.
			Dialog hud = ShadowDialog.getLatestDialog();
			AppTests.offline(() -> until(() -> !hud.isShowing()));
			assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void addFamilyMember() {
		Activity main = home();
		click(menuItem(main, 0));
		Activity add = build(nextStarted());
		click(add.findViewById(R.id.tvGrade));
		GridView grades = (GridView) popup().findViewById(R.id.gvGrades);
		// Grade cell 6 is 叔叔. Choosing it also fills the name the child uses.
		grades.performItemClick(null, 6, 6);
		assertEquals("叔叔", text(add, R.id.tvGrade));
		assertEquals("叔叔", ((EditText) add.findViewById(R.id.etBabyCall)).getText().toString());
		// Rows is created under the contacts authority, so picking contact 7 reads 张叔叔 and a
		// formatted number.
		Rows contacts = Robolectric.buildContentProvider(Rows.class).create("com.android.contacts").get();
		contacts.columns = new String[] { "display_name", "_id", "data1" };
		contacts.rows = new String[][] { { "张叔叔", "7", "+86 137-0000-0066" } };
		click(add.findViewById(R.id.ivSelectContact));
		shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
		// The +86 prefix, spaces and dashes are stripped: +86 137-0000-0066 becomes 13700000066.
		assertEquals("13700000066", ((EditText) add.findViewById(R.id.etPhoneNumber)).getText().toString());
		assertEquals("张叔叔", ((EditText) add.findViewById(R.id.etUserName)).getText().toString());
		click(add.findViewById(R.id.tvAdd));
		until(add::isFinishing);
		// After adding, a dialog shows a message that includes the new number.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString().contains("13700000066"));
		until(() -> circle(main).contains("叔叔"));
	}

	@Test
	public void familyMemberRenameRemindAndRemove() throws Exception {
		// 张伟 joined the family after its creator: his family row id is not his user id
		Activity main = AppTests.login("13800000002", "abc123");
		until(() -> circle(main).contains("爸爸"));
		click(menuItem(main, 1));
		Activity me = build(nextStarted());
		until(() -> text(me, R.id.tvParentName).equals("张伟"));
		assertEquals("我的姓名", text(me, R.id.tvParentNameLabel));
		// On the user's own page the bottom bar is hidden and the name label reads 我的姓名.
		assertEquals(View.GONE, me.findViewById(R.id.llBottom).getVisibility());
		// Adds the member through the API directly, with both answers ignored. The circle is then
		// polled until the member shows up.
		MainApplication.get().getMoccaApi().addFamily("钱阿姨", "13700000088", "阿姨", "阿姨", "", 0, ignore(), error -> { });
		until(() -> circle(main).contains("阿姨"));
		click(menuItem(main, circle(main).indexOf("阿姨")));
		Activity parent = build(nextStarted());
		until(() -> text(parent, R.id.tvParentName).equals("钱阿姨"));
		assertEquals("13700000088", text(parent, R.id.tvPhoneNumber));
		assertEquals("TA的姓名", text(parent, R.id.tvParentNameLabel));
		// the name, then the form of address the child uses
		String[] values = { "钱小芳", "钱姨" };
		// Each pair is the view clicked to rename and the view that shows the new value. The form
		// of address is clicked and shown in the same view.
		int[][] views = { { R.id.rlNickName, R.id.tvParentName }, { R.id.tvGradeName, R.id.tvGradeName } };
		for (int i = 0; i < 2; i++) {
			click(parent.findViewById(views[i][0]));
			Intent rename = nextStarted();
			Activity change = build(rename);
			((EditText) change.findViewById(R.id.etUserName)).setText(values[i]);
			click(change.findViewById(R.id.llTopBarRight));
			until(change::isFinishing);
			// Feeds the rename screen's answer back by hand, which updates the member page.
			shadowOf(parent).receiveResult(rename, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
			assertEquals(values[i], text(parent, views[i][1]));
		}
		// The circle shows each member's form of address, so after renaming it reads 钱姨.
		until(() -> circle(main).contains("钱姨"));
		failedUpload(parent, () -> {
			click(parent.findViewById(R.id.ivParentLogo));
			click(popup().findViewById(R.id.tvPhoto));
		});
		// The call button starts an SMS to the member whose body includes 123456.
		click(parent.findViewById(R.id.tvCall));
		Intent sms = nextStarted();
		assertEquals("smsto:13700000088", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("123456"));
		click(parent.findViewById(R.id.llTopBarRight));
		// On another member's page the top-right menu's exit entry reads 删除家人 and removes that
		// member.
		TextView exit = (TextView) popup().findViewById(R.id.tvExit);
		assertEquals("删除家人", exit.getText().toString());
		click(exit);
		until(parent::isFinishing);
		until(() -> !circle(main).contains("钱姨"));
	}

	@Test
	public void settingsPushToggleAboutAndLogout() {
		Activity main = home();
		click(main.findViewById(R.id.ivSetting));
		Intent open = nextStarted();
		Activity setting = build(open);
		assertEquals("V1.0", text(setting, R.id.tvVersion));
		View audio = setting.findViewById(R.id.ivAudio);
		boolean on = audio.isSelected();
		// Toggles twice and ends in the starting state. Each time the test waits until the
		// selection matches.
		for (boolean expected : new boolean[] { !on, on }) {
			click(audio);
			until(() -> audio.isSelected() == expected);
		}
		click(setting.findViewById(R.id.tvAboutUs));
		assertEquals("幸福新童年 V1.0", text(build(nextStarted()), R.id.tvVersion));
		// Logging out starts LoginActivity, empties the stored password and clears the logged-in
		// state.
		click(setting.findViewById(R.id.tvExit));
		assertEquals(".activity.LoginActivity", nextStarted().getComponent().getShortClassName());
		assertEquals("", MoccaPreferences.PASSWORD.get());
		assertFalse(UserManager.get().isLogged());
		// Passing the settings screen's result code back makes the home screen finish.
		shadowOf(main).receiveResult(open, shadowOf(setting).getResultCode(), null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void feedbackNeedsContent() {
		Activity main = home();
		click(main.findViewById(R.id.ivSetting));
		Activity setting = build(nextStarted());
		click(setting.findViewById(R.id.tvFeedBack));
		Activity feedback = build(nextStarted());
		// Empty content is refused with a toast, and the screen stays open.
		click(feedback.findViewById(R.id.tvSubmit));
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.etContent)).setText("希望增加午睡记录");
		click(feedback.findViewById(R.id.tvSubmit));
		until(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickPhotosAndCrop() throws Exception {
		// Three images in two folders: two in Camera and one in WeiXin.
		String[][] images = { { picture("a.png").getPath(), "Camera" }, { picture("b.png").getPath(), "Camera" }, { picture("c.png").getPath(), "WeiXin" } };
		// Rows is created under the media authority, so the picker's image query reads these three
		// rows.
		Rows media = Robolectric.buildContentProvider(Rows.class).create("media").get();
		media.columns = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		media.rows = images;
		Activity main = home();
		// Opens the multi-pick screen with a limit of 9 photos and request code 1008.
		SelectPhotoActivity.start(main, 9, 1008);
		Activity multi = build(nextStarted());
		GridView grid = (GridView) multi.findViewById(R.id.gvPhotos);
		assertEquals("所有图片", text(multi, R.id.tvFolder));
		// Selecting items 0 and 2 shows the count against the limit as 确定(2/9).
		for (int i : new int[] { 0, 2 }) {
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		assertEquals("确定(2/9)", text(multi, R.id.tvConfirm));
		click(multi.findViewById(R.id.tvConfirm));
		// The result lists the chosen paths in the order they were picked.
		assertEquals(Arrays.asList(images[0][0], images[2][0]), shadowOf(multi).getResultIntent().getStringArrayListExtra("key_files_path"));
		click(multi.findViewById(R.id.tvFolder));
		ListView folders = (ListView) popup().findViewById(R.id.listview);
		// The folder list holds all pictures, Camera and WeiXin. Entry 2 leaves one image, the
		// only one in WeiXin.
		assertEquals(3, folders.getAdapter().getCount());
		folders.performItemClick(null, 2, 2);
		assertEquals(1, grid.getAdapter().getCount());

		// The child photo entry opens the single-pick screen. Tapping image 1 starts the cropper
		// with b.png's path.
		childMenu(main, R.id.tvPhoto);
		Activity crop = build(nextStarted());
		((GridView) crop.findViewById(R.id.gvPhotos)).getAdapter().getView(1, null, null).performClick();
		Intent cropping = nextStarted();
		assertEquals(images[1][0], cropping.getStringExtra("key_file_path"));
		Activity cropper = build(cropping);
		click(cropper.findViewById(R.id.llTopBarRight));
		String cropped = shadowOf(cropper).getResultIntent().getStringExtra("key_file_path");
		// The crop writes a file that is not empty.
		assertTrue(new File(cropped).length() > 0);
		// Feeding the cropper's answer back makes the single-pick screen finish with the cropped
		// path as its own result.
		shadowOf(crop).receiveResult(cropping, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertEquals(cropped, shadowOf(crop).getResultIntent().getStringExtra("key_file_path"));
		assertTrue(crop.isFinishing());
	}

	@Test
	public void pushFromServerReloadsHome() {
		Activity main = home();
		for (String name : new String[] { "推送明明", "张小明" }) {
			// another family member's change: the stand-in pushes it to the channel this app registered
			MainApplication.get().getMoccaApi().updateChild("1", "", "", name, ignore(), error -> { });
			until(() -> text(main, R.id.tvChildrenName).equals(name));
		}
	}

	/** A store of the device (images, contacts) answering every query with its rows. */
	public static class Rows extends ContentProvider {
		String[] columns;
		String[][] rows;

		@Override public boolean onCreate() { return true; }

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * Writes are not supported here: they return null or 0.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Waits for the child's name and the family circle to load, so each test starts from a filled
	 * home screen.
	 */
	private static Activity home() {
		Activity main = AppTests.login(PHONE, PASSWORD);
		assertTrue(main instanceof MainActivity);
		until(() -> text(main, R.id.tvChildrenName).equals("张小明") && circle(main).contains("妈妈"));
		return main;
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent intent) {
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the family circle's slots, slot 0 (add) first. */
	private static List<String> circle(Activity main) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			View item = menuItem(main, i);
			texts.add(item == null ? "" : ((TextView) item.findViewById(R.id.id_circle_menu_item_text)).getText().toString());
		}
		return texts;
	}

	/**
	 * Slot pos is child pos+1 of the layout. Positions past the last child give null.
	 */
	private static View menuItem(Activity main, int pos) {
		CircleMenuLayout menu = (CircleMenuLayout) main.findViewById(R.id.id_menulayout);
		// child 0 is the centre (the child's picture)
		return pos + 1 < menu.getChildCount() ? menu.getChildAt(pos + 1) : null;
	}

	/** Opens the child's data popup from the centre of the circle and taps one of its entries. */
	private static void childMenu(Activity main, int entry) {
		click(main.findViewById(R.id.id_circle_menu_item_center));
		click(popup().findViewById(entry));
	}

	/**
	 * Polls for the latest popup window until one is showing. The one-element array lets the
	 * lambda store the window it found.
	 */
	private static View popup() {
		final PopupWindow[] pop = new PopupWindow[1];
		until(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && pop[0].isShowing());
		return pop[0].getContentView();
	}

	/**
	 * Copies an app drawable into the cache under the given name, overwriting any old copy, so
	 * pickers and uploads get a real image file.
	 */
	private static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.copy(new File("src/main/res/drawable/img_man_logo.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/**
	 * A listener that ignores the response, typed to whatever entity the API call expects.
	 */
	private static <T extends BaseEntity> Response.Listener<T> ignore() {
		return response -> { };
	}
}
