package id.telkom.hbali.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import id.telkom.hbali.database.DatabaseHelper;

import java.util.List;

/**
 * A point of interest: the column names of the local POI table, its queries, and (as the session
 * keeps it) the day, month and year of the last update.
 */
public class Poi implements BaseColumns {
	public static String TABLE_NAME = "tblpoi";
	public static String _ID = "_id";
	public static String CATEGORY_ID = "poicat_ID";
	public static String NAME = "poi_Name";
	public static String CITY_NAME = "city_Name";
	public static String ADDRESS = "poi_Address";
	public static String PHONE = "poi_Phone";
	public static String PHONE2 = "poi_Phone2";
	public static String DESCRIPTION = "poi_Description";
	public static String PICTURE = "poi_Picture";
	public static String LATITUDE = "poi_Latitude";
	public static String LONGITUDE = "poi_Longitude";
	public static String FACILITY = "poi_Facility";
	public static String PRICE = "poi_Price";
	/** 1 for a top destination. */
	public static String TOP = "poi_Top";
	/** 1 for a unique place. */
	public static String UNIQUE = "poi_Unique";

	private static final String LIST_COLUMNS = _ID + ", " + NAME + ", " + CITY_NAME + ", " + PICTURE + ", "
			+ ADDRESS + ", " + LATITUDE + ", " + LONGITUDE;

	private DatabaseHelper dh;
	private int updateDay, updateMonth, updateYear;

	public Poi(Context ctx) {
		dh = DatabaseHelper.getInstance(ctx);
	}

	public int getUpdateDay() {
		return updateDay;
	}

	public void setUpdateDay(int updateDay) {
		this.updateDay = updateDay;
	}

	public int getUpdateMonth() {
		return updateMonth;
	}

	public void setUpdateMonth(int updateMonth) {
		this.updateMonth = updateMonth;
	}

	public int getUpdateYear() {
		return updateYear;
	}

	public void setUpdateYear(int updateYear) {
		this.updateYear = updateYear;
	}

	/** Adds or replaces the categories the server sent. */
	public void saveAllUpdateCategory(Context ctx, List<ContentValues> categories) {
		save(Category.TABLE_NAME, categories, false);
	}

	/** The full resync: categories and POIs start over from what the server sends. */
	public void saveAllUpdateCategory2(Context ctx, List<ContentValues> categories) {
		save(Category.TABLE_NAME, categories, true);
	}

	/** Adds or replaces the POIs the server sent. */
	public void saveAllUpdate(Context ctx, List<ContentValues> pois) {
		save(TABLE_NAME, pois, false);
	}

	private void save(String table, List<ContentValues> rows, boolean clear) {
		SQLiteDatabase db = dh.getDB();
		db.beginTransaction();
		try {
			if (clear) {
				db.delete(Category.TABLE_NAME, null, null);
				db.delete(TABLE_NAME, null, null);
			}
			for (ContentValues row : rows)
				db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Top destinations, nearest to the given point first. */
	public Cursor getAllNearbyTopPoi(double lat, double lng) {
		return getAllNearby(TOP, lat, lng);
	}

	/** Unique places, nearest to the given point first. */
	public Cursor getAllNearbyUniquePoi(double lat, double lng) {
		return getAllNearby(UNIQUE, lat, lng);
	}

	private Cursor getAllNearby(String flag, double lat, double lng) {
		String la = String.valueOf(lat), lo = String.valueOf(lng);
		return dh.getDB().rawQuery("SELECT " + LIST_COLUMNS + " FROM " + TABLE_NAME + " WHERE " + flag + " = 1 ORDER BY ("
				+ LATITUDE + " - ?) * (" + LATITUDE + " - ?) + (" + LONGITUDE + " - ?) * (" + LONGITUDE + " - ?)",
				new String[] { la, la, lo, lo });
	}

	/** Every column of one POI. */
	public Cursor getDetailPoi(int id) {
		return dh.getDB().rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + _ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/** The category row of a POI, its id as _id. */
	public Cursor getSubCategoryByPoiId(int id) {
		return dh.getDB().rawQuery("SELECT c." + Category.ID + " AS " + Category._ID + ", c." + Category.NAME + ", c."
				+ Category.PARENT + " FROM " + Category.TABLE_NAME + " c JOIN " + TABLE_NAME + " p ON p." + CATEGORY_ID
				+ " = c." + Category.ID + " WHERE p." + _ID + " = ?", new String[] { String.valueOf(id) });
	}

	/** All POIs sorted by the given column; a limit of 0 returns them all. */
	public Cursor getAllPoi(String orderBy, int limit) {
		return dh.getDB().rawQuery("SELECT " + LIST_COLUMNS + " FROM " + TABLE_NAME + " ORDER BY " + orderBy
				+ (limit > 0 ? " LIMIT " + limit : ""), null);
	}

	public Cursor getAllRestaurant() {
		return getAllByMainCategory(Category.CATID_REST);
	}

	public Cursor getAllShopping() {
		return getAllByMainCategory(Category.CATID_SHOP);
	}

	public Cursor getAllHotel() {
		return getAllByMainCategory(Category.CATID_HOTEL);
	}

	public Cursor getAllAttraction() {
		return getAllByMainCategory(Category.CATID_EVENT);
	}

	public Cursor getAllLeisure() {
		return getAllByMainCategory(Category.CATID_LEISURE);
	}

	public Cursor getAllHealthCare() {
		return getAllByMainCategory(Category.CATID_HEALTH);
	}

	public Cursor getAllFinance() {
		return getAllByMainCategory(Category.CATID_FINANCE);
	}

	public Cursor getAllPublicService() {
		return getAllByMainCategory(Category.CATID_PUBLIC);
	}

	public Cursor getAllReligi() {
		return getAllByMainCategory(Category.CATID_RELIGI);
	}

	/** POIs of a main category and of its sub-categories, by name. */
	private Cursor getAllByMainCategory(String catId) {
		return dh.getDB().rawQuery("SELECT " + LIST_COLUMNS + " FROM " + TABLE_NAME + " WHERE " + CATEGORY_ID + " = ? OR "
				+ CATEGORY_ID + " IN (SELECT " + Category.ID + " FROM " + Category.TABLE_NAME + " WHERE " + Category.PARENT
				+ " = ?) ORDER BY " + NAME, new String[] { catId, catId });
	}
}
