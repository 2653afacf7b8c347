/*
 * Opens the app's single SQLite database through one shared helper. getInstance creates the helper
 * once, and getDB hands out a writable handle, reopening it if it has been closed. onCreate runs
 * only when the database file is first made. It creates the category, POI and airport tables,
 * seeds seven airport rows and creates the three trip tables. onUpgrade changes nothing.
 */
package id.telkom.hbali.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import id.telkom.hbali.model.Airport;
import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;

/**
 * The one local database of the app: POIs, their categories, airports and trips.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "hbali.db";
	/** Raising it makes the dashboard run a full resync once (Utils.isDBUpdated). */
	public static final int DB_VERSION = 1;

	private static DatabaseHelper instance;
	private SQLiteDatabase db;

	private DatabaseHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The method is synchronized so two threads cannot each build a helper. The application
	 * context keeps the shared instance from holding on to an activity.
	 */
	public static synchronized DatabaseHelper getInstance(Context ctx) {
		if (instance == null)
			instance = new DatabaseHelper(ctx.getApplicationContext());
		return instance;
	}

	/**
	 * Callers share one handle, and a new one is opened only if it is missing or has been closed.
	 */
	public synchronized SQLiteDatabase getDB() {
		if (db == null || !db.isOpen())
			db = getWritableDatabase();
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Queries elsewhere match PARENT against another category's ID and sort by ORDER_ID, then
		// by NAME.
		db.execSQL("CREATE TABLE " + Category.TABLE_NAME + " (" + Category.ID + " INTEGER PRIMARY KEY, "
				+ Category.NAME + " TEXT, " + Category.PARENT + " INTEGER, " + Category.ORDER_ID + " INTEGER)");
		db.execSQL("CREATE TABLE " + Poi.TABLE_NAME + " (" + Poi._ID + " INTEGER PRIMARY KEY, "
				+ Poi.CATEGORY_ID + " INTEGER, " + Poi.NAME + " TEXT, " + Poi.CITY_NAME + " TEXT, "
				+ Poi.ADDRESS + " TEXT, " + Poi.PHONE + " TEXT, " + Poi.PHONE2 + " TEXT, "
				+ Poi.DESCRIPTION + " TEXT, " + Poi.PICTURE + " TEXT, " + Poi.LATITUDE + " REAL, "
				+ Poi.LONGITUDE + " REAL, " + Poi.FACILITY + " TEXT, " + Poi.PRICE + " TEXT, "
				+ Poi.TOP + " INTEGER, " + Poi.UNIQUE + " INTEGER)");
		db.execSQL("CREATE TABLE " + Airport.TABLE_NAME + " (" + Airport._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Airport.NAME + " TEXT, " + Airport.CODE + " TEXT)");
		// Each row stores the Category.CATID constant in CODE and the city in NAME, which gives
		// seven rows.
		String[][] airports = { { Category.CATID_JAKARTA, "Jakarta" }, { Category.CATID_DENPASAR, "Denpasar" },
				{ Category.CATID_SURABAYA, "Surabaya" }, { Category.CATID_MAKASAR, "Makassar" },
				{ Category.CATID_MEDAN, "Medan" }, { Category.CATID_KUPANG, "Kupang" },
				{ Category.CATID_BANDUNG, "Bandung" } };
		for (String[] airport : airports) {
			ContentValues cv = new ContentValues();
			cv.put(Airport.CODE, airport[0]);
			cv.put(Airport.NAME, airport[1]);
			db.insert(Airport.TABLE_NAME, null, cv);
		}
		// trip tables (TRIPS): model.Trip's trips and their days, and the trips of the kumang list
		db.execSQL("CREATE TABLE tbltrip (_id INTEGER PRIMARY KEY AUTOINCREMENT, trip_name TEXT)");
		db.execSQL("CREATE TABLE tbltripdays (days_id INTEGER PRIMARY KEY AUTOINCREMENT, trip_id INTEGER, "
				+ "days_date TEXT, poi_name TEXT, is_temp INTEGER DEFAULT 0, is_done INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE tbltripkumang (_id INTEGER PRIMARY KEY AUTOINCREMENT, poi_name TEXT, "
				+ "time_status INTEGER DEFAULT 0, is_done INTEGER DEFAULT 0)");
	}

	/**
	 * SQLiteOpenHelper calls this instead of onCreate once DB_VERSION is raised on an existing
	 * install, so any new table must be created here too.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists so far; the data itself is resynced from the server.
	}
}
