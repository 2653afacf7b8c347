/*
 * Runs the home screen: a sliding side menu, a clock and weather strip, an image slider, and a
 * column of promotion or featured cards, plus background tasks that synchronize categories and
 * points of interest into local storage. onCreate wires the views and menu, then, only when the
 * network is up, starts the weather, slider and banner tasks; the banner task hands over to the
 * feature task when it receives nothing. Each category sync task saves its result through the Poi
 * object and then starts its matching POI update task, which saves the records and stores today's
 * date as the last update. The sync tasks share the single dialog field, and the update tasks also
 * read and reset the firstUpdated flag.
 */
package id.telkom.hbali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.adapter.FeatureAdapter;
import id.telkom.hbali.apis.FeaturedApi;
import id.telkom.hbali.dao.ListFeaturedDao;
import id.telkom.hbali.database.DatabaseHelper;
import id.telkom.hbali.model.Campaign;
import id.telkom.hbali.model.Feature;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.model.Slider;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.JsonHelper;
import id.telkom.hbali.utils.MyLocation;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Also acts as the click listener for every slide added to the slider, so slide taps arrive in
 * onSliderClick.
 */
public class DashboardActivity extends SlidingSherlockFragmentActivity implements BaseSliderView.OnSliderClickListener {

	private SliderLayout mSlider;
	private Context ctx = this;
	private Poi poi;

	TextView time;
	TextView temp_min;
	TextView temp_max;
	LinearLayout topDest;
	ImageView image_weather;
	ProgressBar progressbar_weather;
	private ProgressDialog dialog;
	LinearLayout feature_list;
	private View progressBar;
	/**
	 * Set to true on first install; the next POI update task reads it to show the "Initializing"
	 * message and resets it, so only that first run shows it.
	 */
	private Boolean firstUpdated = false;
	private Poi lastUpdate;
	/**
	 * Filled in asynchronously; results come back through MyLocationResult.gotLocation.
	 */
	public MyLocation myLocation = new MyLocation();
	Button change_url;
	TextView text_url;
	private String url = "";
	private ListView list;
	/**
	 * Holds the progress dialog of whichever sync task started most recently; each task replaces
	 * it in onPreExecute and cancels it in onPostExecute.
	 */
	public GetUpdateTask getUpdateTask;

	/**
	 * Both fields come from ImageLoader.getInstance(), so they refer to the same loader.
	 */
	ImageLoader imageLoader, imageLoader2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.option_dashboard, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item returns true at once after toggling the side menu; search and update break
		// out and still reach the superclass handler.
		switch (item.getItemId()) {

		case android.R.id.home:
			this.toggle();
			return true;

		case R.id.menu_search:
			Utils.goSearch(this);
			break;

		// Starts the manual full resync chain: category sync first, then GetUpdateTask2.
		case R.id.menu_update:
			new GetUpdateCategoryTask2().execute();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shared by every card image: cached in memory and on disc, and stretched to fill the
	 * ImageView exactly.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard3);

		time = (TextView) findViewById(R.id.dashboard_time);
		temp_min = (TextView) findViewById(R.id.dashboard_temp_min);
		temp_max = (TextView) findViewById(R.id.dashboard_temp_max);
		image_weather = (ImageView) findViewById(R.id.dashboard_weather_image);
		progressbar_weather = (ProgressBar) findViewById(R.id.dashboard_weather_progressbar);
		feature_list = (LinearLayout) findViewById(R.id.list_feature);
		progressBar = findViewById(R.id.progress_bar);
		change_url = (Button) findViewById(R.id.dashboard_update_url);
		text_url = (TextView) findViewById(R.id.dashboard_url_text);
		topDest = (LinearLayout) findViewById(R.id.dashboard_top_destination);

