package id.telkom.hbali.kumang;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;

import id.telkom.hbali.R;

/**
 * The trip form of the trip plan list: a name, filled in from the "poi_name" extra, and a time
 * from time_status_array. An "id" extra opens that stored trip to change it. Saving answers
 * RESULT_OK and closes the form.
 */
public class TripAddKumang extends SherlockActivity implements View.OnClickListener {
	DatabaseManagerKumang dbm;
	EditText inpName;
	Spinner inpTime;
	int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_add_kumang);
		dbm = new DatabaseManagerKumang(this);
		inpName = (EditText) findViewById(R.id.inp_trip_name);
		inpTime = (Spinner) findViewById(R.id.viewSpin);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.time_status_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inpTime.setAdapter(adapter);
		findViewById(R.id.tripadd_save).setOnClickListener(this);

		inpName.setText(getIntent().getStringExtra("poi_name"));
		id = getIntent().getIntExtra("id", 0);
		getSupportActionBar().setTitle(id == 0 ? "Add trip" : "Edit trip");
		if (id != 0) {
			Cursor c = dbm.getTrip(id);
			if (c.moveToFirst()) {
				inpName.setText(c.getString(c.getColumnIndex(TripKumang.NAME)));
				inpTime.setSelection(c.getInt(c.getColumnIndex(TripKumang.TIME_STATUS)) - 1);
			}
			c.close();
		}
	}

	@Override
	public void onClick(View v) {
		// the stored time status is 1-based
		dbm.saveTrip(id, inpName.getText().toString(), inpTime.getSelectedItemPosition() + 1);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		dbm.close();
		super.onDestroy();
	}
}
