/*
 * Builds navigation menu rows from maps keyed by "type", "title" and "icon". getView reads the
 * type. "Menu" inflates a row with the title and an icon whose resource id is parsed from the icon
 * string. "Separator" inflates a header row with the title that does not respond to clicks. Any
 * other type returns convertView unchanged.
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

import id.telkom.hbali.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuListAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * Static, so each new adapter replaces the data and the inflater that all instances read.
	 */
	private static ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater=null;
	
	public MenuListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		HashMap<String, String> mContent = data.get(position);
		// Every map must have a "type" entry, because equals is called on it directly.
		if( mContent.get("type").equals("Menu")){
			vi = inflater.inflate(R.layout.row_menu, null);
			TextView title = (TextView)vi.findViewById(R.id.row_title);
			ImageView thumb_image=(ImageView)vi.findViewById(R.id.row_icon);
			
			title.setText(mContent.get("title"));			
			// The icon value must be a decimal drawable id; any other text makes parseInt throw.
			thumb_image.setImageResource( Integer.parseInt(mContent.get("icon")));
		}
		if(mContent.get("type").equals("Separator")){
			            vi = inflater.inflate(R.layout.row_menu_separator, null);
			            // separators should not be clickable
			            vi.setOnClickListener(null);
			            vi .setOnLongClickListener(null);
			            vi.setLongClickable(false);
			
			TextView text = (TextView) vi.findViewById(R.id.row_div_text);
						text.setText( mContent.get("title"));
		}
 
		
		return vi;
	}

}
