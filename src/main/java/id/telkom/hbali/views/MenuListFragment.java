/*
 * Builds a menu as a list of string maps and turns taps on its rows into screen changes.
 * onActivityCreated appends twenty-six rows in a fixed order, mixing menu rows with section
 * separators, and hands them to MenuListAdapter. onListItemClick then switches on the tapped
 * position, so the order of the adds and the case numbers must stay in step. Most rows launch a
 * screen and finish the host activity. The session token decides whether the first and last rows
 * lead to login or to the account and logout flows. callFacebookLogout clears the cached
 * social-login session.
 */
package id.telkom.hbali.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.Session;

import id.telkom.hbali.AccountActivity;
import id.telkom.hbali.CityInfoActivity;
import id.telkom.hbali.DashboardActivity;
import id.telkom.hbali.LoginActivity;
import id.telkom.hbali.NewsActivity;
import id.telkom.hbali.PlansGroupActivity;
import id.telkom.hbali.PoiListActivity;
import id.telkom.hbali.PromotionListActivity;
import id.telkom.hbali.R;
import id.telkom.hbali.TicketTourActivity;
import id.telkom.hbali.TransportRentalActivity;
import id.telkom.hbali.TransportTaxiActivity;
import id.telkom.hbali.adapter.MenuListAdapter;
import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuListFragment extends ListFragment {

    /**
     * Keys of each row map. KEY_TYPE holds either Menu or Separator, and separator rows omit
     * KEY_ICON.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_ICON = "icon";
    public static final String KEY_TYPE = "type";

    /**
     * Row data in display order. The switch in onListItemClick assumes that a row's index here
     * equals the list position it receives.
     */
    ArrayList<HashMap<String, String>> menusList = new ArrayList<HashMap<String, String>>();
    MenuListAdapter menuAdapter; 
    
    private Poi poi;
    private ProgressDialog dialog;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_list, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	    poi = new Poi(getActivity());

		// Icon values are drawable resource ids stored as strings
		HashMap<String, String> map = new HashMap<String, String>();
		// This is row 0. The rows that follow are 1 Home, 2 separator, 3 Special Offers, 4 Trip
		// Plan, 5 separator, 6 Unique Places, 7 separator, 8 to 16 the place categories, 17
		// separator, 18 Taxi, 19 Rental, 20 separator, 21 to 24 Ticket & Tour through Share, and
		// 25 Login or Logout. Inserting or removing a row shifts every later case in
		// onListItemClick.
		map.put(KEY_TITLE, "Account");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_account));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Home");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_home));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		// Separator rows carry only a title and a type and have no case in onListItemClick, so
		// tapping one does nothing.
		map.put(KEY_TITLE, "Feature");
		map.put(KEY_TYPE, "Separator");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Special Offers");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_special));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Trip Plan");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_trip));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Recommended Place");
		map.put(KEY_TYPE, "Separator");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Unique Places");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_unique));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Explore Bali");
		map.put(KEY_TYPE, "Separator");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Hotel");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_hotel));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
				
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Attraction");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_attraction));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Shopping");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_shopping));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Food & Drink");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_food));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);

		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Leisure");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_leisure));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);

		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Healthcare");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_health));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);

		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Finance");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_finance));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);

		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Public Service");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_public));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);

		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Religious");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_religi));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Public Transportation");
		map.put(KEY_TYPE, "Separator");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Taxi");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_taxi));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Rental");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_rental));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Know the Atmosphere");
		map.put(KEY_TYPE, "Separator");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Ticket & Tour");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_ticket));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Event & News");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_news));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "About Bali");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_about));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		map = new HashMap<String, String>();
		map.put(KEY_TITLE, "Share");
		map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_share));
		map.put(KEY_TYPE, "Menu");
		menusList.add(map);
		
		// Exactly one of Login or Logout is appended, so either way it lands at position 25 and is
		// handled by a single case. A token equal to AndroidToken counts as signed out here and in
		// onListItemClick.
		if (!Utils.getSessionToken(getActivity()).equals("AndroidToken")) {
			map = new HashMap<String, String>();
			map.put(KEY_TITLE, "Logout");
			map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_logout));
			map.put(KEY_TYPE, "Menu");
			menusList.add(map);
		} else {
			map = new HashMap<String, String>();
			map.put(KEY_TITLE, "Login");
			map.put(KEY_ICON, String.valueOf(R.drawable.ic_menu_login));
			map.put(KEY_TYPE, "Menu");
			menusList.add(map);
		}
		
		// notifyDataSetChanged runs before the adapter is attached; setListAdapter then makes the
		// ListView read all rows.
		menuAdapter = new MenuListAdapter(getActivity(), menusList);
		menuAdapter.notifyDataSetChanged();
		
		setListAdapter(menuAdapter);
		
	}	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Cases 2, 5, 7, 17 and 20 are absent because those rows are separators, and a position
		// with no case leaves the switch without doing anything.
		switch (position) {
			case 0:
				//My Account
				if (Utils.getSessionToken(getActivity()).equals("AndroidToken")) {
					Intent login = new Intent(getActivity(), LoginActivity.class);
					login.putExtra("fromWhere", "dashboard");
					startActivityForResult(login, 0);	
					// Finishing the host right after the launch keeps it from staying beneath the
					// new screen. Every navigating case does the same, except Share and a declined
					// logout.
					getActivity().finish();
				} else {
					Intent intentAccount = new Intent(getActivity(), AccountActivity.class);
					startActivityForResult(intentAccount, 0);	
					getActivity().finish();
				}
				break;
			case 1:
				//Home 
				Intent activityMain = new Intent(getActivity(), DashboardActivity.class);
				startActivityForResult(activityMain, 0);	
				getActivity().finish();
				break;
			case 3:
				//promotion 
				Intent intentPromotion = new Intent(getActivity(), PromotionListActivity.class);
				startActivityForResult(intentPromotion, 0);	
				getActivity().finish();
				break;
			case 4:
				Intent intentPlan = new Intent(getActivity(), PlansGroupActivity.class);
				startActivityForResult(intentPlan, 0);	
				getActivity().finish();
				break;
			case 6:
				//unique
				PoiListActivity.startThisActivity(getActivity(), "unique", getString(R.string.cat_unique));
				getActivity().finish();
				break;
			case 8:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_HOTEL, getString(R.string.cat_hotels));
				getActivity().finish();
				break;
			case 9:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_EVENT, getString(R.string.cat_attractions));
				getActivity().finish();
				break;
			case 10:
				//shopping
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_SHOP, getString(R.string.cat_shopping));
				getActivity().finish();
				break;
			case 11:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_REST, getString(R.string.cat_food_drinks));
				getActivity().finish();
				break;
			case 12:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_LEISURE, getString(R.string.cat_leisure));
				getActivity().finish();
				break;
			case 13:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_HEALTH, getString(R.string.cat_health));
				getActivity().finish();
				break;
			case 14:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_FINANCE, getString(R.string.cat_finance));
				getActivity().finish();
				break;
			case 15:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_PUBLIC, getString(R.string.cat_public));
				getActivity().finish();
				break;
			case 16:
				PoiListActivity.startThisActivity(getActivity(), Category.CATID_RELIGI, getString(R.string.cat_religi));
				getActivity().finish();
				break;
			// The transport, ticket, news and city-info rows each open a fixed activity with no
			// extras.
			case 18:
				//taxi
				Intent intenTaxi = new Intent(getActivity(), TransportTaxiActivity.class);
				startActivityForResult(intenTaxi, 0);
				getActivity().finish();
				break;
			case 19:
				//rental
				Intent intentRental = new Intent(getActivity(), TransportRentalActivity.class);
				startActivityForResult(intentRental, 0);
				getActivity().finish();
				break;
			case 21:
				//ticket & tour
				Intent intentTicket = new Intent(getActivity(), TicketTourActivity.class);
				startActivityForResult(intentTicket, 0);
				getActivity().finish();
				break;
			case 22:
				//news
				Intent intentNews = new Intent(getActivity(), NewsActivity.class);
				startActivityForResult(intentNews, 0);
				getActivity().finish();
				break;
			case 23:
				//about bali
				Intent activityBali = new Intent(getActivity(), CityInfoActivity.class);
				startActivityForResult(activityBali, 0);	
				getActivity().finish();
				break;
			case 24:
		   		// Share opens the system chooser with a plain-text message taken from the share
		   		// string resource. The host activity stays open.
		   		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		        i.setType("text/plain");
		        i.putExtra(Intent.EXTRA_SUBJECT, "Hi Bali");
		        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share));
		        startActivity(Intent.createChooser(i, "Share via"));
				break;
			case 25:
				// Logout, or login when there is no session
				if (!Utils.getSessionToken(getActivity()).equals("AndroidToken")) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

					alertDialog.setTitle("Logout Application");
					alertDialog.setMessage("Do you want to logout?");

					// The positive slot is labelled No and does nothing, so choosing it keeps the
					// user signed in and on the current screen.
					alertDialog.setPositiveButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Do Nothing	
						}
					});

					// The negative slot, labelled Yes, clears the app session first and the
					// social-login session second. It then reopens the dashboard and finishes the
					// host.
					alertDialog.setNegativeButton("Yes", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {			
							Utils.logout(getActivity());
							callFacebookLogout(getActivity());
							Intent activityMain = new Intent(getActivity(), DashboardActivity.class);
							startActivityForResult(activityMain, 0);	
							getActivity().finish();
						}
					});
					alertDialog.show();
				} else {
					Intent login = new Intent(getActivity(), LoginActivity.class);
					login.putExtra("fromWhere", "dashboard");
					startActivityForResult(login, 0);	
					getActivity().finish();
				}
				break;
				
		}
	}
	
	/**
	 * Tries to load a session from the token cache. If one exists and is still open, it is closed,
	 * its token is wiped and the active session is cleared. A cached session that is already
	 * closed is left as it is. When nothing is cached, a fresh session is made active and its
	 * token information is cleared.
	 */
	@SuppressWarnings("deprecation")
	public static void callFacebookLogout(Context context) {
		Session session = Session.openActiveSessionFromCache(context);
		if (session != null) {
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
				session.close();
				Session.setActiveSession(null);
			}

		} else {
			session = new Session(context);
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
	}

}
