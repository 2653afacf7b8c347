/*
 * Runs each adapter that has no other caller once, with the featured API, against the test
 * backend. Each test builds a bare FragmentActivity host, gives the adapter its items and reads
 * back the texts and drawables of the rows it returns. The featured test drives FeaturedApi
 * through settle(), so its background task and callbacks have finished before the list is read.
 */
package id.telkom.hbali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.nostra13.universalimageloader.core.ImageLoader;

import id.telkom.hbali.adapter.BookingListAdapter;
import id.telkom.hbali.adapter.FeatureAdapter;
import id.telkom.hbali.adapter.RewardAdapter2;
import id.telkom.hbali.adapter.TripAdapter;
import id.telkom.hbali.apis.FeaturedApi;
import id.telkom.hbali.dao.ListFeaturedDao;
import id.telkom.hbali.model.Flight;
import id.telkom.hbali.model.OnlineTrip;
import id.telkom.hbali.model.Reward;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.views.FeaturedFragment;
import id.telkom.hbali.views.FeaturedFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One run of each adapter that has no caller in the app: each binds its rows from its items. */
public class ContentAdaptersTest extends AppTestCase {

	/**
	 * A plain activity that has been set up, giving adapters a context and a fragment manager.
	 */
	FragmentActivity host() {
		return Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookingListShowsAFlight() throws Exception {
		FragmentActivity host = host();
		ListView parent = new ListView(host);
		BookingListAdapter adapter = new BookingListAdapter(host, R.layout.row_flight, 90021);
		adapter.addItem(new Flight(new JSONObject().put("airline_name", "Garuda Indonesia").put("trip_type", "oneWay")
				.put("depart_time", "07:30").put("arrival_time", "09:10").put("flight_number", "GA 404")
				.put("total_fares", 1250000).put("class_flight", "Economy").put("seat", 4)));
		adapter.addItem(new Flight(new JSONObject().put("airline_name", "Batik Air").put("trip_type", "return")));
		View row = adapter.getView(0, null, parent);
		assertEquals("GA 404", text(row, R.id.flight_number));
		assertEquals("07:30", text(row, R.id.flight_from_time));
		// The fare 1250000 goes through the same grouping as Utils.changeCurrency.
		assertEquals("Rp 1.250.000", text(row, R.id.flight_price));
		assertEquals("4", text(row, R.id.flight_seat));
		// An airline with its own logo gets that drawable.
		assertEquals(R.drawable.logo_garuda, shadowOf(((ImageView) row.findViewById(R.id.flight_image)).getDrawable()).getCreatedFromResId());
		// The second flight has fewer fields, so the reused row must not keep the first flight's
		// values: the image falls back to the generic logo and the name is empty.
		View other = adapter.getView(1, row, parent); // the first flight's row, recycled
		assertEquals(R.drawable.logo_airline, shadowOf(((ImageView) other.findViewById(R.id.flight_image)).getDrawable()).getCreatedFromResId());
		assertEquals("", text(other, R.id.flight_name));
	}

	@Test
	public void tripListShowsADateSectionAndAVenue() throws Exception {
		FragmentActivity host = host();
		TripAdapter adapter = new TripAdapter(host, 0, Arrays.asList(
				new OnlineTrip(Constants.LIST_SECTION, "03/15/2015 09:00:00 AM", null),
				new OnlineTrip(Constants.LIST_ENTRY, "03/15/2015 09:00:00 AM",
						new JSONObject().put("poi_Name", "Pura Besakih").put("poi_Address", "Karangasem"))));
		ListView parent = new ListView(host);
		// A section row formats "03/15/2015 09:00:00 AM" as the weekday, then day-month-year
		// without leading zeros.
		assertEquals("Sunday, 15-3-2015", text(adapter.getView(0, null, parent), R.id.trip_title));
		View entry = adapter.getView(1, null, parent);
		assertEquals("Pura Besakih", text(entry, R.id.trip_poi_name));
		assertEquals("Karangasem", text(entry, R.id.trip_poi_address));
	}

	@Test
	public void featuredApiFeedsTheFeatureListAndPager() throws Exception {
		final FragmentActivity host = host();
		// The user must exist before issueToken can hand out a token the backend accepts.
		backend.users.put("gede", new JSONObject().put("username", "gede"));
		final List<String> calls = new ArrayList<String>();
		final ListFeaturedDao[] answer = new ListFeaturedDao[1];
		FeaturedApi.ApiResultListener listener = new FeaturedApi.ApiResultListener() {
			public void onApiPreCall() {
				calls.add("pre");
			}

			public void onApiResultOk(ListFeaturedDao featured) {
				calls.add("ok");
				answer[0] = featured;
			}

			public void onApiResultError(String errorMessage) {
				calls.add("error");
			}
		};
		// The call is only queued here; settle() runs the task and its callbacks on the main
		// looper.
		new FeaturedApi(host, listener).callApi("gede", backend.issueToken("gede"));
		settle();
		// The list from the first, valid call; the pager below is built from it.
		List<ListFeaturedDao.FeaturedDao> featured = answer[0].getFeature();

		FeatureAdapter adapter = new FeatureAdapter(host, featured);
		assertEquals(2, adapter.getCount());
		assertEquals("Tegallalang Rice Terraces", text(adapter.getView(1, null, new ListView(host)), R.id.feature_title));

		ViewPager pager = new ViewPager(host);
		pager.setId(R.id.frame);
		host.setContentView(pager);
		pager.setAdapter(new FeaturedFragmentAdapter(host.getSupportFragmentManager(), featured));
		settle();
		assertEquals(2, pager.getAdapter().getCount());
		// Both pages are created as children of the pager, not only the visible one.
		assertEquals(2, pager.getChildCount());
		assertTrue(host.getSupportFragmentManager().getFragments().get(0) instanceof FeaturedFragment);
		// a page made again from its saved state loads the same image
		FeaturedFragment again = new FeaturedFragment();
		again.setInitialSavedState(host.getSupportFragmentManager().saveFragmentInstanceState(host.getSupportFragmentManager().getFragments().get(0)));
		host.getSupportFragmentManager().beginTransaction().add(again, null).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) ((ViewGroup) again.getView()).getChildAt(0));
		// Only the base, the image name and the underscore are checked; the rest of the URL is
		// not.
		assertTrue(loading, String.valueOf(loading).startsWith(Constants.FEATURE_IMAGE_URL + featured.get(0).getImage() + "_"));

		// a refused session answers no list; a failing server answers the error
		new FeaturedApi(host, listener).callApi("gede", "expired");
		// A refused token still ends in onApiResultOk, but the list it carries is null.
		settle();
		assertNull(answer[0].getFeature());
		// While failing is set, the backend makes the call end in onApiResultError.
		backend.failing = true;
		new FeaturedApi(host, listener).callApi("gede", backend.issueToken("gede"));
		settle();
		// Each call reports "pre" before its result, and the refused session counts as "ok".
		assertEquals(Arrays.asList("pre", "ok", "pre", "ok", "pre", "error"), calls);
	}

	@Test
	public void rewardCardsShowTheirTitles() {
		FragmentActivity host = host();
		RewardAdapter2 adapter = new RewardAdapter2(host, Arrays.asList(new Reward("Free Spa Voucher", "http://img.portal.example/rewards/spa.jpg"),
				new Reward("Dinner at Jimbaran", "http://img.portal.example/rewards/dinner.jpg")));
		assertEquals(2, adapter.getCount());
		// A GridView parent is used, as in the grid this card adapter fills.
		assertEquals("Dinner at Jimbaran", text(adapter.getView(1, null, new android.widget.GridView(host)), R.id.row_reward_title));
	}
}
