/*
 * Shows news items as rows of a title and a byline with the author and the creation date. A row is
 * inflated from the given layout only when no recycled view is offered. Both text views are then
 * overwritten for the item at that position.
 */
package id.telkom.hbali.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import id.telkom.hbali.R;
import id.telkom.hbali.model.News;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	/**
	 * Short month name, two-digit day and four-digit year, as used in the byline.
	 */
	public static final String DATE_FORMAT = "MMM dd, yyyy";
	/**
	 * The caller's list, held by reference, so clear empties that same list.
	 */
	private List<News> news;
	private LayoutInflater inflater;
	private Context context;
	private int rowLayout;
    
    /**
     * The rowLayout value is inflated as the row layout, so it must contain title_news and
     * date_news.
     */
    public NewsListAdapter(Context context, int rowLayout, List<News> news){
    	this.context = context;
    	this.rowLayout = rowLayout;
    	this.news = news;
    	inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }
    
	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		News item = news.get(position);
		
		if(convertView == null) {
			convertView = inflater.inflate(rowLayout, null);
		}
		
		TextView newsTitle = (TextView) convertView.findViewById(R.id.title_news);
		TextView newsDate = (TextView) convertView.findViewById(R.id.date_news);
		
		newsTitle.setText(item.getTitle());
		// Builds "Posted by <author> on <date>", with the date formatted by DATE_FORMAT.
		newsDate.setText("Posted by " + item.getCreateby() + " on " + DateFormat.format(DATE_FORMAT, item.getCreatedate()));
		
		return convertView;
	}

	public void clear(){
		news.clear();				
		// Notifying makes the attached list redraw with no rows.
		notifyDataSetChanged();
	}
}
