/*
 * Shows the stored trips as one list split into a "Done" section and an "Undone" section, next to
 * a sliding side menu that holds a MenuListFragment. makelist rebuilds both sections from fresh
 * database cursors. It runs from onResume, after a child screen reports RESULT_OK, and after each
 * context-menu or time-status change. A long press on a row stores that row's id and time status
 * in activeID and activeTS, which the context-menu handler and setTimeStatus read later. Tapping a
 * row opens TripAddKumang for that row's _id, and the add action opens it for a result.
 */
package id.telkom.hbali;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.kumang.DatabaseManagerKumang;
import id.telkom.hbali.kumang.SeparatedListAdapterKumang;
import id.telkom.hbali.kumang.TripAdapterKumang;
import id.telkom.hbali.kumang.TripAddKumang;
import id.telkom.hbali.kumang.TripKumang;
import id.telkom.hbali.model.Trip;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

public class TripPlanActivity extends SlidingSherlockFragmentActivity  implements AdapterView.OnItemClickListener {
	private Context ctx = this;
	ListView result;

	DatabaseManagerKumang dbm;
	TripAdapterKumang dAdapterLater;
	TripAdapterKumang dAdapterUpcoming;
	TripAdapterKumang dAdapterUndone;
	TripAdapterKumang dAdapterDone;
	
