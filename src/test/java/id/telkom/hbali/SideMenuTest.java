/*
 * Checks the side menu hosted by sliding activities. menu() finds the MenuListFragment in
 * R.id.frame, title() renders a row to read its label, and click() clicks a row and returns
 * whatever the host then started. One test walks every row of a guest's menu against the screen
 * and extras it must open. The other signs in with a token from the backend fake and checks the
 * account row and the logout confirmation. Rows are addressed by fixed positions, so inserting a
 * menu row shifts every expectation.
 */
package id.telkom.hbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import id.telkom.hbali.model.Category;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

/** The side menu (MenuListFragment) round a sliding screen: its rows, and Login or Logout by session. */
public class SideMenuTest extends AppTestCase {

	private ListView menu(SlidingSherlockFragmentActivity host) {
		return ((MenuListFragment) host.getSupportFragmentManager().findFragmentById(R.id.frame)).getListView();
	}

	private String title(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so labels can be read for rows
		// that are off screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.row_title)).getText().toString();
	}

	/** Clicks a row; answers what the host then started. */
	private Intent click(SlidingSherlockFragmentActivity host, int position) {
		// The position doubles as the row id; no row view is needed for the click.
		menu(host).performItemClick(null, position, position);
		return started(host);
	}

	@Test
	public void everyRowOpensItsScreen() {
		DashboardActivity host = start(DashboardActivity.class);
		// the dashboard opens with the menu out; its home button slides the menu in and out
		View frame = host.findViewById(R.id.frame);
		assertTrue(frame.isShown());
		shadowOf(host).clickMenuItem(android.R.id.home);
		// Idling the main looper lets the slide finish before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(frame.isShown());
		shadowOf(host).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.isShown());
		// Row 25 reads "Login" for a guest; the signed-in test expects "Logout" in the same place.
		assertEquals("Login", title(menu(host), 25));

		Object[][] rows = {
				{ 0, LoginActivity.class, null }, { 1, DashboardActivity.class, null },
				{ 3, PromotionListActivity.class, null }, { 4, PlansGroupActivity.class, null },
				{ 6, PoiListActivity.class, "unique" }, { 8, PoiListActivity.class, Category.CATID_HOTEL },
				{ 9, PoiListActivity.class, Category.CATID_EVENT }, { 10, PoiListActivity.class, Category.CATID_SHOP },
				{ 11, PoiListActivity.class, Category.CATID_REST }, { 12, PoiListActivity.class, Category.CATID_LEISURE },
				{ 13, PoiListActivity.class, Category.CATID_HEALTH }, { 14, PoiListActivity.class, Category.CATID_FINANCE },
				{ 15, PoiListActivity.class, Category.CATID_PUBLIC }, { 16, PoiListActivity.class, Category.CATID_RELIGI },
				{ 18, TransportTaxiActivity.class, null }, { 19, TransportRentalActivity.class, null },
				{ 21, TicketTourActivity.class, null }, { 22, NewsActivity.class, null },
				{ 23, CityInfoActivity.class, null }, { 25, LoginActivity.class, null } };
		for (Object[] row : rows) {
			Intent intent = click(host, (Integer) row[0]);
			assertEquals("row " + row[0], ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
			// Rows that open a POI list must carry their category id.
			if (row[2] != null)
				assertEquals(row[2], intent.getStringExtra("cat_id"));
			// Each row that opens login tells the login screen that it came from the dashboard.
			if (row[1] == LoginActivity.class)
				assertEquals("dashboard", intent.getStringExtra("fromWhere"));
		}
		// The dashboard has finished by the end of the walk.
		assertTrue(host.isFinishing());

		// Share offers the app's text to other apps; separators open nothing
		Intent share = click(host, 24);
		// Share wraps a text intent in a chooser, so the text is read from the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(host.getString(R.string.share), text.getStringExtra(Intent.EXTRA_TEXT));
		for (int separator : new int[] { 2, 5, 7, 17, 20 })
			assertEquals(null, click(host, separator));
	}

	@Test
	public void signedInUserHasAccountAndLogout() throws Exception {
		// Logs in with a token issued by the backend fake, so the session matches a user the fake
		// knows.
		Utils.login(RuntimeEnvironment.getApplication(),
				new JSONObject().put("username", "wayan").put("token", backend.issueToken("wayan")).toString());
		PlansGroupActivity host = start(PlansGroupActivity.class);
		assertEquals("Logout", title(menu(host), 25));
		// When signed in, row 0 opens the account screen instead of login.
		assertEquals(AccountActivity.class.getName(), click(host, 0).getComponent().getClassName());

		// "No" keeps the session; "Yes" signs out and opens the dashboard
		assertEquals(null, click(host, 25));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to logout?", shadowOf(dialog).getMessage());
		// Here the positive button is the "No" answer, so the session must survive it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Utils.isLoggedIn(host));
		click(host, 25);
		// The negative button confirms the logout, which clears the session and starts the
		// dashboard.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Utils.isLoggedIn(host));
		assertEquals(DashboardActivity.class.getName(), started(host).getComponent().getClassName());
	}
}
