/*
 * Shows featured items as rows of a title and a remote image fetched by the image loader. Each
 * getView inflates a fresh row_feature view and ignores convertView. It builds the image URL from
 * Constants.FEATURE_IMAGE_URL followed by the item's image name. The list and the inflater are
 * static, so every FeatureAdapter reads the list of the most recently constructed one.
 */
package id.telkom.hbali.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telkom.hbali.R;
import id.telkom.hbali.dao.ListFeaturedDao;
import id.telkom.hbali.utils.Constants;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {
	private Activity activity;	
	private static LayoutInflater inflater;
	private ImageLoader imageLoader; 
	/**
	 * Caches each loaded image in memory and on disc, so a row shown again can be filled from the
	 * cache.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory().cacheOnDisc().build();
	
	
	public FeatureAdapter(Activity activity, List<ListFeaturedDao.FeaturedDao> listFeauturedDao) {
		this.activity = activity;
		FeatureAdapter.listFeauturedDao = listFeauturedDao;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Initializes the shared image loader singleton with the default configuration for this
		// activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        
	}

	private static List<ListFeaturedDao.FeaturedDao> listFeauturedDao;
	
	@Override
	public int getCount() {
		return listFeauturedDao.size();
	}

	@Override
	public Object getItem(int location) {
		return listFeauturedDao.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so recycled views are never reused.
		View vi = inflater.inflate(R.layout.row_feature, null);
		 
		ListFeaturedDao.FeaturedDao mContent = listFeauturedDao.get(position);
		TextView tv_name = (TextView) vi.findViewById(R.id.feature_title);
		ImageView feature_image = (ImageView)vi.findViewById((R.id.feature_image)); 
 
		tv_name.setText(mContent.getName());
 		
		String ImageUrl = Constants.FEATURE_IMAGE_URL + mContent.getImage();
		imageLoader.displayImage(ImageUrl, feature_image, options);
		
		return vi;
	}

}
