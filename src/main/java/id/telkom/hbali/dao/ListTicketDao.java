package id.telkom.hbali.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's answer to a ticket list request. */
public class ListTicketDao {
	private List<TicketDao> ticket;

	/** Reads the answer; a refused session leaves the ticket list null. */
	public ListTicketDao(JSONObject jo) throws JSONException {
		if (jo.getJSONObject("status").getInt("code") != 200)
			return;
		JSONArray ja = jo.getJSONArray("result");
		ticket = new ArrayList<TicketDao>();
		for (int i = 0; i < ja.length(); i++)
			ticket.add(new TicketDao(ja.getJSONObject(i)));
	}

	/** The tickets of the page asked for, or null when the server refused the session. */
	public List<TicketDao> getTicket() {
		return ticket;
	}

	public static class TicketDao {
		private String title, telp, subtitle;
		private long price;

		TicketDao(JSONObject jo) {
			title = jo.optString("title");
			telp = jo.optString("telp");
			subtitle = jo.optString("subtitle");
			price = jo.optLong("price");
		}

		public String getTitle() {
			return title;
		}

		public String getTelp() {
			return telp;
		}

		/** In rupiah. */
		public long getPrice() {
			return price;
		}

		public String getSubtitle() {
			return subtitle;
		}
	}
}
