package com.dralaza.infant;

import static org.junit.Assert.assertEquals;

import com.dralaza.infant.activity.LoginActivity;
import com.dralaza.infant.host.AppHost;
import com.dralaza.infant.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** With no saved login the splash's auto-login fails and the app settles on the login screen. */
	@Test
	public void startsOnLoginWithoutSavedLogin() {
		UserManager.get().setUserInfo(null);
		assertEquals(LoginActivity.class, AppHost.launch().getClass());
	}
}
