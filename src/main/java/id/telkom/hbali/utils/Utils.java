/*
 * Static helpers shared across the app: a session stored in one private SharedPreferences file
 * (token, user name, Facebook user, install flag, last update date, handled database version and
 * seen flags), plain HttpURLConnection GET and POST that return the body as UTF-8 text, a weather
 * lookup, and small formatting and device helpers. The signed-in state is read only from the
 * token. The guest token means signed out, and a missing token reads as the guest token.
 */
package id.telkom.hbali.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;

import com.actionbarsherlock.app.ActionBar;

import id.telkom.hbali.SearchActivity;
import id.telkom.hbali.model.Comment;
import id.telkom.hbali.model.Poi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/** The token of the guest session; the side menu reads it as signed out. */
	private static final String GUEST_TOKEN = "AndroidToken";

	/**
	 * Every key below is stored in this one file.
	 */
	private static final String PREFS_SESSION = "hbali_session";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_INSTALLED = "installed";
	private static final String KEY_DAY = "update_day";
	private static final String KEY_MONTH = "update_month";
	private static final String KEY_YEAR = "update_year";
	private static final String KEY_DB_VERSION = "db_version";
	private static final String KEY_UPDATE_SEEN = "update_seen";
	/**
	 * A prefix: the promo id is appended, so each promo keeps its own flag, e.g. "banner_seen_7".
	 */
	private static final String KEY_BANNER_SEEN = "banner_seen_";
	private static final String KEY_FB_ID = "facebook_id";
	private static final String KEY_FB_EMAIL = "facebook_email";
	private static final String KEY_FB_NAME = "facebook_name";

	private static SharedPreferences session(Context ctx) {
		return ctx.getSharedPreferences(PREFS_SESSION, Context.MODE_PRIVATE);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		return com.evbenia.utils.Utils.hasConnection(ctx);
	}

	public static boolean isLoggedIn(Context ctx) {
		// The token defaults to the guest token, so a fresh install reads as signed out.
		return !getSessionToken(ctx).equals(GUEST_TOKEN);
	}

	/** Stores the session the server answered ({"username": ..., "token": ...}). */
	public static boolean login(Context ctx, String json) {
		try {
			JSONObject user = new JSONObject(json);
			String token = user.optString("token");
			// optString returns "" for a missing key, so a reply without a token is refused and
			// the stored session is left unchanged.
			if (token.equals(""))
				return false;
			// commit writes synchronously, so the next read sees the new session.
			session(ctx).edit().putString(KEY_TOKEN, token).putString(KEY_USERNAME, user.optString("username"))
					.commit();
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/** Keeps the Facebook user LoginFBTask then signs in with; a user without an id is refused. */
	public static boolean loginFB(Context ctx, String id, String email, String name) {
		if (id == null || id.equals(""))
			return false;
		session(ctx).edit().putString(KEY_FB_ID, id).putString(KEY_FB_EMAIL, email).putString(KEY_FB_NAME, name)
				.commit();
		return true;
	}

	/** Back to the guest session. */
	public static void logout(Context ctx) {
		// The Facebook user is cleared as well; with the guest token in place, isLoggedIn returns
		// false.
		session(ctx).edit().putString(KEY_TOKEN, GUEST_TOKEN).putString(KEY_USERNAME, "").remove(KEY_FB_ID)
				.remove(KEY_FB_EMAIL).remove(KEY_FB_NAME).commit();
	}

	/** The first-install sign-in, as guest. */
	public static void forceLogin(Context ctx) {
		// Setting the installed flag makes isFirstInstalled return false from now on.
		session(ctx).edit().putString(KEY_TOKEN, GUEST_TOKEN).putString(KEY_USERNAME, "")
				.putBoolean(KEY_INSTALLED, true).commit();
	}

	public static boolean isFirstInstalled(Context ctx) {
		// Inverted: this stays true until forceLogin has run once.
		return !session(ctx).getBoolean(KEY_INSTALLED, false);
	}

	public static String getSessionToken(Context ctx) {
		return session(ctx).getString(KEY_TOKEN, GUEST_TOKEN);
	}

	public static String getSessionUserName(Context ctx) {
		return session(ctx).getString(KEY_USERNAME, "");
	}

	/** The day, month and year of the last update; all zero before the first. */
	public static Poi getSessionDateUpdate(Context ctx) {
		SharedPreferences prefs = session(ctx);
		Poi poi = new Poi(ctx);
		poi.setUpdateDay(prefs.getInt(KEY_DAY, 0));
		poi.setUpdateMonth(prefs.getInt(KEY_MONTH, 0));
		poi.setUpdateYear(prefs.getInt(KEY_YEAR, 0));
		return poi;
	}

	public static void changeDateUpdate(Context ctx, Poi poi) {
		session(ctx).edit().putInt(KEY_DAY, poi.getUpdateDay()).putInt(KEY_MONTH, poi.getUpdateMonth())
				.putInt(KEY_YEAR, poi.getUpdateYear()).commit();
	}

	/** True when the database version is newer than the one last handled (version 1 at install). */
	public static boolean isDBUpdated(Context ctx, int version) {
		// With nothing stored, 1 is compared; e.g. version 2 gives true until upDateDB stores
		// DatabaseHelper.DB_VERSION.
		return session(ctx).getInt(KEY_DB_VERSION, 1) < version;
	}

	public static void upDateDB(Context ctx) {
		session(ctx).edit().putInt(KEY_DB_VERSION, id.telkom.hbali.database.DatabaseHelper.DB_VERSION).commit();
	}

	public static boolean isUpdateSeen(Context ctx) {
		return session(ctx).getBoolean(KEY_UPDATE_SEEN, false);
	}

	public static void setUpdateSeen(Context ctx) {
		session(ctx).edit().putBoolean(KEY_UPDATE_SEEN, true).commit();
	}

	public static boolean isBannerSeen(Context ctx, String promoId) {
		return session(ctx).getBoolean(KEY_BANNER_SEEN + promoId, false);
	}

	public static void setBannerSeen(Context ctx, String promoId) {
		session(ctx).edit().putBoolean(KEY_BANNER_SEEN + promoId, true).commit();
	}

	public static void setTitle(Activity activity, ActionBar actionBar, String title) {
		activity.setTitle(title);
		actionBar.setTitle(title);
	}

	public static void goSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	/** [temperature like "28.5", description, icon: clear, clouds, rain or thunderstorm]; empty on failure. */
	public static List<String> getWeather() {
		List<String> result = new ArrayList<String>();
		try {
			JSONObject weather = new JSONObject(getHttpGetResultJSON(Constants.JSON_WEATHER_URL));
			JSONObject now = weather.getJSONArray("weather").getJSONObject(0);
			// The temperature is the double's string form, so 28.5 reads "28.5".
			result.add(String.valueOf(weather.getJSONObject("main").getDouble("temp")));
			result.add(now.getString("description"));
			// The icon name is lower-cased to match the listed forms.
			result.add(now.getString("main").toLowerCase());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure empties the list, so callers never get a partial result.
			result.clear();
		}
		return result;
	}

	/** Posts the map as a form; throws when the server cannot be reached or answers an error. */
	public static String getHttpPostResult(String url, Map<String, String> map) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			// The separator goes only between pairs, never before the first one.
			if (form.length() > 0)
				form.append('&');
			// Keys and values are URL-encoded and a null value is sent as empty, so {q: "a b", x:
			// null} becomes "q=a+b&x=".
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// For HTTP error statuses, getInputStream throws, so an error answer reaches the
			// caller as an exception.
			return read(conn.getInputStream());
		} finally {
			// This runs on success and failure alike, so the connection is released either way.
			conn.disconnect();
		}
	}

	/** The body of a GET, or "" when it fails. */
	public static String getJsonResult(String url) {
		try {
			return getHttpGetResultJSON(url);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Unlike getJsonResult, this passes failures on to the caller.
	 */
	public static String getHttpGetResultJSON(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestProperty("Accept", "application/json");
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}

	/** The first address of this device that is not loopback, IPv4 or IPv6 as asked; "" when none. */
	public static String getIPAdress(boolean useIPv4) {
		try {
			// Interfaces and their addresses are scanned in the order the system lists them, and
			// the first match is returned.
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress addr : Collections.list(intf.getInetAddresses()))
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						String ip = addr.getHostAddress();
						// An IPv6 scope suffix is removed, so "fe80::1%wlan0" becomes "fe80::1".
						int zone = ip.indexOf('%');
						return zone < 0 ? ip : ip.substring(0, zone);
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The plain text of an HTML fragment. */
	public static String escapeHTML(String html) {
		return Html.fromHtml(html).toString();
	}

	public static boolean emailValidation(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** "1500000" as "Rp 1.500.000". */
	public static String changeCurrency(String amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// A dot groups thousands and a comma marks decimals; "#,##0" keeps no fraction digits, so
		// "1250000" gives "Rp 1.250.000".
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		try {
			return "Rp " + new DecimalFormat("#,##0", symbols).format(Double.parseDouble(amount));
		} catch (NumberFormatException e) {
			// Text that is not a number is returned unchanged, without the prefix.
			return amount;
		}
	}

	/** Fills the Comment keys of one tip. */
	public static HashMap<String, String> jsonToComment(JSONObject comment, HashMap<String, String> map)
			throws JSONException {
		// The id, user and comment text are required, and getString throws if one is missing; the
		// fields read with optString below become "" instead.
		map.put(Comment.ID, comment.getString(Comment.ID));
		map.put(Comment.USER, comment.getString(Comment.USER));
		map.put(Comment.COMMENT, comment.getString(Comment.COMMENT));
		map.put(Comment.DATE, comment.optString(Comment.DATE));
		map.put(Comment.RATING, comment.optString(Comment.RATING));
		map.put(Comment.POI_ID, comment.optString(Comment.POI_ID));
		return map;
	}
}
