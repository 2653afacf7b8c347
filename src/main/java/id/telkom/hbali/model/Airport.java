/*
 * Reads airport codes and names from the local database table and turns them into a choice list of
 * maps sorted by name, keyed with Category's _ID and NAME keys.
 */
package id.telkom.hbali.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import id.telkom.hbali.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Airport implements BaseColumns{
	public static String TABLE_NAME = "tblairplane";
    public static String _ID = "row";
    public static String NAME = "name";
    public static String CODE = "code";
    
	private DatabaseHelper dh;

	
	public Airport(Context c){
		dh = DatabaseHelper.getInstance(c);
	}
	
	/**
	 * The first entry is always a placeholder whose id is the string "null". Each row whose code
	 * differs from except follows as its code and "name (code)", so DPS and Denpasar give
	 * "Denpasar (DPS)". A null except keeps every row.
	 */
	public List<Map<String, String>> getAllAirportList(String except){
		
	    String selectQuery =  "SELECT " +  CODE + ", " + NAME + " FROM " + TABLE_NAME + " ORDER BY " + NAME;
        
	    Cursor c = dh.getDB().rawQuery(selectQuery, null);
	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	    Map<String, String> m = new HashMap<String, String>();
	    m.put(Category._ID, "null");
	    m.put(Category.NAME, "Choose City");
	    list.add(m);
	    if (c != null){
	    	while (c.moveToNext()){
	    		if(!c.getString(0).equals(except)){
	    			m = new HashMap<String, String>();
		    		m.put(Category._ID, c.getString(0));
		    		m.put(Category.NAME, c.getString(1) + " ("+c.getString(0)+")");
		    		list.add(m);
	    		}
	    	}
	    	c.close();
	    	return list;
	    }
	    else{
		    return list;
	    }
	}
}
