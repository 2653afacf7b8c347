/*
 * Feeds a ViewPager one PoiImageFragment per image string. The static list is shared by all
 * instances and replaced by each constructor, and the Activity argument is not used. A negative
 * position yields null instead of a fragment.
 */
package id.telkom.hbali.views;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PoiImageFragmentPagerAdapter extends FragmentPagerAdapter {
	
	protected static ArrayList<String> listImagePoi = new ArrayList<String>();

	public PoiImageFragmentPagerAdapter(FragmentManager fm, Activity act, ArrayList<String> dataList) {
		super(fm);
		listImagePoi = dataList;
	}

	@Override
	public Fragment getItem(int position) {
		return position >= 0 ? PoiImageFragment.newInstance(listImagePoi.get(position)) : null;
	}

	@Override
	public int getCount() {
		return listImagePoi.size();
	}
}
