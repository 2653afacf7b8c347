/*
 * Lists the rental POIs under the transportation category inside the side-menu frame.
 * TransportTaxiActivity's static helpers supply both the menu setup and the query. A tap copies
 * the row's fields into extras and opens TransportasiRentalDetailActivity.
 */
package id.telkom.hbali;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;

import id.telkom.hbali.model.Poi;

/**
 * The rentals among the transportation POIs; a tap opens the rental's detail.
 */
public class TransportRentalActivity extends SlidingSherlockFragmentActivity implements AdapterView.OnItemClickListener {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_rental);
		// This must run in onCreate, after setContentView and before the base class's onPostCreate
		// wraps the window.
		TransportTaxiActivity.initSlidingMenu(this, "Rental");

		ListView list = (ListView) findViewById(R.id.list_rental);
		list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
				TransportTaxiActivity.getTransport(this, "Rental"), new String[] { Poi.NAME, Poi.ADDRESS },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item at the tapped position is the adapter's cursor moved to that row, so the
		// columns read below belong to that rental.
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, TransportasiRentalDetailActivity.class);
		// The detail screen calls equals on these, so a missing value goes as an empty string.
		String[][] extras = { { "name", Poi.NAME }, { "address", Poi.ADDRESS }, { "description", Poi.DESCRIPTION },
				{ "facility", Poi.FACILITY }, { "price", Poi.PRICE }, { "phone1", Poi.PHONE }, { "phone2", Poi.PHONE2 } };
		// Each pair maps an extra key to a column. For example, a rental with no second phone
		// sends "phone2" as "".
		for (String[] extra : extras) {
			String value = c.getString(c.getColumnIndex(extra[1]));
			intent.putExtra(extra[0], value == null ? "" : value);
		}
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
}
