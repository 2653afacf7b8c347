package id.telkom.hbali.model;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Slider {
	String name, url, image;

	public String getName() {
		return name;
	}

	/** The folder of the image; the slide shows url + image. */
	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	/** The dashboard's slides in the server's order, or null on any failure. */
	public static List<Slider> getListSlider() {
		try {
			JSONObject jo = new JSONObject(Utils.getJsonResult(Constants.JSON_SLIDER_URL));
			if (jo.getJSONObject("status").getInt("code") != 200)
				return null;
			JSONArray ja = jo.getJSONArray("result");
			List<Slider> list = new ArrayList<Slider>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.getJSONObject(i);
				Slider s = new Slider();
				s.name = o.optString("name");
				s.url = o.optString("url");
				s.image = o.optString("image");
				list.add(s);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
