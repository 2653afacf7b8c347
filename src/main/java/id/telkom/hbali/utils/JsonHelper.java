package id.telkom.hbali.utils;

import android.content.ContentValues;
import android.content.Context;

import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server's category and POI updates into rows of the local database; null on any
 * failure, a refused token included.
 */
public class JsonHelper {
	private static final String[] CATEGORY_COLUMNS = { Category.ID, Category.NAME, Category.PARENT, Category.ORDER_ID };
	private static final String[] POI_COLUMNS = { Poi.CATEGORY_ID, Poi.NAME, Poi.CITY_NAME, Poi.ADDRESS, Poi.PHONE,
			Poi.PHONE2, Poi.DESCRIPTION, Poi.PICTURE, Poi.LATITUDE, Poi.LONGITUDE, Poi.FACILITY, Poi.PRICE, Poi.TOP,
			Poi.UNIQUE };

	public static List<ContentValues> getUpdateCategory(String token) {
		try {
			JSONArray categories = fetch(Constants.JSON_UPDATE_CATEGORY_URL + "?token=" + URLEncoder.encode(token, "UTF-8"),
					"categories");
			return toRows(categories, null, CATEGORY_COLUMNS);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The POIs changed since the given day, month and year; a non-empty url replaces the default address. */
	public static List<ContentValues> getUpdatePoi(String user, String token, int day, int month, int year,
			Context ctx, String url) {
		try {
			String address = (url == null || url.equals("") ? Constants.JSON_UPDATE_POI_URL : url) + "?username="
					+ URLEncoder.encode(user, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8") + "&day=" + day
					+ "&month=" + month + "&year=" + year;
			return toRows(fetch(address, "pois"), "poi_ID", POI_COLUMNS);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static JSONArray fetch(String url, String key) throws Exception {
		JSONObject answer = new JSONObject(Utils.getHttpGetResultJSON(url));
		if (answer.getJSONObject("status").getInt("code") != 200)
			throw new Exception(answer.getJSONObject("status").optString("Description"));
		return answer.getJSONArray(key);
	}

	/** One row per object, its keys named as the columns; idKey (if any) fills Poi._ID. */
	private static List<ContentValues> toRows(JSONArray items, String idKey, String[] columns) throws Exception {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			ContentValues cv = new ContentValues();
			if (idKey != null)
				cv.put(Poi._ID, item.getInt(idKey));
			for (String column : columns)
				if (item.has(column))
					cv.put(column, item.getString(column));
			rows.add(cv);
		}
		return rows;
	}
}
