/*
 * Lists the taxi POIs and offers to call one of them. It also holds two static helpers shared with
 * the rental screen. initSlidingMenu puts MenuListFragment behind the content, styles the menu and
 * sets the title. getTransport joins POIs to their category to pick those whose category has the
 * transportation parent and a given name. A tap builds a call intent from the row's phone number
 * and asks for confirmation first.
 */
package id.telkom.hbali;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.database.DatabaseHelper;
import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

/**
 * The taxi companies among the transportation POIs; a tap offers to call one.
 */
public class TransportTaxiActivity extends SlidingSherlockFragmentActivity implements AdapterView.OnItemClickListener {
	/**
	 * ctx holds the activity for the dialog builder and the listeners.
	 */
	Context ctx = this;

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
		setContentView(R.layout.activity_transport_taxi);
		initSlidingMenu(this, "Taxi");

		ListView list = (ListView) findViewById(R.id.list_taxi);
		list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, getTransport(this, "Taxi"),
				new String[] { Poi.NAME, Poi.PHONE }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
		list.setOnItemClickListener(this);
	}

	/** The side menu and title of the transportation screens. */
	static void initSlidingMenu(SlidingSherlockFragmentActivity act, String title) {
		act.setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = act.getSupportFragmentManager().beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();
		act.setSlidingActionBarEnabled(true);
		act.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		act.getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		act.getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		act.getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		act.getSlidingMenu().setFadeDegree(0.35f);
		act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utils.setTitle(act, act.getSupportActionBar(), title);
	}

	/** The POIs of the transportation sub-category with the given name, by name. */
	static Cursor getTransport(Context ctx, String subCategory) {
		// p.* gives the cursor the "_id" column the list adapter needs, plus every field the
		// rental detail reads. The parent id and the sub-category name are bound as arguments, and
		// the name must match exactly, for example "Taxi".
		return DatabaseHelper.getInstance(ctx).getDB().rawQuery("SELECT p.* FROM " + Poi.TABLE_NAME + " p JOIN "
				+ Category.TABLE_NAME + " c ON p." + Poi.CATEGORY_ID + " = c." + Category.ID + " WHERE c." + Category.PARENT
				+ " = ? AND c." + Category.NAME + " = ? ORDER BY p." + Poi.NAME,
				new String[] { Category.CATID_TRANSPORTATION, subCategory });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item at the tapped position is the adapter's cursor moved to that row.
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		String name = c.getString(c.getColumnIndex(Poi.NAME));
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
		alertDialog.setTitle("Call " + name);
		alertDialog.setMessage("Do you want to call " + name + " ?");
		// The intent is built now, while the cursor is on this row, so the listener's final copy
		// dials this row's number. ACTION_CALL places the call directly, without the dialer asking
		// again.
		final Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + c.getString(c.getColumnIndex(Poi.PHONE))));
		// This button only closes the dialog.
		alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// As in TicketTourActivity, the call starts from "Yes", the negative button.
		alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(in);
			}
		});
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back starts the dashboard and finishes this screen.
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
}
