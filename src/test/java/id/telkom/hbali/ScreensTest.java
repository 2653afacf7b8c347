/*
 * Exercises the content screens a guest reaches, against the backend fake. download() signs in as
 * a guest and stores categories and POIs the way the splash does, then creates a bare host
 * activity. Most tests open a screen through its static starter on that host and start it with the
 * intent the host produced. Assertions read what the screens render (card names, pager pages,
 * detail texts, dialogs) and the intents they start on clicks. Tests that skip download() depend
 * only on extras or static content.
 */
package id.telkom.hbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.JsonHelper;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.PoiListIndicatorFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The POI lists, POI detail, photo screens, search, About Bali, taxi, rental and reminder screens. */
public class ScreensTest extends AppTestCase {
	/**
	 * The application context used for the session helpers, preferences and the Poi store.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set only by download(), so poiList and detail need download() to have run first.
	 */
	private Activity host;

	/** The guest's first download of categories and POIs, as the splash does it. */
	private void download() {
		// The guest session comes first, because both downloads pass its token and the POI
		// download also passes its user name.
		Utils.forceLogin(ctx);
		Poi poi = new Poi(ctx);
		poi.saveAllUpdateCategory(ctx, JsonHelper.getUpdateCategory(Utils.getSessionToken(ctx)));
		poi.saveAllUpdate(ctx, JsonHelper.getUpdatePoi(Utils.getSessionUserName(ctx), Utils.getSessionToken(ctx), 1, 1, 1900, ctx, ""));
		// Created after the data is stored. It only serves as the launcher whose started intents
		// are replayed.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PoiListActivity poiList(String catId, String catName) {
		// Going through the screen's own starter puts the category id and name into the intent the
		// way the screen reads them.
		PoiListActivity.startThisActivity(host, catId, catName);
		return start(PoiListActivity.class, started(host));
	}

	/** The names on the cards of a top or unique list, in order. */
	private List<String> cards(Activity list) {
		List<String> names = new ArrayList<String>();
		// Reads only the children of the card layout, so this works for top and unique lists but
		// not for the paged category lists.
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.listViewTopPoi);
		for (int i = 0; i < rows.getChildCount(); i++)
			names.add(((TextView) rows.getChildAt(i).findViewById(R.id.poi_name)).getText().toString());
		return names;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void topDestinationsNearestFirstOpenDetail() {
		download();
		DashboardActivity dashboard = start(DashboardActivity.class);
		dashboard.findViewById(R.id.dashboard_top_destination).performClick();
		// Tapping the dashboard tile finishes the dashboard as well as starting the list.
		assertTrue(dashboard.isFinishing());
		PoiListActivity list = start(PoiListActivity.class, started(dashboard));
		// no stored location: nearest to the default point in Kuta first
		assertEquals(Arrays.asList("Kuta Beach", "Uluwatu Temple", "Tanah Lot", "Sacred Monkey Forest"), cards(list));
		((LinearLayout) list.findViewById(R.id.listViewTopPoi)).getChildAt(0).performClick();
		// Tapping the first, nearest card opens its detail tab.
		Intent detail = started(list);
		assertEquals(PoiDetailTabActivity.class.getName(), detail.getComponent().getClassName());
		// The POI id of the first card; poiDetailWithoutTipsOrServer opens id 3 and sees the same
		// name.
		assertEquals(3, detail.getIntExtra("poi_id", 0));
	}

	@Test
	public void uniquePlacesNearestToStoredLocation() {
		download();
		// Stores the location as strings in the app's preferences. The list must then order by
		// distance from this point instead of the default point.
		ctx.getSharedPreferences(Constants.PREFS_CITYGUIDE, Context.MODE_PRIVATE).edit().putString(Constants.PREFS_MY_LAT, "-8.3702")
				.putString(Constants.PREFS_MY_LONG, "115.1313").commit();
		PoiListActivity list = poiList("unique", ctx.getString(R.string.cat_unique));
		List<String> nearest = Arrays.asList("Jatiluwih Rice Terraces", "Tirta Empul", "Sukawati Art Market");
		assertEquals(nearest, cards(list));
		// Unique places use the card layout, so the sub-category pager stays hidden.
		assertEquals(View.GONE, list.findViewById(R.id.poi_list_pager).getVisibility());
		// made again from its saved state, as after a rotation
		ActivityController<PoiListActivity> again = Robolectric.buildActivity(PoiListActivity.class, list.getIntent()).setup().recreate();
		settle();
		// The recreated screen must show the same nearest-first order rather than an empty or
		// reordered list.
		assertEquals(nearest, cards(again.get()));
	}

