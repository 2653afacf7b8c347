/*
 * Fetches the featured places from the server and keeps each one's name, image folder and file,
 * POI id and category name. getListFeature reads the whole JSON answer, accepts it only when
 * status.code is 200, and then copies every element of result into a new Feature. The fields are
 * set only there, so any other instance stays empty.
 */
package id.telkom.hbali.model;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feature {
	String name, url, image, catName;
	int poiId;

	public String getName() {
		return name;
	}

	/** The folder of the image; the dashboard shows url + image. */
	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	public int getPoiId() {
		return poiId;
	}

	public String getCatName() {
		return catName;
	}

	/** The featured places, each opening its POI, or null on any failure. */
	public static List<Feature> getListFeature() {
		try {
			JSONObject jo = new JSONObject(Utils.getJsonResult(Constants.JSON_FEATURE_URL));
			if (jo.getJSONObject("status").getInt("code") != 200)
				return null;
			JSONArray ja = jo.getJSONArray("result");
			List<Feature> list = new ArrayList<Feature>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				Feature f = new Feature();
				f.name = o.optString("name");
				f.url = o.optString("url");
				f.image = o.optString("image");
				// A missing key gives an empty string, or 0 for poi_id. A partial entry therefore
				// still lands in the list.
				f.poiId = o.optInt("poi_id");
				f.catName = o.optString("cat_name");
				list.add(f);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
