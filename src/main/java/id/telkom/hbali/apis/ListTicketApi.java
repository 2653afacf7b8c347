/*
 * Fetches one page of tickets off the UI thread. The constructor stores the session and paging
 * values. callApi starts a one-shot AsyncTask that calls onApiPreCall, checks the network and
 * builds the URL. It then parses the JSON reply into a ListTicketDao and hands the listener either
 * that result or an error text.
 */
package id.telkom.hbali.apis;

import android.content.Context;
import android.os.AsyncTask;

import id.telkom.hbali.dao.ListTicketDao;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

/** Asks the server for one page of tickets and tours in the background. */
public class ListTicketApi {

	/** onApiPreCall runs first, on the UI thread; then exactly one of the results. */
	public interface ApiResultListener {
		void onApiPreCall();

		void onApiResultOk(ListTicketDao listTicketDao);

		void onApiResultError(String errorMessage);
	}

	private Context ctx;
	private ApiResultListener listener;
	/**
	 * page and perPage are sent unchanged; for example "2" and "10" ask for the second page of
	 * ten.
	 */
	private String username, token, page, perPage;

	public ListTicketApi(Context ctx, ApiResultListener listener, String username, String token, String page, String perPage) {
		this.ctx = ctx;
		this.listener = listener;
		this.username = username;
		this.token = token;
		this.page = page;
		this.perPage = perPage;
	}

	public void callApi() {
		new AsyncTask<Void, Void, ListTicketDao>() {
			// error carries the failure text from doInBackground to onPostExecute, which runs
			// after doInBackground returns.
			String error;

			@Override
			protected void onPreExecute() {
				listener.onApiPreCall();
			}

			@Override
			protected ListTicketDao doInBackground(Void... params) {
				if (!Utils.isNetworkAvailable(ctx)) {
					error = "No internet connection";
					return null;
				}
				try {
					// Only the user name is URL-encoded; the token and the paging values are
					// appended exactly as given.
					String url = Constants.JSON_TICKET_URL + "username=" + URLEncoder.encode(username, "UTF-8")
							+ "&token=" + token + "&page=" + page + "&per_page=" + perPage;
					return new ListTicketDao(new JSONObject(Utils.getJsonResult(url)));
				} catch (Exception e) {
					error = e.toString();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ListTicketDao result) {
				// A non-null result can still hold a null list when the server refused the
				// session, so listeners must check getTicket.
				if (result != null)
					listener.onApiResultOk(result);
				else
					listener.onApiResultError(error);
			}
		}.execute();
	}
}
