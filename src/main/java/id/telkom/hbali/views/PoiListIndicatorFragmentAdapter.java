/*
 * Pages a caller-supplied list of fragments, one per subcategory, titling each page with that
 * subcategory's Category.NAME value. The page count comes from the subcategory list, so the
 * fragment list must hold at least as many entries. A null entry marks a page not yet built.
 * Callers test a slot with isItemEmpty and fill it with changeData, which edits the caller's own
 * list in place.
 */
package id.telkom.hbali.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import id.telkom.hbali.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PoiListIndicatorFragmentAdapter extends FragmentStatePagerAdapter {
	
	private List<Map<String, String>> listSubCategory = new ArrayList<Map<String,String>>();
	private List<Fragment> fragments;

	public PoiListIndicatorFragmentAdapter(FragmentManager fm, List<Map<String, String>> listSubCat, List<Fragment> fragments) {
		super(fm);
		listSubCategory = listSubCat;
		this.fragments = fragments; 
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f =  fragments.get(position);
		if (f != null) {
			return fragments.get(position);
		} else {
			// A null slot is shown as an empty placeholder Fragment until changeData fills it.
			return new Fragment();
		}
	}

	@Override
	public int getItemPosition(Object object) {
	    // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
	    // fragment swapped in by changeData is picked up.
	    return POSITION_NONE;
	}
	
	public void changeData(int position, Fragment fragment) {
		fragments.remove(position);
		fragments.add(position, fragment);
	}
	
	public boolean isItemEmpty(int position) {
		Fragment f = fragments.get(position);
		if (f == null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int getCount() {
		return listSubCategory.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return listSubCategory.get(position).get(Category.NAME);
	}
}
