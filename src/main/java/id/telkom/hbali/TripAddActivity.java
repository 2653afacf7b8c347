/*
 * Builds a new trip as a list of dated places and saves it under a name the user types. Each place
 * is picked in a dialog that holds a category spinner, a place spinner fed by a database cursor
 * for that category, and a date picker. The chosen place is appended to listTripDays as a map, and
 * initListView then sorts the list by date and rebuilds the adapter. MyListAdapter shows one date
 * header above each run of equal dates, so list positions mix headers and entries, and deleting
 * turns a position back into a list index through listHeader. Save hands the name and the list to
 * Trip.
 */
package id.telkom.hbali;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.model.Trip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripAddActivity extends SherlockListActivity implements View.OnClickListener {

    Context ctx;
    Poi poi;
    Category category;
    MyListAdapter adapter;
    private int mYear;
    private int mMonth;
    private int mDay;
    Trip trip = new Trip(this);
    /**
     * Each entry maps Trip.DAYS_DATE, Trip.DAYS_POI_NAME and Trip.DAYS_IS_TEMP to strings; this
     * list is both the adapter's data and what gets saved.
     */
    List<Map<String,String>> listTripDays = new ArrayList<Map<String,String>>();
    /**
     * Rebuilt by MyListAdapter.getDaysDistinct on every getCount; each map holds the header's list
     * position under idx and its date under title, in ascending idx order.
     */
    private List<Map<String,String>> listHeader;
    Spinner inpPoi;
    /**
     * The cursor currently backing the place spinner; initPoiSpinner swaps it and closes the
     * previous one.
     */
    private Cursor listPoi;
    private EditText inpTripName;
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case android.R.id.home:
    		// The home arrow hands off to TripPlanActivity rather than just finishing.
    		TripPlanActivity.startThisActivity(this,true);
    		break;
    	}
		return true;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_add_old);
		inpTripName = (EditText) findViewById(R.id.inp_trip_name);
		findViewById(R.id.tripadd_save).setOnClickListener(this);
		findViewById(R.id.tripadd_trip).setOnClickListener(this);
		findViewById(R.id.tripadd_cancel).setOnClickListener(this);
		
		getSupportActionBar().setTitle("Add New Trip");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		category = new Category();
		poi = new Poi(this);
		// This first cursor only fills listPoi until the dialog's first initPoiSpinner call
		// replaces and closes it.
		listPoi = poi.getAllPoi(Poi.NAME, 0);
		initListView();
		
		// The stored date starts as today, and the date picker dialog with id 1 opens on it.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		registerForContextMenu( getListView() );
	}
	
	private void initListView (){
		// Sorting keeps equal dates next to each other, because getDaysDistinct starts a new
		// header whenever an entry's date differs from the one before it; an unsorted list would
		// show one date under several headers. The yyyy/MM/dd pattern also parses the unpadded
		// month and day that the add dialog writes.
		Collections.sort(listTripDays, new Comparator<Map<String,String>>(){
			@Override
			public int compare(Map<String,String> object1, Map<String,String> object2) { 
				Calendar cal1  = Calendar.getInstance();
				Calendar cal2  = Calendar.getInstance();
			    SimpleDateFormat sdf = null;
			    SimpleDateFormat sdf2 = null; 
			    // A date that fails to parse leaves its Calendar at the moment it was created.
			    try {
			    	sdf=new SimpleDateFormat("yyyy/MM/dd");
			    	sdf2=new SimpleDateFormat("yyyy/MM/dd");
			    	cal1.setTime(sdf.parse(object1.get(Trip.DAYS_DATE)));
			        cal2.setTime(sdf2.parse(object2.get(Trip.DAYS_DATE)));
			    } catch( ParseException e) {
			    }    
			    return cal1.compareTo(cal2);  
			}
		});
		// A fresh adapter makes the list redraw with newly computed headers.
		adapter = new MyListAdapter(this, listTripDays);
		setListAdapter(adapter);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// getItem returns null for header rows, so only place rows get the Delete entry.
		if( adapter.getItem(info.position) != null ){
			menu.add(0, 0, 0, "Delete");
		}
	}
	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		switch (item.getItemId()) {
		case 0:
			// The list position also counts headers, so the headers at or before it are
			// subtracted. With a header at 0, places at 1 and 2, a second header at 3 and a place
			// at 4, position 4 has two headers up to it and removes index 2.
			listTripDays.remove(info.position - getCountLastHeader(info.position));
			initListView();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	// Number of section headers placed at or before the given list position
	private int getCountLastHeader(int position){
		// Stops at the first header past the position, which relies on listHeader being in
		// ascending idx order; the returned index is then the count of headers at or before it,
		// taken from the last getCount call.
		int i;
		for(i = 0; i < listHeader.size() ; i++)
			if( Integer.parseInt(listHeader.get(i).get("idx")) <= position ) {} 
			else break;
		return i;
	}
	
	private void initPoiSpinner(final Spinner spinner, int categ){
		String[] from = new String[] { Poi.NAME };
		int[] to = new int[] { android.R.id.text1 };
		
		// categ is the category spinner's position. Any value outside 0 to 8 keeps the previous
		// cursor; a replaced one is closed once the spinner shows the new one.
		Cursor old = listPoi;
		switch(categ){
		case 0: listPoi = poi.getAllRestaurant(); break;
		case 1: listPoi = poi.getAllShopping(); break;
		case 2: listPoi = poi.getAllHotel(); break;
		case 3: listPoi = poi.getAllAttraction(); break;
		case 4: listPoi = poi.getAllLeisure(); break;
		case 5: listPoi = poi.getAllHealthCare(); break;
		case 6: listPoi = poi.getAllFinance(); break;
		case 7: listPoi = poi.getAllPublicService(); break;
		case 8: listPoi = poi.getAllReligi(); break;
		}
		
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.row_spinner, listPoi, from, to);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		if (old != listPoi) old.close();
	}
	
	private void initCategorySpinner(final Spinner spinner){
		List<Map<String,String>> items = category.getAllCategory();
        SimpleAdapter adapter = new SimpleAdapter(
        		this, 
        		items, 
        		R.layout.row_spinner, 
        		new String [] {Category.NAME}, 
        		new int [] {android.R.id.text1}); 
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Choosing a category reloads the place spinner, and its position in getAllCategory's list
        // is the number initPoiSpinner switches on to pick the query.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {}

		    @Override
		    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id){
		    	initPoiSpinner( inpPoi, position );
		    }
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    
	    switch(id) {
	    // showDialog builds dialog 0 once and reuses it afterwards, so inpPoi and the spinners set
	    // up here stay the same on later openings.
	    case 0:
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	View v = getLayoutInflater().inflate(R.layout.dialog_trip_add, null);
	    	final Spinner inpCategory = (Spinner) v.findViewById(R.id.inp_category);
	    	inpPoi = (Spinner) v.findViewById(R.id.inp_poi);
	    	final DatePicker inpDate = (DatePicker) v.findViewById(R.id.inp_date);
	    	// Fills the place spinner with the query for case 1 before the category spinner is
	    	// attached; it keeps those places until a category selection calls initPoiSpinner
	    	// again.
	    	initPoiSpinner(inpPoi, 1);
	    	initCategorySpinner(inpCategory);
	    	builder.setView(v);
		    builder.setMessage("Add trip destination")
		       .setCancelable(false)
		       .setPositiveButton("Add", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Map<String, String> map = new HashMap<String, String>();
		        	   // DatePicker months count from zero, hence the +1: the third month gives 3.
		        	   // Month and day are written without zero padding.
		        	   map.put(Trip.DAYS_DATE, inpDate.getYear()+"/"+(inpDate.getMonth()+1)+"/"+inpDate.getDayOfMonth() );
			           Cursor c = (Cursor) inpPoi.getSelectedItem();
			           // A category with no places leaves the place spinner with no selection.
			           if (c == null) {
			        	   new AlertDialog.Builder(TripAddActivity.this).setTitle(getString(R.string.dialog_title_sorry)).setMessage("Please choose a place").setPositiveButton("OK", null).show();
			        	   return;
			           }
		        	   // The place is stored by name only, read from the cursor row the spinner
		        	   // has selected.
		        	   map.put(Trip.DAYS_POI_NAME, c.getString(c.getColumnIndex(Poi.NAME)) );
		        	   map.put(Trip.DAYS_IS_TEMP,"0");
		        	   listTripDays.add(map);
		        	   initListView();
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		    dialog = builder.create();
		    break;
	    case 1:
	    	// Opens on mYear, mMonth and mDay; the listener below writes a chosen date back into
	    	// them.
	    	dialog = new DatePickerDialog(this,
	                mDateSetListener,
	                mYear, mMonth, mDay);
	    	break;
	    default:
	    	dialog = super.onCreateDialog(id);
	    }
	    
	    return dialog;
	}
	
	/**
	 * Starts another instance of this same activity.
	 */
	public void showTripAdd(View view) {
        Intent intent = new Intent(this, TripAddActivity.class);
        startActivity(intent);
    }
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
    new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
        }
    };

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tripadd_trip:
	        showDialog(0);
			break;
		case R.id.tripadd_cancel:
			finish();
			break;
		case R.id.tripadd_save:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setCancelable( true )
		    .setTitle( getString(R.string.dialog_title_sorry) )
		    .setPositiveButton("OK",
		       new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel(); 
	               }
		       });
			// The name must contain something other than whitespace, yet the untrimmed text is
			// what gets saved.
			if( inpTripName.getText().toString().trim().equals("") ){
				builder.setMessage( "Please fill trip name" );
			    builder.create().show();
			} else {
				// The places are saved in the date order that initListView left the list in after
				// the last add or delete.
				trip.saveTrip(inpTripName.getText().toString(), listTripDays);
				finish();
			}
			break;
		}
	}
	
	/**
	 * Shows listTripDays with a date header before each run of equal dates. Headers are not in the
	 * data list, so list position p maps to data index p minus the headers at or before it.
	 * getItemViewType stores that count in lastCountSection, and getItem and getView read it
	 * straight after, so each of them depends on getItemViewType having run for the same position
	 * first.
	 */
	private class MyListAdapter extends SimpleAdapter {
		
		private final int TYPE_HEADER = 1;
		private final int TYPE_NORMAL = 0;
		/**
		 * Headers at or before the position last passed to getItemViewType.
		 */
		int lastCountSection;
		
		public MyListAdapter(Context context, List<Map<String,String>> list) {
			// With empty from and to arrays SimpleAdapter binds nothing itself; getView fills the
			// rows.
			super(context, list, R.layout.row_trip_list, new String[] {}, new int[] {});
		}
		
		@Override
		public int getItemViewType(int position) {
			// The loop counts a header that sits exactly at the position and then stops there. For
			// headers at 0 and 3, position 3 is a header with count 2, and position 4 is a place
			// with count 2.
			int type = TYPE_NORMAL;
			lastCountSection = 0;
			for(int i=0; i < listHeader.size(); i++){
				if( Integer.parseInt(listHeader.get(i).get("idx")) <= position ) 
					lastCountSection++;
				if( Integer.parseInt(listHeader.get(i).get("idx")) == position ){
					type = TYPE_HEADER;
					break;
				}
			}
			return type;
		}
		
		@Override
	    public int getViewTypeCount() {
	        return 2;
	    }
		
		// Builds one date header per distinct date, recording its position in the list
		private int getDaysDistinct(){
			// The do-while reads index 0 before checking the size, so it needs a non-empty list,
			// which getCount ensures.
			listHeader = new ArrayList<Map<String,String>>();
			String lastDate="";
			int i=0;
			do{
				String date = listTripDays.get(i).get(Trip.DAYS_DATE);
				if(!lastDate.equals(date)){
					lastDate = date;
					Map<String,String> map = new HashMap<String,String>();
					// A header's position is the entries before it plus the headers before it: a
					// second date starting at entry 2 gets idx 1 + 2 = 3.
					map.put("idx", (listHeader.size()+i)+"");
					map.put("title",date);
					listHeader.add(map);
				}
				i++;
			} while(i < listTripDays.size());
			
			return listHeader.size();
		}
		
		@Override
        public int getCount() {
			// Each call rebuilds listHeader, so the headers match the current data whenever the
			// list asks for its size; an empty list shows no rows and no headers.
			return (listTripDays.size() > 0) ? listTripDays.size() + getDaysDistinct() : 0;
	    }
		
		@Override
		public Object getItem(int position) {
			// Header rows have no data item and give null.
			return (getItemViewType(position) == TYPE_NORMAL) ? super.getItem(position-lastCountSection) : null;
		}
		
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            int type = getItemViewType(position); 
            
            if (type == TYPE_HEADER) {
                v = convertView;
                // A recycled view is reused only if its tag says it was built for the same row
                // type.
                if (v == null || !v.getTag().equals(TYPE_HEADER)) {
                	v = getLayoutInflater().inflate(R.layout.row_header, parent, false);
                	v.setTag(TYPE_HEADER);
                }
                // lastCountSection includes this header, so minus one gives its index in
                // listHeader.
                String titleDate = listHeader.get(lastCountSection-1).get("title");
                
    			TextView txtHead = (TextView) v.findViewById( R.id.list_header_title );
    			txtHead.setText(titleDate);
            } else {
            	v = convertView;
            	if (v == null || !v.getTag().equals(TYPE_NORMAL)) {
                    v = getLayoutInflater().inflate(R.layout.row_trip_list, null);
                    v.setTag(TYPE_NORMAL);
                }
            	Map<String, String> item = (Map<String, String>) getItem(position);
            	
            	TextView name = (TextView) v.findViewById(R.id.trip_name);
    			name.setText( item.get(Trip.DAYS_POI_NAME) );
    			
    			// Rows use the trip list layout, and its done button is hidden here.
    			Button btnDetail = (Button) v.findViewById(R.id.btn_done);
    			btnDetail.setVisibility(View.GONE);
            }
            
            return v;
        }

	}
}