		imageLoader = ImageLoader.getInstance();
		// The loader must be initialized before any displayImage call made by the banner, feature
		// or featured-API callbacks.
		imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));

		imageLoader2 = ImageLoader.getInstance();
		imageLoader2.init(ImageLoaderConfiguration.createDefault(ctx));

		mSlider = (SliderLayout) findViewById(R.id.slider);

		// Asks for the device location early; the result arrives later through MyLocationResult
		// and is only written to preferences.
		checkLocation();

		poi = new Poi(this);
		// Snapshot of the stored last-update date, read by checkInstalled to detect a
		// never-synchronized install (day, month and year all 0).
		lastUpdate = Utils.getSessionDateUpdate(ctx);

		// The side menu is the MenuListFragment placed into the behind view's frame; showBehind
		// below opens it when the screen first appears.
		setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();

		setSlidingActionBarEnabled(true);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().showBehind();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayOptions(
				com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar ab = getSherlock().getActionBar();

		View customView = LayoutInflater.from(this).inflate(
				R.layout.actionbar, null);
		ab.setCustomView(customView);

		ImageButton menu = (ImageButton) customView
				.findViewById(R.id.menu_side);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggle();
			}
		});

		// Without a connection none of the network tasks start, so the weather, slider and card
		// areas keep their initial state and only a toast is shown.
		if (Utils.isNetworkAvailable(ctx)) {
			// On a first install the session is filled through Utils.forceLogin before any task
			// reads the stored user name and token.
			if (Utils.isFirstInstalled(ctx)) {
				Utils.forceLogin(ctx);
				firstUpdated = true;
			}

			initView();
			new GetSliderTask().execute();
			new GetBannerTask().execute();

		} else {
			Toast.makeText(ctx, "No internet connection", Toast.LENGTH_LONG)
					.show();
		}

		// Marks the update notice as seen on the first visit; showWhatsNewDialog is not called
		// from here.
		if (!Utils.isUpdateSeen(ctx)) {
			Utils.setUpdateSeen(ctx);
		}
	}

	/**
	 * Decides which synchronization to start: a changed database version triggers the full
	 * category-and-POI resync and records the new version, and an all-zero last-update date
	 * triggers the initial category-then-POI load.
	 */
	public void checkInstalled() {

		if (Utils.isFirstInstalled(ctx)) {
			Utils.forceLogin(ctx);
			firstUpdated = true;
		}

		if (Utils.isDBUpdated(ctx, DatabaseHelper.DB_VERSION)) {
			new GetUpdateCategoryTask2().execute();
			Utils.upDateDB(ctx);
		}

		// kondisi pertama kali
		if (lastUpdate.getUpdateDay() == 0 && lastUpdate.getUpdateMonth() == 0
				&& lastUpdate.getUpdateYear() == 0) {

			new GetUpdateCategoryTask().execute();
			return;
		}
	}

	/**
	 * Calls the featured endpoint with the stored user name and token; the outcome is delivered to
	 * featuredApiListener.
	 */
	public void getFeature() {
		FeaturedApi featuredApi = new FeaturedApi(this, featuredApiListener);
		featuredApi.callApi(Utils.getSessionUserName(ctx),
				Utils.getSessionToken(ctx));
	}

	/**
	 * Fetches weather strings off the UI thread; index 0 is read as the temperature in Celsius and
	 * index 2 as the suffix of a drawable name.
	 */
	public class GetWeatherTask extends AsyncTask<Void, Void, List<String>> {

		protected void onPostExecute(List<String> result) {

			super.onPostExecute(result);
			// With an empty list nothing is changed, so the progress bar stays on screen.
			if (result.size() != 0) {
				try {
					String image_weather_drawable;
					int resID;
					// Only the first two characters are used, e.g. "28.6" becomes "28 ℃".
					temp_min.setText(result.get(0).substring(0, 2) + " \u2103");
					// Converts those two digits to Fahrenheit with C×9/5+32 and rounds, e.g. 28 →
					// 82.4 → 82 ℉.
					temp_max.setText(Math.round(Double.parseDouble(result
							.get(0).substring(0, 2))
							* 9 / 5 + 32) + " \u2109");
					// Builds a resource name such as "ic_" plus the icon code and looks it up in
					// the drawable resources of this package at run time.
					image_weather_drawable = "ic_" + result.get(2);
					resID = getResources().getIdentifier(
							image_weather_drawable, "drawable",
							getPackageName());
					image_weather.setBackgroundResource(resID);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				temp_min.setVisibility(View.VISIBLE);
				temp_max.setVisibility(View.VISIBLE);
				image_weather.setVisibility(View.VISIBLE);
				progressbar_weather.setVisibility(View.GONE);
			}
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			return Utils.getWeather();
		}
	}

	/**
	 * Static, so the list is shared by every instance of this activity; it is cleared before being
	 * refilled.
	 */
	private static List<ListFeaturedDao.FeaturedDao> listFeatured = new ArrayList<ListFeaturedDao.FeaturedDao>();
	View[] features_view;
	FeatureAdapter featureAdapter;

	private FeaturedApi.ApiResultListener featuredApiListener = new FeaturedApi.ApiResultListener() {

		@SuppressLint("InflateParams")
		@Override
		public void onApiResultOk(ListFeaturedDao featured) {
			// A null feature list is treated as an expired session: the user is told, logged out
			// and sent to the login screen.
			if (featured.getFeature() != null) {
				listFeatured.clear();
				listFeatured.addAll(featured.getFeature());
				// One inflated row per featured item, each appended to feature_list, so repeated
				// callbacks add rows beneath the existing ones.
				features_view = new View[listFeatured.size()];

				progressBar.setVisibility(View.GONE);

				for (int i = 0; i < listFeatured.size(); i++) {
					features_view[i] = getLayoutInflater().inflate(
							R.layout.row_feature2, null);
					TextView text = (TextView) features_view[i]
							.findViewById(R.id.feature_title);
					ImageView image = (ImageView) features_view[i]
							.findViewById(R.id.feature_image);
					text.setText(listFeatured.get(i).getName());
					String ImageUrl = Constants.FEATURE_IMAGE_URL
							+ listFeatured.get(i).getImage();
					imageLoader2.displayImage(ImageUrl, image, options);

					// Copied into a final local so the click listener created in this iteration
					// opens this item's own URL in a browser.
					final String feature_url = listFeatured.get(i).getUrl();

					features_view[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(feature_url));
							startActivity(browserIntent);
						}
					});

					feature_list.addView(features_view[i]);
				}

			} else {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(ctx,
						"Your login session was expired. Please relogin..",
						Toast.LENGTH_LONG).show();
				logout();
			}
		}

		@Override
		public void onApiResultError(String errorMessage) {
		}

		@Override
		public void onApiPreCall() {
		}
	};

	// =================user defined====================

	public void initView() {
		// Opens the POI list for the "top" category and closes the dashboard, so Back from that
		// list does not return here.
		topDest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PoiListActivity.startThisActivity(ctx, "top",
						getString(R.string.cat_top_destination));
				finish();
			}
		});

		// The clock is set once when the view is built and is not refreshed afterwards.
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("HH:mm");
		// Formats the time in a fixed GMT+8 zone, whatever the device's zone is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		time.setText(dateFormat.format(date));
		new GetWeatherTask().execute();
	}

	private void checkLocation() {
		// getLocation returning false means no lookup could be started, so the user is warned
		// immediately instead of waiting for a callback.
		if (!myLocation.getLocation(this, new MyLocationResult())) {
			Toast.makeText(this, "We can't determine your location",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the location lookup result and saves the coordinates for other screens to read.
	 */
	public class MyLocationResult extends MyLocation.LocationResult {

		@Override
		public void gotLocation(final Location location) {
			// The toast is posted through runOnUiThread so it can be shown even when this callback
			// arrives on a thread other than the main one.
			if (location == null) {
				((Activity) ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ctx,
								"We can't determine your location",
								Toast.LENGTH_LONG).show();
					}
				});
			} else {
				// save to preferences
				SharedPreferences sharedPreferences = getSharedPreferences(
						Constants.PREFS_CITYGUIDE, MODE_PRIVATE);
				// Latitude and longitude are stored as strings in the shared city-guide
				// preferences and written synchronously with commit.
				SharedPreferences.Editor prefsPrivateEditor = sharedPreferences
						.edit();
				prefsPrivateEditor.putString(Constants.PREFS_MY_LAT,
						location.getLatitude() + "");
				prefsPrivateEditor.putString(Constants.PREFS_MY_LONG,
						location.getLongitude() + "");
				prefsPrivateEditor.commit();
			}
		}
	}

	/**
	 * Clears the session through Utils, opens the login screen and finishes this activity so Back
	 * cannot return to it.
	 */
	public void logout() {
		Utils.logout(ctx);
		LoginActivity.startThisActivity(ctx);
		finish();
	}

	/**
	 * With isHomeClick, FLAG_ACTIVITY_CLEAR_TOP makes an existing dashboard in the task come to
	 * the front and finishes the activities above it instead of stacking a new copy.
	 */
	public static void startThisActivity(Context ctx, boolean isHomeClick) {
		Intent intent = new Intent(ctx, DashboardActivity.class);
		if (isHomeClick) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		ctx.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Maps each slide name to its image URL; a repeated name overwrites the earlier URL, so both
	 * slides with that name show the last one.
	 */
	HashMap<String, String> slider_maps = new HashMap<String, String>();

	public class GetSliderTask extends AsyncTask<Void, Void, List<Slider>> {

		public void onPostExecute(List<Slider> results) {
			List<String> names = new ArrayList<String>();
			if (results != null) {
				for (int i = 0; i < results.size(); i++) {
					// The image address is the slider's URL and image name joined directly, with
					// no separator added.
					slider_maps.put(results.get(i).getName(),
							results.get(i).getUrl() + results.get(i).getImage());
					names.add(results.get(i).getName());
					Log.e("URUTAN1", results.get(i).getName());
				}
			} else {
				slider_maps.put("Pulau Cubudak",
						"http://api.tourguide.example/images/features/Pulau-Cubadak.jpg");
				slider_maps.put("Kelok 9",
						"http://api.tourguide.example/images/features/Kelok-9.jpg");
				slider_maps
						.put("Pulau Pagang",
								"http://api.tourguide.example/images/features/img_dashboard5.jpg");
				// When no slider list arrives, three fixed slides are used, in the order the
				// HashMap iterates its keys.
				names.addAll(slider_maps.keySet());
			}
			for (int i = 0; i < names.size(); i++) {
				final String name = names.get(i);

				TextSliderView textSliderView = new TextSliderView(ctx);
				textSliderView
						.description(name)
						.image(slider_maps.get(name))
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(DashboardActivity.this);

				// Stores the slide name in the slide's bundle under "extra" when the slider view
				// provides one.
				if (textSliderView.getBundle() != null) {
					textSliderView.getBundle().putString("extra", name);
				}

				Log.e("URUTAN2", name);
				mSlider.addSlider(textSliderView);
				// The transformer, indicator, animation, four-second duration and custom indicator
				// are reapplied each time a slide is added.
				mSlider.setPresetTransformer(SliderLayout.Transformer.ZoomOut);
				mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
				mSlider.setCustomAnimation(new DescriptionAnimation());
				mSlider.setDuration(4000);
				mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
			}
		}

		@Override
		public List<Slider> doInBackground(Void... arg0) {
			return Slider.getListSlider();
		}
	}

	/**
	 * Initial load chain: fetches categories with the session token, saves them, then starts
	 * GetUpdateTask, which reads the stored last-update date.
	 */
	public class GetUpdateCategoryTask extends
			AsyncTask<Void, Void, List<ContentValues>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user. It is closed in onPostExecute.
			dialog = ProgressDialog.show(ctx, null,
					"Initializing Data Please wait...", false, false);
		}

		@Override
		public void onPostExecute(List<ContentValues> result) {
			// A null result means the category request failed; the dialog is closed and the POI
			// update does not run.
			if (result == null) {
				Toast.makeText(ctx, "Update Category Fail", Toast.LENGTH_LONG)
						.show();
				dialog.cancel();
			} else {
				poi.saveAllUpdateCategory(ctx, result);
				// The dialog is cancelled before the next task starts, because execute() runs that
				// task's onPreExecute at once, which replaces the dialog field.
				dialog.cancel();
				new GetUpdateTask(url).execute();
			}
		}

		@Override
		public List<ContentValues> doInBackground(Void... params) {
			String token = Utils.getSessionToken(ctx);
			return JsonHelper.getUpdateCategory(token);
		}
	}

	/**
	 * Manual resync chain: same category request as GetUpdateCategoryTask, but saved through
	 * saveAllUpdateCategory2 and followed by GetUpdateTask2.
	 */
	public class GetUpdateCategoryTask2 extends
			AsyncTask<Void, Void, List<ContentValues>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ctx, null,
					"Synchronizing Data Please wait...", false, false);
		}

		@Override
		public void onPostExecute(List<ContentValues> result) {
			if (result == null) {
				Toast.makeText(ctx, "Update Category Fail", Toast.LENGTH_LONG)
						.show();
				dialog.cancel();
			} else {
				poi.saveAllUpdateCategory2(ctx, result);
				dialog.cancel();
				new GetUpdateTask2(url).execute();
			}
		}

		@Override
		public List<ContentValues> doInBackground(Void... params) {
			String token = Utils.getSessionToken(ctx);
			return JsonHelper.getUpdateCategory(token);
		}
	}

	/**
	 * Loads promotion banners; a null or empty result hands the card area over to GetFeatureTask
	 * instead.
	 */
	public class GetBannerTask extends AsyncTask<Void, Void, List<Campaign>> {

		@SuppressLint("InflateParams")
		@Override
		public void onPostExecute(List<Campaign> result) {
			if (result == null || result.size() == 0) {
				new GetFeatureTask().execute();
				return;
			} else {
				// One card per campaign, appended to feature_list; the card shows the cover image
				// while the detail screen receives the full image URL.
				features_view = new View[result.size()];

				progressBar.setVisibility(View.GONE);

				for (int i = 0; i < result.size(); i++) {
					features_view[i] = getLayoutInflater().inflate(
							R.layout.row_feature2, null);
					TextView text = (TextView) features_view[i]
							.findViewById(R.id.feature_title);
					ImageView image = (ImageView) features_view[i]
							.findViewById(R.id.feature_image);
					text.setText(result.get(i).getName());
					final String ImageUrl = result.get(i).getUrlImage();
					final String description = result.get(i).getDescription();
					final String ImageUrlCover = result.get(i)
							.getUrlImageCover();
					imageLoader2.displayImage(ImageUrlCover, image, options);

					// Values are copied into finals so that each card's click listener sends its
					// own campaign to the detail screen.
					final int id = result.get(i).getId();
					final String name = result.get(i).getName();
					final String ownerId = result.get(i).getOwnerId();
					final List<String> listImage = result.get(i)
							.getListImage();

					features_view[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The connection is checked again at tap time; without it the detail
							// screen is not opened.
							if (Utils.isNetworkAvailable(ctx)) {
								Intent intent = new Intent(ctx,
										PromoDetailActivity.class);
								intent.putExtra("image_url", ImageUrl);
								intent.putExtra("name", name);
								intent.putExtra("description", description);
								intent.putExtra("id", id + "");
								intent.putExtra("from", "dashboard");
								intent.putExtra("ownerId", ownerId);
								// The cast assumes the campaign's image list is an ArrayList, as
								// putStringArrayListExtra requires.
								intent.putStringArrayListExtra("listImage",
										(ArrayList<String>) listImage);
								startActivity(intent);
							} else {
								Toast.makeText(ctx, "No internet connection",
										Toast.LENGTH_LONG).show();
							}
						}
					});

					feature_list.addView(features_view[i]);
				}
			}
		}

		@Override
		public List<Campaign> doInBackground(Void... params) {
			return Campaign.getListBanner(ctx);
		}
	}

	/**
	 * Fallback card source used only when there are no banners; each card opens the POI detail for
	 * its poiId and category name.
	 */
	public class GetFeatureTask extends AsyncTask<Void, Void, List<Feature>> {

		@SuppressLint("InflateParams")
		@Override
		public void onPostExecute(List<Feature> result) {
			// A null result leaves the progress bar visible and adds no cards.
			if (result != null) {
				features_view = new View[result.size()];

				progressBar.setVisibility(View.GONE);

				for (int i = 0; i < result.size(); i++) {
					features_view[i] = getLayoutInflater().inflate(
							R.layout.row_feature2, null);
					TextView text = (TextView) features_view[i]
							.findViewById(R.id.feature_title);
					ImageView image = (ImageView) features_view[i]
							.findViewById(R.id.feature_image);
					text.setText(result.get(i).getName());
					// The image address is the feature's URL and image name joined directly.
					String ImageUrl = result.get(i).getUrl()
							+ result.get(i).getImage();
					imageLoader2.displayImage(ImageUrl, image, options);

					final int poiId = result.get(i).getPoiId();
					final String catName = result.get(i).getCatName();

					features_view[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (Utils.isNetworkAvailable(ctx)) {
								PoiDetailTabActivity.startThisActivity(ctx,
										poiId, catName);
							} else {
								Toast.makeText(ctx, "No internet connection",
										Toast.LENGTH_LONG).show();
							}

						}
					});

					feature_list.addView(features_view[i]);
				}
			}
		}

		@Override
		public List<Feature> doInBackground(Void... params) {
			return Feature.getListFeature();
		}
	}

	/**
	 * Downloads POI changes since the stored last-update date and saves them through the Poi
	 * object, then records today as the new last-update date.
	 */
	public class GetUpdateTask extends AsyncTask<Void, Void, List<ContentValues>> {

		/**
		 * Passed to JsonHelper.getUpdatePoi along with the session credentials and the start date.
		 */
		String url;

		public GetUpdateTask(String url) {
			this.url = url;
		}

		@Override
		public void onPreExecute() {
			String message;
			// Reading and resetting the flag here makes only the first update after a first
			// install show the "Initializing" message.
			if (firstUpdated) {
				message = "Initializing Data Please wait...";
				firstUpdated = false;
			} else {
				message = "Updating Data Please wait...";
			}

			dialog = ProgressDialog.show(ctx, null, message, false, false);
		}

		@Override
		public void onPostExecute(List<ContentValues> result) {
			// On failure the stored last-update date is left unchanged, so the next run asks from
			// the same date again.
			if (result == null) {
				Toast.makeText(ctx, "Update Fail", Toast.LENGTH_LONG).show();
				dialog.cancel();
			} else {
				poi.saveAllUpdate(ctx, result);

				Toast.makeText(ctx, "POI has successfully updated",
						Toast.LENGTH_LONG).show();
				// ubah updatetime
				Date nowDate = new Date();
				// Saved as day of month, Date.getMonth() (0 for January through 11 for December)
				// and the calendar year, since getYear() counts years from 1900.
				Poi nowPoi = new Poi(ctx);
				nowPoi.setUpdateDay(nowDate.getDate());
				nowPoi.setUpdateMonth(nowDate.getMonth());
				nowPoi.setUpdateYear(nowDate.getYear() + 1900);
				Log.i("Update date", nowDate.getDate() + "-"
						+ nowDate.getMonth() + "-" + +nowDate.getYear());
				Utils.changeDateUpdate(ctx, nowPoi);
				dialog.cancel();
			}
		}

		@Override
		public List<ContentValues> doInBackground(Void... params) {
			String username = Utils.getSessionUserName(ctx);
			String token = Utils.getSessionToken(ctx);
			List<ContentValues> result;
			// Read again here rather than from the activity field, so the date written by an
			// earlier run is used.
			Poi lastUpdate = Utils.getSessionDateUpdate(ctx);
			// An all-zero date means no update has ever been stored, so the request starts from 1
			// January 1900 to fetch everything.
			if (lastUpdate.getUpdateDay() == 0
					&& lastUpdate.getUpdateMonth() == 0
					&& lastUpdate.getUpdateYear() == 0) {

				result = JsonHelper.getUpdatePoi(username, token, 1, 1, 1900,
						ctx, url);
			} else {
				result = JsonHelper.getUpdatePoi(username, token,
						lastUpdate.getUpdateDay(), lastUpdate.getUpdateMonth(),
						lastUpdate.getUpdateYear(), ctx, url);
			}
			return result;
		}
	}

	/**
	 * Same save and date recording as GetUpdateTask, but the request always starts from 1 January
	 * 1900 whatever date is stored, so every POI is downloaded again.
	 */
	public class GetUpdateTask2 extends AsyncTask<Void, Void, List<ContentValues>> {

		String url;

		public GetUpdateTask2(String url) {
			this.url = url;
		}

		@Override
		public void onPreExecute() {
			String message;
			if (firstUpdated) {
				message = "Initializing Data Please wait...";
				firstUpdated = false;
			} else {
				message = "Updating Data Please wait...";
			}

			dialog = ProgressDialog.show(ctx, null, message, false, false);
		}

		@Override
		public void onPostExecute(List<ContentValues> result) {
			if (result == null) {
				Toast.makeText(ctx, "Update Fail", Toast.LENGTH_LONG).show();
				dialog.cancel();
			} else {
				poi.saveAllUpdate(ctx, result);

				Toast.makeText(ctx, "POI has successfully updated",
						Toast.LENGTH_LONG).show();
				// ubah updatetime
				Date nowDate = new Date();
				Poi nowPoi = new Poi(ctx);
				nowPoi.setUpdateDay(nowDate.getDate());
				nowPoi.setUpdateMonth(nowDate.getMonth());
				nowPoi.setUpdateYear(nowDate.getYear() + 1900);
				Log.i("Update date", nowDate.getDate() + "-"
						+ nowDate.getMonth() + "-" + +nowDate.getYear());
				Utils.changeDateUpdate(ctx, nowPoi);
				dialog.cancel();
			}
		}

		@Override
		public List<ContentValues> doInBackground(Void... params) {
			String username = Utils.getSessionUserName(ctx);
			String token = Utils.getSessionToken(ctx);
			return JsonHelper.getUpdatePoi(username,
					token, 1, 1, 1900, ctx, url);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Opens the zoom screen with the tapped slide's image URL.
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		Intent intent = new Intent(ctx, ZoomImageActivity.class);
		intent.putExtra("url", slider.getUrl());
		ctx.startActivity(intent);
	}

	/**
	 * Shows the "whats new" text in a dialog that cannot be dismissed by Back or an outside tap;
	 * only OK closes it.
	 */
	public void showWhatsNewDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(ctx)
				.setTitle("Whats New")
				.setMessage(getResources().getString(R.string.whats_new))
				.setCancelable(false)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		alertDialog.show();
	}
}
