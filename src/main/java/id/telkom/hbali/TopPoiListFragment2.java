/*
 * Shows a category's points of interest, fetched through Poi queries keyed on a stored device
 * position, as a stack of one- and two-card rows, and lets the user open or share each one.
 * onViewCreated gets a cursor from initData, copies each row into a map and inflates card rows
 * into a LinearLayout. Each card's click opens a detail screen when a network is available. A long
 * click stores the item id in selectedId and opens a share context menu, whose handler reads that
 * id back, looks up the name and picture, and hands them to one of three share methods. The static
 * cursor is replaced in onViewCreated and again in onResume, which also wraps it in a
 * MyListAdapter.
 */
package id.telkom.hbali;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.telkom.hbali.model.Poi;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class TopPoiListFragment2 extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Set from getActivity() in onCreate; the preference reads, Poi queries, toasts and detail
	 * launches below all depend on onCreate having run first.
	 */
	private Context ctx;
	private static final String KEY_CAT_ID = "PoiFragment:CatId";
	private static final String KEY_CAT_NAME = "PoiFragment:CatName";

	private String mCatId;
	private String mCatName;
	
	boolean isNearby;
	boolean isTop;
	
	/**
	 * Configured in onCreate; options supplies the stub drawable and memory plus disc caching for
	 * every displayImage call in the row builders.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	ImageLoaderConfiguration config;

	/**
	 * Static, so every instance of this fragment shares one cursor; onViewCreated and onResume
	 * each close and replace it.
	 */
	private static Cursor cur;
	private SimpleCursorAdapter adapter;
	/**
	 * Written by each card's long-click handler just before its context menu opens and read by
	 * onContextItemSelected, so it names the most recently long-pressed card.
	 */
	private long selectedId;
	/**
	 * Placeholder text that is set to GONE once the query returns at least one row.
	 */
	private TextView soon;
	
	/**
	 * Passed to initData on each reload.
	 */
	private int count = 8;
	/**
	 * A plain LinearLayout, not a ListView: it receives one inflated row view per addView call in
	 * onViewCreated.
	 */
	private LinearLayout listView;
	
	/**
	 * Values go straight into fields, not an arguments Bundle. Only mCatId and mCatName are written
	 * to and read back from saved state, so the flags exist only on the instance built here.
	 */
	public static TopPoiListFragment2 newInstance(String catId, String catName , boolean isNearby, boolean isTop) {
		TopPoiListFragment2 instance = new TopPoiListFragment2();
		instance.mCatId = catId;
		instance.mCatName = catName;
		instance.isNearby = isNearby;
		instance.isTop = isTop;
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved category id and name take precedence over the ones passed to newInstance.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CAT_ID)) {
			mCatId = savedInstanceState.getString(KEY_CAT_ID);
			mCatName = savedInstanceState.getString(KEY_CAT_NAME);
		}
		
		// Captured here because the ImageLoader configuration below and later queries need a
		// Context.
		ctx = getActivity();
		
		config = new ImageLoaderConfiguration.Builder(ctx)
		.build();
		// Stub image while loading and for empty or failed URLs; RGB_565 uses two bytes per pixel
		// instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.stub)                // Display stub image
		.showImageForEmptyUri(R.drawable.stub)         // If empty URI String do display stub image
		.showImageOnFail(R.drawable.stub)              // If some error occure display stub image
		.cacheOnDisc(true)                          // Cache image on SD card
		.cacheInMemory(true)                        // Cache image in memory
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();     		
		// ImageLoader is a process-wide singleton, so the adapter below configures this same
		// instance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the placeholder and the row container are looked up here; rows are added later in
		// onViewCreated.
		View view = inflater.inflate(R.layout.fragment_top_poi_list2,container, false);    	        	
		soon = (TextView)view.findViewById(R.id.poi_soon);
		listView = (LinearLayout)view.findViewById(R.id.listViewTopPoi);
		return view;
	}
	
	/**
	 * Returns a new cursor that the caller owns and must close, which onViewCreated and onResume
	 * do before replacing the static cur. The category name alone picks the query: exactly "Top
	 * Destinations" runs getAllNearbyTopPoi, any other name runs getAllNearbyUniquePoi.
	 */
	@SuppressWarnings("deprecation")
	public Cursor initData(int poi_count) {    	
    	Poi obj = new Poi(ctx);
    	String LatIDevice = null;
    	String LongIDevice = null;
    	// This local hides the static field, so initData never touches the shared cursor itself.
    	Cursor cur;

    	// The coordinates are read back as strings and parsed below.
    	SharedPreferences settings = ctx.getSharedPreferences(Constants.PREFS_CITYGUIDE, Context.MODE_PRIVATE);
        // A key that was never stored yields null, which selects the fallback branches below.
        LatIDevice = settings.getString(Constants.PREFS_MY_LAT, null);
        LongIDevice = settings.getString(Constants.PREFS_MY_LONG, null);    	
    	// The comparison is exact and case-sensitive; any other spelling takes the unique-POI
    	// branch.
    	if (mCatName.equals("Top Destinations")){ 	    		    		
	    	// When neither coordinate has been stored, fixed fallback coordinates are parsed in
	    	// their place so the query still runs.
	    	if (LatIDevice == null && LongIDevice == null) {
	    		LatIDevice = "-8.744254";
	    		LongIDevice = "115.167466";
	    		cur = obj.getAllNearbyTopPoi(Double.parseDouble(LatIDevice), Double.parseDouble(LongIDevice));
	    	}
	    	else
	    		cur = obj.getAllNearbyTopPoi(Double.parseDouble(LatIDevice), Double.parseDouble(LongIDevice));	    	 
    	}else{
	    	if (LatIDevice == null && LongIDevice == null) {
	    		LatIDevice = "-8.744254";
	    		LongIDevice = "115.167466";
	    		cur = obj.getAllNearbyUniquePoi(Double.parseDouble(LatIDevice), Double.parseDouble(LongIDevice));
	    	}
	    	else
	    		cur = obj.getAllNearbyUniquePoi(Double.parseDouble(LatIDevice), Double.parseDouble(LongIDevice));	    	
    	}    	    	
    	return cur;    	
    }
	
    
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Because the field is static, this releases the cursor left by a previous view or by
		// onResume of any instance.
		if (cur != null) cur.close();
		cur = initData(count);        
        // With no rows nothing is added and the placeholder stays visible.
        if (cur.getCount() > 0){ 
        soon.setVisibility(View.GONE);	
        // The first six items get a full-width row, the rest are paired two per row
        for (int i = 0, j = cur.getCount(); i < j; i++) {
        	// Same as i < 6. With 9 rows: rows 0-5 become single cards; at i=6 rows 6 and 7 form a
        	// pair and i advances twice to 8; at i=8 the cursor is on its last row, so row 8 gets
        	// a half-filled pair row and the loop breaks. With 8 rows the pair at 6 and 7 ends the
        	// loop without reaching the isLast branch.
        	if (i == 0 || i == 1 || i == 2 || i== 3 || i==4 || i==5) {
        		cur.moveToPosition(i);
                // Values are copied into maps so the built views never read the cursor, which
                // onResume closes right after this.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Poi._ID, cur.getString(cur.getColumnIndex(Poi._ID)));
                map.put(Poi.NAME, cur.getString(cur.getColumnIndex(Poi.NAME)));                
                map.put(Poi.CITY_NAME, cur.getString(cur.getColumnIndex(Poi.CITY_NAME)));
                map.put(Poi.PICTURE, cur.getString(cur.getColumnIndex(Poi.PICTURE)));
                listView.addView(getViewOneColumn(map));
        	} else {
        		cur.moveToPosition(i);
        		// A row left over at the end has no partner, so it is passed with null and
        		// getViewTwoColumn hides the second card.
        		if (cur.isLast()) {
        			HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Poi._ID, cur.getString(cur.getColumnIndex(Poi._ID)));
                    map.put(Poi.NAME, cur.getString(cur.getColumnIndex(Poi.NAME)));                
                    map.put(Poi.CITY_NAME, cur.getString(cur.getColumnIndex(Poi.CITY_NAME)));
                    map.put(Poi.PICTURE, cur.getString(cur.getColumnIndex(Poi.PICTURE)));
                    listView.addView(getViewTwoColumn(map, null));        			
        			break;
        		}
        		HashMap<String, String> map = new HashMap<String, String>();
                map.put(Poi._ID, cur.getString(cur.getColumnIndex(Poi._ID)));
                map.put(Poi.NAME, cur.getString(cur.getColumnIndex(Poi.NAME)));                
                map.put(Poi.CITY_NAME, cur.getString(cur.getColumnIndex(Poi.CITY_NAME)));
                map.put(Poi.PICTURE, cur.getString(cur.getColumnIndex(Poi.PICTURE)));
                
                // The isLast check above guarantees a following row exists here.
                cur.moveToNext();
                
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put(Poi._ID, cur.getString(cur.getColumnIndex(Poi._ID)));
                map2.put(Poi.NAME, cur.getString(cur.getColumnIndex(Poi.NAME)));                
                map2.put(Poi.CITY_NAME, cur.getString(cur.getColumnIndex(Poi.CITY_NAME)));
                map2.put(Poi.PICTURE, cur.getString(cur.getColumnIndex(Poi.PICTURE)));
                listView.addView(getViewTwoColumn(map, map2));
        		// Together with the loop's own i++, this skips the partner row already consumed by
        		// moveToNext.
        		i++;
        	}
        }
        
        }        
	}
	
	/**
	 * Only the category id and name are saved; the flags are not.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        outState.putString(KEY_CAT_ID, mCatId);
        outState.putString(KEY_CAT_NAME, mCatName);
	}
    /**
     * Holds the looked-up child views of one row; the card builders fill image, name and address
     * plus their second-card twins.
     */
    static class ViewHolder {
        int position;

        TextView name;
        TextView address;
        ImageView image;
        
        TextView desc;
        TextView price;
        TextView distance;
        RatingBar rating;
        
        ImageView image2;
        TextView name2;
        TextView address2;
    }
    
    /**
     * Cursor adapter whose getView binds name, city and picture itself, which is why the from and
     * to arrays passed to super are empty.
     */
    private class MyListAdapter extends SimpleCursorAdapter {		
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
    			ctx)
    			.build();
    	DisplayImageOptions options;
    	ImageLoader imageLoader;
    	Cursor poi_cur;
    	
    	public MyListAdapter(Context context, Cursor cur) {
    		super(context,
    				R.layout.row_poi_list,
    				cur,
    				new String[0], new int[0]);

    		// Kept in step with the adapter's cursor by changeCursor below.
    		this.poi_cur = cur;
    		
    		options = new DisplayImageOptions.Builder()
    		.showStubImage(R.drawable.stub) // Display
    																		// stub
    																		// image
    		.showImageForEmptyUri(R.drawable.stub) // If
    																			// empty
    																			// URI
    																			// String
    																			// do
    																			// display
    																			// stub
    																			// image
    		.showImageOnFail(R.drawable.stub) // If some
    																		// error
    																		// occure
    																		// display
    																		// stub
    																		// image
    		.cacheOnDisc(true) // Cache image on SD card
    		.cacheInMemory(true) // Cache image in memory
    		.bitmapConfig(Bitmap.Config.RGB_565).build();
    		// The same singleton the fragment already initialised in onCreate.
    		imageLoader = ImageLoader.getInstance();
    		imageLoader.init(config);
    	}

    	@Override
    	public void changeCursor(Cursor cursor) {
    		super.changeCursor(cursor);
    		poi_cur = cursor;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// Reuses convertView and its tagged holder when given; otherwise inflates a fresh row
    		// and tags it, so the findViewById lookups run once per row view.
    		View vi = convertView;
    		ViewHolder holder = new ViewHolder();

    		if (vi == null) {
    			vi = getActivity().getLayoutInflater().inflate(
    					R.layout.row_top_poi_list2, null);

    			holder.image = (ImageView) vi
    					.findViewById(R.id.poi_image);
    			holder.name = (TextView) vi.findViewById(R.id.poi_name);
    			holder.address = (TextView) vi
    					.findViewById(R.id.poi_address);

    			vi.setTag(holder);
    		} else {
    			holder = (ViewHolder) vi.getTag();
    		}

    		// getItem returns the adapter's cursor already moved to this position.
    		Cursor item = (Cursor) getItem(position);
    		holder.name.setText(item.getString(item
    				.getColumnIndex(Poi.NAME)));
    		holder.address.setText(item.getString(item
    				.getColumnIndex(Poi.CITY_NAME)));
    		// item is the whole cursor, so the placeholder is hidden as soon as any row is bound.
    		if (item.getCount()>0) soon.setVisibility(View.GONE);
    		
    		// Spaces are percent-encoded so the picture path can be loaded as a URL.
    		String urlImage = item.getString(item
    				.getColumnIndex(Poi.PICTURE)).replaceAll(
    				" ", "%20");
    		holder.image.setTag(urlImage);
    		imageLoader.displayImage(urlImage, holder.image,
    				options);
    		return vi;  
    	}
    }

    /**
     * Builds one full-width card from a copied row map. A click opens PoiDetailTabActivity for the
     * row id and the current category name, or shows a toast when Utils reports no network. A long
     * click records the id in selectedId, registers the card for a context menu and opens it, so
     * onCreateContextMenu and onContextItemSelected handle the share choice.
     */
    public View getViewOneColumn(HashMap<String, String> map) {
    	final View vi = getActivity().getLayoutInflater().inflate(R.layout.row_top_poi_list2, null);
    	ViewHolder holder = new ViewHolder();
    	holder.image = (ImageView)vi.findViewById(R.id.poi_image);
    	holder.name = (TextView)vi.findViewById(R.id.poi_name);
    	holder.address = (TextView) vi.findViewById(R.id.poi_address);
    	vi.setTag(holder);
    	
    	
    	holder.name.setText(map.get(Poi.NAME));
    	holder.address.setText(map.get(Poi.CITY_NAME));
    	
    	String urlImage = map.get(Poi.PICTURE).replaceAll(" ", "%20");    	
		holder.image.setTag(urlImage);
		imageLoader.displayImage(urlImage, holder.image, options);
		
		// The id arrives as a string and is parsed once so both handlers capture a final int.
		final int id1 = Integer.parseInt(map.get(Poi._ID));
		
		vi.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(ctx)) {
					PoiDetailTabActivity.startThisActivity(ctx, id1,mCatName);
				} else
					Toast.makeText(
							ctx,
							"No internet connection",
							Toast.LENGTH_LONG).show();
			}
		 });
		
		vi.setLongClickable(true);
		vi.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				selectedId = id1;
				registerForContextMenu(vi); 
		        vi.showContextMenu();
		        // Returning true consumes the long press, so no click fires after it.
		        return true;
			}
		});

    	return vi;
    }
    
    
    
    /**
     * Builds a row of two cards; each card gets click and long-click handlers wired as in
     * getViewOneColumn, each capturing its own id. When map2 is null only the first card is
     * filled.
     */
    public View getViewTwoColumn(HashMap<String, String> map, HashMap<String, String> map2) {
    	View vi = getActivity().getLayoutInflater().inflate(R.layout.row_top_poi_list3, null); 
    	
    	ViewHolder holder = new ViewHolder();
    	holder.image = (ImageView)vi.findViewById(R.id.poi_image);
    	holder.name = (TextView)vi.findViewById(R.id.poi_name);
    	holder.address = (TextView) vi.findViewById(R.id.poi_address);
    	holder.image2 = (ImageView)vi.findViewById(R.id.poi_image2);
    	holder.name2 = (TextView)vi.findViewById(R.id.poi_name2);
    	holder.address2 = (TextView) vi.findViewById(R.id.poi_address2);
    	final CardView layout = (CardView) vi.findViewById(R.id.relativeLayouttop);
    	final CardView layout2 = (CardView) vi.findViewById(R.id.relativeLayouttop2);
    	vi.setTag(holder);
    	    	
    	holder.name.setText(map.get(Poi.NAME));
    	// Selecting the name lets a marquee scroll if the layout enables one.
    	holder.name.setSelected(true);
    	holder.address.setText(map.get(Poi.CITY_NAME));
    	
    	String urlImage = map.get(Poi.PICTURE).replaceAll(" ", "%20");    	
		holder.image.setTag(urlImage);
		imageLoader.displayImage(urlImage, holder.image, options);
		
		if (map2 != null) {
			holder.name2.setText(map2.get(Poi.NAME));
	    	holder.address2.setText(map2.get(Poi.CITY_NAME));
	    	
	    	String urlImage2 = map2.get(Poi.PICTURE).replaceAll(" ", "%20");    	
			holder.image2.setTag(urlImage2);
			imageLoader.displayImage(urlImage2, holder.image2, options);		
			
			final int id2 = Integer.parseInt(map2.get(Poi._ID));
			layout2.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View v) {
					if (Utils.isNetworkAvailable(ctx)) {
						PoiDetailTabActivity.startThisActivity(ctx, id2,mCatName);
					} else
						Toast.makeText(
								ctx,
								"No internet connection",
								Toast.LENGTH_LONG).show();
				}
			 });
			
			layout2.setLongClickable(true);
			layout2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					selectedId = id2;
					// Registration happens on each long press, on the card itself rather than the
					// whole row.
					registerForContextMenu(layout2); 
			        layout2.showContextMenu();
			        return true;
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty card's space in the row.
			layout2.setVisibility(View.INVISIBLE);
		}
    	
		final int id1 = Integer.parseInt(map.get(Poi._ID));
		layout.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(ctx)) {
					PoiDetailTabActivity.startThisActivity(ctx, id1,mCatName);
				} else
					Toast.makeText(
							ctx,
							"No internet connection",
							Toast.LENGTH_LONG).show();
			}
		 });
		
		layout.setLongClickable(true);
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				selectedId = id1;
				registerForContextMenu(layout); 
		        layout.showContextMenu();
		        return true;
			}
		});
    	
    	return vi;
    }
    
    
    @Override
    public void onResume() {
    	// On first display this runs after onViewCreated, so the cursor just used to build the
    	// cards is closed and replaced; the cards are unaffected because they hold copied maps.
    	// The new cursor is wrapped in a MyListAdapter.
    	super.onResume();
    	if (cur != null) cur.close();
    	cur = initData(count);
    	adapter = new MyListAdapter(ctx, cur);  
    	adapter.notifyDataSetChanged();    	
    }
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
      // Item ids and order both come from the array index, so onContextItemSelected maps 0, 1 and
      // anything else to the entries in that array's order.
      menu.setHeaderTitle("Share to...");
    	
      String[] menuItems = getResources().getStringArray(R.array.share_menu);
      for (int i = 0; i<menuItems.length; i++) { 	
    	  menu.add(0, i, i, menuItems[i]);
      }
    } 
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// selectedId is a long set by the last long press; it becomes an int through its decimal
    	// string.
    	int id = Integer.parseInt(selectedId+"");
    	Poi obj = new Poi(ctx);    	 
    	String poi_name = "";    	
    	String poi_image = "";

    	Cursor cur = obj.getDetailPoi(id);    	
    	// Name and picture are filled only when both the detail row and a subcategory row exist
    	// for the id; otherwise the share goes out with empty strings.
    	if (cur.moveToFirst()) {    		
    		Cursor cSubCat = obj.getSubCategoryByPoiId(id);
    		if (cSubCat.moveToFirst()) {
    			poi_name = cur.getString(cur.getColumnIndex(Poi.NAME));  		
    			poi_image = cur.getString(cur.getColumnIndex(Poi.PICTURE)).replaceAll(" ", "%20");
    		}	
    		cSubCat.close();
    	}
    	// Both cursors are closed before sharing, since only the copied strings are used from here
    	// on.
    	cur.close();
      int menuItemIndex = item.getItemId(); 
      String title = poi_name;
      String link  = "https://play.google.com/store/apps/details?id=id.telkom.hbali";
      String pictures = poi_image;
      // Index 0 shares through the Facebook feed dialog when Utils reports a login; otherwise it
      // opens LoginActivity with an empty fromWhere extra and shares nothing.
      if(menuItemIndex==0){    	  
        	if(Utils.isLoggedIn(ctx))
        		shareToFacebook(title, link, pictures);
        	else {
        		Intent login = new Intent(ctx, LoginActivity.class);
        		login.putExtra("fromWhere", "");
        	    startActivity(login);
        	}
      }
      else if(menuItemIndex==1){
        	shareToTwitter(title, link, pictures);
      }     
      else{
    	  // Any index other than 0 or 1 falls through to this share.
    	  shareToGoogle(title, link, pictures);
      }
      return true;
    }
	
    /**
     * Opens a Facebook feed dialog prefilled with name, link and picture, using the session
     * restored from cache. The completion callback toasts the post id on success, treats a missing
     * post id or FacebookOperationCanceledException as a cancel, and reports any other error as a
     * failed post.
     */
    public void shareToFacebook(String subTitle, String url, String imageUrl) {    	
    	Bundle params = new Bundle();
        params.putString("name", subTitle);
        params.putString("link", url);
        params.putString("picture", imageUrl);
        Session session = Session.openActiveSessionFromCache(ctx);
        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(getActivity(),
                    session,
                    params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values,
                        FacebookException error) {
                        if (error == null) {
                            // When the story is posted, echo the success
                            // and the post Id.
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                Toast.makeText(getActivity(),
                                    "Posted story, id: "+postId,
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                // User clicked the Cancel button
                                Toast.makeText(getActivity().getApplicationContext(), 
                                    "Publish cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                            Toast.makeText(getActivity().getApplicationContext(), 
                                "Publish cancelled", 
                                Toast.LENGTH_SHORT).show();
                        } else {
                            // Generic, ex: network error
                            Toast.makeText(getActivity().getApplicationContext(), 
                                "Error posting story", 
                                Toast.LENGTH_SHORT).show();
                        }
                    }

                })
                .build();
        feedDialog.show();
        
	}
    
    /**
     * Sends ACTION_SEND with text and an image stream only to the first resolved activity whose
     * class name contains "twitter". If no installed activity matches, the loop ends without
     * starting anything and the user sees no feedback.
     */
    public void shareToTwitter(String subTitle, String url, String imageUrl) {
	   	Intent tweetIntent = new Intent(Intent.ACTION_SEND);
	   	tweetIntent.setType("*/*");
	   	tweetIntent.putExtra(Intent.EXTRA_TEXT,subTitle+"\n"+"check it out here: "+url);
	   	// EXTRA_STREAM carries the remote picture URL parsed as a Uri.
	   	tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
	
	   	PackageManager pm = getActivity().getPackageManager();
	   	List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, 0);
	   	for(ResolveInfo ri: lract){
	   		if(ri.activityInfo.name.contains("twitter")){     			
	   			ActivityInfo activity = ri.activityInfo;
	   			ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
	   			tweetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	   			// setFlags replaces any flags already on the intent with these two.
	   			tweetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	   			tweetIntent.setComponent(name);
	   			startActivity(tweetIntent);
	   			break;
	   		}
	   	}
    }

    /**
     * Builds a plain-text share holding title, image URL and link; setPackage restricts it so only
     * the app with that package can receive it.
     */
    public void shareToGoogle(String subTitle, String url, String imageUrl) {
   		Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_TEXT,subTitle+" "+imageUrl+"\n"+"check it out here: "+url);
	    shareIntent.setPackage("com.google.android.apps.plus");
		
	    startActivity(shareIntent);
    }

	/**
	 * Same network check and detail launch as the card click handlers, but the id comes from the
	 * adapter row id, converted through its decimal string.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Utils.isNetworkAvailable(ctx)) {
			PoiDetailTabActivity.startThisActivity(ctx, Integer.parseInt(id+""),mCatName);
		} else
			Toast.makeText(
					ctx,
					"No internet connection",
					Toast.LENGTH_LONG).show();
	}   
    
}
