/*
 * Holds one flight of a booking search, copied field by field from its JSON object in the
 * constructor. It also maps an airline name to its logo drawable.
 */
package id.telkom.hbali.model;

import id.telkom.hbali.R;

import java.util.Locale;

import org.json.JSONObject;

/** One flight of a booking search, read from its JSON object. */
public class Flight {
	String airline_name, trip_type, depart_time, arrival_time, flight_number, class_flight;
	long total_fares;
	int seat;

	public Flight(JSONObject jo) {
		airline_name = jo.optString("airline_name");
		trip_type = jo.optString("trip_type");
		depart_time = jo.optString("depart_time");
		arrival_time = jo.optString("arrival_time");
		flight_number = jo.optString("flight_number");
		class_flight = jo.optString("class_flight");
		// Each opt call falls back when a key is missing or of another type: an empty string for
		// text, and 0 for total_fares and seat.
		total_fares = jo.optLong("total_fares");
		seat = jo.optInt("seat");
	}

	public String getAirline_name() {
		return airline_name;
	}

	/** "oneWay" for a single flight. */
	public String getTrip_type() {
		return trip_type;
	}

	public String getDepart_time() {
		return depart_time;
	}

	public String getArrival_time() {
		return arrival_time;
	}

	public String getFlight_number() {
		return flight_number;
	}

	public long getTotal_fares() {
		return total_fares;
	}

	public String getClass_flight() {
		return class_flight;
	}

	public int getSeat() {
		return seat;
	}

	/** The airline's logo, found by its name; logo_airline for any other airline. */
	public static int getDrawableAirline(String name) {
		// The name is lowercased in the US locale and stripped of spaces, so "Air Asia" becomes
		// "airasia" and gets logo_airasia. A null name becomes empty and falls through to
		// logo_airline.
		String n = name == null ? "" : name.toLowerCase(Locale.US).replace(" ", "");
		// The checks run in order, so a name containing both "garuda" and "lion" gets the Garuda
		// logo.
		if (n.contains("garuda"))
			return R.drawable.logo_garuda;
		if (n.contains("lion"))
			return R.drawable.logo_lion;
		if (n.contains("airasia"))
			return R.drawable.logo_airasia;
		return R.drawable.logo_airline;
	}
}
