/*
 * Shows campaigns in the POI list row layout, reusing its views for campaign data. Each getView
 * inflates a fresh row_poi_list2 view and loads the campaign's cover image URL into the POI image.
 * It puts the name in the name field and the HTML description, rendered to styled text, in the
 * address field. The list and the inflater are static and shared by every instance.
 */
package id.telkom.hbali.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telkom.hbali.R;
import id.telkom.hbali.model.Campaign;

import java.util.List;

public class PromotionListAdapter extends BaseAdapter {
	private Activity activity;	
	private static LayoutInflater inflater;
	private ImageLoader imageLoader; 	
	/**
	 * Loaded images are cached in memory and on disc.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory().cacheOnDisc().build();
	
	

	public PromotionListAdapter(Activity activity, List<Campaign> aListCampaign) {
		this.activity = activity;
		PromotionListAdapter.listCampaign = aListCampaign;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        
	}

	/**
	 * Replaced by each construction, so older adapters show the newest list.
	 */
	private static List<Campaign> listCampaign;
	
	@Override
	public int getCount() {
		return listCampaign.size();
	}

	@Override
	public Object getItem(int location) {
		return listCampaign.get(location);
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		View vi = inflater.inflate(R.layout.row_poi_list2, null);
		Campaign mContent = listCampaign.get(position);
		ImageView poiImage = (ImageView) vi.findViewById(R.id.poi_image);
		TextView poiName = (TextView) vi.findViewById(R.id.poi_name);
		TextView poiAddress = (TextView) vi.findViewById(R.id.poi_address);
		TextView poiDistance = (TextView) vi.findViewById(R.id.poi_distance);
		TextView poiPrice = (TextView) vi.findViewById(R.id.poi_price);
		RatingBar poiRatingBar = (RatingBar) vi.findViewById(R.id.poi_ratingBar);
		// The rating bar is hidden and the price text is emptied, so the row shows neither for a
		// campaign.
		poiRatingBar.setVisibility(View.GONE);
		imageLoader.displayImage(mContent.getUrlImageCover(), poiImage, options);	
				
		poiName.setText(mContent.getName());
		// Html.fromHtml turns the description markup into styled text, so tags are rendered rather
		// than shown literally.
		poiAddress.setText(Html.fromHtml(mContent.getDescription()));
		poiPrice.setText("");
		
		return vi;
	
	}
}
