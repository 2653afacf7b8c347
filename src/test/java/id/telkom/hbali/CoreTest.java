/*
 * Runs the splash screen's start-up sync, the dashboard and the airport and category lists under
 * Robolectric against the test backend, then checks the SQLite tables, the session preferences and
 * the activity each screen launches. The helpers read that state back: count sums a table's rows
 * through the DatabaseHelper singleton, and assertStampedToday compares the saved update date with
 * today. stamp writes a chosen update date before a test, which makes the splash do a full load,
 * fetch only changes, or fetch nothing. Several tests switch backend.failing between steps, so
 * where those assignments sit relative to start, settle or the looper decides which requests fail.
 */
package id.telkom.hbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import id.telkom.hbali.database.DatabaseHelper;
import id.telkom.hbali.model.Airport;
import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The splash's updates, the dashboard's clock, weather, location and Update, nearest-first POIs, airports. */
public class CoreTest extends AppTestCase {
	/**
	 * One application context serves every helper, so database and preference reads see the state
	 * the activities wrote through the same context.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private int count(String table) {
		// The table name is joined straight into the SQL, so callers pass only the model's table
		// constants; COUNT(*) always returns exactly one row, which is why the result of
		// moveToFirst is not checked.
		Cursor c = DatabaseHelper.getInstance(ctx).getDB().rawQuery("SELECT COUNT(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private void assertStampedToday() {
		Date now = new Date();
		Poi stamp = Utils.getSessionDateUpdate(ctx);
		// The deprecated Date getters give a 0-based month and a year counted from 1900, so in
		// 2015 getYear returns 115 and is compared as 115 + 1900 = 2015; the month stays 0-based
		// on both sides.
		assertEquals(now.getDate(), stamp.getUpdateDay());
		assertEquals(now.getMonth(), stamp.getUpdateMonth());
		assertEquals(now.getYear() + 1900, stamp.getUpdateYear());
	}

	private void stamp(int day, int month, int year) {
		// A Poi only carries the day, month and year here; changeDateUpdate stores them as the
		// session's last-update date, with the month 0-based as in the existing note on stamp(1,
		// 5, 2015).
		Poi poi = new Poi(ctx);
		poi.setUpdateDay(day);
		poi.setUpdateMonth(month);
		poi.setUpdateYear(year);
		Utils.changeDateUpdate(ctx, poi);
	}

	private String text(SplashActivity splash) {
		return ((TextView) splash.findViewById(R.id.text_splash_info)).getText().toString();
	}

	/** The names of a cursor's rows, in order. */
	private List<String> names(Cursor c) {
		List<String> names = new ArrayList<String>();
		// A fresh cursor starts before its first row, so moveToNext reads every row in order; the
		// cursor is closed here and callers must not reuse it.
		while (c.moveToNext())
			names.add(c.getString(c.getColumnIndex(Poi.NAME)));
		c.close();
		return names;
	}

