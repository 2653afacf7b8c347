/*
 * Shows the sub-categories of one suggested-plan page and passes taps to the hosting
 * PlansGroupActivity. onCreate reads the page argument, loads the shared title and subtitle string
 * arrays and picks the icon array for that page. onCreateView hands these to a
 * SubCategoryListAdapter, and onResume turns row clicks into a detail key. The host must be a
 * PlansGroupActivity, since onAttach casts to it and both the adapter and the click handler use
 * that reference.
 */
package id.telkom.hbali.drikvy.suggestion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import id.telkom.hbali.PlansGroupActivity;
import id.telkom.hbali.R;

public class SuggestedCategoryPlanFragment extends Fragment {
	private static final String ARG_PARAM1 = "page";
	private static final String ARG_PARAM2 = "param2";
	private ListView lvSubs;
	private String page;
	private String mParam2;
	int idImg = 0;
	String[] subCategoryTitle;
	String[] subCategorySubTitle;
	/**
	 * Parallel to imageIds: the page value at index i selects the icon array at the same index.
	 */
	private String[] pageParam = { "3", "4", "5" };
	private int[] imageIds = { R.array.image_3, R.array.image_4,
			R.array.image_5 };
	PlansGroupActivity groupActivity;

	public static SuggestedCategoryPlanFragment newInstance(String param1,
			String param2) {
		SuggestedCategoryPlanFragment fragment = new SuggestedCategoryPlanFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public SuggestedCategoryPlanFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			page = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		subCategoryTitle = getResources().getStringArray(
				R.array.sub_category_title);
		subCategorySubTitle = getResources().getStringArray(
				R.array.sub_category_sub_title);

		// Linear search of pageParam; setting i to the length ends the loop after the first match.
		// For page "4" the match is at index 1, so idImg becomes R.array.image_4.
		for (int i = 0; i < pageParam.length; i++)
			if (pageParam[i].equals(page)) {
				idImg = imageIds[i];
				i = pageParam.length;
			}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_suggested_category_plan, container, false);
		lvSubs = (ListView) rootView.findViewById(R.id.lv_subs);
		lvSubs.setCacheColorHint(Color.TRANSPARENT);
		lvSubs.setAdapter(new SubCategoryListAdapter(groupActivity, subCategoryTitle,
				subCategorySubTitle, idImg));
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		groupActivity = (PlansGroupActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		groupActivity = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		lvSubs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds the key that the detail screen looks up; for example, page "3" and tapped
				// row 2 give "details_3_2".
				groupActivity.showDetail("details_"+page+"_"+position);
			}
		});
	}

}
