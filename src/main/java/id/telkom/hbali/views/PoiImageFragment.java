/*
 * Shows one page of a POI's photo pager. newInstance puts the image URL in the fragment's
 * arguments, so it survives re-creation, and onCreateView builds a fit-centre ImageView and has
 * the shared ImageLoader load that URL into it.
 */
package id.telkom.hbali.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One page of a POI's photo pager: the image at the given URL, scaled to fit.
 */
public class PoiImageFragment extends Fragment {
	/**
	 * The argument key that newInstance and onCreateView share.
	 */
	private static final String KEY_URL = "PoiImageFragment:Url";

	public static PoiImageFragment newInstance(String url) {
		PoiImageFragment fragment = new PoiImageFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView iv = new ImageView(getActivity());
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setTag(getArguments().getString(KEY_URL));
		ImageLoader imageLoader = ImageLoader.getInstance();
		// displayImage needs an initialised loader, so the shared instance is initialised with
		// defaults first.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		imageLoader.displayImage(getArguments().getString(KEY_URL), iv);
		return iv;
	}
}
