/*
 * Shows the same Done and Undone trip list as TripPlanActivity, hosted as a fragment inside
 * PlansGroupActivity, without the sliding menu or the add action. onAttach keeps the host as
 * groupActivity. The host then serves as context for the database, the adapters, cursor management
 * and the time dialog, so those calls need an attached fragment. onCreateView inflates the list;
 * makelist fills it on resume, after a RESULT_OK, and after each context-menu choice. A long press
 * stores the row's id and time status for the context menu and setTimeStatus.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import id.telkom.hbali.kumang.DatabaseManagerKumang;
import id.telkom.hbali.kumang.SeparatedListAdapterKumang;
import id.telkom.hbali.kumang.TripAdapterKumang;
import id.telkom.hbali.kumang.TripAddKumang;
import id.telkom.hbali.kumang.TripKumang;
import id.telkom.hbali.model.Trip;

public class TripPlanFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	PlansGroupActivity groupActivity;
	private Context ctx;
	ListView result;

	DatabaseManagerKumang dbm;
	TripAdapterKumang dAdapterLater;
	TripAdapterKumang dAdapterUpcoming;
	TripAdapterKumang dAdapterUndone;
	TripAdapterKumang dAdapterDone;

	Trip trip;
	Cursor curTrip;
	boolean firsdeploy = true;
	String activeID = "";
	int activeTS = -1;
	View rootView;

	public TripPlanFragment() {
	}

	public static TripPlanFragment newInstance(String param1, String param2) {
		TripPlanFragment fragment = new TripPlanFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PlansGroupActivity; any other host makes this cast throw
		// ClassCastException.
		groupActivity = (PlansGroupActivity) activity;
		ctx = groupActivity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// From here on groupActivity is null, so makelist, setTimeStatus and onItemClick must only
		// run while the fragment is attached.
		groupActivity = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate follows onAttach, so groupActivity is already set here.
		dbm = new DatabaseManagerKumang(groupActivity);
		trip = new Trip(groupActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.activity_trip_list, container, false);

		result = (ListView) rootView.findViewById(R.id.trip_list);
		result.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fragment has no result constants of its own, so Activity.RESULT_OK is used; requestCode
		// is ignored.
		if (resultCode == Activity.RESULT_OK) {
			makelist();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		initListView();
	}

	private void initListView() {
		makelist();
	}

	public void makelist() {
		String[] from = new String[] { "poi_name" };
		int[] to = new int[] { R.id.txttripname };

		// the last build's adapters, whose cursors are released once the new ones are shown
		TripAdapterKumang[] old = { dAdapterDone, dAdapterUndone };
		SeparatedListAdapterKumang adapter = new SeparatedListAdapterKumang(groupActivity);

		Cursor c = dbm.getTripsCursor(TripKumang.TRIP_DONE);
		// Cursors are managed by the host activity, because a support Fragment has no
		// startManagingCursor. They are released again from the host once a newer build has
		// replaced them.
		groupActivity.startManagingCursor(c);
		dAdapterDone = new TripAdapterKumang(groupActivity, R.layout.row_trip_kumang, c, from, to);
		adapter.addSection("Done", dAdapterDone);

		c = dbm.getTripsCursor(TripKumang.TRIP_UNDONE);
		groupActivity.startManagingCursor(c);
		dAdapterUndone = new TripAdapterKumang(groupActivity, R.layout.row_trip_kumang, c, from, to);
		adapter.addSection("Undone", dAdapterUndone);

		result.setAdapter(adapter);
		for (TripAdapterKumang o : old)
			if (o != null) { groupActivity.stopManagingCursor(o.getCursor()); o.getCursor().close(); }

		// Registering through the fragment makes this fragment's onCreateContextMenu build the
		// menu for the list.
		registerForContextMenu(result);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v == result) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Log.i("POSITION", String.valueOf(info.position));

			View vb = info.targetView;

			TextView txtTripId = (TextView) vb.findViewById(R.id.txttripid);
			TextView txtTripTs = (TextView) vb.findViewById(R.id.txttripts);
			activeID = txtTripId.getText().toString();
			String ts = txtTripTs.getText().toString();
			// A blank status text becomes 0 so parseInt does not throw.
			if (ts.equals(""))
				ts = "0";
			activeTS = Integer.parseInt(ts);

			menu.add(0, 1, 0, "Mark as done");
			menu.add(0, 2, 0, "Delete");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Id 1 marks the trip done, and any other id deletes it; the list is rebuilt either way.
		if (item.getItemId() == 1) {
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
	 * Opens TripPlanActivity, the activity form of this list, not this fragment. isHomeClick adds
	 * CLEAR_TOP.
	 */
	public static void startThisActivity(Context ctx, boolean isHomeClick) {
		Intent intent = new Intent(ctx, TripPlanActivity.class);
		if (isHomeClick) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		ctx.startActivity(intent);
	}

	/**
	 * Builds the time dialog on the host activity. It follows the same rules as in
	 * TripPlanActivity: position plus 1 is stored, and the first selection event is skipped.
	 */
	public void setTimeStatus() {
		final Dialog viewDialog = new Dialog(groupActivity) {
			@Override
			public void onBackPressed() {
				firsdeploy = true;
				super.onBackPressed();
			}
		};
		viewDialog.setTitle("Select time");
		LayoutInflater inflater = (LayoutInflater) groupActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_trip_time, null);
		viewDialog.setContentView(dialogView);
		viewDialog.show();

		Spinner spinnerTime = (Spinner) dialogView.findViewById(R.id.viewSpin);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(groupActivity, R.array.time_status_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTime.setAdapter(adapter);
		// Positions start at 0 and stored statuses at 1, so activeTS 2 preselects position 1.
		spinnerTime.setSelection(activeTS - 1);
		spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
				if (firsdeploy)
					firsdeploy = false;
				else {
					dbm.updateTimeStatusTrip(activeID, position + 1);
					makelist();
					viewDialog.onBackPressed();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onDestroy() {
		// Closes the database manager created in onCreate.
		dbm.close();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(groupActivity, TripAddKumang.class);
		Cursor c = (Cursor) result.getAdapter().getItem(position);
		i.putExtra("id", c.getInt(c.getColumnIndex("_id")));
		i.putExtra("poi_name", "");
		// A plain startActivity, not one for a result, so the list refreshes through onResume when
		// the user comes back.
		startActivity(i);
	}
}
