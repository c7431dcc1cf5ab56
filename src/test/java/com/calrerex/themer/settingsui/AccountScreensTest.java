package com.calrerex.themer.settingsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.webapi.StoreServer;
import com.calrerex.themer.webapi.ThemerApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The account screens and code validation against the stand-in theme server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the main looper until the screen's worker thread has posted its toast. */
	static String toast() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			String text = ShadowToast.getTextOfLatestToast();
			if (text != null) {
				ShadowToast.reset();
				return text;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no answer shown");
	}

	static String account(boolean create, String email, String password) throws InterruptedException {
		ThemerAccount a = Robolectric.setupActivity(ThemerAccount.class);
		if (create) {
			a.findViewById(R.id.create).performClick();
			type(a, R.id.password_confirmation, password);
		}
		type(a, R.id.email, email);
		type(a, R.id.password, password);
		a.findViewById(R.id.submit).performClick();
		return toast();
	}

	static String changePassword(String password) throws InterruptedException {
		ChangePassword a = Robolectric.setupActivity(ChangePassword.class);
		type(a, R.id.password, password);
		type(a, R.id.password_confirmation, password);
		a.findViewById(R.id.submit).performClick();
		return toast();
	}

	@Test
	public void createAccountThenLogInStoresTheLoginAndShowsRefusals() throws Exception {
		try (StoreServer server = new StoreServer()) {
			assertEquals("Password too short", account(true, "ann@mail.example", ""));
			assertFalse(ThemerApiClient.getInstance().isLoggedIn());
			assertEquals("Authenticated!", account(true, "ann@mail.example", "secret-pass"));
			assertTrue(ThemerApiClient.getInstance().isLoggedIn());
			PrefsNames.getPrefs().edit().putString("server_auth_token", "from-an-earlier-run").commit();
			assertEquals("Failed: wrong email or password", account(false, "ann@mail.example", "wrong-pass"));
			assertEquals("Authenticated!", account(false, "ann@mail.example", "secret-pass"));
			assertTrue(ThemerApiClient.getInstance().isLoggedIn());
			assertFalse(PrefsNames.getPrefs().getString("server_auth_token", "").equals("from-an-earlier-run"));
			assertEquals("ann@mail.example", PrefsNames.getPrefs().getString("user_email", null));
		}
	}

	@Test
	public void aLoginTheServerNoLongerKnowsIsCleared() throws Exception {
		try (StoreServer server = new StoreServer()) {
			PrefsNames.getPrefs().edit().putString("server_auth_token", "from-an-earlier-run").commit();
			assertEquals("Please log in again", changePassword("another-pass"));
			assertFalse(ThemerApiClient.getInstance().isLoggedIn());
		}
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		try (StoreServer server = new StoreServer()) {
			account(true, "bob@mail.example", "first-pass");
			assertEquals("Password changed", changePassword("second-pass"));
			assertEquals("Failed: wrong email or password", account(false, "bob@mail.example", "first-pass"));
			assertEquals("Authenticated!", account(false, "bob@mail.example", "second-pass"));
		}
	}

	@Test
	public void aCodeIsSentAndRefused() throws Exception {
		try (StoreServer server = new StoreServer()) {
			CodeValidationActivity a = Robolectric.setupActivity(CodeValidationActivity.class);
			type(a, R.id.code_input, "ABCD-1234");
			a.findViewById(R.id.submit).performClick();
			assertEquals("Code refused: code not valid", toast());
		}
	}
}
