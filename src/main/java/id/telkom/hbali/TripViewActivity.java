/*
 * Shows the days of one trip, identified by the _ID extra, as a list of stops grouped under date
 * headers. onResume reloads the trip name for the title, then opens a fresh days cursor and
 * installs a new MyListAdapter over it. The adapter inserts a header row before each run of equal
 * dates and maps list positions back to cursor rows by subtracting the headers that come before
 * them. Each stop that is not yet done gets a Done button; it records the stop's days id and opens
 * a confirm dialog, and confirming marks the stop done and reloads the list.
 */
package id.telkom.hbali;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import id.telkom.hbali.model.Trip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripViewActivity extends SherlockListActivity implements View.OnClickListener {
	Trip trip;
	Cursor cur;
	Context ctx = this;

	private String trip_name;
	private int trip_id, selectedTripDaysDone;
	/**
	 * Matches case 0 in onCreateDialog.
	 */
	private int DIALOG_DONE = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Edit trip").setIcon(R.drawable.ic_ab_content_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			showTripEdit();
			break;
		case android.R.id.home:
			DashboardActivity.startThisActivity(ctx, true);
			break;
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_view);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The intent must carry extras with _ID, as startThisActivity provides; otherwise
		// getExtras returns null here.
		trip_id = this.getIntent().getExtras().getInt(Trip._ID);
		trip = new Trip(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		initData();
	}

	private void initData() {
		// Only the first row of the detail cursor is read, for the name, and the cursor is closed
		// straight away.
		Cursor c = trip.getDetailTrip(trip_id);
		c.moveToFirst();
		trip_name = c.getString(c.getColumnIndex(Trip.NAME));
		c.close();
		getSupportActionBar().setTitle(trip_name);

		// the days cursor of the list this one replaces is closed once the new list is shown
		Cursor old = cur;
		// cur is also read by the adapter's getDaysDistinct, which moves it while it builds the
		// headers.
		cur = trip.getAllTripDays(trip_id);
		adapter = new MyListAdapter(this, cur);
		setListAdapter(adapter);
		if (old != null) old.close();
	}

	protected Dialog onCreateDialog(int id) {
		AlertDialog d = null;
		switch (id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_trip_planner_done).setCancelable(true).setPositiveButton(R.string.dialog_trip_planner_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// selectedTripDaysDone was set by the row's Done button just before the dialog
					// was shown; status 1 means done.
					trip.updateStatusTrip(selectedTripDaysDone, 1);
					initData();
				}
			}).setNegativeButton(R.string.dialog_trip_planner_not_yet, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			});
			d = builder.create();
			break;
		}
		return d;
	}

	/**
	 * Takes a View so it can act as a click handler, and opens TripAddActivity with no extras.
	 */
	public void showTripAdd(View view) {
		Intent intent = new Intent(this, TripAddActivity.class);
		startActivity(intent);
	}

	private void showTripEdit() {
		Intent intent = new Intent(this, TripEditActivity.class);
		intent.putExtra(Trip.NAME, trip_name);
		intent.putExtra(Trip._ID, trip_id);
		startActivity(intent);
	}

	public static void startThisActivity(Context ctx, int tripId, String tripName) {
		startThisActivity(ctx, tripId, tripName, false);
	}

	public static void startThisActivity(Context ctx, int tripId, String tripName, boolean isHomeClick) {
		Intent intent = new Intent(ctx, TripViewActivity.class);
		intent.putExtra(Trip._ID, tripId);
		intent.putExtra(Trip.NAME, tripName);
		if (isHomeClick) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
			showDialog(DIALOG_DONE);
			break;
		}
	}

	MyListAdapter adapter;

	/**
	 * Wraps the days cursor and adds header rows. Each listHeader entry holds a header's list
	 * position, idx, and its date, title. A header's idx is its cursor row plus the number of
	 * earlier headers. Example: dates A, A, B give headers at positions 0 and 3 and stops at 1, 2
	 * and 4.
	 */
	private class MyListAdapter extends SimpleCursorAdapter {
		private final int TYPE_HEADER = 1;
		private final int TYPE_NORMAL = 0;
		int lastCountSection;
		private List<Map<String, String>> listHeader;

		public MyListAdapter(Context context, Cursor cur) {
			// from and to are empty because getView binds every row by hand.
			super(context, R.layout.row_trip_list, cur, new String[] {}, new int[] {});
		}

		/**
		 * Counts the headers at or before position into lastCountSection and returns early on an
		 * exact match. For dates A, A, B, position 2 counts one header and maps to cursor row 1,
		 * while position 3 hits the second header with lastCountSection 2. getItem and getView
		 * read lastCountSection right after this call.
		 */
		@Override
		public int getItemViewType(int position) {
			lastCountSection = 0;
			for (int i = 0; i < listHeader.size(); i++) {
				if (Integer.parseInt(listHeader.get(i).get("idx")) <= position)
					lastCountSection++;

				if (Integer.parseInt(listHeader.get(i).get("idx")) == position) {
					return TYPE_HEADER;
				}
			}
			return TYPE_NORMAL;
		}

		/**
		 * Rebuilds listHeader by scanning the cursor from its first row. The do-while reads that
		 * row before any check, so getCount calls this only when the cursor is not empty.
		 */
		private int getDaysDistinct() {
			int days = trip.getCountDays(trip_id);
			listHeader = new ArrayList<Map<String, String>>();
			int idx = 0, i = 0;
			String lastDate = "";
			cur.moveToFirst();
			do {
				String date = cur.getString(cur.getColumnIndex(Trip.DAYS_DATE));
				if (!lastDate.equals(date)) {
					lastDate = date;
					Map<String, String> map = new HashMap<String, String>();
					map.put("idx", String.valueOf(i + listHeader.size()));
					map.put("title", date);
					listHeader.add(map);
					idx++;
				}
				i++;
			} while (cur.moveToNext());

			return days;
		}

		@Override
		public int getCount() {
			// getCount is also where listHeader is rebuilt, so the header positions follow the
			// cursor each time the list asks for its size. It adds the value of getCountDays to
			// the cursor rows as the number of headers.
			int realSize = super.getCount();
			if (realSize != 0)
				return realSize + getDaysDistinct();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			// A stop row maps to cursor row position minus the headers before it; a header
			// position yields null.
			return (getItemViewType(position) == TYPE_NORMAL ? super.getItem(position - lastCountSection) : null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View vi = convertView;
			if (type == TYPE_HEADER) {
				// Tags hold the boxed row type, so equals compares the values and a recycled view
				// is reused only for the same kind of row.
				if (convertView == null || !convertView.getTag().equals(TYPE_HEADER)) {
					vi = getLayoutInflater().inflate(R.layout.row_header, parent, false);
					vi.setTag(TYPE_HEADER);
				}

				// lastCountSection minus 1 is the index of the header that getItemViewType just
				// matched.
				String date = listHeader.get(lastCountSection - 1).get("title");
				TextView header = (TextView) vi.findViewById(R.id.list_header_title);
				header.setText(date);

			} else {
				if (vi == null || !convertView.getTag().equals(TYPE_NORMAL)) {
					vi = getLayoutInflater().inflate(R.layout.row_trip_list, null);
					vi.setTag(TYPE_NORMAL);
				}

				// CursorAdapter's getItem returns the shared cursor moved to the mapped row.
				Cursor item = (Cursor) getItem(position);

				TextView name = (TextView) vi.findViewById(R.id.trip_name);
				name.setText(item.getString(item.getColumnIndex(Trip.DAYS_POI_NAME)));

				Button done = (Button) vi.findViewById(R.id.btn_done);
				int statusDone = item.getInt(item.getColumnIndex(Trip.DAYS_IS_DONE));
				final int daysId = item.getInt(item.getColumnIndex(Trip.DAYS_ID));

				// A stop already marked done shows "OK" as a plain, non-clickable label. Other
				// stops get a listener that stores this row's daysId before opening the confirm
				// dialog.
				if (statusDone == 1) {
					done.setText("OK");
					done.setClickable(false);
					done.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				} else {
					done.setText("Done");
					done.setClickable(true);
					done.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							selectedTripDaysDone = daysId;
							showDialog(DIALOG_DONE);
						}
					});
				}
			}

			return vi;
		}
	}
}
