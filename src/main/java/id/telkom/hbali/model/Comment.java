/*
 * Fetches the comments and rating summary for one point of interest and flattens them into a list
 * of string maps. The first map always holds the summary fields, and each later map is one comment
 * converted by Utils.jsonToComment, so callers read the summary at index 0 and comments from index
 * 1.
 */
package id.telkom.hbali.model;

import android.content.Context;
import android.provider.BaseColumns;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements BaseColumns{
    
    public static String TABLE_NAME = "tblcomment";
    public static String _ID = "_id";
    public static String ID = "comment_id";
    public static String USER = "username";
    public static String COMMENTS = "comments";
    public static String COMMENT = "comment";
    public static String DATE = "datetime";
    public static String POSTDATE = "postDate";
    public static String POI_ID = "poi_id";
    public static String RATING = "rating";
    public static String KEY = "key";    
    
    /**
     * Summary keys read from the top level of the response and copied into the first map.
     */
    public static String RATING_AVG = "ratingavrg";
    public static String TOTAL_USER = "totaluser";
    public static String ONE_STAR = "onestar";
    public static String TWO_STAR = "twostar";
    public static String THREE_STAR = "treestar";
    public static String FOUR_STAR = "fourstar";
    public static String FIVE_STAR = "fivestar";
    
    /**
     * Per-user keys, also read from the top level of the response.
     */
    public static String THIS_USER = "this_user";
    public static String USER_COMMENT = "user_comment";
    public static String USER_RATING = "user_rating";
    
    /**
     * Requests page 1 with 100 comments per page. A logged-in user's name is URL-encoded, so "a b"
     * is sent as "a+b"; otherwise the username parameter is sent empty. With a null id the base
     * URL is requested unchanged.
     */
    public static List<Map<String, String>> getCommentsByPoi(String id, String username, String key, Context ctx){
		String url = Constants.JSON_TIPS_URL;
		
		if (id != null) {
			try {
				if(Utils.isLoggedIn(ctx)){
					url += "poi_id="
									+ id
									+ "&page=1&per_page=100&key="
									+ key
									+ "&username="+URLEncoder.encode(username, "UTF-8");
				}
				else {
					url += "poi_id="
						+ id
						+ "&page=1&per_page=100&key="
						+ key
						+ "&username=";
				}
			} catch (UnsupportedEncodingException e) {e.printStackTrace();}
		}
		
		JSONArray jArr = null;
		// stays empty when the request or parsing fails
		JSONObject rating = new JSONObject();
		try {
			String jsonText = Utils.getHttpGetResultJSON(url);
			rating = new JSONObject(jsonText);
			jArr = rating.optJSONArray(COMMENTS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    
		HashMap<String, String> map = new HashMap<String,String>();
		// optString turns each missing field into "", so the summary map always has these ten
		// keys, even after a failed request.
		map.put(RATING_AVG, rating.optString(RATING_AVG));
		map.put(TOTAL_USER, rating.optString(TOTAL_USER));
		map.put(ONE_STAR, rating.optString(ONE_STAR));
		map.put(TWO_STAR, rating.optString(TWO_STAR));
		map.put(THREE_STAR, rating.optString(THREE_STAR));
		map.put(FOUR_STAR, rating.optString(FOUR_STAR));
		map.put(FIVE_STAR, rating.optString(FIVE_STAR));
		map.put(THIS_USER, rating.optString(THIS_USER));
		map.put(USER_COMMENT, rating.optString(USER_COMMENT));
		map.put(USER_RATING, rating.optString(USER_RATING));
		list.add(map);
		
		if(jArr != null){
			for (int i = 0; i < jArr.length(); i++) {
				// An element that is not an object throws here and is logged and skipped, so the
				// remaining comments are still added.
				try {
					JSONObject comment = jArr.getJSONObject(i);
					
					map = new HashMap<String,String>();			
					map = Utils.jsonToComment(comment, map);
					
					list.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		} else
			return list;
    }
}
