/*
 * Shows an animated splash screen and, when a network is available, refreshes the local
 * point-of-interest data before opening the dashboard. On a first install it logs in, fetches
 * categories with GetUpdateCategoryTask and then runs GetUpdateTask. On later launches
 * GetUpdateTask runs only when the stored update date differs from today; otherwise a background
 * thread waits out the splash time. GetUpdateTask saves the POIs, records today as the update date
 * and opens the dashboard. If a fetch fails, the user stays on the splash screen, which shows an
 * error text.
 */
package id.telkom.hbali;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.JsonHelper;
import id.telkom.hbali.utils.Utils;

import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class SplashActivity extends SherlockActivity {
	protected boolean _active = true;
	/**
	 * Total wait, counted by the splash thread in 100 ms sleeps.
	 */
	protected int _splashTime = 2000; // time to display the splash screen in
										// ms
	Context ctx = this;
	ImageView img;
	Poi poi;
	Thread splashTread;
	Poi lastUpdate;
	TextView textSplash;
	boolean firstUpdated;
	AnimationDrawable frameAnimation;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		textSplash = (TextView) findViewById(R.id.text_splash_info);
		img = (ImageView) findViewById(R.id.iv_splash);

		// The animation is loaded only on newer releases; onWindowFocusChanged uses the same
		// version check, so frameAnimation is always set before start is called.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			img.setBackgroundResource(R.drawable.splash_animation);
			frameAnimation = (AnimationDrawable) img.getBackground();
		}

		poi = new Poi(this);
		lastUpdate = Utils.getSessionDateUpdate(ctx);

		// get last update & call api update poi
		if (Utils.isNetworkAvailable(ctx))
			checkInstalled();
		else {
			// nothing can be fetched: the dashboard opens and says there is no connection
			startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
			finish();
		}
	}

	public void checkInstalled() {
		
		if(Utils.isFirstInstalled(ctx)) {
			Utils.forceLogin(ctx);
			// Chooses the text GetUpdateCategoryTask shows while it runs: initializing rather than
			// updating.
			firstUpdated = true;
			new GetUpdateCategoryTask().execute();
			
		}
		else {
			if (checkUpdate()) {
				new GetUpdateTask("").execute();
			} else {
				// Only the no-update path uses this thread; a back press interrupts it, and the
				// catch below then skips opening the dashboard.
				splashTread = new Thread() {
					@Override
					public void run() {
						try {
							int waited = 0;
							// While _active stays true the loop sleeps 20 times for 100 ms each,
							// about 2000 ms in total, before moving on.
							while (_active && (waited < _splashTime)) {
								sleep(100);
								if (_active) {
									waited += 100;
								}
							}
							Intent newActivity = new Intent(SplashActivity.this,
									DashboardActivity.class);
		
							startActivity(newActivity);
		
							finish();
						} catch (InterruptedException e) {
							// do nothing
						}
					}
				};
				splashTread.start();
			}
		}
	}

	public boolean checkUpdate() {
		Date currentDate = new Date();

		Poi lastUpdate = Utils.getSessionDateUpdate(ctx);

		// Date.getMonth is zero-based and getYear counts from 1900; GetUpdateTask stores the
		// fields the same way, so a full match means today's update already ran.
		if (lastUpdate.getUpdateDay() != currentDate.getDate()
				|| lastUpdate.getUpdateMonth() != currentDate.getMonth()
				|| lastUpdate.getUpdateYear() != currentDate.getYear() + 1900) {
			return true;
		} else
			return false;
	}

	@Override
	public void onBackPressed() {
		if (splashTread != null) {
			splashTread.interrupt();
		}

		super.onBackPressed();
	}

	/**
	 * A null result means the category fetch failed; the splash then shows an error text and the
	 * POI fetch is not started.
	 */
	public class GetUpdateCategoryTask extends
	AsyncTask<Void, Void, List<ContentValues>> {

	    @Override
	    public List<ContentValues> doInBackground(Void... arg0) {
			String token = Utils.getSessionToken(ctx);
			return JsonHelper.getUpdateCategory(token);
	    }
	
	    @Override
		protected void onPreExecute() {
			super.onPreExecute();
	 		
	 		if(firstUpdated)
	 			textSplash.setText("Initializing Data Please wait...");
	 		else 
	 			textSplash.setText("Updating Data Please wait...");
	 	}
	
	    @Override
	    public void onPostExecute(List<ContentValues> result) {
	
			// The POI update is chained only after categories are saved, so on a first install
			// categories are always stored before any POIs.
			if(result==null)
				textSplash.setText("Update Category Fail");
			else {
				//Save to db category
				poi.saveAllUpdateCategory(ctx, result);	
				
				new GetUpdateTask("").execute();
			}
	    }
	}
	public class GetUpdateTask extends
			AsyncTask<Void, Void, List<ContentValues>> {
		String url;

		public GetUpdateTask(String url) {
			this.url = url;
		}

		@Override
		public List<ContentValues> doInBackground(Void... arg0) {
			String user = Utils.getSessionUserName(ctx);
			String token = Utils.getSessionToken(ctx);
			Poi lastUpdate = Utils.getSessionDateUpdate(ctx);
			List<ContentValues> cv = null;
			// All three fields at zero means no update date has been stored yet, so the request
			// starts from day 1, month 1, 1900 instead.
			if (lastUpdate.getUpdateDay() == 0
					&& lastUpdate.getUpdateMonth() == 0
					&& lastUpdate.getUpdateYear() == 0)
				cv = JsonHelper.getUpdatePoi(user, token, 1, 1, 1900, ctx, url);
			else
				cv = JsonHelper.getUpdatePoi(user, token,
						lastUpdate.getUpdateDay(), lastUpdate.getUpdateMonth(),
						lastUpdate.getUpdateYear(), ctx, url);

			return cv;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(List<ContentValues> result) {
			if (result == null) {
				textSplash.setText("Update Fail");
			} else {
				// The date is stored only after the save, so a failed fetch keeps the old date and
				// the next launch tries again.
				poi.saveAllUpdate(ctx, result);
				
				textSplash.setText("POI has successfully updated");

				Date currentDate = new Date();
				// A fresh Poi is used only to carry today's day, zero-based month and full year
				// into Utils.changeDateUpdate.
				Poi poi = new Poi(ctx);

                    poi.setUpdateDay(currentDate.getDate());
                    poi.setUpdateMonth(currentDate.getMonth());
                    poi.setUpdateYear(currentDate.getYear() + 1900);
					Log.i("Update date",currentDate.getDate()+"-"+currentDate.getMonth()+"-"+currentDate.getYear());
                    Utils.changeDateUpdate(ctx, poi);

				Intent newActivity = new Intent(SplashActivity.this,
						DashboardActivity.class);
				startActivity(newActivity);
				
				finish();
			}
		}
	}
	
	 @Override
	 public void onStart()
	 {
	     super.onStart();
	     EasyTracker.getInstance(this).activityStart(this);
	 }

	 @Override
	 public void onStop()
	 {
	     super.onStop();
	     EasyTracker.getInstance(this).activityStop(this);
	 }
	 
	 @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	 @Override
	 public void onWindowFocusChanged (boolean hasFocus) {
			if (hasFocus&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				frameAnimation.start();
			}
	 }
}
