/*
 * Shows one POI. onCreate reads the POI's row from the local database by the "poi_id" extra and
 * fills in its name, address, phone, description and picture, then starts GetTipsTask. GetTipsTask
 * fetches the POI's comments off the UI thread with the session user name and token, then shows
 * the rating summary and one line per tip. Tapping the picture hands a one-address list to
 * ZoomImagePoiActivity at position 0. startThisActivity builds the intent with the two extras this
 * screen reads.
 */
package id.telkom.hbali;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telkom.hbali.model.Comment;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One POI from the local database, with its tips and rating summary from the server. The picture
 * opens the photo screen.
 */
public class PoiDetailTabActivity extends SherlockActivity {
	/**
	 * ctx holds the activity for the click listener and the task, where this would mean the inner
	 * object.
	 */
	private Context ctx = this;
	private int poiId;
	private LinearLayout tips;
	private TextView rating;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_detail_tab);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utils.setTitle(this, getSupportActionBar(), getIntent().getStringExtra("cat_name"));

		// A missing extra gives id 0; the cursor then has no row, and only the tips request runs.
		poiId = getIntent().getIntExtra("poi_id", 0);
		tips = (LinearLayout) findViewById(R.id.poi_detail_tips);
		rating = (TextView) findViewById(R.id.poi_detail_rating);

		Cursor cur = new Poi(this).getDetailPoi(poiId);
		// When no row matches, the text views keep their layout text and no picture or listener is
		// set.
		if (cur.moveToFirst()) {
			((TextView) findViewById(R.id.poi_detail_name)).setText(cur.getString(cur.getColumnIndex(Poi.NAME)));
			((TextView) findViewById(R.id.poi_detail_address)).setText(cur.getString(cur.getColumnIndex(Poi.ADDRESS)));
			((TextView) findViewById(R.id.poi_detail_phone)).setText(cur.getString(cur.getColumnIndex(Poi.PHONE)));
			((TextView) findViewById(R.id.poi_detail_description)).setText(
					Utils.escapeHTML(cur.getString(cur.getColumnIndex(Poi.DESCRIPTION))));

			final ArrayList<String> photos = new ArrayList<String>();
			// Spaces become %20 so the address loads as a URL; for example "a b.jpg" becomes
			// "a%20b.jpg".
			photos.add(cur.getString(cur.getColumnIndex(Poi.PICTURE)).replaceAll(" ", "%20"));
			ImageView picture = (ImageView) findViewById(R.id.poi_detail_picture);
			picture.setTag(photos.get(0));
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The shared loader is set up with default options before displayImage uses it.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.displayImage(photos.get(0), picture);
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, ZoomImagePoiActivity.class);
					intent.putExtra("position", 0);
					intent.putExtra("data", photos);
					startActivity(intent);
				}
			});
		}
		// The cursor can be closed here because every value has already been copied into the
		// views.
		cur.close();
		new GetTipsTask().execute();
	}

	public class GetTipsTask extends AsyncTask<Void, Void, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			// poiId + "" turns the int id into the string the request takes.
			return Comment.getCommentsByPoi(poiId + "", Utils.getSessionUserName(ctx), Utils.getSessionToken(ctx), ctx);
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			// Entry 0 is the rating summary; its values are empty when the request failed.
			Map<String, String> summary = result.get(0);
			if (!summary.get(Comment.TOTAL_USER).equals(""))
				rating.setText(getString(R.string.poi_detail_rating, summary.get(Comment.RATING_AVG),
						summary.get(Comment.TOTAL_USER)));
			// The loop starts at 1 because entry 0 is the summary. Each later entry becomes a
			// padded TextView such as "user (4): nice place".
			for (int i = 1; i < result.size(); i++) {
				TextView tip = new TextView(ctx);
				tip.setPadding(0, 8, 0, 8);
				tip.setText(result.get(i).get(Comment.USER) + " (" + result.get(i).get(Comment.RATING) + "): "
						+ result.get(i).get(Comment.COMMENT));
				tips.addView(tip);
			}
		}
	}

	/**
	 * These keys must match the ones onCreate reads: "poi_id" for the row and "cat_name" for the
	 * title.
	 */
	public static void startThisActivity(Context ctx, int poiId, String catName) {
		Intent intent = new Intent(ctx, PoiDetailTabActivity.class);
		intent.putExtra("poi_id", poiId);
		intent.putExtra("cat_name", catName);
		ctx.startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home only finishes this screen, since this activity has no side menu to toggle.
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}
}
