/*
 * Shows a POI's images full screen in a swipeable pager with a dot indicator, starting at the
 * image the caller chose. onCreate reads a start position and a list of strings from the launching
 * intent's extras and removes a leading YouTube entry. It then hands the list to the pager adapter
 * and points both the pager and the indicator at the start position.
 */
package id.telkom.hbali;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import id.telkom.hbali.views.CirclePageIndicator;
import id.telkom.hbali.views.PoiImageFragmentPagerAdapter;

import java.util.ArrayList;

public class ZoomImagePoiActivity extends SherlockFragmentActivity {
	ViewPager mPager;
	PoiImageFragmentPagerAdapter mPagerAdapter;
	CirclePageIndicator mIndicator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image_poi);
		
		// Both extras must be present, and data must hold at least one entry, since its first
		// entry is read below.
		int position = getIntent().getExtras().getInt("position");
		ArrayList<String> data = (ArrayList<String>) getIntent().getExtras().getSerializable("data");
		// A first entry containing "youtube" is removed and the position shifts down by one, so
		// the same image stays selected. For example, a video followed by two images with position
		// 2 becomes two images with position 1.
		if(data.get(0).contains("youtube")){
			data.remove(0);
			position = position - 1;
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mPagerAdapter = new PoiImageFragmentPagerAdapter(getSupportFragmentManager(), this, data);
		mPager = (ViewPager) findViewById(R.id.poi_image_pager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(position);
		
		mIndicator = (CirclePageIndicator)findViewById(R.id.poi_image_indicator);
		
        mIndicator.setViewPager(mPager);
        mIndicator.setCurrentItem(position);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result  = false;
    	switch (item.getItemId()) {
            // The action bar's up arrow acts like the back key and closes this screen.
            case android.R.id.home:
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
