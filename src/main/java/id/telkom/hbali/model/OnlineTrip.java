package id.telkom.hbali.model;

import org.json.JSONObject;

/**
 * A row of an online trip: a section (Constants.LIST_SECTION) heading a date, or an entry
 * (Constants.LIST_ENTRY) whose venue holds poi_Name and poi_Address.
 */
public class OnlineTrip {
	String type, date;
	JSONObject venue;

	/** date is in the "MM/dd/yyyy HH:mm:ss aa" form, e.g. "03/15/2015 09:00:00 AM". */
	public OnlineTrip(String type, String date, JSONObject venue) {
		this.type = type;
		this.date = date;
		this.venue = venue;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public JSONObject getVenue() {
		return venue;
	}
}
