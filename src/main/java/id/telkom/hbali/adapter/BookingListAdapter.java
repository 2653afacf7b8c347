/*
 * Fills a ListView with booking rows from a growable list of objects, binding each row by the type
 * code given at construction. Rows come from the layout id passed in; one is inflated only when
 * the list has none to recycle. For flights, getView sets the airline logo and, for one-way trips,
 * the flight texts. Items arrive through addItem into the same list the caller may have passed in.
 */
package id.telkom.hbali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telkom.hbali.R;
import id.telkom.hbali.model.Category;
import id.telkom.hbali.model.Flight;
import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only objectType Category.BOOKING_FLIGHT binds Flight fields. Any other type returns the
 * inflated or recycled row with nothing bound.
 */
public class BookingListAdapter extends BaseAdapter{
	/**
	 * Held by reference: the four-argument constructor keeps the caller's list as is, so changes
	 * on either side show in getCount and getView.
	 */
	private List<Object> item;
	private LayoutInflater layoutInflater;
	private int listItemView;
	private int objectType;
	
	private ImageLoader imageLoader;
	
	/**
	 * Starts with an empty list, to be filled through addItem.
	 */
	public BookingListAdapter(Context context, int layoutId, int type) {
		this(context, layoutId, new ArrayList<Object>(), type);
	}
	
	public BookingListAdapter(Context context, int layoutId, List<Object> item, int type) {
		this.item = item;
		layoutInflater = LayoutInflater.from(context);
		listItemView = layoutId;
		this.objectType = type;		
		
		// Sets up the shared image loader singleton with a configuration built from the context.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		imageLoader.init(config);
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends without notifying; the list shows the new row only after notifyDataSetChanged runs.
	 */
	public void addItem(Object object){
		item.add(object);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// A recycled row is kept, and its views are overwritten below.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = li.inflate(listItemView, null);
		}
		if(null != item.get(position)){
			switch (objectType) {
			case Category.BOOKING_FLIGHT:
				Flight flight = (Flight)item.get(position);
				
				ImageView imageAirline = (ImageView)convertView.findViewById(R.id.flight_image);
				// The logo is set before the text binding, so a recycled row gets this flight's
				// logo whatever the trip type.
				imageAirline.setImageResource(Flight.getDrawableAirline(flight.getAirline_name()));
				
				if(null != convertView && null != flight){
					try{
						// Only "oneWay" trips fill the text fields. For other trip types, or
						// none, they are emptied, so a recycled row keeps no earlier flight's texts.
						if("oneWay".equals(flight.getTrip_type())){
							
							TextView tvFlightName = (TextView)convertView.findViewById(R.id.flight_name);
							tvFlightName.setText(flight.getAirline_name());
														
							TextView tvDepartTime = (TextView)convertView.findViewById(R.id.flight_from_time);
							tvDepartTime.setText(flight.getDepart_time());
							
							TextView tvArrivalTime = (TextView)convertView.findViewById(R.id.flight_to_time);
							tvArrivalTime.setText(flight.getArrival_time());
							
							TextView tvFlightNumber = (TextView)convertView.findViewById(R.id.flight_number);
							tvFlightNumber.setText(flight.getFlight_number());
							
							TextView tvPrice = (TextView)convertView.findViewById(R.id.flight_price);
							// The fare is turned into a String before Utils.changeCurrency formats
							// it for display.
							tvPrice.setText(Utils.changeCurrency(flight.getTotal_fares() + ""));
							
							TextView tvClass = (TextView)convertView.findViewById(R.id.flight_class);
							tvClass.setText(flight.getClass_flight());
							
							TextView tvSeat = (TextView)convertView.findViewById(R.id.flight_seat);
							// Appending "" makes the seat value text; a bare int would be read by
							// setText as a string resource id.
							tvSeat.setText(flight.getSeat() + "");
							
						} else for (int id : new int[] { R.id.flight_name, R.id.flight_from_time, R.id.flight_to_time, R.id.flight_number, R.id.flight_price, R.id.flight_class, R.id.flight_seat })
							((TextView)convertView.findViewById(id)).setText("");
					}
					catch(Exception e){
						// When binding throws and the flight has no trip type, null is returned in
						// place of the row.
						e.printStackTrace();
						if(flight.getTrip_type() == null)
							convertView = null;
					}				
				}
				break;

			default:
				break;
			}
		}
		
		return convertView;
	}

}
