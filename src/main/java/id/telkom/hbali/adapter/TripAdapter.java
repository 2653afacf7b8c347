/*
 * Shows a trip itinerary as a mix of date header rows and venue rows, chosen by each OnlineTrip's
 * type. Section rows show the date as weekday, day-month-year; entry rows show the venue's name
 * and address. The list can be read or replaced through getList and setList. Each row is newly
 * inflated with vi for its type.
 */
package id.telkom.hbali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.telkom.hbali.R;
import id.telkom.hbali.model.OnlineTrip;
import id.telkom.hbali.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TripAdapter extends BaseAdapter {
	private List<OnlineTrip> list;
	private LayoutInflater layoutInflater;
	private int listItemView;	
	/**
	 * Used for all row inflation; layoutInflater is built from the same context.
	 */
	private LayoutInflater vi;	
	
	public TripAdapter(Context context, int listItemView) {
		this(context, listItemView, new ArrayList<OnlineTrip>());
	}

	public TripAdapter(Context context, int listItemView, List<OnlineTrip> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.listItemView = listItemView;
		this.vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);						
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	public List<OnlineTrip> getList() {
		return list;
	}
	
	/**
	 * Replaces the list without notifying; notifyDataSetChanged must follow for the view to show
	 * it.
	 */
	public void setList(List<OnlineTrip> list) {
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;		
		OnlineTrip ot = list.get(position);
		// A null item, or one whose type is neither section nor entry, returns convertView as
		// given.
		if(null != ot){
			// getType must not be null, because equals is called on it.
			if(ot.getType().equals(Constants.LIST_SECTION)){				
				v = vi.inflate(R.layout.row_trip_section, null);
				
                TextView sectionView = (TextView)v.findViewById(R.id.trip_title);
                // Header rows do not respond to clicks or long presses.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                // The date is parsed with this pattern. If parsing fails, the same Date(String)
                // parse as the weekday's below gives the day, month and year.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa");
                Calendar calendar = Calendar.getInstance();
                try {
					calendar.setTime(sdf.parse(ot.getDate()));
				} catch (ParseException e) {
					e.printStackTrace();
					calendar.setTime(new Date(ot.getDate()));
				}
                
                // The weekday always comes from Date(String), while the day, month and year come
                // from the calendar.
                Date d = new Date(ot.getDate());
                SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");                 
                // Calendar.MONTH is zero-based
                sectionView.setText(sdf1.format(d) + ", " 
                		+ calendar.get(Calendar.DAY_OF_MONTH) 
                		+ "-" + (calendar.get(Calendar.MONTH) + 1)
                		+ "-" + calendar.get(Calendar.YEAR));									
			}
			else if(ot.getType().equals(Constants.LIST_ENTRY)){
				v = vi.inflate(R.layout.row_trip_entry, null);
				
	            TextView poiName = (TextView) v.findViewById(R.id.trip_poi_name);
	            TextView poiAddress = (TextView) v.findViewById(R.id.trip_poi_address);              
	            
	            String nama = "";
	            String address = "";
	            try {
	            	nama = ot.getVenue().getString("poi_Name");
		            address = ot.getVenue().getString("poi_Address");
				} catch (Exception e) {
					nama = "";
				}
	            
	            poiName.setText(nama);
	            poiAddress.setText(address);
			}						
		}		
		
		return v;
	}

}