	Trip trip;
	Cursor curTrip;
	/**
	 * Guards the spinner in setTimeStatus: the selection callback that follows setup is skipped,
	 * so only a later pick by the user writes to the database. Closing the dialog through back
	 * sets it true again for the next dialog.
	 */
	boolean firsdeploy = true;
	/**
	 * Id and time status of the row last long-pressed; they stay empty and -1 until a context menu
	 * has been opened on the list.
	 */
	String activeID = "";
	int activeTS = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_list);

		// Opened with the application context and closed in onDestroy.
		dbm = new DatabaseManagerKumang(getApplicationContext());

		setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		// made again from saved state, the activity gets its menu fragment back by itself
		if (savedInstanceState == null) t.add(R.id.frame, new MenuListFragment());
		t.commit();

		setSlidingActionBarEnabled(true);
		// full-screen touch mode: the menu can be swiped open from anywhere on the content
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Utils.setTitle(this, getSupportActionBar(), "Trip Plan");

		trip = new Trip(this);
		
		result = (ListView) findViewById(R.id.trip_list);
		result.setOnItemClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK refreshes the list. requestCode is not checked, so any child that was
		// started for a result and reports OK rebuilds it.
		if (resultCode == RESULT_OK) {
			makelist();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, so changes made in other screens appear without
		// any other hook.
		initListView();
	}

	private void initListView() {
		makelist();
	}

	public void makelist() {
		// Maps the poi_name column onto the row's name view, for both sections.
		String[] from = new String[] { "poi_name" };
		int[] to = new int[] { R.id.txttripname };

		// the last build's adapters, whose cursors are released once the new ones are shown
		TripAdapterKumang[] old = { dAdapterDone, dAdapterUndone };
		// The sections are added in order, so Done rows come before Undone rows.
		SeparatedListAdapterKumang adapter = new SeparatedListAdapterKumang(getApplicationContext());

		Cursor c = dbm.getTripsCursor(TripKumang.TRIP_DONE);
		// The activity manages each cursor until the next rebuild releases it.
		startManagingCursor(c);
		dAdapterDone = new TripAdapterKumang(getApplicationContext(), R.layout.row_trip_kumang, c, from, to);
		adapter.addSection("Done", dAdapterDone);

		c = dbm.getTripsCursor(TripKumang.TRIP_UNDONE);
		startManagingCursor(c);
		dAdapterUndone = new TripAdapterKumang(getApplicationContext(), R.layout.row_trip_kumang, c, from, to);
		adapter.addSection("Undone", dAdapterUndone);

		result.setAdapter(adapter);
		// On the first build both old entries are null and are skipped. Closing only after
		// setAdapter means the list never shows an adapter whose cursor is already closed.
		for (TripAdapterKumang o : old)
			if (o != null) { stopManagingCursor(o.getCursor()); o.getCursor().close(); }
		
		registerForContextMenu(result);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v == result) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Log.i("POSITION", String.valueOf(info.position));

			View vb = info.targetView;

			// The id and status are read from text views in the long-pressed row, not from the
			// cursor.
			TextView txtTripId = (TextView) vb.findViewById(R.id.txttripid);
			TextView txtTripTs = (TextView) vb.findViewById(R.id.txttripts);
			activeID = txtTripId.getText().toString();
			String ts = txtTripTs.getText().toString();
			// A blank status becomes 0 so parseInt does not throw. For example, an empty txttripts
			// gives activeTS 0.
			if(ts.equals("")) ts = "0";
			activeTS = Integer.parseInt(ts);

			// Item id 1 marks the trip done. onContextItemSelected treats every other id as
			// delete.
			menu.add(0, 1, 0, "Mark as done");
			menu.add(0, 2, 0, "Delete");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			// Here activeID must be numeric because it is parsed to int, while removeTrip below
			// takes the string as it is.
			dbm.updateDoneStatus(Integer.parseInt(activeID), true);
			makelist();
		} else {
			dbm.removeTrip(activeID);
			makelist();
		}

		return true;
	}
	
	public static void startThisActivity(Context ctx) {
		startThisActivity(ctx, false);
	}
	/**
	 * Opens the trip list. With isHomeClick, CLEAR_TOP drops activities above an existing
	 * instance.
	 */
	public static void startThisActivity(Context ctx, boolean isHomeClick) {
		Intent intent = new Intent(ctx, TripPlanActivity.class);
		if (isHomeClick) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		ctx.startActivity(intent);
	}

	
	/**
	 * Shows a dialog whose spinner sets the time status of the trip in activeID. Spinner positions
	 * start at 0 and stored statuses start at 1: activeTS 3 preselects position 2, and picking
	 * position 0 stores 1. After a stored change the list is rebuilt and the dialog is closed
	 * through its onBackPressed.
	 */
	public void setTimeStatus() {
		final Dialog viewDialog = new Dialog(this){
			@Override
			public void onBackPressed() {
				firsdeploy = true;
				super.onBackPressed();
			}
		};
		viewDialog.setTitle("Select time");
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_trip_time, null);
		viewDialog.setContentView(dialogView);
		viewDialog.show();

		Spinner spinnerTime = (Spinner) dialogView.findViewById(R.id.viewSpin);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.time_status_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTime.setAdapter(adapter);
		spinnerTime.setSelection(activeTS - 1);
		spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
				if(firsdeploy)
					firsdeploy = false;
				else{
					dbm.updateTimeStatusTrip(activeID, position + 1);
					makelist();
					viewDialog.onBackPressed();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Closes the database manager opened in onCreate before the activity is torn down.
		dbm.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the dashboard with CLEAR_TOP and then finishes this screen, instead
		// of returning to the screen below.
		DashboardActivity.startThisActivity(this, true);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getApplicationContext(), TripAddKumang.class);
		// The cast relies on the section adapter returning the row's cursor for this position. Its
		// _id tells TripAddKumang which trip to open, and poi_name is passed empty.
		Cursor c = (Cursor) result.getAdapter().getItem(position);
		i.putExtra("id", c.getInt(c.getColumnIndex("_id")));
		i.putExtra("poi_name", "");
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 0 is matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "Add trip").setIcon(R.drawable.ic_ab_content_new_event).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(this, TripAddKumang.class);
			intent.putExtra("poi_name", "");
			// Request code 3 is not checked in onActivityResult, which reacts to RESULT_OK alone.
			startActivityForResult(intent, 3);
			break;
		case android.R.id.home:
			// Unlike back, the home button does not finish this activity.
			DashboardActivity.startThisActivity(this, true);
			break;
		}

		return true;
	}
}
