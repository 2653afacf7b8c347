/*
 * Fetches the featured list off the UI thread. callApi starts a one-shot AsyncTask that calls
 * onApiPreCall, checks the network and builds the request URL from the user name and token. It
 * then parses the JSON reply into a ListFeaturedDao and hands the listener either that result or
 * an error text.
 */
package id.telkom.hbali.apis;

import android.content.Context;
import android.os.AsyncTask;

import id.telkom.hbali.dao.ListFeaturedDao;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

/** Asks the server for the featured items in the background. */
public class FeaturedApi {

	/** onApiPreCall runs first, on the UI thread; then exactly one of the results. */
	public interface ApiResultListener {
		void onApiPreCall();

		void onApiResultOk(ListFeaturedDao featured);

		void onApiResultError(String errorMessage);
	}

	private Context ctx;
	private ApiResultListener listener;

	public FeaturedApi(Context ctx, ApiResultListener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	public void callApi(final String username, final String token) {
		new AsyncTask<Void, Void, ListFeaturedDao>() {
			// error carries the failure text from doInBackground to onPostExecute, which runs
			// after doInBackground returns.
			String error;

			@Override
			protected void onPreExecute() {
				listener.onApiPreCall();
			}

			@Override
			protected ListFeaturedDao doInBackground(Void... params) {
				if (!Utils.isNetworkAvailable(ctx)) {
					error = "No internet connection";
					return null;
				}
				try {
					// Only the user name is URL-encoded; the token is appended exactly as given.
					String url = Constants.JSON_FEATURED_URL + "username=" + URLEncoder.encode(username, "UTF-8")
							+ "&token=" + token;
					return new ListFeaturedDao(new JSONObject(Utils.getJsonResult(url)));
				} catch (Exception e) {
					error = e.toString();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ListFeaturedDao result) {
				// A non-null result can still hold a null list when the server refused the
				// session, so listeners must check getFeature.
				if (result != null)
					listener.onApiResultOk(result);
				else
					listener.onApiResultError(error);
			}
		}.execute();
	}
}
