// The app's backend replacement (not the real service): its routes, see Backend.java.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes of the backend replacement (see Backend) for the online content: news, radios, tickets,
 * featured items, slides, features, and the campaign portal's special offers, home banners and
 * publishers (a publisher is a user sharing a campaign; each share earns that user a point).
 */
class ContentRoutes {
	static void register(final Backend backend) {
		backend.route("/news/list", r -> backend.userOf(r.param("token")) == null ? refused() : ok(page(backend.data.getJSONArray("news"), r)));
		backend.route("/radio/list", r -> ok(backend.data.getJSONArray("radios")));
		backend.route("/ticket/list", r -> backend.userOf(r.param("token")) == null ? refused() : ok(page(backend.data.getJSONArray("tickets"), r)));
		backend.route("/featured/list", r -> backend.userOf(r.param("token")) == null ? refused() : ok(backend.data.getJSONArray("featured")));
		backend.route("/slider/list", r -> ok(backend.data.getJSONArray("slides")));
		backend.route("/feature/list", r -> ok(backend.data.getJSONArray("features")));
		backend.route("/campaign/json/special_offer/campaigns/get_all", r -> portal(200, "listObj", backend.data.getJSONArray("special_offers")));
		backend.route("/campaign/json/home_banner/campaigns/get_all", r -> portal(200, "listObj", backend.data.getJSONArray("banners")));
		backend.route("/campaign/json/special_offer/publishers/get_detail", r -> {
			String username = backend.userOf(r.param("id"));
			if (username == null)
				return portal(401, null, null);
			JSONObject user = backend.users.containsKey(username) ? backend.users.get(username) : new JSONObject();
			return portal(200, "obj", new JSONObject().put("name", user.optString("name")).put("email", user.optString("email"))
					.put("idFacebook", user.optString("facebook_id")).put("points", user.optInt("points") + shares(backend, username)));
		});
		backend.route("/campaign/json/special_offer/publishers/publish", r -> publish(backend, r, "special_offers"));
		backend.route("/campaign/json/home_banner/publishers/publish", r -> publish(backend, r, "banners"));
	}

	/** Records the share of a campaign by the user whose token is userId, and answers its link. */
	private static String publish(Backend backend, Backend.Request r, String campaigns) throws Exception {
		String username = backend.userOf(r.param("userId"));
		if (username == null)
			return portal(401, null, null);
		JSONArray list = backend.data.getJSONArray(campaigns);
		for (int i = 0; i < list.length(); i++) {
			JSONObject campaign = list.getJSONObject(i);
			if (String.valueOf(campaign.optInt("campaignId")).equals(r.param("campaignId"))) {
				backend.data.getJSONArray("publishers").put(new JSONObject().put("username", username)
						.put("campaignId", campaign.optInt("campaignId")).put("socialNetwork", r.param("socialNetwork")));
				return portal(200, "obj", new JSONObject().put("urlLink", campaign.getString("link")));
			}
		}
		return portal(404, null, null);
	}

	private static int shares(Backend backend, String username) throws Exception {
		int n = 0;
		JSONArray publishers = backend.data.getJSONArray("publishers");
		for (int i = 0; i < publishers.length(); i++)
			if (publishers.getJSONObject(i).optString("username").equals(username))
				n++;
		return n;
	}

	/** The rows of the asked page (page from 1, per_page rows; all rows when per_page is absent). */
	private static JSONArray page(JSONArray all, Backend.Request r) throws Exception {
		int perPage = r.param("per_page").isEmpty() ? all.length() : Integer.parseInt(r.param("per_page"));
		int from = (r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page")) - 1) * perPage;
		JSONArray rows = new JSONArray();
		for (int i = Math.max(from, 0); i < all.length() && i < from + perPage; i++)
			rows.put(all.get(i));
		return rows;
	}

	private static String ok(JSONArray result) throws Exception {
		return new JSONObject().put("status", new JSONObject().put("code", 200).put("Description", "OK")).put("result", result).toString();
	}

	private static String refused() throws Exception {
		return new JSONObject().put("status", new JSONObject().put("code", 401).put("Description", "Invalid token")).toString();
	}

	private static String portal(int code, String key, Object value) throws Exception {
		JSONObject answer = new JSONObject().put("status", new JSONObject().put("code", code));
		if (key != null)
			answer.put(key, value);
		return answer.toString();
	}
}
