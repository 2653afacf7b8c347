/*
 * Lists online radio stations and streams the tapped one with MediaPlayer, one station at a time.
 * GetRadioTask loads the list, and onItemClick toggles playback and the row's play/stop icon.
 * PlayRadioTask prepares a player in the background and starts it only if no stop happened while
 * it was buffering. stopStreaming, onPause and Back stop all players. The fields played,
 * trackPlayed, mpSet and stopCount are shared between the UI thread and the player tasks. Changes
 * to mpSet and stopCount are guarded by synchronizing on mpSet.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.slidingmenu.lib.SlidingMenu;

import id.telkom.hbali.adapter.RadioListAdapter;
import id.telkom.hbali.model.Radio;
import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;
import id.telkom.hbali.views.MenuListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RadioListActivity extends SlidingSherlockFragmentActivity implements AdapterView.OnItemClickListener{
    
    private Context ctx = this;
    private List<Radio> list = new ArrayList<Radio>();
    private ListView result;
    private RadioListAdapter adapter;
    /**
     * Players that have started and not yet been stopped; all access is synchronized on this set.
     */
    private HashSet<MediaPlayer> mpSet = new HashSet<MediaPlayer>();
    /**
     * Adapter position of the station now streaming, or -1 when none.
     */
    private int trackPlayed = -1;
    private Boolean played = false;
    /**
     * Counts calls to stopStreaming. PlayRadioTask compares it before and after buffering to find
     * out whether playback was cancelled meanwhile.
     */
    private int stopCount = 0;
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
              case android.R.id.home:
                   toggle();
                   break;
        }
        return true;
    }   
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_list_radio);
         setBehindContentView(R.layout.layout_frame);
         FragmentTransaction t =  getSupportFragmentManager().beginTransaction();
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
         Utils.setTitle(this, getSupportActionBar(), "Radio Online");
         result = (ListView) findViewById(R.id.list_radios);
	     result.setOnItemClickListener(this);
	     new GetRadioTask().execute();
    }
    
    public class GetRadioTask extends AsyncTask<Void,Void,Void>{
		
		ProgressDialog dialog; 
		
		@Override
		protected void onPreExecute(){
			dialog =  ProgressDialog.show(ctx, "", "Loading List Radio ..", true, true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Cancelling the dialog cancels the task. AsyncTask then skips onPostExecute,
					// so the list is not bound.
					GetRadioTask.this.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(Utils.isNetworkAvailable(ctx)){
					list = Radio.getListRadios(ctx);
				}
				else{
					// A null list tells onPostExecute to show the connection error.
					list = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			if(list != null){
				adapter= new RadioListAdapter((Activity) ctx, list);
	    		RadioListActivity.this.result.setAdapter(adapter);
	    		dialog.dismiss();
			}
			else{
				dialog.dismiss();
				Toast.makeText(ctx, "Error internet connection", Toast.LENGTH_LONG).show();
			}
		}
	}
    
    public static void startThisActivity(Context ctx, boolean isHomeClick) {
		Intent intent = new Intent(ctx, RadioListActivity.class);
		if (isHomeClick)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		if(played)
			stopStreaming();
		DashboardActivity.startThisActivity(RadioListActivity.this, true);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Radio r = list.get(position);
		ImageView btn = (ImageView) view.findViewById(R.id.radio_play_button);
		// Only stations whose stat_mono is "1" can be played; the others just show a toast.
		if(r.getStat_mono().equals("1")){
			if(position == trackPlayed){
				// Tapping the playing station stops it and clears the current track.
				if(played){ // yg sdgkan main
					stopStreaming();
					btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_play_radio));
					played = false;
					trackPlayed = -1;
				}else{
					 new PlayRadioTask(ctx, Constants.STREAM_RADIO_URL+r.getUrl_stream_mono()).execute();
					 btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_stop_radio));
					 played = true;
					 trackPlayed = position;
				}
			}
			else{
				// Any other station: stop whatever is playing, start the new stream, and reset the
				// icons of the other visible rows.
				stopStreaming();
				new PlayRadioTask(ctx, Constants.STREAM_RADIO_URL+r.getUrl_stream_mono()).execute();
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_stop_radio));
				changeOtherIcon(position);
				played = true;
				trackPlayed = position;
			}
		}
		else{
			Toast.makeText(ctx, "Radio is not airing now", Toast.LENGTH_LONG).show();
		}
	}
	
	public void changeOtherIcon(int position){
		ImageView im;
		for(int i=0; i < result.getChildCount(); i++){
			// ListView children are indexed from the first visible row. For example, with row 5 at
			// the top, position 7 is child 2. Passing -1 matches no child, so every visible row
			// gets the play icon.
			if(i != position - result.getFirstVisiblePosition()){
				try{
					im = (ImageView) result.getChildAt(i).findViewById(R.id.radio_play_button);
					im.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_play_radio));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	public class PlayRadioTask extends AsyncTask<Void,Void,Void>{
		
		ProgressDialog dialog; 
		Context ctx;
		String url;
		/**
		 * Captured when the task is built on the UI thread. For example, if stopCount is 3 here
		 * and the user stops during buffering, stopCount becomes 4. After prepare() the counts
		 * differ, so the player is released and never started.
		 */
		int stopsBefore = stopCount;
		boolean failed;
		
		public PlayRadioTask(Context ctx, String url){
			this.ctx = ctx;
			this.url = url;
		}
		
		@Override
		protected void onPreExecute(){
			// This dialog cannot be cancelled, so buffering cannot be interrupted from it.
			dialog =  ProgressDialog.show(ctx, "", "Buffering Radio ..", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			MediaPlayer mp=new MediaPlayer();
			try{
	            mp.reset();
	            mp.setVolume(1, 1);
				mp.setDataSource(ctx, Uri.parse(url));
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
						// A stream that ends on its own leaves the set before release, so
						// stopStreaming will not touch a released player.
						synchronized(mpSet){ mpSet.remove(mp); }
						mp.stop();
						mp.release();
					}
				});
				// prepare() blocks until the stream is buffered, so it runs on this background
				// thread.
				mp.prepare();
				// The check and the add happen under the same lock that stopStreaming uses, so a
				// stop cannot slip in between them.
				synchronized(mpSet){
					if(stopsBefore == stopCount){ // not stopped while buffering
						mpSet.add(mp);
						mp.start();
						return null;
					}
				}
			}catch (IOException e) {
			     e.printStackTrace();
			     failed = true;
			}catch(Exception e){
				e.printStackTrace();
				failed = true;
			}
			// Reached when playback was cancelled during buffering or setup failed; that player is
			// freed here.
			mp.release();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			if(list != null){
				dialog.dismiss();
			}
			// On failure the playing state is cleared and all visible icons go back to play.
			if(failed){
				played = false;
				trackPlayed = -1;
				changeOtherIcon(-1);
				Toast.makeText(ctx, "Error internet connection", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void stopStreaming(){
		// Stops and releases every started player, empties the set, and bumps stopCount so any
		// task still buffering discards its player.
		synchronized(mpSet){
		for(MediaPlayer mps: mpSet)
		  {
		     if(mps!=null){
		    	 mps.stop();
		    	 mps.release();
		     }
		  }
		 mpSet.clear();
		 stopCount++;
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Leaving the screen stops playback and resets the state and icons.
		if(played){
			stopStreaming();
			played = false;
			trackPlayed = -1;
			changeOtherIcon(-1);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports the start and stop of this screen to the analytics tracker.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
