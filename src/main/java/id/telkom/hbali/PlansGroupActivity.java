/*
 * Hosts the trip-plan fragments in R.id.container under a sliding side menu configured like
 * NewsActivity's. onCreate shows CategoryPageFragment without a back-stack entry. showDetail
 * replaces it with SuggestedPlanDetailFragment and adds a back-stack entry, so back pops detail
 * pages first and leaves for the dashboard only when the stack is empty. The "Add trip" action
 * opens TripAddKumang for a result.
 */
package id.telkom.hbali;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.drikvy.suggestion.CategoryPageFragment;
import id.telkom.hbali.drikvy.suggestion.SuggestedPlanDetailFragment;
import id.telkom.hbali.kumang.TripAddKumang;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

public class PlansGroupActivity extends SlidingSherlockFragmentActivity {
	
	private final String TAG	=	"PlansGroupActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_plans_group);
	    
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
		Utils.setTitle(this, getSupportActionBar(), "Trip Plan");
		
		this.showGuideScreen();
	}
	
	/**
	 * After one showDetail the count is 1, so back pops to the category page. A second back sees
	 * 0, opens the dashboard and finishes.
	 */
	public void onBackPressed() {
		FragmentManager fragmentManager 	= 	getSupportFragmentManager();
        
        int total	=	fragmentManager.getBackStackEntryCount();
        if(total==0){
			DashboardActivity.startThisActivity(this, true);
			finish();
        }else{
        	fragmentManager.popBackStack();
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one onOptionsItemSelected treats as Add trip.
		menu.add(0, 0, 0, "Add trip").setIcon(R.drawable.ic_ab_content_new_event).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case 0:
					// Starts trip creation with an empty poi_name under request code 3.
					Intent intent 	= 	new Intent(this, TripAddKumang.class);
						   intent.putExtra("poi_name", "");
					startActivityForResult(intent, 3);
				break;
		}
		return true;
	}
	
	/**
	 * Replaces the container without a back-stack entry, so this page is the base the back key
	 * returns to.
	 */
	public void showGuideScreen(){
		// now replace current displayed fragment with new instance of a fragment
		Fragment objFragment = CategoryPageFragment.newInstance("", "");
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
		.replace(R.id.container, objFragment)
		.commit(); 
	}
	
	/**
	 * Passes param as the first argument to SuggestedPlanDetailFragment.newInstance. Each call
	 * adds one back-stack entry.
	 */
	public void showDetail(String param){
		// now replace current displayed fragment with new instance of a fragment
		Fragment objFragment = SuggestedPlanDetailFragment.newInstance(param, "");
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
		.beginTransaction()
		.replace(R.id.container, objFragment)
		.addToBackStack(null)
		.commit(); 
	}
}
