/*
 * Lists radio stations, each row showing a logo, name, frequency, category, city, website and an
 * on/off status. getView inflates a fresh row_radio view on every call and copies the Radio fields
 * into its text views. The image loader then fetches the logo from its path, caching it in memory
 * and on disc.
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
import id.telkom.hbali.model.Radio;

import java.util.List;

public class RadioListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private List<Radio> listRadio;
	private ImageLoader imageLoader;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisc(true).build();
	
	public RadioListAdapter(Activity activity, List<Radio> listRadio){
		this.activity = activity;
		this.listRadio = listRadio;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Initializes the shared image loader singleton with the activity's default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
	}
	
	@Override
	public int getCount() {
		return listRadio.size();
	}

	@Override
	public Object getItem(int position) {
		return listRadio.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = layoutInflater.inflate(R.layout.row_radio, null);
		Radio mContent = listRadio.get(position);
		ImageView radioImage = (ImageView) vi.findViewById(R.id.radio_image);
		TextView radioName = (TextView) vi.findViewById(R.id.radio_name);
		TextView radioFrekuensi = (TextView) vi.findViewById(R.id.radio_frekuensi);
		TextView radioKategori = (TextView) vi.findViewById(R.id.radio_kategori);
		TextView radioKota = (TextView) vi.findViewById(R.id.radio_kota);
		TextView radioWebsite = (TextView) vi.findViewById(R.id.radio_website);
		TextView radioStatus = (TextView) vi.findViewById(R.id.radio_status);
				
		radioName.setText(mContent.getName());
		radioFrekuensi.setText(mContent.getFrekuesi());
		radioKategori.setText(mContent.getKategori());
		radioKota.setText(mContent.getKota());
		radioWebsite.setText(mContent.getSitea_dd().replace("http://", ""));
		// Only the exact string "1" shows ON; any other value shows OFF, and a null value makes
		// equals throw.
		if(mContent.getStat_mono().equals("1"))
			radioStatus.setText("Status : ON");
		else
			radioStatus.setText("Status : OFF");
		
		// The image loader fetches the logo asynchronously into radioImage, using the memory and
		// disc cache options above.
		imageLoader.displayImage(mContent.getPath_logo(), radioImage, options);
				
		return vi;
	}
}
