package id.telkom.hbali.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import id.telkom.hbali.database.DatabaseHelper;

import java.util.List;
import java.util.Map;

/**
 * A trip of the old trip form: its name in one table, its days (a destination on a date) in another.
 * A day map uses the DAYS_* column names as its keys.
 */
public class Trip {
	private static final String TABLE_NAME = "tbltrip";
	public static String _ID = "_id";
	public static String NAME = "trip_name";
	private static final String DAYS_TABLE_NAME = "tbltripdays";
	public static String DAYS_ID = "days_id";
	private static final String DAYS_TRIP_ID = "trip_id";
	/** "year/month/day", unpadded, as TripAddActivity writes it. */
	public static String DAYS_DATE = "days_date";
	public static String DAYS_POI_NAME = "poi_name";
	public static String DAYS_IS_TEMP = "is_temp";
	/** 1 once the day is marked done. */
	public static String DAYS_IS_DONE = "is_done";

	private Context ctx;

	/** Activities create it as a field, before they have a context: the database is opened on use. */
	public Trip(Context ctx) {
		this.ctx = ctx;
	}

	private SQLiteDatabase db() {
		return DatabaseHelper.getInstance(ctx).getDB();
	}

	public void saveTrip(String name, List<Map<String, String>> days) {
		ContentValues cv = new ContentValues();
		cv.put(NAME, name);
		saveDays(db().insert(TABLE_NAME, null, cv), days);
	}

	/** Renames the trip and replaces its days, keeping its id. */
	public void updateTrip(int id, String name, List<Map<String, String>> days) {
		ContentValues cv = new ContentValues();
		cv.put(NAME, name);
		String[] args = { String.valueOf(id) };
		db().update(TABLE_NAME, cv, _ID + " = ?", args);
		db().delete(DAYS_TABLE_NAME, DAYS_TRIP_ID + " = ?", args);
		saveDays(id, days);
	}

	// Days are stored in list order, which keeps equal dates adjacent when the list is sorted.
	private void saveDays(long tripId, List<Map<String, String>> days) {
		for (Map<String, String> day : days) {
			ContentValues cv = new ContentValues();
			cv.put(DAYS_TRIP_ID, tripId);
			for (Map.Entry<String, String> e : day.entrySet())
				cv.put(e.getKey(), e.getValue());
			db().insert(DAYS_TABLE_NAME, null, cv);
		}
	}

	public Cursor getDetailTrip(int id) {
		return db().query(TABLE_NAME, null, _ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
	}

	/** The trip's days in the order they were saved, with DAYS_ID also as _id for a CursorAdapter. */
	public Cursor getAllTripDays(int id) {
		return db().rawQuery("SELECT " + DAYS_ID + " AS _id, * FROM " + DAYS_TABLE_NAME + " WHERE " + DAYS_TRIP_ID
				+ " = ? ORDER BY " + DAYS_ID, new String[] { String.valueOf(id) });
	}

	/** The number of distinct dates of the trip. */
	public int getCountDays(int id) {
		Cursor c = db().rawQuery("SELECT COUNT(DISTINCT " + DAYS_DATE + ") FROM " + DAYS_TABLE_NAME + " WHERE "
				+ DAYS_TRIP_ID + " = ?", new String[] { String.valueOf(id) });
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	public void updateStatusTrip(int daysId, int status) {
		ContentValues cv = new ContentValues();
		cv.put(DAYS_IS_DONE, status);
		db().update(DAYS_TABLE_NAME, cv, DAYS_ID + " = ?", new String[] { String.valueOf(daysId) });
	}
}
