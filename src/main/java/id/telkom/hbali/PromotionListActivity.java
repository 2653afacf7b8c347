/*
 * Lists special offers loaded in the background and opens PromoDetailActivity for the tapped one.
 * The activity also hosts a sliding side menu that the home button toggles. GetCampaignTask
 * replaces the shared list field and binds it to the ListView through PromotionListAdapter.
 * onItemClick then reads the same list by position. The extras it sends are the keys
 * PromoDetailActivity reads, and "from" set to "list" makes the detail screen use the
 * special-offer publish endpoint.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.adapter.PromotionListAdapter;
import id.telkom.hbali.model.Campaign;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

import java.util.ArrayList;
import java.util.List;

public class PromotionListActivity extends SlidingSherlockFragmentActivity implements AdapterView.OnItemClickListener{
    
    private Context ctx = this;
    /**
     * Replaced wholesale by GetCampaignTask. onItemClick indexes into it, so it must match what
     * the adapter shows.
     */
    private List<Campaign> list = new ArrayList<Campaign>();
    private ListView result;
    private PromotionListAdapter adapter;
    /**
     * Placeholder text that stays visible until at least one offer is loaded.
     */
    private TextView soon;
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
              case android.R.id.home:
                   toggle();
                   break;
        }
        // Every menu item is reported as handled; only home has an action, opening or closing the
        // side menu.
        return true;
 }   
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_list_promotion);
         soon = (TextView) findViewById(R.id.poi_soon);
         // The side menu's frame is inflated behind the content and then filled with
         // MenuListFragment.
         setBehindContentView(R.layout.layout_frame);
         FragmentTransaction t =  this.getSupportFragmentManager().beginTransaction();
         MenuListFragment mFrag = new MenuListFragment();
         t.add(R.id.frame, mFrag);
         t.commit();
         // customize the SlidingMenu
         setSlidingActionBarEnabled(true);
         getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
         getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
         getSlidingMenu().setShadowDrawable(R.drawable.shadow);
         getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
         getSlidingMenu().setFadeDegree(0.35f);
         ActionBar actionBar = getSupportActionBar();
         actionBar.setDisplayHomeAsUpEnabled(true);
         
         Utils.setTitle(this, getSupportActionBar(), "Special Offers");

         result = (ListView) findViewById(R.id.list_promotion);
	     result.setOnItemClickListener(this);
	     new GetCampaignTask().execute();
    }
    
    public class GetCampaignTask extends AsyncTask<Void,Void,Void>{
		
		ProgressDialog dialog; 
		
		@Override
		protected void onPreExecute(){
			dialog =  ProgressDialog.show(ctx, "", "Loading List Special Offers ..",true, true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(Utils.isNetworkAvailable(ctx)){
					// Runs off the UI thread; the result is read only in onPostExecute.
					list = Campaign.getListSpecialOffer(ctx);
				}
				else{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ctx, "Error internet connection", Toast.LENGTH_LONG).show();
						}
					});
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			// An empty list still gets an adapter, but the placeholder stays visible because
			// size() is 0.
			if(list != null){
				adapter= new PromotionListAdapter((Activity) ctx, list);
	    		PromotionListActivity.this.result.setAdapter(adapter);
	    		dialog.dismiss();
	    		if(list.size() > 0)
	    			soon.setVisibility(View.GONE);
			}
			else{
				Toast.makeText(ctx, "Error internet connection", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Campaign campaign = list.get(position);
		Intent intent = new Intent(ctx, PromoDetailActivity.class);
		intent.putExtra("image_url", campaign.getUrlImageCover());
		intent.putExtra("name", campaign.getName());
		intent.putExtra("description", campaign.getDescription());
		// The numeric id is turned into a String because the detail screen reads "id" with
		// getString.
		intent.putExtra("id", campaign.getId()+"");
		// Marks the origin so the detail screen posts to the special-offer endpoint; ownerId is
		// left empty for that path.
		intent.putExtra("from", "list");
		intent.putExtra("ownerId", "");
		intent.putStringArrayListExtra("listImage", (ArrayList<String>) campaign.getListImage());
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back returns to the dashboard (passing true) and finishes this screen instead of popping
		// the stack.
		DashboardActivity.startThisActivity(PromotionListActivity.this, true);
		finish();
	}


}
