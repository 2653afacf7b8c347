/*
 * Checks the dashboard's image slider and the feature rows built from banners, then the promo list
 * and promo detail screens, following each tap to the intent it launches. signIn adds a user with
 * zero points to the backend and stores a session with a token the backend issued, so later share
 * requests are accepted. slides reaches past the slider's infinite wrapper to the real adapter, so
 * counts and positions match the data, and names and title read slide descriptions and row titles.
 */
package id.telkom.hbali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The dashboard's slides, banners and features; Special Offers and the promo detail. */
public class DashboardPromoTest extends AppTestCase {

	void signIn(String username) throws Exception {
		backend.users.put(username, new JSONObject().put("username", username).put("points", 0));
		Utils.login(RuntimeEnvironment.getApplication(),
				new JSONObject().put("username", username).put("token", backend.issueToken(username)).toString());
	}

	static SliderAdapter slides(SliderLayout slider) {
		// The pager is found by the slider library's own view id. Its InfinitePagerAdapter wraps
		// the real adapter, and getRealAdapter gives the actual slides rather than wrapped
		// positions.
		ViewPagerEx pager = (ViewPagerEx) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
		return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
	}

	static List<String> names(SliderAdapter slides) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < slides.getCount(); i++)
			names.add(slides.getSliderView(i).getDescription());
		return names;
	}

	static String title(LinearLayout rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.feature_title)).getText().toString();
	}

	@Test
	public void dashboardSlidesAndBannersOpeningPromoDetail() throws Exception {
		DashboardActivity dashboard = start(DashboardActivity.class);
		SliderAdapter slides = slides((SliderLayout) dashboard.findViewById(R.id.slider));
		// The three slides arrive in the backend's order; tapping slide 1 opens the zoom screen
		// with that slide's image URL.
		assertEquals(Arrays.asList("Pura Ulun Danu Bratan", "Pantai Kuta", "Gunung Batur"), names(slides));
		slides.getSliderView(1).getView().performClick();
		Intent zoom = started(dashboard);
		assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("http://img.tourguide.example/slides/kuta.jpg", zoom.getStringExtra("url"));

		LinearLayout rows = (LinearLayout) dashboard.findViewById(R.id.list_feature);
		// Two banners give two rows, and tapping the first passes its id, owner id and two image
		// URLs to the promo detail.
		assertEquals(2, rows.getChildCount());
		assertEquals("Jimbaran Seafood Night", title(rows, 0));
		rows.getChildAt(0).performClick();
		Intent promo = started(dashboard);
		assertEquals(PromoDetailActivity.class.getName(), promo.getComponent().getClassName());
		assertEquals("21", promo.getStringExtra("id"));
		assertEquals("9", promo.getStringExtra("ownerId"));
		assertEquals(2, promo.getStringArrayListExtra("listImage").size());

		// a signed-in user's Visit website shares the banner and opens its link
		signIn("putu");
		// The detail starts from the banner's own intent; after settle, Visit website has recorded
		// a publisher entry for the signed-in user and opened the banner link.
		PromoDetailActivity detail = start(PromoDetailActivity.class, promo);
		detail.findViewById(R.id.btn_visit_website).performClick();
		settle();
		assertEquals("http://promo.portal.example/banners/21", started(detail).getDataString());
		assertEquals("putu", backend.data.getJSONArray("publishers").getJSONObject(0).getString("username"));
	}

	@Test
	public void dashboardFeaturesWithoutBannersAndFallbackSlides() throws Exception {
		// With no banners, the feature rows come from POIs instead: the first is Tanah Lot and the
		// second opens the POI detail tabs.
		backend.data.put("banners", new JSONArray());
		DashboardActivity dashboard = start(DashboardActivity.class);
		LinearLayout rows = (LinearLayout) dashboard.findViewById(R.id.list_feature);
		assertEquals(2, rows.getChildCount());
		assertEquals("Tanah Lot", title(rows, 0));
		rows.getChildAt(1).performClick();
		assertEquals(PoiDetailTabActivity.class.getName(), started(dashboard).getComponent().getClassName());

		// When the backend fails, the slider falls back to three fixed slides and no feature rows
		// are shown. The names are compared as a set because their order is not checked.
		backend.failing = true;
		DashboardActivity offline = start(DashboardActivity.class);
		assertEquals(new HashSet<String>(Arrays.asList("Pulau Cubudak", "Kelok 9", "Pulau Pagang")),
				new HashSet<String>(names(slides((SliderLayout) offline.findViewById(R.id.slider)))));
		assertEquals(0, ((LinearLayout) offline.findViewById(R.id.list_feature)).getChildCount());
	}

	@Test
	public void specialOffersAndPromoDetail() throws Exception {
		PromotionListActivity offers = start(PromotionListActivity.class);
		ListView list = (ListView) offers.findViewById(R.id.list_promotion);
		// Two offers fill the list, so the empty-list placeholder is hidden.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, offers.findViewById(R.id.poi_soon).getVisibility());

		// two images and the cover: a slider, and the get-point dialog the first time only
		shadowOf(list).performItemClick(0);
		Intent spa = started(offers);
		PromoDetailActivity detail = start(PromoDetailActivity.class, spa);
		assertEquals("Spa Day in Seminyak", ((TextView) detail.findViewById(R.id.text_view_promo_detail_name)).getText().toString());
		// Two images plus the cover give three slides.
		assertEquals(3, slides((SliderLayout) detail.findViewById(R.id.slider)).getCount());
		AlertDialog getPoint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Get Point", shadowOf(getPoint).getTitle().toString());
		// Opening the same offer again shows no new Get Point alert, so the latest alert is still
		// the first one.
		start(PromoDetailActivity.class, spa);
		assertSame(getPoint, ShadowAlertDialog.getLatestAlertDialog());

		// a guest's Visit website opens Login
		detail.findViewById(R.id.btn_visit_website).performClick();
		Intent login = started(detail);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// A guest is sent to Login with an empty fromWhere extra.
		assertEquals("", login.getStringExtra("fromWhere"));

		// one image: no slider, the single image instead
		shadowOf(list).performItemClick(1);
		// An offer with a single image hides the slider and shows the single image view.
		PromoDetailActivity surf = start(PromoDetailActivity.class, started(offers));
		assertEquals(View.GONE, surf.findViewById(R.id.slider).getVisibility());
		assertEquals(View.VISIBLE, surf.findViewById(R.id.image_view_promo_detail).getVisibility());

		// signed in, Visit website shares the offer and opens its link
		signIn("komang");
		PromoDetailActivity shared = start(PromoDetailActivity.class, spa);
		shared.findViewById(R.id.btn_visit_website).performClick();
		settle();
		Intent link = started(shared);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://promo.portal.example/offers/11", link.getDataString());
		// The publisher entry carries campaign 11, the same id as the offer link that opens.
		assertEquals(11, backend.data.getJSONArray("publishers").getJSONObject(0).getInt("campaignId"));
	}
}
