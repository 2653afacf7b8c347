package id.telkom.hbali;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import id.telkom.hbali.model.Trip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TripAddActivity's form opened on a stored trip (extras Trip._ID and Trip.NAME): its name and
 * days filled in, and saving writes them back to the same trip.
 */
public class TripEditActivity extends TripAddActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final int tripId = getIntent().getExtras().getInt(Trip._ID);
		trip = new Trip(this) {
			@Override
			public void saveTrip(String name, List<Map<String, String>> days) {
				updateTrip(tripId, name, days);
			}
		};
		// filled before the form builds its list from them
		Cursor c = trip.getAllTripDays(tripId);
		while (c.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (String column : new String[] { Trip.DAYS_DATE, Trip.DAYS_POI_NAME, Trip.DAYS_IS_TEMP, Trip.DAYS_IS_DONE })
				map.put(column, c.getString(c.getColumnIndex(column)));
			listTripDays.add(map);
		}
		c.close();
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Edit Trip");
		((EditText) findViewById(R.id.inp_trip_name)).setText(getIntent().getStringExtra(Trip.NAME));
	}
}
