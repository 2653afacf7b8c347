/*
 * Displays one news item from the extras set by NewsActivity: the title, a "Posted by … on …" line
 * and the HTML description in a WebView. The extras are read without a null check, so the activity
 * expects to be started with them. Home returns to NewsActivity with CLEAR_TOP.
 */
package id.telkom.hbali;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class NewsDetailActivity extends SherlockActivity {
	
	TextView newsDate;
	TextView newsCategory;
	TextView newsTitle;
	WebView newsDesc;
	
    static final String NEWS_TITLE = "title";
    static final String NEWS_DESC = "desc";
    static final String NEWS_DATE = "date";
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				// Every item returns true. Home starts NewsActivity with CLEAR_TOP, which removes
				// this activity from above it.
				NewsActivity.startThisActivity(this, true);
				break;
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_news_detail);
	    
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	    Bundle extras		=	getIntent().getExtras();
	    
		newsDate		=	(TextView) findViewById(R.id.det_date_news);
		newsCategory	=	(TextView) findViewById(R.id.det_category_news);
		newsTitle 		=	(TextView) findViewById(R.id.det_title_news);
		newsDesc 		=	(WebView) findViewById(R.id.det_desc_news);
		
		// Consumes ACTION_MOVE events so dragging does not scroll the WebView. Taps and every
		// other action pass through.
		newsDesc.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch(View v, MotionEvent event) {
		          return (event.getAction() == MotionEvent.ACTION_MOVE);
		     }
		});
		
		newsTitle.setText(extras.getString("Title"));
		newsDate.setText("Posted by "+extras.getString("CreateBy")+" on "+extras.getString("CreateDate"));
		newsDesc.getSettings().setDefaultFontSize(14);
		// Wraps the description in a padded body and loads it with no base URL. A missing
		// Description extra is shown as the text "null".
		newsDesc.loadDataWithBaseURL(null, "<body style='margin:0;padding:10px'>"+extras.getString("Description")+"</body>", "text/html", "UTF-8", null);
	}
}