	@Test
	public void firstInstallSignsInAsGuestAndLoadsCategoriesThenPois() {
		// On the first run the install flag is set; a full splash pass clears it and signs in as a
		// guest, who holds a session token but does not count as logged in.
		assertTrue(Utils.isFirstInstalled(ctx));
		SplashActivity splash = start(SplashActivity.class);

		assertFalse(Utils.isFirstInstalled(ctx));
		assertEquals("AndroidToken", Utils.getSessionToken(ctx));
		assertFalse(Utils.isLoggedIn(ctx));
		assertEquals(26, count(Category.TABLE_NAME));
		assertEquals(20, count(Poi.TABLE_NAME));
		assertEquals("POI has successfully updated", text(splash));
		assertStampedToday();
		// started returns the intent the splash launched, and the splash finishes itself after
		// handing over to the dashboard.
		assertEquals(DashboardActivity.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// the POIs went into the sub-categories saved before them
		Cursor c = new Poi(ctx).getSubCategoryByPoiId(15);
		// POI 15 must resolve to the Rental sub-category under parent 41, which only works if
		// categories were stored before POIs.
		assertTrue(c.moveToFirst());
		assertEquals("Rental", c.getString(c.getColumnIndex(Category.NAME)));
		assertEquals(41, c.getInt(c.getColumnIndex(Category.PARENT)));
		c.close();
		// Two of the twenty loaded POIs belong to the restaurant set.
		assertEquals(2, names(new Poi(ctx).getAllRestaurant()).size());
	}

	@Test
	public void sameDayWaitsThenOpensTheDashboard() throws Exception {
		// A logged-in user stamped today makes the splash skip fetching; it opens the dashboard
		// only from splashTread, so nothing is started right after start.
		Utils.forceLogin(ctx);
		Date now = new Date();
		stamp(now.getDate(), now.getMonth(), now.getYear() + 1900);

		SplashActivity splash = start(SplashActivity.class);
		assertNull(started(splash));
		// Waits at most five seconds for the splash thread; if it is still running, started stays
		// null and the next assertion fails.
		splash.splashTread.join(5000);
		assertEquals(DashboardActivity.class.getName(), started(splash).getComponent().getClassName());
		// No POI rows prove that no update ran on the same day.
		assertEquals(0, count(Poi.TABLE_NAME));
	}

	@Test
	public void staleDateFetchesWhatChangedSince() {
		Utils.forceLogin(ctx);
		stamp(1, 5, 2015); // 1 June 2015, months counted from 0

		SplashActivity splash = start(SplashActivity.class);
		// Only one POI changed after the stamped date, so the change fetch stores that one row and
		// the date moves to today.
		assertEquals(1, count(Poi.TABLE_NAME));
		assertEquals("[Besakih Temple]", names(new Poi(ctx).getAllPoi(Poi.NAME, 0)).toString());
		assertStampedToday();
		assertEquals(DashboardActivity.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheSplashOpensTheDashboard() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network and every network makes isNetworkAvailable return false, and
		// the splash skips its updates but still opens the dashboard.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).clearAllNetworks();
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(DashboardActivity.class.getName(), started(splash).getComponent().getClassName());
	}

	@Test
	public void failedUpdatesShowTheirTextAndKeepTheDate() throws Exception {
		// With the backend failing, the category step is the first to fail; its message stays on
		// screen and no dashboard is launched.
		backend.failing = true;
		SplashActivity splash = start(SplashActivity.class);
		assertEquals("Update Category Fail", text(splash));
		assertNull(started(splash));

		// a stale date with a token the server refuses
		backend.failing = false;
		// login accepts and stores this session JSON, but the backend does not recognise the
		// token, so the stale-date fetch is refused.
		JSONObject session = new JSONObject().put("username", "made").put("token", "expired");
		assertTrue(Utils.login(ctx, session.toString()));
		stamp(1, 0, 2015);
		splash = start(SplashActivity.class);
		assertEquals("Update Fail", text(splash));
		assertNull(started(splash));
		// A failed fetch leaves the 2015 stamp and stores no POIs, so the next start tries again.
		assertEquals(2015, Utils.getSessionDateUpdate(ctx).getUpdateYear());
		assertEquals(0, count(Poi.TABLE_NAME));
	}

	@Test
	public void dashboardShowsClockWeatherStoresLocationAndResyncs() throws Exception {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled the dashboard can register for location updates, which simulateLocation
		// below relies on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
		clock.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// The clock is read in GMT+8 both before and after start, so a minute boundary crossed
		// while the dashboard starts cannot fail the comparison.
		String before = clock.format(new Date());

		DashboardActivity dashboard = start(DashboardActivity.class);
		String shown = ((TextView) dashboard.findViewById(R.id.dashboard_time)).getText().toString();
		assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));
		// 28.5 degrees: 28 C and 28 * 9 / 5 + 32 = 82.4 F; "Clouds" draws ic_clouds
		assertEquals("28 \u2103", ((TextView) dashboard.findViewById(R.id.dashboard_temp_min)).getText().toString());
		assertEquals("82 \u2109", ((TextView) dashboard.findViewById(R.id.dashboard_temp_max)).getText().toString());
		ImageView icon = (ImageView) dashboard.findViewById(R.id.dashboard_weather_image);
		// getCreatedFromResId names the drawable resource the background was built from.
		assertEquals(R.drawable.ic_clouds, shadowOf(icon.getBackground()).getCreatedFromResId());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-8.65);
		here.setLongitude(115.22);
		shadowOf(lm).simulateLocation(here);
		// Idling the main looper delivers the simulated fix to the dashboard's listener, which
		// saves latitude and longitude as strings in the shared preferences.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.content.SharedPreferences prefs = ctx.getSharedPreferences(Constants.PREFS_CITYGUIDE, Context.MODE_PRIVATE);
		assertEquals("-8.65", prefs.getString(Constants.PREFS_MY_LAT, null));
		assertEquals("115.22", prefs.getString(Constants.PREFS_MY_LONG, null));

