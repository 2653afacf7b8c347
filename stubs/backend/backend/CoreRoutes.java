// The app's backend replacement (not the real service): its routes, see Backend.java.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.GregorianCalendar;

/**
 * Routes of the backend replacement (see Backend) for the app's core: sign-in (password and
 * Facebook), registration, the category and POI updates, the weather, and the tips of a POI.
 */
class CoreRoutes {
	static final String LOGIN_OK = "It's all good bro, you hit the right endpoint with right credentials";

	static void register(final Backend backend) {
		backend.route("/user/login", r -> {
			JSONObject user = backend.users.get(r.param("telkomid"));
			if (user == null || r.param("pswd").equals("") || !user.optString("password").equals(r.param("pswd")))
				return status(401, "Unauthorized", "User or Password is incorrect").toString();
			return status(200, "OK", LOGIN_OK).put("result", session(backend, user)).toString();
		});
		backend.route("/user/login_fb", r -> {
			String id = r.param("idfacebook");
			if (id.equals(""))
				return status(400, "Failed", "failed").toString();
			JSONObject found = null;
			for (JSONObject user : backend.users.values())
				if (user.optString("facebook_id").equals(id))
					found = user;
			if (found == null) {
				found = new JSONObject().put("username", "fb" + id).put("password", "").put("email", r.param("email"))
						.put("name", r.param("fullname")).put("facebook_id", id).put("points", 0);
				backend.users.put("fb" + id, found);
			}
			return status(200, "OK", "ok").put("obj", session(backend, found)).toString();
		});
		backend.route("/user/register", r -> {
			String username = r.param("telkomid"), email = r.param("email");
			if (username.equals("") || r.param("pswd").equals("") || email.equals(""))
				return status(400, "Failed", "failed").toString();
			if (backend.users.containsKey(username))
				return status(409, "Conflict", "duplicate_username").toString();
			for (JSONObject user : backend.users.values())
				if (user.optString("email").equalsIgnoreCase(email))
					return status(409, "Conflict", "exist").toString();
			backend.users.put(username, new JSONObject().put("username", username).put("password", r.param("pswd"))
					.put("email", email).put("name", r.param("fullname")).put("facebook_id", "").put("points", 0));
			return status(201, "Created", "created").toString();
		});
		backend.route("/category/update", r -> backend.userOf(r.param("token")) == null ? refused()
				: status(200, "OK", "ok").put("categories", backend.data.getJSONArray("categories")).toString());
		backend.route("/poi/update", r -> {
			if (backend.userOf(r.param("token")) == null)
				return refused();
			// the app sends the month as java.util.Date counts it, from 0
			GregorianCalendar since = new GregorianCalendar(Integer.parseInt(r.param("year")),
					Integer.parseInt(r.param("month")), Integer.parseInt(r.param("day")));
			String from = String.format("%tF", since);
			JSONArray all = backend.data.getJSONArray("pois"), changed = new JSONArray();
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).getString("updated").compareTo(from) >= 0)
					changed.put(all.getJSONObject(i));
			return status(200, "OK", "ok").put("pois", changed).toString();
		});
		backend.route("/weather", r -> backend.data.getJSONObject("weather").toString());
		backend.route("/poi/tips", r -> {
			JSONArray tips = backend.data.getJSONObject("tips").optJSONArray(r.param("poi_id"));
			if (tips == null)
				tips = new JSONArray();
			int[] stars = new int[6];
			int sum = 0;
			JSONObject answer = new JSONObject().put("this_user", "0").put("user_comment", "").put("user_rating", "");
			for (int i = 0; i < tips.length(); i++) {
				JSONObject tip = tips.getJSONObject(i);
				int rating = tip.getInt("rating");
				stars[rating]++;
				sum += rating;
				if (!r.param("username").equals("") && tip.getString("username").equals(r.param("username")))
					answer.put("this_user", "1").put("user_comment", tip.getString("comment")).put("user_rating", rating);
			}
			return answer.put("ratingavrg", tips.length() == 0 ? "0" : String.format(java.util.Locale.US, "%.1f", (double) sum / tips.length()))
					.put("totaluser", tips.length()).put("onestar", stars[1]).put("twostar", stars[2])
					.put("treestar", stars[3]).put("fourstar", stars[4]).put("fivestar", stars[5])
					.put("comments", tips).toString();
		});
	}

	/** What a signed-in app keeps: the user name and a new token. */
	private static JSONObject session(Backend backend, JSONObject user) throws Exception {
		String username = user.getString("username");
		return new JSONObject().put("username", username).put("name", user.optString("name"))
				.put("email", user.optString("email")).put("token", backend.issueToken(username));
	}

	private static JSONObject status(int code, String message, String description) throws Exception {
		return new JSONObject().put("status",
				new JSONObject().put("code", code).put("Message", message).put("Description", description));
	}

	private static String refused() throws Exception {
		return status(401, "Unauthorized", "Invalid token").toString();
	}
}
