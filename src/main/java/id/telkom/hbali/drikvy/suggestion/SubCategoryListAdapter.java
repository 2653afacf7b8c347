/*
 * Feeds a ListView with one row per title string, pairing each title with the subtitle at the same
 * index and an icon from a resource array. The constructor resolves the inflater and opens the
 * typed array once. getView then reads all three sources by position, so the subtitle and image
 * arrays need at least as many entries as the titles.
 */
package id.telkom.hbali.drikvy.suggestion;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.telkom.hbali.R;

public class SubCategoryListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	String[] subCategoryTitle;
	String[] subCategorySubTitle;
	TypedArray image;

	public SubCategoryListAdapter(Activity activity,
			String[] subCategoryTitle, String[] subCategorySubTitle, int idImg) {
		this.activity = activity;
		this.subCategoryTitle = subCategoryTitle;
		this.subCategorySubTitle = subCategorySubTitle;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Opens the array of drawable references named by idImg; getView reads the drawable id for
		// row n from entry n.
		image = activity.getResources().obtainTypedArray(idImg);
	}

	@Override
	public int getCount() {
		return subCategoryTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return subCategoryTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call, and Picasso loads the icon into it asynchronously
		// through the BitmapUtils transform.
		View vi = layoutInflater.inflate(R.layout.suggested_list_item, null);
		ImageView ivIcon = (ImageView)vi.findViewById(R.id.iv_icon_item);
		TextView tvTitle = (TextView) vi.findViewById(R.id.tv_title_item);
		TextView tvSubTitle = (TextView) vi.findViewById(R.id.tv_desc_item);
		Picasso.with(activity)
				.load(image.getResourceId(position, -1))
				.transform(new BitmapUtils(true)).into(ivIcon);
		tvTitle.setText(subCategoryTitle[position]);
		tvSubTitle.setText(subCategorySubTitle[position]);

		return vi;
	}

}
