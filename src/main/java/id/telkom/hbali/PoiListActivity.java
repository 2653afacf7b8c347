/*
 * Lists the POIs of one category inside the side-menu frame. For the ids "top" and "unique",
 * onCreate hides the pager and adds a single TopPoiListFragment2. Otherwise it queries the
 * sub-categories whose parent is the id and gives the pager one PoiPageFragment per sub-category.
 * The sub-categories' ids and names go to the indicator adapter as tab data. Each page lists its
 * POIs from the local database and opens PoiDetailTabActivity on a tap.
 */
package id.telkom.hbali;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.database.DatabaseHelper;
import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;
import id.telkom.hbali.views.PoiListIndicatorFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POIs of one menu entry: "top" and "unique" show TopPoiListFragment2, a main category id shows
 * one page per sub-category.
 */
public class PoiListActivity extends SlidingSherlockFragmentActivity {
	/**
	 * These keys are shared by the activity's intent extras and the page fragments' arguments.
	 */
	static final String CAT_ID = "cat_id";
	static final String CAT_NAME = "cat_name";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_list);

		setBehindContentView(R.layout.layout_frame);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.add(R.id.frame, new MenuListFragment());
		t.commit();
		setSlidingActionBarEnabled(true);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setFadeDegree(0.35f);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String catId = getIntent().getStringExtra(CAT_ID);
		String catName = getIntent().getStringExtra(CAT_NAME);
		Utils.setTitle(this, getSupportActionBar(), catName);

		ViewPager pager = (ViewPager) findViewById(R.id.poi_list_pager);
		// The fourth argument is true for "top" and false for "unique".
		if (catId.equals("top") || catId.equals("unique")) {
			pager.setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction().add(R.id.poi_list_content,
					TopPoiListFragment2.newInstance(catId, catName, true, catId.equals("top"))).commit();
		} else {
			// Both lists are filled in the same loop, so index i of each refers to the same
			// sub-category.
			List<Map<String, String>> subCategories = new ArrayList<Map<String, String>>();
			List<Fragment> fragments = new ArrayList<Fragment>();
			// Sub-categories come sorted by order id, with ties broken by name. Columns 0 and 1
			// are ID and NAME in the order they are listed.
			Cursor c = DatabaseHelper.getInstance(this).getDB().query(Category.TABLE_NAME,
					new String[] { Category.ID, Category.NAME }, Category.PARENT + " = ?",
					new String[] { catId }, null, null, Category.ORDER_ID + ", " + Category.NAME);
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(Category.ID, c.getString(0));
				map.put(Category.NAME, c.getString(1));
				subCategories.add(map);
				// Each page gets the parent category's name, which later becomes the detail
				// screen's title.
				fragments.add(PoiPageFragment.newInstance(c.getString(0), catName));
			}
			c.close();
			pager.setAdapter(new PoiListIndicatorFragmentAdapter(getSupportFragmentManager(), subCategories, fragments));
		}
	}

	/** One sub-category's page: its POIs, each opening its detail. */
	public static class PoiPageFragment extends ListFragment {

		/**
		 * The values travel in an arguments Bundle so the framework can recreate the fragment with
		 * them.
		 */
		static PoiPageFragment newInstance(String catId, String catName) {
			PoiPageFragment fragment = new PoiPageFragment();
			Bundle args = new Bundle();
			args.putString(CAT_ID, catId);
			args.putString(CAT_NAME, catName);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// All columns are selected, including the "_id" column the cursor adapter requires.
			// The adapter passes that column as the id to onListItemClick.
			Cursor cur = DatabaseHelper.getInstance(getActivity()).getDB().query(Poi.TABLE_NAME, null,
					Poi.CATEGORY_ID + " = ?", new String[] { getArguments().getString(CAT_ID) }, null, null, Poi.NAME);
			setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, cur,
					new String[] { Poi.NAME, Poi.CITY_NAME }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// The long row id is cast to int to fit the detail screen's int extra.
			PoiDetailTabActivity.startThisActivity(getActivity(), (int) id, getArguments().getString(CAT_NAME));
		}
	}

	public static void startThisActivity(Context ctx, String catId, String catName) {
		Intent intent = new Intent(ctx, PoiListActivity.class);
		intent.putExtra(CAT_ID, catId);
		intent.putExtra(CAT_NAME, catName);
		ctx.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back starts the dashboard and finishes this screen.
		DashboardActivity.startThisActivity(this, true);
		finish();
	}
}
