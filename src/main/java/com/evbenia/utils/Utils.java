/*
 * Static helpers shared across screens: connectivity checks that can warn the user with a dialog,
 * a private SharedPreferences store named "haratis-session" that holds login state, and
 * JSON-over-HTTP calls. saveProfileData and saveLoginData write keys into that store, the getters
 * read them back through getLoginData, and deleteLoginData wipes every key at once, after which
 * isLogin returns false. The HTTP helpers each build a fresh client, send the session id as a
 * "sid" cookie and return the raw response body, blocking the calling thread until it is read.
 */
package com.evbenia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.evbenia.model.Publisher;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Utils {


	/**
	 * Shows a non-cancelable alert, whose OK button only dismisses it, when no network is
	 * connected. The dialog does not block, so false returns at once and the caller must stop its
	 * own work. It takes an Activity because a dialog needs a window to attach to.
	 */
	public static boolean checkConnection(Activity activity) {
		if (!hasConnection(activity)) {
			// notify user
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Please check your internet connection!")
					.setTitle("No Internet Connection")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			return false;
		} else {
			return true;
		}
	}

	// Check Connectivity
	public static boolean hasConnection(Context context) {
		// Tries Wi-Fi, then mobile, then whatever network is active, and returns true on the first
		// that is connected. getNetworkInfo returns null on devices lacking that network type,
		// hence the null checks. The initial true is overwritten on every path.
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			result = true;
		} else {
			NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork != null && mobileNetwork.isConnected()) {
				result = true;
			} else {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	public static boolean isLogin(Context ctx) {
		// Login is judged only by the key written by saveProfileData, so saveLoginData alone does
		// not make this true.
		String username = getLoginData(ctx).getString("session_ussername", null);
		if (username != null) {
			return true;
		}
		return false;
	}

	public static void saveProfileData(Context ctx, String userName) throws Exception {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("haratis-session", Context.MODE_PRIVATE).edit();
		editor.putString("session_ussername", userName);
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	
	public static void saveLoginData(Context ctx, JSONObject data, Publisher publisher) throws Exception {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("haratis-session", Context.MODE_PRIVATE).edit();				
		// optString yields "" when the JSON lacks the key, so uid and id are written even if the
		// response omitted them.
		editor.putString("uid", data.optString("uid"));
		editor.putString("id", data.optString("id"));
		editor.putString("name", publisher.getUsername());
		// A missing photo URL is stored as an empty string, so after this call
		// getPublisherPhotoUrl returns "" rather than null.
		if (publisher.getGooglePhotoUrl() != null) {
			editor.putString("google_photo_url", publisher.getGooglePhotoUrl());
		} else {
			editor.putString("google_photo_url", "");
		}		
		editor.commit();
	}

	public static boolean deleteLoginData(Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences("haratis-session", Context.MODE_PRIVATE).edit();
		// Removes every key in the store, not only those saveLoginData wrote, so isLogin also
		// turns false. The result is always true.
		editor.clear();
		editor.commit();
		return true;
	}
	
	
	public static SharedPreferences getLoginData(Context ctx) {
		return ctx.getSharedPreferences("haratis-session", Context.MODE_PRIVATE);
	}
	
	public static String getPublisherID(Context ctx) {
		return getLoginData(ctx).getString("uid", null);
	}
	
	public static String getPublisherPhotoUrl(Context ctx) {
		return getLoginData(ctx).getString("google_photo_url", null);
	}
	
	public static String getUserName(Context ctx) {
		return getLoginData(ctx).getString("name", null);
	}

	public static String getPublisherEmail(Context ctx) {
		return getLoginData(ctx).getString("name", null);
	}
	
	public static String getPublisherName(Context ctx) {
		return getLoginData(ctx).getString("session_ussername", null);
	}
	
	public static String getPublisherPassword(Context ctx) {
		return getLoginData(ctx).getString("password", null);
	}
	
	public static String getSessionID(Context ctx) {
		return getLoginData(ctx).getString("id", null);
	}
	
	// get String json result from HttpGet
	public static String getHttpGetResultJSON(String url, String sid) throws Exception {
		// Start Connection
		System.out.println("Start Connection " + url);
		// A new client is made per call and shut down in finally, so its connections are released
		// even when execute or reading the body throws.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(url);
			httpget.setHeader("Content-Type", "application/json");
			httpget.setHeader("Cookie", "sid="+sid);

			HttpResponse response = httpclient.execute(httpget);

			// The body is returned whatever the HTTP status, so error responses reach the caller
			// as plain text too.
			String responseText = EntityUtils.toString(response.getEntity());
			System.out.println("Fetch Data");
			System.out.println(responseText);
			return responseText;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	public static String getHttpPostResultJSON(String url, JSONObject params, String sid) throws Exception {
		// Start Connection
		System.out.println("Start Connection " + url);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Content-Type", "application/json");
			httppost.setHeader("Cookie", "sid="+sid);

			// The JSON is serialized once and used for both the log line and the request body.
			String sParams = params.toString();
			Log.i("Params", sParams);
			// Add data to post
			httppost.setEntity(new StringEntity( sParams ));

			HttpResponse response = httpclient.execute(httppost);
			String responseText = EntityUtils.toString(response.getEntity());
			System.out.println("Fetch Data");
			System.out.println(responseText);
			return responseText;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	public static String getHttpPutResultJSON(String url, JSONObject params, String sid) throws Exception {
		// Start Connection
		System.out.println("Start Connection " + url);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPut httpput = new HttpPut(url);
			httpput.setHeader("Content-Type", "application/json");
			httpput.setHeader("Cookie", "sid="+sid);

			String sParams = params.toString();
			Log.i("Params", sParams);
			// Add data to put
			httpput.setEntity(new StringEntity( sParams ));
			HttpResponse response = httpclient.execute(httpput);
			String responseText = EntityUtils.toString(response.getEntity());
			System.out.println("Fetch Data");
			System.out.println(responseText);
			return responseText;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	
	/**
	 * Flattens JSON-like text by turning colons into spaces and dropping braces and double quotes.
	 * For example, {"a":"b"} becomes a b. A null input throws NullPointerException.
	 */
	public static String replaceCharacter(String input) {
		return input.replace(":", " ").replace("{", "").replace("}", "").replace("\"", "");
	}
	
}
