/*
 * Shows one suggested plan in detail: a header of four images above a list of title and
 * description rows. The key passed as the first argument, such as "details_4_1", is matched
 * against detailparam to pick a string array of details and a typed array of images from the
 * parallel tables. onCreate parses the strings into Detail objects and opens the image array.
 * onCreateView loads the header images and binds the list through SuggestionDetailListAdapter, and
 * onDestroy recycles the typed array opened in onCreate. The host must be a PlansGroupActivity,
 * since onAttach casts to it.
 */
package id.telkom.hbali.drikvy.suggestion;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import id.telkom.hbali.PlansGroupActivity;
import id.telkom.hbali.R;
import id.telkom.hbali.model.Detail;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPlanDetailFragment extends Fragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private ListView lvDetails;
	private String mParam1;
	private String mParam2;
	TypedArray image;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	PlansGroupActivity groupActivity;

	/**
	 * Filled in onCreate and handed by reference to the list adapter in onCreateView.
	 */
	List<Detail> list = new ArrayList<Detail>();
	/**
	 * detailparam, detailIds and imageIds are parallel: index i in each refers to the same plan,
	 * so an entry added to one must go at the same index in the others.
	 */
	private String[] detailparam = { "details_3_0", "details_3_1",
			"details_3_2", "details_3_3", "details_3_4", "details_4_0",
			"details_4_1", "details_4_2", "details_4_3", "details_4_4",
			"details_5_0", "details_5_1", "details_5_2", "details_5_3",
			"details_5_4" };
	private int[] detailIds = { R.array.details_3_0, R.array.details_3_1,
			R.array.details_3_2, R.array.details_3_3, R.array.details_3_4,
			R.array.details_4_0, R.array.details_4_1, R.array.details_4_2,
			R.array.details_4_3, R.array.details_4_4, R.array.details_5_0,
			R.array.details_5_1, R.array.details_5_2, R.array.details_5_3,
			R.array.details_5_4 };
	private int[] imageIds = { R.array.image_3_0, R.array.image_3_1,
			R.array.image_3_2, R.array.image_3_3, R.array.image_3_4,
			R.array.image_4_0, R.array.image_4_1, R.array.image_4_2,
			R.array.image_4_3, R.array.image_4_4, R.array.image_5_0,
			R.array.image_5_1, R.array.image_5_2, R.array.image_5_3,
			R.array.image_5_4 };

	public static SuggestedPlanDetailFragment newInstance(String param1,
			String param2) {
		SuggestedPlanDetailFragment fragment = new SuggestedPlanDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public SuggestedPlanDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		Log.i("PARAM", mParam1);
		int detailsId = 0;
		int idImg = 0;
		// Stops at the first matching key by pushing i to the end. For "details_4_1" the match is
		// at index 6, which gives R.array.details_4_1 and R.array.image_4_1.
		for (int i = 0; i < detailparam.length; i++)
			if (detailparam[i].equals(mParam1)) {
				detailsId = detailIds[i];
				idImg = imageIds[i];
				i = detailparam.length;
			}
		String[] details = getResources().getStringArray(detailsId);
		// Each detail string is split at its first newline, so every entry must contain one. For
		// "Beach\nWhite sand" the title is "Beach" and the subtitle is "\nWhite sand", because the
		// second substring starts at the newline itself.
		for (int i = 0; i < details.length; i++) {
			int div = details[i].indexOf("\n", 0);
			String title = details[i].substring(0, div);
			String subTitle = details[i].substring(div, details[i].length());
			list.add(new Detail(title, subTitle));
		}
		image = getResources().obtainTypedArray(idImg);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_suggested_plan_detail, container, false);
		View header = inflater.inflate(R.layout.suggested_detail_header_item,
				null, false);
		lvDetails = (ListView) rootView.findViewById(R.id.lv_plan_detail);
		lvDetails.setCacheColorHint(Color.TRANSPARENT);
		iv1 = (ImageView) header.findViewById(R.id.iv_1);
		iv2 = (ImageView) header.findViewById(R.id.iv_2);
		iv3 = (ImageView) header.findViewById(R.id.iv_3);
		iv4 = (ImageView) header.findViewById(R.id.iv_4);
		// The four header views take entries 0 to 3 of the image array, in order.
		Picasso.with(groupActivity)
				.load(image.getResourceId(0, -1))
				.transform(new BitmapUtils(true)).into(iv1);
		Picasso.with(groupActivity)
				.load(image.getResourceId(1, -1))
				.transform(new BitmapUtils(true)).into(iv2);
		Picasso.with(groupActivity)
				.load(image.getResourceId(2, -1))
				.transform(new BitmapUtils(true)).into(iv3);
		Picasso.with(groupActivity)
				.load(image.getResourceId(3, -1))
				.transform(new BitmapUtils(true)).into(iv4);
		SuggestionDetailListAdapter adapter = new SuggestionDetailListAdapter(
				groupActivity, list);
		
		// The header is added before setAdapter, which older ListView versions require. It
		// occupies list position 0, so detail row n sits at list position n + 1.
		lvDetails.addHeaderView(header);
		lvDetails.setAdapter(adapter);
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
	public void onDestroy() {
		super.onDestroy();
		// Releases the typed array obtained in onCreate; it must not be read after this point.
		image.recycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		lvDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

}
