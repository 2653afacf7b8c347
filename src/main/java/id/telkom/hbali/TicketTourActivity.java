/*
 * Lists tickets and tours fetched from a remote API under a sliding side menu, and lets the user
 * phone a listed provider. onCreate builds the menu and the list, then starts ListTicketApi with
 * the session user and token. The API listener fills listTicket, which MyListAdapter reads
 * directly, and then refreshes the list. A result without tickets is treated as an expired session
 * and logs the user out. Tapping a row asks for confirmation before placing a call.
 */
package id.telkom.hbali;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.apis.ListTicketApi;
import id.telkom.hbali.dao.ListTicketDao;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketTourActivity extends SlidingSherlockFragmentActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, so the adapter keeps
	 * reading the same object.
	 */
	List<ListTicketDao.TicketDao> listTicket = new ArrayList<ListTicketDao.TicketDao>();
	ListTicketApi listTicketApi;
	Context ctx = this;
	ListView list;
	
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
		setContentView(R.layout.activity_ticket_tour);
		
		// The side menu's own layout, into which MenuListFragment is added below.
		setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		MenuListFragment mFrag = new MenuListFragment();
		t.add(R.id.frame, mFrag);
		t.commit();

		// customize the SlidingMenu
		setSlidingActionBarEnabled(true);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);

		ActionBar ab = getSupportActionBar();
	    ab.setDisplayHomeAsUpEnabled(true);
		Utils.setTitle(this, getSupportActionBar(), "Ticket & Tours");
		
		adapter = new MyListAdapter(this);
        list = (ListView) findViewById(R.id.list_ticket);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        
        //call list ticket
		String username = Utils.getSessionUserName(ctx);
        String token = Utils.getSessionToken(ctx);
        
        // The listener is a field initialised when the activity object is built, so it already
        // exists when this call hands it over.
        listTicketApi = new ListTicketApi(this,listTicketApiListener, username, token, "1", "100");
        listTicketApi.callApi();
	}
	
	/**
	 * Assigned in onCreate and used by the API listener to refresh the list after new data
	 * arrives.
	 */
	MyListAdapter adapter;
	
	private class MyListAdapter extends BaseAdapter  {
	
		public MyListAdapter(Context context) {

		}

		@Override
		public View getView(int position, View item, ViewGroup group) {
			// Recycled rows are reused and only inflated when the list has none to offer.
			if (item == null) {
				item = getLayoutInflater().inflate(R.layout.row_ticket, null);
			}
			
			ListTicketDao.TicketDao entry = (ListTicketDao.TicketDao) getItem(position);
	
	
			TextView name = (TextView) item.findViewById(R.id.ticket_name);
			TextView phone = (TextView) item.findViewById(R.id.ticket_phone); 
			TextView price = (TextView) item.findViewById(R.id.ticket_price);
			TextView description = (TextView) item.findViewById(R.id.ticket_description);
			
			name.setText(entry.getTitle());
			phone.setText(entry.getTelp());
			// Formats the price with the default locale's grouping, e.g. 150000 shows as
			// "Rp150,000" in an English locale.
			price.setText("Rp" + NumberFormat.getIntegerInstance().format(entry.getPrice()));
			description.setText(entry.getSubtitle());
				
			return item;
	
		}
		
		public int getCount() {
			return listTicket.size();
		}
	
		public Object getItem(int position) {
			return listTicket.get(position);
		}
	
		public long getItemId(int position) {
			return position;
		}
	
	}
	
	/**
	 * onApiPreCall creates the dialog that the other two callbacks cancel, so they rely on it
	 * having run first.
	 */
	private ListTicketApi.ApiResultListener listTicketApiListener = new ListTicketApi.ApiResultListener() {
		private ProgressDialog dialog;

		@Override
		public void onApiResultOk(ListTicketDao listTicketDao) {
			// A missing ticket list, not an error callback, is read as an expired session.
			if(listTicketDao.getTicket()!=null)
			{
				dialog.cancel();
				listTicket.clear();
				listTicket.addAll(listTicketDao.getTicket());
				adapter.notifyDataSetChanged();
				
			}
			else {
				Toast.makeText(ctx, "Your login session was expired. Please relogin..", Toast.LENGTH_LONG).show();
				dialog.cancel();
				logout();
			}
			
		}

		@Override
		public void onApiResultError(String errorMessage) {
			dialog.cancel();
			Toast.makeText(ctx, "Error internet connection", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onApiPreCall() {
			dialog = ProgressDialog.show(ctx, null, "Please wait...", true);
		}
	};
	
	/**
	 * Clears the session, opens the login screen and closes this one so back does not return here.
	 */
	public void logout() {
		Utils.logout(ctx);
		LoginActivity.startThisActivity(ctx);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
		// Setting Dialog Title
		alertDialog.setTitle("Call " + listTicket.get(position).getTitle());
		// Setting Dialog Message
		alertDialog.setMessage("Do you want to call " + listTicket.get(position).getTitle() + " ?");

		// ACTION_CALL places the call directly without showing the dialer, so the dialog below is
		// the only step before dialling.
		final Intent in = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:"+listTicket.get(position).getTelp()));
		
		alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		// The button labelled Yes, set as the negative button, starts the call; the one labelled
		// No only closes the dialog.
		alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(in);
			}
		});

		// Showing Alert Message
		alertDialog.show();
		
	}
	
	public static void startThisActivity(Context ctx) {
		Intent i = new Intent(ctx, TicketTourActivity.class);
		ctx.startActivity(i);
	}
	/**
	 * Back always goes to the dashboard and closes this screen, rather than returning to whatever
	 * screen came before.
	 */
	@Override
	public void onBackPressed() {
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
	
	 @Override
	 public void onStart()
	 {
	     super.onStart();
	     EasyTracker.getInstance(this).activityStart(this);
	 }

	 @Override
	 public void onStop()
	 {
	     super.onStop();
	     EasyTracker.getInstance(this).activityStop(this);
	 }
}
