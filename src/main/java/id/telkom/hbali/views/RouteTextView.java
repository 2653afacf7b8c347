/*
 * Lays out a route marker icon beside a text label in a horizontal row, both centred vertically. A
 * comp of 0 picks the green marker, and any other value picks the red one. Padding comes from
 * dimension resources, cast from float pixels to int, so fractions are dropped.
 */
package id.telkom.hbali.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.telkom.hbali.R;

public class RouteTextView extends LinearLayout {

	@SuppressWarnings("deprecation")
	public RouteTextView(Context context, int comp) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView icon = new ImageView(context);
		TextView text = new TextView(context);
		
		if (comp == 0){	
			icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_route_green));
		}else{
			icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_route_red));
		}
		
		icon.setPadding((int)getResources().getDimension(R.dimen.dimen_10dp), 
							   (int)getResources().getDimension(R.dimen.dimen_10dp), 
							   (int)getResources().getDimension(R.dimen.dimen_10dp), 
							   (int)getResources().getDimension(R.dimen.dimen_10dp));

		text.setTextColor(Color.parseColor("#000000"));
		// getDimension already returns the sp value scaled to pixels, so COMPLEX_UNIT_PX keeps the
		// size from being scaled a second time.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_16sp));
		text.setPadding((int)getResources().getDimension(R.dimen.dimen_10dp), 
						   (int)getResources().getDimension(R.dimen.dimen_2dp), 
						   0, 0);
		
		setPadding((int)getResources().getDimension(R.dimen.dimen_10dp), 
				   (int)getResources().getDimension(R.dimen.dimen_10dp), 
				   (int)getResources().getDimension(R.dimen.dimen_10dp), 
				   (int)getResources().getDimension(R.dimen.dimen_10dp));
		
		// The icon is added first so that it sits to the left of the text.
		addView(icon);
		addView(text);

	}
}
