/*
 * Fetches one page of news for a logged-in user and turns each result element into a News with
 * text fields and three parsed dates. getListNews builds the query URL and lets a connection or
 * JSON failure propagate after an optional toast. It returns null when status.code is not 200.
 * Otherwise it fills the list in the server's order, passing each date through parseDate.
 */
package id.telkom.hbali.model;

import android.app.Activity;
import android.widget.Toast;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class News {
	String title, shortDesc, poiID, description, createby, categoryid;
	Date datefrom, dateuntil, createdate;

	public String getTitle() {
		return title;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public String getPoiID() {
		return poiID;
	}

	public String getDescription() {
		return description;
	}

	public Date getDatefrom() {
		return datefrom;
	}

	public Date getDateuntil() {
		return dateuntil;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public String getCreateby() {
		return createby;
	}

	public String getCategoryid() {
		return categoryid;
	}

	/**
	 * One page of news as the server orders it, or null when the server refuses the session. An
	 * unreachable server or a malformed answer throws; with showError a toast on the activity
	 * says so first.
	 */
	public static List<News> getListNews(final Activity activity, boolean showError, String username, String token, String page, String perPage) throws Exception {
		// Only the username is URL-encoded; token, page and perPage go into the query exactly as
		// given.
		String url = Constants.JSON_NEWS_URL + "username=" + URLEncoder.encode(username, "UTF-8")
				+ "&token=" + token + "&page=" + page + "&per_page=" + perPage;
		JSONObject jo;
		try {
			jo = new JSONObject(Utils.getJsonResult(url));
		} catch (Exception e) {
			if (showError) {
				// The toast is posted through runOnUiThread, so it is shown from the UI thread
				// whichever thread calls this method.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "Error internet connection", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The original exception is rethrown, so the caller still sees the failure after the
			// toast.
			throw e;
		}
		if (jo.getJSONObject("status").getInt("code") != 200)
			return null;
		JSONArray ja = jo.getJSONArray("result");
		List<News> list = new ArrayList<News>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			News n = new News();
			n.title = o.optString("title");
			n.shortDesc = o.optString("short_desc");
			n.poiID = o.optString("poi_id");
			n.description = o.optString("description");
			n.createby = o.optString("create_by");
			n.categoryid = o.optString("category_id");
			// A missing date key gives an empty string, which parse rejects. That date stays null
			// instead of failing the whole list.
			n.datefrom = parseDate(o.optString("date_from"));
			n.dateuntil = parseDate(o.optString("date_until"));
			n.createdate = parseDate(o.optString("create_date"));
			list.add(n);
		}
		return list;
	}

	/** "yyyy-MM-dd HH:mm:ss" as the server writes it; an empty or unreadable date is null. */
	private static Date parseDate(String date) {
		try {
			// For example, "2015-03-15 09:00:00" parses to that moment in the device's default
			// time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