	@Test
	public void categoryShowsSubCategoryPages() {
		download();
		PoiListActivity list = poiList(Category.CATID_EVENT, ctx.getString(R.string.cat_attractions));
		ViewPager pager = (ViewPager) list.findViewById(R.id.poi_list_pager);
		PoiListIndicatorFragmentAdapter adapter = (PoiListIndicatorFragmentAdapter) pager.getAdapter();
		// The event category yields two sub-category pages. Each page is a ListFragment whose rows
		// are cursor rows.
		assertEquals(2, adapter.getCount());
		assertEquals("Nature", adapter.getPageTitle(0));
		assertEquals("Traditional", adapter.getPageTitle(1));
		assertEquals(Arrays.asList("Jatiluwih Rice Terraces", "Sacred Monkey Forest", "Tanah Lot"), rows(adapter, 0));
		assertEquals(Arrays.asList("Uluwatu Temple"), rows(adapter, 1));

		// Clicking the only row of the second page starts the detail for that row's POI.
		shadowOf(((ListFragment) adapter.getItem(1)).getListView()).performItemClick(0);
		Intent detail = started(list);
		assertEquals(PoiDetailTabActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("poi_id", 0));
	}

	private List<String> rows(PoiListIndicatorFragmentAdapter adapter, int page) {
		// Each page is a ListFragment, and its list adapter hands out cursor rows; the name is
		// read through the Poi.NAME column.
		ListView view = ((ListFragment) adapter.getItem(page)).getListView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) view.getAdapter().getItem(i);
			names.add(c.getString(c.getColumnIndex(Poi.NAME)));
		}
		return names;
	}

	private PoiDetailTabActivity detail(int id) {
		// The title is always the same, and the detail screen shows it as its own title.
		PoiDetailTabActivity.startThisActivity(host, id, "Top Destinations");
		return start(PoiDetailTabActivity.class, started(host));
	}

	@Test
	public void poiDetailWithTipsAndPhotos() {
		download();
		// POI 1 has two tips and one photo stored.
		PoiDetailTabActivity detail = detail(1);
		assertEquals("Top Destinations", detail.getTitle().toString());
		assertEquals("Tanah Lot", text(detail, R.id.poi_detail_name));
		assertEquals("Beraban, Kediri", text(detail, R.id.poi_detail_address));
		assertEquals("0361 880361", text(detail, R.id.poi_detail_phone));
		assertTrue(text(detail, R.id.poi_detail_description).startsWith("Sea temple on a rock, best at sunset"));
		// The rating line joins the average and the number of raters.
		assertEquals("Rating 4.5 from 2 users", text(detail, R.id.poi_detail_rating));
		LinearLayout tips = (LinearLayout) detail.findViewById(R.id.poi_detail_tips);
		assertEquals(2, tips.getChildCount());
		// Each tip row reads as the user, then the score in parentheses, then the tip text.
		assertEquals("made (5): Come before sunset to get a spot.", ((TextView) tips.getChildAt(0)).getText().toString());

		// Tapping the picture opens the photo pager at position 0 with the POI's image list, where
		// the space in the file name is percent-encoded.
		detail.findViewById(R.id.poi_detail_picture).performClick();
		Intent photos = started(detail);
		assertEquals(ZoomImagePoiActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(0, photos.getIntExtra("position", -1));
		assertEquals(Arrays.asList("http://img.tourguide.example/poi/tanah%20lot.jpg"), photos.getSerializableExtra("data"));
	}

	@Test
	public void poiDetailWithoutTipsOrServer() {
		download();
		// With the server failing, the detail still shows stored fields, the no-rating text, and
		// no tip rows.
		backend.failing = true;
		PoiDetailTabActivity detail = detail(3);
		assertEquals("Kuta Beach", text(detail, R.id.poi_detail_name));
		assertEquals("No rating yet", text(detail, R.id.poi_detail_rating));
		assertEquals(0, ((LinearLayout) detail.findViewById(R.id.poi_detail_tips)).getChildCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void zoomScreens() {
		// The single-image zoom screen tags its image view with the url it was given.
		ZoomImageActivity zoom = start(ZoomImageActivity.class,
				new Intent(ctx, ZoomImageActivity.class).putExtra("url", "http://img.tourguide.example/slide/1.jpg"));
		assertEquals("http://img.tourguide.example/slide/1.jpg", zoom.findViewById(R.id.zoom_image).getTag());

		// a leading video is dropped and the start page follows it
		ArrayList<String> data = new ArrayList<String>(Arrays.asList("http://youtube.com/v", "http://img/a.jpg", "http://img/b.jpg"));
		// Position 2 counts the dropped video, so the pager ends up with two pages and shows index
		// 1.
		ZoomImagePoiActivity photos = start(ZoomImagePoiActivity.class,
				new Intent(ctx, ZoomImagePoiActivity.class).putExtra("position", 2).putExtra("data", data));
		ViewPager pager = (ViewPager) photos.findViewById(R.id.poi_image_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// the current (second) dot shows against the screen's own background beside the dots
		View dots = photos.findViewById(R.id.poi_image_indicator), root = photos.getWindow().getDecorView();
		// The test's native graphics mode makes the decor view draw real pixels into this bitmap.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		int[] at = new int[2];
		dots.getLocationInWindow(at);
		// The dots are taken to be 4 dp in radius, two of them spanning five radii with one radius
		// between them and the group centred. The second dot's centre is therefore 4 radii into
		// the group. At density 1 and an indicator 100 px wide, x is left + 40 + 16.
		float radius = 4 * dots.getResources().getDisplayMetrics().density;
		int y = at[1] + dots.getHeight() / 2, x = at[0] + (int) ((dots.getWidth() - 5 * radius) / 2 + 4 * radius);
		// The background is sampled 2 px inside the indicator's left edge on the same row, clear
		// of the dots.
		int dot = screen.getPixel(x, y), background = screen.getPixel(at[0] + 2, y);
		// The summed channel difference must exceed 300 of a possible 765, so only a strong
		// contrast passes; white against black gives 765.
		assertTrue(Math.abs(Color.red(dot) - Color.red(background)) + Math.abs(Color.green(dot) - Color.green(background))
				+ Math.abs(Color.blue(dot) - Color.blue(background)) > 300);
	}

	@Test
	public void searchByName() {
		download();
		DashboardActivity dashboard = start(DashboardActivity.class);
		final int id = R.id.menu_search;
		// The action bar MenuItem is an interface, so a dynamic proxy answers getItemId with the
		// search id and null for everything else. Any other primitive-returning method would throw
		// on unboxing that null.
		dashboard.onOptionsItemSelected((com.actionbarsherlock.view.MenuItem) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { com.actionbarsherlock.view.MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getItemId") ? id : null));
		SearchActivity search = start(SearchActivity.class, started(dashboard));
		EditText field = (EditText) search.findViewById(R.id.search_text);
		Button go = (Button) search.findViewById(R.id.search_button);
		ListView results = (ListView) search.findViewById(R.id.search_list);

		field.setText("temple");
		go.performClick();
		// The lower-case query matches two names containing "Temple", so matching ignores case.
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("", text(search, R.id.search_message));
		shadowOf(results).performItemClick(0);
		Intent detail = started(search);
		assertEquals(PoiDetailTabActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(20, detail.getIntExtra("poi_id", 0)); // Besakih Temple, before Uluwatu Temple

		field.setText("Borobudur");
		go.performClick();
		assertEquals(0, results.getAdapter().getCount());
		// The empty-result message quotes the query back.
		assertEquals("No place found for \"Borobudur\".", text(search, R.id.search_message));

		field.setText("  ");
		go.performClick();
		// A query of only spaces counts as empty: there are no results and a prompt instead of
		// "not found".
		assertEquals(0, results.getAdapter().getCount());
		assertEquals("Type a place name to search.", text(search, R.id.search_message));
	}

	@Test
	public void aboutBaliBackToDashboard() {
		CityInfoActivity about = start(CityInfoActivity.class);
		assertEquals("About Bali", about.getTitle().toString());
		assertTrue(text(about, R.id.city_info_text).contains("Denpasar"));
		// Back from this screen starts the dashboard and finishes, rather than only finishing.
		about.onBackPressed();
		Intent home = started(about);
		assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(about.isFinishing());
	}

	@Test
	public void taxiCallDialog() {
		download();
		TransportTaxiActivity taxi = start(TransportTaxiActivity.class);
		ListView list = (ListView) taxi.findViewById(R.id.list_taxi);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call Bluebird Taxi Bali", shadowOf(dialog).getTitle().toString());
		// The dialog's negative button is the one that starts the call.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
		settle();
		Intent call = started(taxi);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number goes into the tel: URI exactly as stored, space included.
		assertEquals("tel:0361 701111", call.getData().toString());
	}

	@Test
	public void rentalOpensDetailWithOnePhone() {
		download();
		TransportRentalActivity rental = start(TransportRentalActivity.class);
		ListView list = (ListView) rental.findViewById(R.id.list_rental);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		Intent intent = started(rental);
		assertEquals("Ubud Scooter Rental", intent.getStringExtra("name"));
		// A rental without facilities passes an empty string, not a missing extra.
		assertEquals("", intent.getStringExtra("facility"));
		assertEquals("Rp 60.000 / day", intent.getStringExtra("price"));

		TransportasiRentalDetailActivity detail = start(TransportasiRentalDetailActivity.class, intent);
		assertEquals("Jl. Raya Ubud 5", text(detail, R.id.detail_rental_address));
		assertEquals("0361 975050", text(detail, R.id.rental_phone1));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_rental_phone1).getVisibility());
		// This rental has one number, so only the first phone row is shown.
		assertEquals(View.GONE, detail.findViewById(R.id.detail_rental_phone2).getVisibility());
		detail.findViewById(R.id.detail_rental_phone1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
		settle();
		assertEquals("tel:0361 975050", started(detail).getData().toString());
	}

	@Test
	public void reminderDetailsFromNotification() {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the same id later passed as NotifID, so opening the
		// reminder must cancel it.
		nm.notify(7, new Notification());
		assertEquals(1, shadowOf(nm).size());
		ReminderDetailsActivity reminder = start(ReminderDetailsActivity.class, new Intent(ctx, ReminderDetailsActivity.class)
				.putExtra("NotifID", 7).putExtra("POIName", "Tanah Lot").putExtra("POIDesc", "Sunset at six"));
		assertEquals("at Tanah Lot", text(reminder, R.id.reminder_details_name));
		// The screen prefixes the place with "at " and wraps the description in quotes.
		assertEquals("\"Sunset at six\"", text(reminder, R.id.reminder_details_description));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void shareMenuOfLongPressedPoi() {
		download();
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.composer.ComposerActivity";
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		// Registers a fake target for a send intent of any type, so the share menu's second entry
		// can resolve an app.
		shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), twitter);
		PoiListActivity list = poiList("top", ctx.getString(R.string.cat_top_destination));

		Intent facebook = share(list, 0);
		// a guest signs in first
		assertEquals(LoginActivity.class.getName(), facebook.getComponent().getClassName());
		Intent tweet = share(list, 1);
		assertEquals("com.twitter.android.composer.ComposerActivity", tweet.getComponent().getClassName());
		assertEquals("Kuta Beach\ncheck it out here: https://play.google.com/store/apps/details?id=id.telkom.hbali",
				tweet.getStringExtra(Intent.EXTRA_TEXT));
		Intent plus = share(list, 2);
		// The third entry addresses its share intent to a fixed package.
		assertEquals("com.google.android.apps.plus", plus.getPackage());
		assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kuta Beach http://img.tourguide.example/poi/kuta.jpg"));
	}

	/** Long-presses the first card and picks the share menu's entry. */
	private Intent share(PoiListActivity list, int entry) {
		((LinearLayout) list.findViewById(R.id.listViewTopPoi)).getChildAt(0).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Checks that the clicked row's text equals the share_menu array entry, so a drift between
		// the array and the click handling fails here.
		assertEquals(ctx.getResources().getStringArray(R.array.share_menu)[entry], menu.getListView().getAdapter().getItem(entry).toString());
		shadowOf(menu).clickOnItem(entry);
		settle();
		return started(list);
	}
}
