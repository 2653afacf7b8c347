package id.telkom.hbali.drikvy.suggestion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.telkom.hbali.R;
import id.telkom.hbali.TripPlanFragment;

/**
 * The pages of the trip plan screen, swiped through: the user's trips, then the suggestion
 * categories "3", "4" and "5". It must be shown by a PlansGroupActivity, which its pages need.
 */
public class CategoryPageFragment extends Fragment {
	private String[] pages = { "3", "4", "5" };

	public static CategoryPageFragment newInstance(String param1, String param2) {
		return new CategoryPageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		// A fixed id: the pages are found again by it when the view is rebuilt, e.g. back from a detail.
		pager.setId(R.id.container);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return pages.length + 1;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? TripPlanFragment.newInstance("", "") : SuggestedCategoryPlanFragment.newInstance(pages[position - 1], "");
			}
		});
		return pager;
	}
}
