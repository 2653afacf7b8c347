package id.telkom.hbali.kumang;

/**
 * A trip of the trip plan list: its table's columns and the list's sections. A section type is the
 * done flag of the trips it lists.
 */
public class TripKumang {
	public static final int TRIP_DONE = 1;
	/** The "Undone" section: trips not done yet. */
	public static final int TRIP_UNDONE = 0;

	static final String TABLE_NAME = "tbltripkumang";
	static final String NAME = "poi_name";
	/** 1-based position in time_status_array; 0 until one is chosen. */
	static final String TIME_STATUS = "time_status";
	static final String DONE = "is_done";
}
