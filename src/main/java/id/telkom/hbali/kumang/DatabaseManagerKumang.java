package id.telkom.hbali.kumang;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import id.telkom.hbali.database.DatabaseHelper;

/**
 * The trips of the trip plan list. Each manager has its own connection to the app's database, so
 * a screen closing its manager leaves the other screens' cursors working.
 */
public class DatabaseManagerKumang {
	private SQLiteDatabase db;

	public DatabaseManagerKumang(Context ctx) {
		// a second connection to the file of the shared helper, which creates the tables first
		db = SQLiteDatabase.openDatabase(DatabaseHelper.getInstance(ctx).getDB().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** The trips of one section (TripKumang.TRIP_DONE or TRIP_UNDONE), oldest first. */
	public Cursor getTripsCursor(int type) {
		return db.query(TripKumang.TABLE_NAME, null, TripKumang.DONE + " = ?", new String[] { String.valueOf(type) }, null, null, "_id");
	}

	public Cursor getTrip(int id) {
		return db.query(TripKumang.TABLE_NAME, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
	}

	/** Adds a trip when id is 0, else changes that trip. */
	public void saveTrip(int id, String name, int timeStatus) {
		ContentValues cv = new ContentValues();
		cv.put(TripKumang.NAME, name);
		cv.put(TripKumang.TIME_STATUS, timeStatus);
		if (id == 0)
			db.insert(TripKumang.TABLE_NAME, null, cv);
		else
			update(String.valueOf(id), cv);
	}

	public void updateDoneStatus(int id, boolean done) {
		ContentValues cv = new ContentValues();
		cv.put(TripKumang.DONE, done ? 1 : 0);
		update(String.valueOf(id), cv);
	}

	public void updateTimeStatusTrip(String id, int timeStatus) {
		ContentValues cv = new ContentValues();
		cv.put(TripKumang.TIME_STATUS, timeStatus);
		update(id, cv);
	}

	public void removeTrip(String id) {
		db.delete(TripKumang.TABLE_NAME, "_id = ?", new String[] { id });
	}

	private void update(String id, ContentValues cv) {
		db.update(TripKumang.TABLE_NAME, cv, "_id = ?", new String[] { id });
	}

	public void close() {
		db.close();
	}
}
