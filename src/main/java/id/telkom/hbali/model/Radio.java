/*
 * Fetches the radio station list from the server and keeps each station's name, frequency,
 * category, city, stream state, logo path and stream path as strings. getListRadios parses the
 * whole answer and returns null unless status.code is 200. It then copies every result element
 * into a new Radio.
 */
package id.telkom.hbali.model;

import android.content.Context;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Radio {
	String name, frekuesi, kategori, kota, sitea_dd, stat_mono, path_logo, url_stream_mono;

	public String getName() {
		return name;
	}

	public String getFrekuesi() {
		return frekuesi;
	}

	public String getKategori() {
		return kategori;
	}

	public String getKota() {
		return kota;
	}

	public String getSitea_dd() {
		return sitea_dd;
	}

	/** "1" while the station is on air. */
	public String getStat_mono() {
		return stat_mono;
	}

	public String getPath_logo() {
		return path_logo;
	}

	/** The stream's path under Constants.STREAM_RADIO_URL. */
	public String getUrl_stream_mono() {
		return url_stream_mono;
	}

	/**
	 * The stations in the server's order, or null when the server cannot be reached or answers
	 * anything but a list.
	 */
	public static List<Radio> getListRadios(Context ctx) {
		try {
			JSONObject jo = new JSONObject(Utils.getJsonResult(Constants.JSON_RADIO_URL));
			// A status code other than 200 returns null even when a result list is present.
			if (jo.getJSONObject("status").getInt("code") != 200)
				return null;
			JSONArray ja = jo.getJSONArray("result");
			List<Radio> list = new ArrayList<Radio>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				Radio r = new Radio();
				// Missing keys become empty strings, so a station without stat_mono reports ""
				// rather than null.
				r.name = o.optString("name");
				r.frekuesi = o.optString("frekuesi");
				r.kategori = o.optString("kategori");
				r.kota = o.optString("kota");
				r.sitea_dd = o.optString("sitea_dd");
				r.stat_mono = o.optString("stat_mono");
				r.path_logo = o.optString("path_logo");
				r.url_stream_mono = o.optString("url_stream_mono");
				list.add(r);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
