/*
 * Drives LoginActivity through its form, its back button and the Facebook user callback, then
 * checks the stored session, the user the backend maps the token to, and the next screen. open
 * adds the fromWhere extra only when one is given, so null means no extra rather than an empty
 * one. signIn fills both fields, clicks login and settles, so the request and its reply finish
 * before the assertions. addUser seeds the backend with the one account the password tests use.
 */
package id.telkom.hbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import id.telkom.hbali.utils.Utils;

/** Signing in (LoginActivity): with user name and password, and with Facebook. */
public class LoginTest extends AppTestCase {

	private LoginActivity open(String fromWhere) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		if (fromWhere != null)
			intent.putExtra("fromWhere", fromWhere);
		return start(LoginActivity.class, intent);
	}

	private void signIn(LoginActivity activity, String userName, String password) {
		((EditText) activity.findViewById(R.id.inp_username)).setText(userName);
		((EditText) activity.findViewById(R.id.inp_password)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		// Settling here completes the login request, so every caller can assert on its outcome
		// right away.
		settle();
	}

	private void addUser() throws Exception {
		backend.users.put("wayan", new JSONObject().put("username", "wayan").put("password", "rahasia")
				.put("email", "wayan@example.com").put("name", "Wayan Sudarsana").put("facebook_id", "").put("points", 0));
	}

	@Test
	public void passwordLoginOpensTheDashboard() throws Exception {
		addUser();
		LoginActivity activity = open("dashboard");
		signIn(activity, "wayan", "rahasia");
		// userOf maps the stored token back to its owner, which shows the backend issued the token
		// for this user.
		assertEquals("wayan", backend.userOf(Utils.getSessionToken(activity)));
		assertEquals("wayan", Utils.getSessionUserName(activity));
		assertTrue(activity.isFinishing());
		assertEquals(DashboardActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void refusedLogins() throws Exception {
		addUser();
		LoginActivity activity = open(null);
		// A user name of spaces counts as empty and is rejected with an alert.
		signIn(activity, "  ", "rahasia");
		assertEquals("Please fill username and password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		signIn(activity, "wayan", "salah");
		assertEquals("Wrong username or password. Try again!", ShadowToast.getTextOfLatestToast());
		backend.failing = true;
		// A failing backend gives the connection toast; after all three attempts the user is still
		// signed out and the screen stays open.
		signIn(activity, "wayan", "rahasia");
		assertEquals("Sorry, Connection failed\nCannot login!", ShadowToast.getTextOfLatestToast());
		assertFalse(Utils.isLoggedIn(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void signUpAndBack() {
		LoginActivity activity = open(null);
		activity.findViewById(R.id.signup_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), started(activity).getComponent().getClassName());
		// Opened without fromWhere, back just finishes; opened from the dashboard, back also
		// starts the dashboard.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(started(activity));

		LoginActivity fromDashboard = open("dashboard");
		fromDashboard.onBackPressed();
		assertTrue(fromDashboard.isFinishing());
		assertEquals(DashboardActivity.class.getName(), started(fromDashboard).getComponent().getClassName());
	}

	@Test
	public void facebookLoginSignsInThroughTheServer() throws Exception {
		GraphUser user = new GraphUser(new JSONObject().put("id", "100200300").put("name", "Made Sari")
				.put("first_name", "Made").put("email", "made@example.com").put("birthday", "01/02/1990")
				.put("location", new JSONObject().put("name", "Denpasar")));
		LoginActivity activity = open(null);
		LoginButton button = (LoginButton) activity.findViewById(R.id.login_fb);
		// Calling the LoginButton's user-info callback directly delivers the GraphUser as if it
		// had just been fetched. The first-name toast appears at once, and settle lets the server
		// sign-in finish.
		button.getUserInfoChangedCallback().onUserInfoFetched(user);
		assertEquals("Welcome Made", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(activity.isFinishing());
		String userName = backend.userOf(Utils.getSessionToken(activity));
		assertEquals(userName, Utils.getSessionUserName(activity));
		JSONObject record = backend.users.get(userName);
		// The backend record created for this user keeps the Facebook id and email from the
		// GraphUser.
		assertEquals("100200300", record.getString("facebook_id"));
		assertEquals("made@example.com", record.getString("email"));

	}
}
