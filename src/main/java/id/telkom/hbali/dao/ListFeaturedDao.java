package id.telkom.hbali.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's answer to a featured list request. */
public class ListFeaturedDao {
	private List<FeaturedDao> feature;

	/** Reads the answer; a refused session leaves the featured list null. */
	public ListFeaturedDao(JSONObject jo) throws JSONException {
		if (jo.getJSONObject("status").getInt("code") != 200)
			return;
		JSONArray ja = jo.getJSONArray("result");
		feature = new ArrayList<FeaturedDao>();
		for (int i = 0; i < ja.length(); i++)
			feature.add(new FeaturedDao(ja.getJSONObject(i)));
	}

	/** The featured items, or null when the server refused the session. */
	public List<FeaturedDao> getFeature() {
		return feature;
	}

	public static class FeaturedDao implements java.io.Serializable {
		private String name, image, url;

		FeaturedDao(JSONObject jo) {
			name = jo.optString("name");
			image = jo.optString("image");
			url = jo.optString("url");
		}

		public String getName() {
			return name;
		}

		/** The image's name under Constants.FEATURE_IMAGE_URL. */
		public String getImage() {
			return image;
		}

		/** The page the item links to. */
		public String getUrl() {
			return url;
		}
	}
}
