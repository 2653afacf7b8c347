/*
 * Shows the about-Bali text page inside the app's side-menu frame. onCreate sets the page, puts
 * MenuListFragment behind it and styles the menu. The action bar's home button slides the menu in
 * or out. Back returns to the dashboard.
 */
package id.telkom.hbali;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

/**
 * About Bali: a page of text about the island.
 */
public class CityInfoActivity extends SlidingSherlockFragmentActivity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		}
		// Every item returns true, including ones the switch ignores, so none reaches the
		// superclass.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_info);

		// The content and the menu views are set here in onCreate because the base class wraps
		// them in the sliding menu during onPostCreate.
		setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();
		// This is set before onPostCreate so the whole window, action bar included, slides with
		// the content.
		setSlidingActionBarEnabled(true);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utils.setTitle(this, getSupportActionBar(), "About Bali");
	}

	@Override
	public void onBackPressed() {
		// Back starts the dashboard again and finishes this screen, instead of the default pop
		// back through the stack.
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
}
