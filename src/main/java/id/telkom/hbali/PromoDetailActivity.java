/*
 * Shows one promotion passed in through Intent extras and lets the user publish it to get a link
 * to open. onCreate reads the extras into fields, fills the name and HTML description, and shows
 * either an image slider or a single image. The "Visit website" button runs PublishCampaignTask
 * when the user is logged in, and sends them to LoginActivity otherwise. The task posts to one of
 * two endpoints, chosen by the "from" extra, through publishCampaign or publishBanner. It then
 * opens the returned http(s) link in a viewer.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import id.telkom.hbali.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PromoDetailActivity extends Activity implements BaseSliderView.OnSliderClickListener{

	ImageView image;
	TextView textName, textDetail;
	ImageView shareFB,shareTwitter;
	/**
	 * Filled from the launching Intent's extras; promoId, ownerId and from are sent later to the
	 * publish endpoints.
	 */
	String imageUrl, description,name, promoId, from, ownerId;
	List<String> listImage;
	Bundle bundle;
	Context ctx = this;
	private ImageLoader imageLoader;
	/**
	 * Images are cached in memory and on disk and stretched to fill the target view.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
	        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	private SliderLayout mSlider;
	Button visitWebsite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promo_detail);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		image = (ImageView) findViewById(R.id.image_view_promo_detail);
		textName = (TextView) findViewById(R.id.text_view_promo_detail_name);
		textDetail = (TextView) findViewById(R.id.text_view_promo_detail_description);
		shareFB = (ImageView) findViewById(R.id.button_promo_share_fb);
		shareTwitter = (ImageView) findViewById(R.id.button_promo_share_twitter);
		visitWebsite = (Button) findViewById(R.id.btn_visit_website);
		mSlider = (SliderLayout) findViewById(R.id.slider);
		imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        bundle = getIntent().getExtras();
        imageUrl = bundle.getString("image_url");
        name = bundle.getString("name");
        description = bundle.getString("description");
        promoId = bundle.getString("id");
        from = bundle.getString("from");
        ownerId = bundle.getString("ownerId");
        listImage = bundle.getStringArrayList("listImage");
        
        // The extras above are read before this check, so the bundle is already in use by the time
        // it is tested.
        if(bundle != null){
        	textName.setText(name);
        	// The description is rendered as HTML markup, not shown as raw text.
        	textDetail.setText(Html.fromHtml(description));
		}
        // The slider is used only for two or more images. A list of exactly one image takes the
        // else branch, which shows image_url rather than that list entry.
        if(listImage != null && !listImage.isEmpty() && listImage.size() != 1){
        	for(int i=0; i < listImage.size(); i++){
        		DefaultSliderView sliderView = new DefaultSliderView(ctx);
                // Each slide reports taps to onSliderClick, which opens the zoom screen for that
                // slide's URL.
                sliderView
                        .image(listImage.get(i)).setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                        .setOnSliderClickListener(this);
                mSlider.addSlider(sliderView);
	             // set Slider Transition Animation
		         mSlider.setPresetTransformer(SliderLayout.Transformer.ZoomOut);
		
		         mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		         mSlider.setCustomAnimation(new DescriptionAnimation());
		         mSlider.setDuration(2500);
		         mSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        	}
        }
        else{
        	mSlider.setVisibility(View.GONE);
        	// Only the single ImageView is used here, loaded with the shared cache options.
        	imageLoader.displayImage(imageUrl, image, options);
        	image.setVisibility(View.VISIBLE);
        }
        
        
        visitWebsite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Utils.isLoggedIn(ctx)) {
					// The current promoId, name and image URL are captured when the task is built.
					new PublishCampaignTask(promoId, name, imageUrl).execute();
				}
				else{
					Intent login = new Intent(ctx, LoginActivity.class);
					// An empty fromWhere is passed to the login screen.
					login.putExtra("fromWhere", "");
					startActivity(login);
				}
			}
		});
        
        // The "Get Point" dialog appears only while Utils reports this promo id as unseen. It is
        // marked seen right after showing, so a later open of the same id skips it.
        if(!Utils.isBannerSeen(ctx, promoId)){
        	showGetPointDialog();
        	Utils.setBannerSeen(ctx, promoId);
        }
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Runs the default back handling before finishing, so the Up button acts like Back.
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	public class PublishCampaignTask extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog dialog;
		String response;
		String campaignId, titleCampaign,imageUrl;
		
		public PublishCampaignTask(String campaignID, String title, String imageURL){
			this.campaignId = campaignID;
			this.titleCampaign = title;
			this.imageUrl = imageURL;
		}
		
		@Override
		protected void onPreExecute() {
			// The progress dialog is indeterminate and can be cancelled by the user. Cancelling
			// only hides it and does not stop the task.
			dialog = ProgressDialog.show(ctx, "", "please wait ...", true, true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(Utils.isNetworkAvailable(ctx)){ //kalau ada koneksi
					// A "list" origin selects the special-offer endpoint, and any other value
					// selects the home-banner endpoint. Both are sent the "fb" network value.
					if(from.equals("list"))
						response = publishCampaign(campaignId, "fb");
					else
						response = publishBanner(campaignId, "fb");
				}
				else{
					// Toasts must be shown on the UI thread, so this is posted from the background
					// thread. The response stays null, so onPostExecute also reports "Cant see
					// detail".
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
		protected void onPostExecute(Void result) {
			
			if(response != null && !response.isEmpty()){
				dialog.dismiss();
				// Strips JSON-style escaping, so a returned value with \/ in it becomes a normal
				// slash before parsing.
				response = response.replace("\\", "");
				Uri uri = Uri.parse(response);
				String scheme = uri.getScheme();
				// Only http and https links are handed to an ACTION_VIEW intent; any other scheme,
				// or none, shows the error toast.
				if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
					Intent i = new Intent(Intent.ACTION_VIEW, uri);    
				    ctx.startActivity(i);
				}
				else{
					Toast.makeText(ctx, "Cant see detail", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(ctx, "Cant see detail", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			
		}
	}
	
	/**
	 * Returns the obj.urlLink value from the JSON reply only when status.code is 200. It returns
	 * an empty string on an empty reply, another code, or any exception, which the task treats as
	 * failure.
	 */
	public String publishCampaign(String campaignId, String socialNetwork){
		String result = "";
		String url = "http://services.city-portal.example/campaign/json/special_offer/publishers/publish";
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("campaignId", campaignId);
		paramsMap.put("key", "YOUR_API_KEY");
		paramsMap.put("regionId", "2");
		paramsMap.put("socialNetwork", socialNetwork);
		// The session token from Utils is sent as the userId field.
		paramsMap.put("userId", Utils.getSessionToken(ctx));
		try{
			String response = Utils.getHttpPostResult(url, paramsMap);
			if(response != null && !response.isEmpty()){
				JSONObject jo = new JSONObject(response);
				if(jo.getJSONObject("status").optInt("code") == 200){
					result = jo.getJSONObject("obj").optString("urlLink");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same request and reply handling as publishCampaign, on the home-banner endpoint, with the
	 * device IP, device id and ownerId added to the form.
	 */
	public String publishBanner(String campaignId, String socialNetwork){
		String result = "";
		String url = "http://services.city-portal.example/campaign/json/home_banner/publishers/publish";
		HashMap<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("campaignId", campaignId);
		paramsMap.put("ip", Utils.getIPAdress(true));
		paramsMap.put("mobileId", Utils.getDeviceId(ctx));
		paramsMap.put("ownerId", ownerId);
		paramsMap.put("key", "YOUR_API_KEY");
		paramsMap.put("regionId", "2");
		paramsMap.put("socialNetwork", socialNetwork);
		paramsMap.put("userId", Utils.getSessionToken(ctx));
		try{
			String response = Utils.getHttpPostResult(url, paramsMap);
			if(response != null && !response.isEmpty()){
				JSONObject jo = new JSONObject(response);
				if(jo.getJSONObject("status").optInt("code") == 200){
					result = jo.getJSONObject("obj").optString("urlLink");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public void showGetPointDialog(){
		// The dialog cannot be dismissed with Back or an outside tap, so only OK closes it. Its
		// message is the get_point string resource rendered as HTML.
		AlertDialog alertDialog = new AlertDialog.Builder(ctx).setTitle("Get Point").
				setMessage(Html.fromHtml( getResources().getString(R.string.get_point))).setCancelable(false).setNeutralButton("OK", 
				new DialogInterface.OnClickListener() { 
				    @Override 
					public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel(); 
				           
				    }
				}).create();
		alertDialog.show();
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		Intent intent = new Intent(ctx, ZoomImageActivity.class);
		intent.putExtra("url", slider.getUrl());
		ctx.startActivity(intent);
	}

}
