/*
 * Displays one featured item's picture, centre-cropped, as a page of the featured pager. The item
 * object comes from FeaturedFragmentAdapter through newInstance. It is written to the Bundle in
 * onSaveInstanceState and read back in onCreate when the framework recreates the fragment.
 * onCreate also initialises the global ImageLoader, which onCreateView then uses to load the
 * picture into a new ImageView.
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

import id.telkom.hbali.dao.ListFeaturedDao;
import id.telkom.hbali.utils.Constants;

/**
 * One pager page that shows a featured item's image, cropped to fill the view. Its content is set
 * through newInstance and kept in the saved state.
 */
public final class FeaturedFragment extends Fragment {
    private static final String KEY_CONTENT = "FeaturedFragment:Content";

    private ListFeaturedDao.FeaturedDao mContent ;
    ImageLoader imageLoader;


    public static FeaturedFragment newInstance(ListFeaturedDao.FeaturedDao content) {
        FeaturedFragment fragment = new FeaturedFragment();
        fragment.mContent = content;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ImageLoader singleton must be initialised before onCreateView calls displayImage on
        // it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).build());

        // A fragment recreated by the framework skips newInstance, so without this restore
        // mContent would stay null.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = (ListFeaturedDao.FeaturedDao) savedInstanceState.getSerializable(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            // The URL is the configured base plus the item's image name. Any failure here, such as
            // a null mContent, is only printed, and the empty ImageView is still returned.
            imageLoader.displayImage(Constants.FEATURE_IMAGE_URL + mContent.getImage(), iv);
        } catch (Exception e) {
            System.out.println("Error can't get image" + e.toString());
        }
        return iv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mContent);
    }
}
