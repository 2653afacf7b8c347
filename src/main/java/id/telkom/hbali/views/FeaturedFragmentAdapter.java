/*
 * Feeds a ViewPager one FeaturedFragment per featured item. The list is held in a static field, so
 * building another adapter replaces the list that every instance reads. getCount and getItem both
 * index that list.
 */
package id.telkom.hbali.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import id.telkom.hbali.dao.ListFeaturedDao;

import java.util.List;

public class FeaturedFragmentAdapter extends FragmentPagerAdapter {
	protected static List<ListFeaturedDao.FeaturedDao> LIST_FEATURED_DAO;

	public FeaturedFragmentAdapter(FragmentManager fm, List<ListFeaturedDao.FeaturedDao> listFeatured) {
		super(fm);
		LIST_FEATURED_DAO = listFeatured;
	}

	@Override
	public Fragment getItem(int position) {
		return FeaturedFragment.newInstance(LIST_FEATURED_DAO.get(position));
	}

	@Override
	public int getCount() {
		return LIST_FEATURED_DAO.size();
	}
}
