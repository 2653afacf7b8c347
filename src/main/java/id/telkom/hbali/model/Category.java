/*
 * Holds the column names, category ids and booking constants shared across the model, and builds
 * fixed choice lists from them. Each list method creates a fresh list of maps keyed by _ID and
 * NAME, so a caller may change the result without affecting later calls, and entries keep the
 * order in which they are added. No method here reads the database or the network.
 */
package id.telkom.hbali.model;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Category implements BaseColumns{

    /**
     * Column names of the category table. _ID hides the same-named BaseColumns field, so
     * Category._ID is this value wherever it is used, as in Airport's list maps.
     */
    public static String ID = "poicat_ID";
    public static String _ID = "_id";
    public static String NAME = "cat_Name";
    public static String PARENT = "cat_Parent";
    public static String ORDER_ID = "order_id";
    public static String TABLE_NAME = "tblpoicategory";
    
    // main category
    public static String CATID_EVENT = "12";
    /**
     * Main category ids are strings so they can go straight into the String-valued maps below; the
     * sub-category ids that follow use five digits.
     */
    public static String CATID_REST = "2";
    public static String CATID_HOTEL = "20";
    public static String CATID_SHOP = "3";
    public static String CATID_LEISURE = "11";
    public static String CATID_TRANSPORTATION = "41";
    //new category
    public static String CATID_HEALTH = "59";
    public static String CATID_FINANCE = "63";
    public static String CATID_PUBLIC = "67";
    public static String CATID_RELIGI = "75";
    
    // sub category event
    public static String CATID_EVENT_MODERN = "10011";
    public static String CATID_EVENT_TRADISIONAL = "10012";
    public static String CATID_EVENT_OTHERS = "10013";
    
    // sub category restaurant
    public static String CATID_REST_TRADISIONAL = "30010";
    public static String CATID_REST_WESTERN = "30020";
    public static String CATID_REST_CHINESE = "30030";
    public static String CATID_REST_OTHERS = "30040";

    // sub category hotel
    public static String CATID_HOTEL_5 = "50010";
    public static String CATID_HOTEL_4 = "50020";
    public static String CATID_HOTEL_3= "50030";
    public static String CATID_HOTEL_JASMINE = "50040";
    
    // sub category shop and mall
    public static String CATID_SHOP_MALL = "80010";
    public static String CATID_SHOP_MARKET = "80020";
    public static String CATID_SHOP_FO = "80030";
    public static String CATID_SHOP_DISTRO = "80040";
    
	
	//sub category flight
	public static String CATID_ECONOMY = "economy";
	public static String CATID_BUSSINES = "bussines";
	public static String CATID_FIRST = "first";
	
	/**
	 * Airport codes; only Jakarta, Bandung, Kupang and Denpasar appear in getLocationCategory.
	 */
	public static String CATID_JAKARTA = "CGK";
	public static String CATID_DENPASAR = "DPS";
	public static String CATID_SURABAYA = "SUB";
	public static String CATID_MAKASAR = "UPG";
	public static String CATID_MEDAN = "MES";
	public static String CATID_KUPANG = "KOE";
	public static String CATID_BANDUNG = "BDO";
	
	public static String CATID_LION = "lionair";
	public static String CATID_CITILINK = "citilink";
	public static String CATID_MERPATI = "merpati";
	public static String CATID_SRIWIJAYA = "sriwijaya";
	public static String CATID_AIRASIA = "airasia";
	public static String CATID_GARUDA  = "garuda";
	
	/**
	 * Title values serve as both id and label in getTitleCategory, which offers only Mr. and Mrs.
	 */
	public static String CATID_MR = "Mr.";
	public static String CATID_MRS = "Mrs.";
	public static String CATID_MS = "Ms.";
	
	/**
	 * Booking constants are final, so unlike the static Strings above they cannot be reassigned at
	 * run time.
	 */
	public static final int BOOKING_HOTEL = 90010;
	public static final int BOOKING_FLIGHT = 90021;
	public static final String ONE_WAY_TRIP = "oneWay";
	public static final String ROUND_TRIP = "roundTrip";
	
	/**
	 * Returns nine entries in display order: the five main categories, then the four added ones;
	 * CATID_TRANSPORTATION is not among them. Labels differ from the constant names, so
	 * CATID_EVENT is shown as "Attraction".
	 */
	public List<Map<String, String>> getAllCategory(){
		    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		    Map<String, String> m = new HashMap<String, String>();
			m.put(_ID, CATID_REST);
			m.put(NAME, "Food & Drink");
			list.add(m);
			Map<String, String>  m2 = new HashMap<String, String>();
			m2.put(_ID, CATID_SHOP);
			m2.put(NAME, "Shopping");
			list.add(m2);
			Map<String, String>  m3 = new HashMap<String, String>();
			m3.put(_ID, CATID_HOTEL);
			m3.put(NAME, "Hotels");
			list.add(m3);
			Map<String, String>  m4 = new HashMap<String, String>();
			m4.put(_ID, CATID_EVENT);
			m4.put(NAME, "Attraction");
			list.add(m4);
			Map<String, String>  m5 = new HashMap<String, String>();
			m5.put(_ID, CATID_LEISURE);
			m5.put(NAME, "Leisure");
			list.add(m5);
			// new category
			Map<String, String> m6 = new HashMap<String, String>();
			m6.put(_ID, CATID_HEALTH);
			m6.put(NAME, "Healthcare");
			list.add(m6);
			Map<String, String> m7 = new HashMap<String, String>();
			m7.put(_ID, CATID_FINANCE);
			m7.put(NAME, "Finance");
			list.add(m7);
			Map<String, String> m8 = new HashMap<String, String>();
			m8.put(_ID, CATID_PUBLIC);
			m8.put(NAME, "Public Service");
			list.add(m8);
			Map<String, String> m9 = new HashMap<String, String>();
			m9.put(_ID, CATID_RELIGI);
			m9.put(NAME, "Religi");
			list.add(m9);
			
		return list;
	}
	
	/**
	 * Three cabin classes, economy first; the id is the lower-case value and the label is the
	 * display text.
	 */
	public List<Map<String, String>> getFlightCategory(){
	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	    Map<String, String> m = new HashMap<String, String>();
	    
		m.put(_ID, CATID_ECONOMY);
		m.put(NAME, "Economy Class");
		list.add(m);
		
		Map<String, String>  m2 = new HashMap<String, String>();
		m2.put(_ID, CATID_BUSSINES);
		m2.put(NAME, "Bussines Class");
		list.add(m2);
			
		Map<String, String>  m3 = new HashMap<String, String>();
		m3.put(_ID, CATID_FIRST);
		m3.put(NAME, "First Class");
		list.add(m3);
		return list;
	}
	
	/**
	 * Always returns a single placeholder whose id is the string "null", the same placeholder id
	 * that Airport's list uses for its first entry.
	 */
	public List<Map<String, String>> getAirlineCategory(){
	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		    Map<String, String> m = new HashMap<String, String>();
		    m.put(_ID, "null");
		    m.put(NAME, "No Airline Available");
		    list.add(m);
		return list;
	}
	/**
	 * Four destinations in the order Jakarta, Bandung, Kupang, Denpasar, each keyed by its airport
	 * code.
	 */
	public List<Map<String, String>> getLocationCategory(){

	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	    Map<String, String> m = new HashMap<String, String>();
		
	    m.put(_ID, CATID_JAKARTA);
	    m.put(NAME, "Jakarta");
		list.add(m);
		
		Map<String, String>  m2 = new HashMap<String, String>();
		m2.put(_ID, CATID_BANDUNG);
		m2.put(NAME, "Bandung");
		list.add(m2);
		
		Map<String, String>  m3 = new HashMap<String, String>();
		m3.put(_ID, CATID_KUPANG);
		m3.put(NAME, "Kupang");
		list.add(m3);
		
		Map<String, String>  m4 = new HashMap<String, String>();
		m4.put(_ID, CATID_DENPASAR);
		m4.put(NAME, "Denpasar");
		list.add(m4);
		return list;
	}
	
	/**
	 * Two entries whose id and label are the same string.
	 */
	public List<Map<String, String>> getTitleCategory(){

	    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	    Map<String, String> m = new HashMap<String, String>();
		
	    m.put(_ID, CATID_MR);
	    m.put(NAME, "Mr.");
		list.add(m);
		
		Map<String, String>  m2 = new HashMap<String, String>();
		m2.put(_ID, CATID_MRS);
		m2.put(NAME, "Mrs.");
		list.add(m2);
		return list;
	}
}
