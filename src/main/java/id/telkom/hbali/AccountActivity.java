/*
 * Shows the signed-in user's profile: the Facebook picture, name and email from a Graph "me"
 * request, and the share-point total loaded by GetAccountTask through Account.getDetailUser.
 * onCreate checks login through Utils. When logged in it starts both requests; otherwise it opens
 * LoginActivity. In either case it attaches the sliding menu. The background task stores its
 * result in the activity's profile field, which onPostExecute reads on the UI thread to fill the
 * points label or show an error toast.
 */
package id.telkom.hbali;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.adapter.RewardAdapter2;
import id.telkom.hbali.model.Account;
import id.telkom.hbali.model.Reward;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends SlidingSherlockFragmentActivity{
	/**
	 * Refers to the activity itself, so the inner callback and the task use it for Utils calls,
	 * dialogs and toasts.
	 */
	Context ctx = this;
	ImageView profilePic;
	/**
	 * Caches downloaded profile pictures in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.build();
	TextView accountName, accountEmail, accountPoint;
	private ImageLoader imageLoader;
	/**
	 * Holds the stored session token, used both as the user id in the Graph picture URL and as the
	 * id passed to GetAccountTask.
	 */
	String fbId = "";
	Account profile = new Account();
	private GridView list;
	private List<Reward> mList = new ArrayList<Reward>();
	private RewardAdapter2 mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_account);
		
		profilePic = (ImageView) findViewById(R.id.image_view_account_profile);
		accountName = (TextView) findViewById(R.id.text_view_account_name);
		accountEmail = (TextView) findViewById(R.id.text_view_account_email);
		accountPoint = (TextView) findViewById(R.id.text_view_account_point);
		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton and must be initialized before displayImage runs
		// in the Graph callback.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		list = (GridView) findViewById(R.id.gridReward);
		
		if (Utils.isLoggedIn(ctx)) {
			fbId = Utils.getSessionToken(ctx);
			Session session = Session.openActiveSessionFromCache(ctx);
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {					
				@Override
				public void onCompleted(GraphUser user, Response response) {
					// The picture URL depends only on fbId, so the image loads even when the
					// request returns no user.
					String url = "https://graph.facebook.com/"+fbId+"/picture?type=large";
					imageLoader.displayImage(url, profilePic, options);
					if (user == null)
						return;
					// The middle name and its trailing space are inserted only when present: first
					// "Ana", middle "M", last "Lee" gives "Ana M Lee", and with no middle name the
					// result is "Ana Lee".
					accountName.setText(user.getFirstName() + " " + (user.getMiddleName() == null ? "" : user.getMiddleName() + " ") +  user.getLastName());
					// Email is read from the raw property map; when the key is absent the label
					// keeps its layout text.
					if (user.asMap().get("email") != null)
						accountEmail.setText(user.asMap().get("email") + "");
				}
			});
			
			// Runs alongside the Graph request, and the two fill different views, so their
			// completion order does not matter.
			new GetAccountTask(fbId).execute();
			
		} else {
			// Opens login without finishing this activity, so the menu setup below still runs.
			Intent login = new Intent(ctx, LoginActivity.class);
			login.putExtra("fromWhere", "");
			startActivity(login);
		}
		
		// The behind view hosts the menu fragment, and fullscreen touch mode lets a swipe anywhere
		// open it.
		setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();
		setSlidingActionBarEnabled(true);
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);	

		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Utils.setTitle(this, getSupportActionBar(), "Account Profile");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		}

		// Returns true for every item, so no selection falls through to the superclass.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back hands off to DashboardActivity.startThisActivity and finishes this activity instead
		// of using the default back handling.
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
	
	public class GetAccountTask extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog dialog;
		String userId;
		
		public GetAccountTask(String userID) {
			this.userId = userID;
		}
		
		
		@Override
		protected void onPreExecute() {			
			// The dialog is indeterminate and can be cancelled by the user; onPostExecute
			// dismisses it on both outcomes.
			dialog = ProgressDialog.show(ctx, "", "Loading your account ..", true, true);		
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread. A missing network or any exception leaves profile null,
			// which onPostExecute treats as failure.
			try {
				if (Utils.isNetworkAvailable(ctx)) {
					profile = Account.getDetailUser(userId);					
				} else {
					profile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				profile = null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// profile starts as an empty Account, so it is non-null here unless this task set it
			// to null.
			if (profile != null) {
				accountPoint.setText("You have " + profile.getPoints() + " share points");
				dialog.dismiss();
			} else {
				Toast.makeText(ctx, "Error internet connection", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			
		}
		
	}

}
