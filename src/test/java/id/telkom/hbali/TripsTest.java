/*
 * Covers the trip-planning screens over the app's local Trip store: the Trip Plan pager and its
 * suggested plans, the trip list with its context menu, the older trip form, and the trip view
 * with its edit screen. Trips come in through the TripAddKumang form (saveKumang and fill) or
 * directly through Trip.saveTrip. The screens pick up changes when their controller is run through
 * stop and restart, or when a result is delivered. Helpers read the lists by rendering each
 * adapter view, and drive context menus and the add dialog through the latest alert dialog.
 * Several checks confirm that cursors replaced by a rebuild are closed.
 */
package id.telkom.hbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import id.telkom.hbali.kumang.TripAddKumang;
import id.telkom.hbali.model.Detail;
import id.telkom.hbali.model.Trip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TripsTest extends AppTestCase {

	/** Trip Plan: the pages, a suggested plan's detail and back, then Add trip through the trip form. */
	@Test
	public void tripPlanPagesDetailAndAddTrip() throws Exception {
		ActivityController<PlansGroupActivity> ctl = Robolectric.buildActivity(PlansGroupActivity.class).setup();
		settle();
		PlansGroupActivity plans = ctl.get();
		// the page's pager has the id of the container it is shown in
		ViewPager pager = (ViewPager) ((ViewGroup) plans.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.container);
		assertEquals(4, pager.getAdapter().getCount());
		// A fresh store shows only the Done and Undone headers.
		assertEquals(Arrays.asList("Done", "Undone"), rows((ListView) plans.findViewById(R.id.trip_list)));

		pager.setCurrentItem(1);
		settle();
		ListView subs = (ListView) pager.getChildAt(1).findViewById(R.id.lv_subs);
		String[] themes = plans.getResources().getStringArray(R.array.sub_category_title);
		assertEquals(themes.length, subs.getCount());
		// the icons come through BitmapUtils on Picasso's own threads, cropped square
		ImageView icon = (ImageView) subs.getChildAt(0).findViewById(R.id.iv_icon_item);
		// Polls at most 100 times, sleeping 50 ms and idling the main looper by as much each time,
		// so it waits about 5 s at most for the icon to arrive.
		for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		assertEquals(icon.getDrawable().getIntrinsicWidth(), icon.getDrawable().getIntrinsicHeight());

		// Position 2 opens the third theme's plan detail.
		subs.performItemClick(null, 2, 0);
		settle();
		ListView detail = (ListView) plans.findViewById(R.id.lv_plan_detail);
		String[] days = plans.getResources().getStringArray(R.array.details_3_2);
		assertEquals(days.length + 1, detail.getCount()); // the pictures' header, then a row a day
		// Row 1 is the first day, and its title is the first line of that day's text.
		assertEquals(days[0].substring(0, days[0].indexOf("\n")), ((Detail) detail.getItemAtPosition(1)).getTitle());

		plans.onBackPressed();
		settle();
		// Back removes the detail page but keeps the activity alive.
		assertNull(plans.findViewById(R.id.lv_plan_detail));
		assertFalse(plans.isFinishing());

		// Menu item 0 is Add trip, which is started for a result.
		assertTrue(shadowOf(plans).clickMenuItem(0));
		ShadowActivity.IntentForResult add = shadowOf(plans).getNextStartedActivityForResult();
		assertEquals(TripAddKumang.class.getName(), add.intent.getComponent().getClassName());
		// No result is delivered here, so only the restart cycle below can make the list reload.
		saveKumang(add.intent, "Tanah Lot", 0);
		ctl.pause().stop().restart().start().resume();
		settle();
		assertEquals(Arrays.asList("Done", "Undone", "Tanah Lot"), rows((ListView) plans.findViewById(R.id.trip_list)));
		Cursor shown = (Cursor) ((ListView) plans.findViewById(R.id.trip_list)).getItemAtPosition(2);
		ctl.pause().stop().restart().start().resume();
		// A further restart must close the cursor the list showed before, so repeated reloads
		// release what they replace.
		assertTrue(shown.isClosed());
	}

	/** The trip list: trips added through the form, marked done, deleted and changed. */
	@Test
	public void tripListDoneDeleteEdit() {
		ActivityController<TripPlanActivity> ctl = Robolectric.buildActivity(TripPlanActivity.class).setup();
		settle();
		TripPlanActivity list = ctl.get();
		ListView trips = (ListView) list.findViewById(R.id.trip_list);
		String[][] added = { { "Tanah Lot", "2" }, { "Ubud", "0" } }; // a name and a time position
		for (String[] trip : added) {
			assertTrue(shadowOf(list).clickMenuItem(0));
			ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
			// Unlike the first test, the form's result code is passed back, which delivers
			// onActivityResult to the list.
			shadowOf(list).receiveResult(add.intent, saveKumang(add.intent, trip[0], Integer.parseInt(trip[1])), null);
			settle();
		}
		assertEquals(Arrays.asList("Done", "Undone", "Tanah Lot", "Ubud"), rows(trips));

		Cursor shown = (Cursor) trips.getItemAtPosition(2);
		// Marking the trip as done moves it under the Done header.
		contextMenu(trips, 2, "Mark as done");
		assertTrue(shown.isClosed()); // the list's rebuild released the cursors it replaced
		assertEquals(Arrays.asList("Done", "Tanah Lot", "Undone", "Ubud"), rows(trips));
		// Position 3 is now the second trip, which is deleted.
		contextMenu(trips, 3, "Delete");
		assertEquals(Arrays.asList("Done", "Tanah Lot", "Undone"), rows(trips));

		// Row 1 is the done trip; tapping it opens the form prefilled for editing.
		trips.performItemClick(trips.getChildAt(1), 1, 1);
		Intent edit = started(list);
		TripAddKumang form = start(TripAddKumang.class, edit);
		assertEquals("Tanah Lot", ((EditText) form.findViewById(R.id.inp_trip_name)).getText().toString());
		// The time position chosen on adding (2) is restored in the spinner.
		assertEquals(2, ((Spinner) form.findViewById(R.id.viewSpin)).getSelectedItemPosition());
		fill(form, "Tanah Lot Temple", 3);
		ctl.pause().stop().restart().start().resume();
		settle();
		// The edit replaces the name of the same trip rather than adding another.
		assertEquals(Arrays.asList("Done", "Tanah Lot Temple", "Undone"), rows(trips));
		ctl.pause().stop().destroy();
	}

	/** The old trip form: destinations under date headers, deleting one, the name check, the saved trip. */
	@Test
	public void oldTripFormHeadersDeleteAndSave() {
		// before the first download a category has no places: Add says so and adds nothing
		TripAddActivity empty = start(TripAddActivity.class);
		empty.findViewById(R.id.tripadd_trip).performClick();
		settle();
		// Before any download the chosen category has no places, so the positive button reports
		// instead of adding a row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Please choose a place", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, empty.getListView().getCount());
		// Home goes up to the trip list.
		assertTrue(shadowOf(empty).clickMenuItem(android.R.id.home));
		assertEquals(TripPlanActivity.class.getName(), started(empty).getComponent().getClassName());

		start(SplashActivity.class); // the first launch downloads the POIs
		TripAddActivity form = start(TripAddActivity.class);
		// Days 5, 6, 5 in that order. The list groups destinations by date, so c lands under the
		// first header right after a.
		String a = addDestination(form, 5, 0), b = addDestination(form, 6, 1), c = addDestination(form, 5, 1);
		ListView list = form.getListView();
		assertEquals(Arrays.asList("2026/3/5", a, c, "2026/3/6", b), rows(list));

		// Position 2 is c, so deleting it leaves one place under each header.
		contextMenu(list, 2, "Delete");
		assertEquals(Arrays.asList("2026/3/5", a, "2026/3/6", b), rows(list));

		form.findViewById(R.id.tripadd_save).performClick();
		assertEquals("Please fill trip name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A missing name keeps the form open with an alert.
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.inp_trip_name)).setText("Bali week");
		form.findViewById(R.id.tripadd_save).performClick();
		assertTrue(form.isFinishing());

		Trip trip = new Trip(form);
		// The trip is read back by id 1, the first one saved in this test's store.
		Cursor saved = trip.getDetailTrip(1);
		assertTrue(saved.moveToFirst());
		assertEquals("Bali week", saved.getString(saved.getColumnIndex(Trip.NAME)));
		assertEquals(2, trip.getCountDays(1));
		Cursor days = trip.getAllTripDays(1);
		List<String> names = new ArrayList<String>();
		while (days.moveToNext())
			names.add(days.getString(days.getColumnIndex(Trip.DAYS_DATE)) + " " + days.getString(days.getColumnIndex(Trip.DAYS_POI_NAME)));
		// The saved day rows match the list after deletion; c is not stored.
		assertEquals(Arrays.asList("2026/3/5 " + a, "2026/3/6 " + b), names);
	}

	/** Trip view: days under date headers, Done; then Edit trip saves back to the same trip. */
	@Test
	public void tripViewDoneAndEdit() {
		Activity ctx = Robolectric.buildActivity(Activity.class).get();
		// Two rows share a date, so the view shows two headers with two places under the first.
		new Trip(ctx).saveTrip("Bali week", Arrays.asList(day("2026/3/5", "Kuta"), day("2026/3/5", "Ubud"), day("2026/3/6", "Uluwatu")));
		TripViewActivity.startThisActivity(ctx, 1, "Bali week");
		// The view is built from the intent that the static starter issued on the plain activity.
		ActivityController<TripViewActivity> ctl = Robolectric.buildActivity(TripViewActivity.class, started(ctx)).setup();
		settle();
		TripViewActivity view = ctl.get();
		assertEquals("Bali week", view.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("2026/3/5", "Kuta", "Ubud", "2026/3/6", "Uluwatu"), rows(view.getListView()));

		// Child 2 is the second place under the first header.
		View ubud = view.getListView().getChildAt(2);
		ubud.findViewById(R.id.btn_done).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("OK", ((TextView) view.getListView().getChildAt(2).findViewById(R.id.btn_done)).getText().toString());
		// Done changes only that row's button to OK; the row before it keeps Done.
		assertEquals("Done", ((TextView) view.getListView().getChildAt(1).findViewById(R.id.btn_done)).getText().toString());

		assertTrue(shadowOf(view).clickMenuItem(0));
		TripEditActivity edit = start(TripEditActivity.class, started(view));
		EditText name = (EditText) edit.findViewById(R.id.inp_trip_name);
		assertEquals("Bali week", name.getText().toString());
		// Position 1 is the first place; deleting it leaves the other place under the same header.
		contextMenu(edit.getListView(), 1, "Delete");
		assertEquals(Arrays.asList("2026/3/5", "Ubud", "2026/3/6", "Uluwatu"), rows(edit.getListView()));
		name.setText("Bali trip");
		edit.findViewById(R.id.tripadd_save).performClick();
		assertTrue(edit.isFinishing());

		ctl.pause().stop().restart().start().resume();
		settle();
		assertEquals("Bali trip", view.getSupportActionBar().getTitle());
		assertEquals(Arrays.asList("2026/3/5", "Ubud", "2026/3/6", "Uluwatu"), rows(view.getListView()));
		// After the reload the done state follows the place, which now sits at child 1.
		assertEquals("OK", ((TextView) view.getListView().getChildAt(1).findViewById(R.id.btn_done)).getText().toString());
	}

	private Map<String, String> day(String date, String poi) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(Trip.DAYS_DATE, date);
		map.put(Trip.DAYS_POI_NAME, poi);
		// The same temp flag is used for every row saved here.
		map.put(Trip.DAYS_IS_TEMP, "0");
		return map;
	}

	private int saveKumang(Intent intent, String name, int time) {
		// Starts the form from the given intent, so it opens in add or edit mode as that intent
		// says.
		return fill(start(TripAddKumang.class, intent), name, time);
	}

	/** Fills the kumang trip form and saves it; answers the form's result code. */
	private int fill(TripAddKumang form, String name, int time) {
		((EditText) form.findViewById(R.id.inp_trip_name)).setText(name);
		((Spinner) form.findViewById(R.id.viewSpin)).setSelection(time);
		form.findViewById(R.id.tripadd_save).performClick();
		// The form must finish on save; the result code it set is returned for callers that pass
		// it on.
		assertTrue(form.isFinishing());
		return shadowOf(form).getResultCode();
	}

	/** Adds a destination through the form's dialog: a day of March 2026, the POI at row poi of the attractions. */
	private String addDestination(TripAddActivity form, int dayOfMonth, int poi) {
		form.findViewById(R.id.tripadd_trip).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.inp_date)).updateDate(2026, 2, dayOfMonth);
		((Spinner) dialog.findViewById(R.id.inp_category)).setSelection(3);
		// The category is settled before the place spinner is read, because that spinner's entries
		// follow the chosen category.
		settle();
		Spinner poiSpinner = (Spinner) dialog.findViewById(R.id.inp_poi);
		poiSpinner.setSelection(poi);
		Cursor c = (Cursor) poiSpinner.getSelectedItem();
		String name = c.getString(c.getColumnIndex(id.telkom.hbali.model.Poi.NAME));
		// The name is read before confirming, so the caller can expect it in the list.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return name;
	}

	/** Long-presses the row at position and picks the context menu entry of that title. */
	private void contextMenu(ListView list, int position, String entry) {
		// getChildAt counts only views on screen, so the child index is the position minus the
		// first visible one.
		assertTrue(list.showContextMenuForChild(list.getChildAt(position - list.getFirstVisiblePosition())));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i).toString().equals(entry))
				shadowOf(menu).clickOnItem(i);
		settle();
	}

	/** What the list shows, row by row: a header's title, else the row's name. */
	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView renders every row, including rows off screen.
			View v = list.getAdapter().getView(i, null, list);
			// Trip rows name their text view differently on different screens; headers fall back
			// to the header title.
			View name = v.findViewById(R.id.txttripname) != null ? v.findViewById(R.id.txttripname) : v.findViewById(R.id.trip_name);
			rows.add(((TextView) (name != null ? name : v.findViewById(R.id.list_header_title))).getText().toString());
		}
		return rows;
	}
}
