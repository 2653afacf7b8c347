/*
 * Shows a list of news items with a sliding side menu. onCreate sets the layout, puts
 * MenuListFragment behind the content, configures the sliding menu and starts GetRSSTask. The
 * Refresh action starts the task again. The task fetches news with the stored session username and
 * token, then either fills the ListView through NewsListAdapter or, when the list comes back null,
 * treats the session as expired and logs out. Tapping an item copies its fields into extras for
 * NewsDetailActivity. The back key always returns to DashboardActivity.
 */
package id.telkom.hbali;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.adapter.NewsListAdapter;
import id.telkom.hbali.model.News;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends SlidingSherlockFragmentActivity implements
		AdapterView.OnItemClickListener {
	
	private Context ctx	=	this;
	/**
	 * The same object as ctx, typed as NewsActivity, for the task, the dialog, the adapter and
	 * News.getListNews.
	 */
	final NewsActivity this_class	=	this;
	
	private NewsListAdapter adapter	=	null;
	private ListView result			=	null;
	/**
	 * Replaced whole by each fetch, and starts empty rather than null. If the fetch throws, the
	 * previous list is kept and shown again instead of causing a logout.
	 */
	private List<News> list			=	new ArrayList<News>();
	
    static final String NEWS_TITLE = "title";
    static final String NEWS_DESC = "desc";
    static final String NEWS_DATE = "date";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one onOptionsItemSelected treats as Refresh.
		menu.add(0, 0, 0, "Refresh").setIcon(R.drawable.ic_ab_refresh2).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 0 reruns the fetch, and home toggles the sliding menu instead of navigating up. Every
		// item, handled or not, returns true.
		switch(item.getItemId()) {
			case 0:
				doSearch();
				break;
			case android.R.id.home:
				toggle();
				break;
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_list_news);
		
		//set the content for the menu (when not slided in)
	    setBehindContentView(R.layout.layout_frame);
	    FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
	    MenuListFragment mFrag = new MenuListFragment();
	    t.add(R.id.frame, mFrag);
	    t.commit();
	    
	    // customize the SlidingMenu
	    setSlidingActionBarEnabled(true);
	    getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	    getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
	    getSlidingMenu().setShadowDrawable(R.drawable.shadow);
	    getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
	    getSlidingMenu().setFadeDegree(0.35f);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		Utils.setTitle(this, getSupportActionBar(), "Event & News");
		
		result	=	(ListView) findViewById(R.id.list_news_item);
		
		result.setOnItemClickListener(this);
		
		doSearch();
	}
	
	private void doSearch() {
		new GetRSSTask()
        	.execute();
	}
	
	/**
	 * Clears the stored session, then opens LoginActivity without extras, so back from there does
	 * not reopen the dashboard.
	 */
	public void logout() {
		Utils.logout(ctx);
		LoginActivity.startThisActivity(ctx);
		finish();
	}
	
	/**
	 * With isHomeClick, FLAG_ACTIVITY_CLEAR_TOP brings an existing NewsActivity in the task to the
	 * front and removes the activities above it.
	 */
	public static void startThisActivity(Context ctx, boolean isHomeClick){
		Intent intent	=	new Intent(ctx, NewsActivity.class);
		if(isHomeClick)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's items, the ones on screen; a refresh cancelled after its
		// fetch has already replaced list.
		News news = (News) adapter.getItem(position);
		
		Intent in	=	new Intent(this, NewsDetailActivity.class);
			   in.putExtra("Title", news.getTitle());
			   in.putExtra("ShortDesc", news.getShortDesc());
			   in.putExtra("PoiID", news.getPoiID());
			   in.putExtra("Description", news.getDescription());
			   // The two optional dates are added only when set, so NewsDetailActivity must allow
			   // them to be absent. The creation date is formatted on every item.
			   if(news.getDateuntil() != null) in.putExtra("DateUntil", DateFormat.format("MMM dd, yyyy", news.getDateuntil()));
			   if(news.getDatefrom() != null) in.putExtra("DateFrom", DateFormat.format("MMM dd, yyyy", news.getDatefrom()));
			   in.putExtra("CreateDate", DateFormat.format("MMM dd, yyyy", news.getCreatedate()));
			   in.putExtra("CreateBy", news.getCreateby());
			   in.putExtra("CategoryID", news.getCategoryid());
		startActivity(in);
	}
	
	/**
	 * Fetches the news in the background and hands the result back to the list view.
	 */
	public class GetRSSTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			// The dialog is cancelable. Cancelling it cancels the task, so onPostExecute, and with
			// it the adapter update and the logout, does not run.
			dialog	=	ProgressDialog.show(this_class, "", "Loading News ..", true, true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
				public void onCancel(DialogInterface dialog) {
		    		GetRSSTask.this.cancel(true); 
				}
			});
	    }
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String username	=	Utils.getSessionUserName(ctx);
				String token	=	Utils.getSessionToken(ctx); 
				// Any exception is only printed and leaves list unchanged.
				list = News.getListNews(this_class, true, username, token, "1", "13");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void unused) {
			// A null list is read as an expired login. The dialog is dismissed before logout
			// finishes this activity.
			if(list != null) {
				adapter = new NewsListAdapter(this_class, R.layout.rss_list_item, list);
				result.setAdapter(adapter);
				dialog.dismiss();
			} else {
				Toast.makeText(ctx, "Your login session was expired. Please relogin..", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				logout();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always returns to the dashboard with CLEAR_TOP, never to the previous screen.
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
