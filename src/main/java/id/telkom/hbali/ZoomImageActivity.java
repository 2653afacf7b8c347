/*
 * Shows the image at the "url" extra on its own screen using Universal Image Loader; the home
 * button closes it.
 */
package id.telkom.hbali;

import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows one image, the extra "url", on its own screen.
 */
public class ZoomImageActivity extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String url = getIntent().getStringExtra("url");
		ImageView image = (ImageView) findViewById(R.id.zoom_image);
		// The view is tagged with its URL, in the same way PoiDetailTabActivity tags its picture.
		image.setTag(url);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The shared loader is set up with default options before displayImage uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageLoader.displayImage(url, image);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}
}