		// menu Update: everything again from 1900, and what the server no longer has is gone
		ContentValues stale = new ContentValues();
		// Row 99 is unknown to the backend; the count of 20 after Update shows the full reload
		// removed it.
		stale.put(Poi._ID, 99);
		stale.put(Poi.NAME, "Closed Cafe");
		DatabaseHelper.getInstance(ctx).getDB().insert(Poi.TABLE_NAME, null, stale);
		final int update = R.id.menu_update;
		// ActionBarSherlock's MenuItem is an interface, so a dynamic proxy answers getItemId with
		// menu_update, false for boolean methods and null for the rest; a method returning another
		// primitive type would throw on that null.
		MenuItem item = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] { MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getItemId") ? update
						: method.getReturnType() == boolean.class ? false : null);
		dashboard.onOptionsItemSelected(item);
		// The Update item first shows a ProgressDialog, and settle then lets both requests finish.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		settle();
		assertEquals(26, count(Category.TABLE_NAME));
		assertEquals(20, count(Poi.TABLE_NAME));
		assertEquals("POI has successfully updated", ShadowToast.getTextOfLatestToast());
		assertStampedToday();
	}

	@Test
	public void failedDashboardUpdatesCloseTheirDialogs() {
		DashboardActivity dashboard = start(DashboardActivity.class);
		// Even steps fail the category request and odd steps let categories through and then fail
		// the POI request. Steps 0 and 1 run the first-install update and steps 2 and 3 the menu
		// Update, and every dialog must end up closed.
		for (int step = 0; step < 4; step++) { // first update, then menu Update; categories fail, then POIs
			backend.failing = step % 2 == 0;
			if (step < 2)
				dashboard.checkInstalled();
			else
				shadowOf(dashboard).clickMenuItem(R.id.menu_update);
			// Running the executor and idling the looper completes the category request under this
			// step's setting; failing is only then forced on, so whatever follows fails.
			executor.runAll();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			backend.failing = true;
			settle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void dashboardWithoutLocationProviderSaysSo() {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With both providers off the dashboard shows a toast and stores no coordinates.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		start(DashboardActivity.class);
		assertTrue(ShadowToast.showedToast("We can't determine your location"));
		assertNull(ctx.getSharedPreferences(Constants.PREFS_CITYGUIDE, Context.MODE_PRIVATE).getString(Constants.PREFS_MY_LAT, null));
	}

	@Test
	public void airportAndCategoryLists() {
		List<Map<String, String>> list = new Airport(ctx).getAllAirportList(Category.CATID_DENPASAR);
		// Filtering out Denpasar leaves a Choose City header plus six airports, none with DPS in
		// its name; with no filter the list has eight entries.
		assertEquals(7, list.size());
		assertEquals("Choose City", list.get(0).get(Category.NAME));
		assertEquals("Bandung (BDO)", list.get(1).get(Category.NAME));
		for (Map<String, String> airport : list)
			assertFalse(airport.get(Category.NAME).contains("DPS"));
		assertEquals(8, new Airport(ctx).getAllAirportList(null).size());

		Category category = new Category();
		assertEquals("[Economy Class, Bussines Class, First Class]", labels(category.getFlightCategory()));
		assertEquals("[No Airline Available]", labels(category.getAirlineCategory()));
		assertEquals("[Jakarta, Bandung, Kupang, Denpasar]", labels(category.getLocationCategory()));
		assertEquals("[Mr., Mrs.]", labels(category.getTitleCategory()));
	}

	/**
	 * Collects each row's Category.NAME in list order, so the assertions also check order.
	 */
	private static String labels(List<Map<String, String>> list) {
		List<String> labels = new ArrayList<String>();
		for (Map<String, String> row : list)
			labels.add(row.get(Category.NAME));
		return labels.toString();
	}

	@Test
	public void evbeniaUtilsKeepTheSessionCheckTheConnectionAndCallJson() throws Exception {
		// The second Utils class keeps its own session: saveLoginData takes the publisher and
		// session ids from the JSON and the user name from the publisher. The password passed in
		// reads back as null and the photo URL as empty.
		com.evbenia.utils.Utils.saveProfileData(ctx, "made");
		com.evbenia.utils.Utils.saveLoginData(ctx, new JSONObject().put("uid", "u7").put("id", "s9"),
				new com.evbenia.model.Publisher("made@mail.example", "secret", null));
		assertTrue(com.evbenia.utils.Utils.isLogin(ctx));
		assertEquals("made", com.evbenia.utils.Utils.getPublisherName(ctx));
		assertEquals("u7", com.evbenia.utils.Utils.getPublisherID(ctx));
		assertEquals("s9", com.evbenia.utils.Utils.getSessionID(ctx));
		assertEquals("made@mail.example", com.evbenia.utils.Utils.getUserName(ctx));
		assertNull(com.evbenia.utils.Utils.getPublisherPassword(ctx));
		assertEquals("", com.evbenia.utils.Utils.getPublisherPhotoUrl(ctx));
		com.evbenia.utils.Utils.deleteLoginData(ctx);
		assertFalse(com.evbenia.utils.Utils.isLogin(ctx));

		// Sends a GET with the session id to the local backend's weather path and returns the
		// body, whose main.temp is 28.5.
		String json = com.evbenia.utils.Utils.getHttpGetResultJSON("http://localhost:" + backend.port() + "/weather", "s9");
		assertEquals(28.5, new JSONObject(json).getJSONObject("main").getDouble("temp"), 0);

		assertTrue(Utils.isNetworkAvailable(ctx));
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).clearAllNetworks();
		assertFalse(Utils.isNetworkAvailable(ctx));
		// checkConnection needs an activity to show its alert, so a LoginActivity is started with
		// the network already cleared.
		LoginActivity screen = start(LoginActivity.class);
		assertFalse(com.evbenia.utils.Utils.checkConnection(screen));
		assertEquals("No Internet Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
