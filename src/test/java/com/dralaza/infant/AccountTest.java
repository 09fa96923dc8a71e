/*
 * Robolectric tests that drive the real account screens. They cover the splash auto-login with
 * saved credentials, the login form's checks, and the register, forgotten-password and
 * change-password flows, which all go through one verify-code then set-password path. Each test
 * starts with no user logged in. A password set in one step is proved by later splash logins that
 * use both it and a different password.
 */
package com.dralaza.infant;

import static com.dralaza.infant.AppTests.click;
import static com.dralaza.infant.AppTests.nextStarted;
import static com.dralaza.infant.AppTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dralaza.infant.activity.LoginActivity;
import com.dralaza.infant.activity.MainActivity;
import com.dralaza.infant.activity.SetNewPasswordActivity;
import com.dralaza.infant.activity.SettingActivity;
import com.dralaza.infant.activity.SplashActivity;
import com.dralaza.infant.activity.VerifyCodeActivity;
import com.dralaza.infant.stub.SchoolServer;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs A1-A4: start and auto-login, log in, register, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		AppTests.start();
		// Clears any user an earlier test left logged in.
		UserManager.get().setUserInfo(null);
	}

	/** The screen the splash opens after its auto-login with the saved phone and password. */
	private static String splashOpens(String phone, String password) {
		UserManager.get().setUserInfo(null);
		// Drains intents queued by earlier steps, because otherwise nextStarted could return one
		// of those instead of the intent the splash starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		MoccaPreferences.PHONE_NUMBER.put(phone);
		MoccaPreferences.PASSWORD.put(password);
		// The splash reads the phone and password saved just above and logs in with them.
		Robolectric.buildActivity(SplashActivity.class).setup();
		return nextStarted().getComponent().getClassName();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** VerifyCodeActivity as started, the code the server texted, then SetNewPasswordActivity with the password. */
	private static void verifyAndSetPassword(Intent verifyIntent, String phone, String password) {
		Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class, verifyIntent).setup().get();
		type(verify, R.id.etPhoneNumber, phone);
		click(verify.findViewById(R.id.tvGetVerifyCode));
		// Waiting for the get-code button to disable lets the code request run before the recorded
		// code is read below.
		until(() -> !verify.findViewById(R.id.tvGetVerifyCode).isEnabled());
		type(verify, R.id.etVerifyCode, SchoolServer.lastCode(phone));
		click(verify.findViewById(R.id.tvNext));
		Intent setIntent = nextStarted();
		assertEquals(SetNewPasswordActivity.class.getName(), setIntent.getComponent().getClassName());
		Activity set = Robolectric.buildActivity(SetNewPasswordActivity.class, setIntent).setup().get();
		type(set, R.id.etNewPassword, password);
		click(set.findViewById(R.id.btnChangePassword));
		// A completed password set logs the typed phone in and opens the home screen.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(phone, UserManager.get().getUserInfo().phone);
	}

	@Test
	public void a1SavedLoginOpensHomeWrongPasswordOpensLogin() {
		assertEquals(MainActivity.class.getName(), splashOpens(AppTests.PHONE, AppTests.PASSWORD));
		assertTrue(UserManager.get().isLogged());
		// With the same phone but a wrong password, the splash falls back to the login screen.
		assertEquals(LoginActivity.class.getName(), splashOpens(AppTests.PHONE, "wrong"));
	}

	@Test
	public void a2LoginSavesBothAndOpensHome() {
		MoccaPreferences.PHONE_NUMBER.put("");
		MoccaPreferences.PASSWORD.put("");
		Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		type(login, R.id.etUserName, AppTests.PHONE);
		click(login.findViewById(R.id.btnLogin));
		// An empty password is rejected before any request is sent, so its toast is there right
		// after the single idle in click.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPassword, "wrong");
		click(login.findViewById(R.id.btnLogin));
		// A wrong password is checked by the server, so the test waits for its toast; the screen
		// must stay open and no user may be logged in.
		until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!UserManager.get().isLogged() && !login.isFinishing());
		type(login, R.id.etPassword, AppTests.PASSWORD);
		click(login.findViewById(R.id.btnLogin));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(AppTests.PHONE, MoccaPreferences.PHONE_NUMBER.get());
		assertEquals(AppTests.PASSWORD, MoccaPreferences.PASSWORD.get());
		// A successful login saves both credentials and finishes the login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void a3RegisterMakesAnAccountThatLogsIn() {
		Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		click(login.findViewById(R.id.btnRegister));
		verifyAndSetPassword(nextStarted(), "13912340001", "newpass1");
		// Registration finishes the login screen, and the new account then logs in through the
		// splash.
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), splashOpens("13912340001", "newpass1"));
	}

	@Test
	public void a4ForgottenThenChangedPassword() {
		String phone = "13900000005";
		Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		click(login.findViewById(R.id.btnForgetPassword));
		verifyAndSetPassword(nextStarted(), phone, "222222");
		// A different password is refused, while the one just set opens the home screen.
		assertEquals(LoginActivity.class.getName(), splashOpens(phone, "111111"));
		assertEquals(MainActivity.class.getName(), splashOpens(phone, "222222"));

		Activity setting = Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
		// The settings screen's change-password item leads into the same verify-code flow.
		click(setting.findViewById(R.id.tvChanePasswod));
		verifyAndSetPassword(nextStarted(), phone, "333333");
		assertEquals(LoginActivity.class.getName(), splashOpens(phone, "222222"));
		assertEquals(MainActivity.class.getName(), splashOpens(phone, "333333"));
	}
}
