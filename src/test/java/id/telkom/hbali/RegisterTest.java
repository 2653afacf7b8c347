/*
 * Drives the sign-up screen through its form and checks what the user and the backend fake see
 * afterwards. checksInOrderThenRegisters fills one field at a time, presses confirm after each,
 * and expects the alert for the first check that still fails. It then expects a cleared
 * confirmation field on a mismatch, and finally a complete form that the backend stores.
 * takenNameOrEmailIsRefused seeds an existing account and expects refusal toasts for a repeated
 * user name, a repeated email, and a failing backend. Because the table lists the checks in order,
 * reordering them in the activity breaks the first test.
 */
package id.telkom.hbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing up (RegisterActivity): the form's checks in order, then the server's answer. */
public class RegisterTest extends AppTestCase {

	private EditText field(RegisterActivity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * Fills every field with a valid value, with matching password and confirmation, and uses the
	 * given user name and email, then presses confirm. Callers read the outcome from the latest
	 * toast or from the backend fake.
	 */
	private void fill(RegisterActivity activity, String userName, String email) {
		field(activity, R.id.inp_regusername).setText(userName);
		field(activity, R.id.inp_regpassword).setText("rahasia");
		field(activity, R.id.inp_confirm_password).setText("rahasia");
		field(activity, R.id.inp_email).setText(email);
		field(activity, R.id.inp_first_name).setText("Ketut");
		field(activity, R.id.inp_last_name).setText("Sari");
		activity.findViewById(R.id.confirm).performClick();
		// Callers check toasts and the backend right after this returns, so the click is settled
		// first.
		settle();
	}

	@Test
	public void checksInOrderThenRegisters() throws Exception {
		RegisterActivity activity = start(RegisterActivity.class);
		// each row: the field filled in, its text, and the first problem the form then reports
		Object[][] steps = { { 0, "", "Please fill username" },
				{ R.id.inp_regusername, "ketut", "Please fill password" },
				{ R.id.inp_regpassword, "rahasia", "The password and password confirmation do not match" },
				{ R.id.inp_confirm_password, "rahasia", "Please fill email" },
				{ R.id.inp_email, "ketut.example.com", "Invalid email" },
				{ R.id.inp_email, "ketut@example.com", "Please fill first name" },
				{ R.id.inp_first_name, "Ketut", "Please fill last name" } };
		for (Object[] step : steps) {
			// A row whose field id is 0 fills nothing, so the first press on an empty form must
			// report the missing user name.
			if ((Integer) step[0] != 0)
				field(activity, (Integer) step[0]).setText((String) step[1]);
			activity.findViewById(R.id.confirm).performClick();
			settle();
			// Only the latest alert's message is compared, so each row must name the first rule
			// still failing. For example, an email without an at sign expects "Invalid email"
			// before the first-name check is ever reached.
			assertEquals(step[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// A failed check keeps the screen open, so the next row can continue on the same
			// activity.
			assertFalse(activity.isFinishing());
		}
		// a wrong confirmation is cleared
		field(activity, R.id.inp_confirm_password).setText("lain");
		activity.findViewById(R.id.confirm).performClick();
		// There is no settle here: the mismatched confirmation is expected to be cleared by the
		// click itself.
		assertEquals("", field(activity, R.id.inp_confirm_password).getText().toString());

		// Refilling every field makes the earlier mismatch irrelevant. Success shows a toast,
		// finishes the screen, and stores the record.
		fill(activity, "ketut", "ketut@example.com");
		assertEquals("Congratulation! You has been registered.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The fake's user map is keyed by user name.
		JSONObject user = backend.users.get("ketut");
		assertEquals("rahasia", user.getString("password"));
		assertEquals("ketut@example.com", user.getString("email"));
		// The stored name is the first name and the last name joined by one space.
		assertEquals("Ketut Sari", user.getString("name"));
	}

	@Test
	public void takenNameOrEmailIsRefused() throws Exception {
		// Seeds an account so that the next two submissions collide with it, first on the user
		// name and then on the email.
		backend.users.put("ketut", new JSONObject().put("username", "ketut").put("password", "rahasia")
				.put("email", "ketut@example.com").put("name", "Ketut Sari").put("facebook_id", "").put("points", 0));
		RegisterActivity activity = start(RegisterActivity.class);
		fill(activity, "ketut", "other@example.com");
		assertEquals(activity.getString(R.string.register_duplicate_username), ShadowToast.getTextOfLatestToast());
		fill(activity, "ketut2", "ketut@example.com");
		assertEquals(activity.getString(R.string.register_duplicate_email), ShadowToast.getTextOfLatestToast());
		// With the backend failing, even a fresh name and email get the generic error toast, and
		// the screen stays open.
		backend.failing = true;
		fill(activity, "ketut3", "ketut3@example.com");
		assertEquals("Error register!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Neither the refused submission nor the failed one may leave its user in the store.
		assertFalse(backend.users.containsKey("ketut2") || backend.users.containsKey("ketut3"));
	}
}
