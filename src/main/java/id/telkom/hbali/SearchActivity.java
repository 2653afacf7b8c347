/*
 * Searches the local POI table by name. The button passes the trimmed text to search, which swaps
 * a new cursor into the list adapter and shows a message for blank input or no match. Tapping a
 * row opens PoiDetailTabActivity, titled with the search title.
 */
package id.telkom.hbali;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import id.telkom.hbali.database.DatabaseHelper;
import id.telkom.hbali.model.Poi;

/**
 * Finds the POIs of the local database whose name holds the typed text; a result opens its
 * detail.
 */
public class SearchActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
	private EditText text;
	private TextView message;
	private SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.search_title);

		text = (EditText) findViewById(R.id.search_text);
		message = (TextView) findViewById(R.id.search_message);
		// The adapter starts with no cursor; each call to search supplies a new one.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[] { Poi.NAME, Poi.CITY_NAME }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		ListView list = (ListView) findViewById(R.id.search_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(text.getText().toString().trim());
			}
		});
	}

	private void search(String name) {
		// Blank input, such as "   " after trimming, clears the list instead of matching every
		// name.
		if (name.length() == 0) {
			adapter.changeCursor(null);
			message.setText(R.string.search_empty);
			return;
		}
		// _ID is selected because the adapter needs the row id that onItemClick passes on. The
		// text is wrapped in % on both sides, so "ub" matches "Ubud" anywhere in the name.
		Cursor cur = DatabaseHelper.getInstance(this).getDB().query(Poi.TABLE_NAME,
				new String[] { Poi._ID, Poi.NAME, Poi.CITY_NAME }, Poi.NAME + " LIKE ?",
				new String[] { "%" + name + "%" }, null, null, Poi.NAME);
		// changeCursor closes the previous cursor, so only the latest search's cursor stays open.
		adapter.changeCursor(cur);
		// A match sets the message to an empty string, which clears any earlier notice.
		message.setText(cur.getCount() == 0 ? getString(R.string.search_none, name) : "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiDetailTabActivity.startThisActivity(this, (int) id, getString(R.string.search_title));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}
}
