/*
 * Signs a user in with a username and password or with a Facebook login button. A login already
 * stored by Utils skips the screen and opens DashboardActivity at once. Otherwise onCreate wires
 * both buttons and a Facebook UiLifecycleHelper, and each activity lifecycle callback is forwarded
 * to that helper. Fetched Facebook user info starts LoginFBTask, and the login button starts
 * LoginTask. Both tasks post to a login endpoint, store the returned JSON object through
 * Utils.login and finish the activity. The fromWhere extra, read once in onCreate, decides whether
 * a successful login or the back key reopens DashboardActivity.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SherlockActivity implements View.OnClickListener {
	/**
	 * The activity itself as a Context, so the anonymous callbacks and inner tasks can use it. The
	 * tasks also cast it back to Activity to finish this screen.
	 */
	Context ctx	=	this;
	
	private UiLifecycleHelper uiHelper;
	private LoginButton loginFB;
	private GraphUser user;
	
	private EditText user_etext, pass_etext;
	private Button SignUpBtn, LoginBtn ;
	
	private Bundle extras;
	private String fromWhere;
	
	private static final String TAG="login_facebook";
	
	/**
	 * Request code for starting RegisterActivity. onActivityResult does not check it and passes
	 * every result to uiHelper.
	 */
	private final int RC_REGISTER	=	0;
    
    /**
     * Parameter names of LoginTask's POST body.
     */
    public static final String USER_ID	=	"telkomid";
    public static final String PASSWORD	=	"pswd";
    
    /**
     * Parameter names of LoginFBTask's POST body.
     */
    public static final String IDFACEBOOK	=	"idfacebook";
	public static final String FULLNAME		=	"fullname";
	public static final String LOCATION		=	"location";
	public static final String EMAIL		=	"email";
	public static final String BIRTHDAY		=	"birthday";
	public static final String GENDER		=	"gender";
	public static final String REGION_ID	=	"region_id";
	
	private String birthday;
	private String name;
	private String idFacebook;
	/**
	 * Only gender starts as "", so a missing gender is sent as an empty string. Location and email
	 * start null, so if Facebook never supplied them they reach the task through ""+ as the text
	 * "null".
	 */
	private String gender 			= 	"";
	private String location;
	private String email;
	
	/**
	 * Passed to UiLifecycleHelper in onCreate so that Facebook session changes reach
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	
	/**
	 * An opened session is only logged. A closed one also has its cached token cleared, so the
	 * next open does not reuse it. Every other state is ignored.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if (state.isOpened()) {
	        Log.i(TAG, "Logged in...");
	    } else if (state.isClosed()) {
	    	session.closeAndClearTokenInformation();
	        Log.i(TAG, "Logged out...");
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this has to run first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_login);
		
		// On this path no views, listeners or uiHelper are set up, and uiHelper stays null.
		if(Utils.isLoggedIn(this)){
			DashboardActivity.startThisActivity(ctx, false);
			finish();			
		}else{
			user_etext	=	(EditText) findViewById(R.id.inp_username);
			pass_etext	=	(EditText) findViewById(R.id.inp_password);
			
			SignUpBtn	=	(Button) findViewById(R.id.signup_btn);
			LoginBtn	=	(Button) findViewById(R.id.login_btn);
			
			SignUpBtn.setOnClickListener(this);
			LoginBtn.setOnClickListener(this);
			
			extras	=	getIntent().getExtras();
			// fromWhere is null when the intent has no extras. Every later check is written
			// "dashboard".equals(fromWhere), so null simply means "not from the dashboard".
			fromWhere	=	extras != null ? extras.getString("fromWhere") : null;
			
			uiHelper = new UiLifecycleHelper(this, callback);
			// Gets the saved state so the helper can restore a session across recreation.
			uiHelper.onCreate(savedInstanceState);
			
			loginFB	=	(LoginButton) findViewById(R.id.login_fb);
			
			loginFB.setReadPermissions(Arrays.asList("email", "user_location", "user_birthday", "user_likes"));
			 loginFB.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
				 @Override
				public void onUserInfoFetched(final GraphUser user) {
					 LoginActivity.this.user = user;
					
					// Utils.loginFB runs before any profile field is read. A null user, or a false
					// result, skips the task, the tracking and the toast. When the email is
					// absent, the argument becomes the text "null".
					if (user != null && Utils.loginFB(ctx, user.getId(), user.asMap().get("email")+"", user.getName())) {
						if(user.getLocation()!=null){
							// Fields are overwritten only when Facebook returns a value, so a
							// later callback without one reuses the value from an earlier fetch.
							location=	user.getLocation().getProperty("name").toString();
						}
						if(user.asMap().get("email")!=null){
							email	=	""+user.asMap().get("email");
						}
						if(user.asMap().get("gender")!=null){
							gender	=	user.asMap().get("gender").toString();
						}
													
						new LoginFBTask(user.getBirthday(), user.getName(), user.getId(), ""+location, ""+email, ""+gender).execute();
						
						// Sends a "User" event with the profile to Mixpanel. A JSONException here
						// is only printed and does not affect the login already started.
						MixpanelAPI mixpanel	=	MixpanelAPI.getInstance(ctx, "YOUR_MIXPANEL_TOKEN");
						JSONObject props = new JSONObject();
						try {
							props.put("AppName", getResources().getString(R.string.app_name));
							props.put("ID", user.getId());
							props.put("Email", email);
							props.put("Name", user.getName());
							props.put("Birthday", user.getBirthday());
							props.put("Location", location);
							mixpanel.track("User",props);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Shown as soon as the task starts, before the server has answered.
						Toast.makeText(ctx, "Welcome "+user.getFirstName(), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A cached session that is opened or closed is replayed through onSessionStateChange, so a
		// closed one has its token cleared before the helper resumes.
		Session session = Session.openActiveSessionFromCache(ctx);
		
		if(session != null && (session.isOpened() || session.isClosed())){
			onSessionStateChange(session, session.getState(), null);
		}
		uiHelper.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}

	@Override
	public void onDestroy(){
	    super.onDestroy();
	    // uiHelper is not created when the activity finishes right away for a logged-in user
	    if (uiHelper != null) {
	    	uiHelper.onDestroy();
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}
	
	// if user click register button
	public void registerActivity(View view) {
		// Registration is started for a result under RC_REGISTER.
		Intent i	=	new Intent(this, RegisterActivity.class);
			  startActivityForResult(i, RC_REGISTER);
	}
	
	// if user click login button
	public void loginActivity(View view) {
		// Both fields must be non-blank after trimming. The task then sends the untrimmed text, so
		// " bob " goes out with its spaces.
		if(!user_etext.getText().toString().trim().equals("")&&!pass_etext.getText().toString().trim().equals(""))
			new LoginTask().execute();
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please fill username and password")
			     .setCancelable(true)
			     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int id) {
			             dialog.cancel();
			         }
			     });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Dispatches by view id. Clicks from any other view are ignored.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_btn:
			loginActivity(v);
			break;
		case R.id.signup_btn:
			registerActivity(v);
			break;
		}
	}
	
	/**
	 * Uses a plain intent with no extras, so the started screen sees fromWhere as null.
	 */
	public static void startThisActivity(Context ctx){
		Intent intent	=	new Intent(ctx, LoginActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// When login was reached from the dashboard, back reopens it instead of returning to
		// whatever lies below.
		if("dashboard".equals(fromWhere)){
			DashboardActivity.startThisActivity(ctx, false);
			finish();
		}else{
			super.onBackPressed();	
			finish();
		}
	}
	
	/**
	 * Posts the Facebook profile with a fixed region id. Any exception, including a network
	 * failure, becomes a null result and the "Connection failed" toast.
	 */
	public class LoginFBTask extends AsyncTask<Void, Void, String> {
		private String birthday;
		private String fullname;
		private String location;
		private String email;
		private String gender;
		private String idfacebook;
		
		/**
		 * The parameter order differs from the field order: birthday, fullname, idfacebook,
		 * location, email, gender. The call in onCreate follows this order.
		 */
		public LoginFBTask(String birthday, String fullname, String idfacebook, String location, String email, String gender) {
			this.birthday	=	birthday;
			this.fullname 	= 	fullname;
			this.idfacebook=	idfacebook;
			this.location 	= 	location;
			this.email 		= 	email;
			this.gender 	= 	gender;
		}

		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			try{				
				HashMap<String, String> paramsMap	=	new HashMap<String, String>();
				paramsMap.put(BIRTHDAY, birthday);
				paramsMap.put(FULLNAME, fullname);
				paramsMap.put(IDFACEBOOK, idfacebook);
				paramsMap.put(LOCATION, location);
				paramsMap.put(EMAIL, email);
				paramsMap.put(GENDER, gender);
				paramsMap.put(REGION_ID, "2");
				
				result = Utils.getHttpPostResult(Constants.JSON_LOGIN_FB_URL, paramsMap);
			}catch(Exception e){
				Log.e("log_tag", "Error connection");
				result = null;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result){
			// Success requires status.code == 200. A missing "status" or "obj" key throws
			// JSONException and shows the "Error login!" toast.
			if(result!=null){
				try{
					JSONObject objRes	=	new JSONObject(result);
					
					// if success
					if(objRes.getJSONObject("status").getInt("code") == 200){
						// The activity finishes on any 200 status, because finish() below runs
						// whatever Utils.login returns. ctx is this same activity.
						if(Utils.login(ctx, objRes.getJSONObject("obj").toString())){  
							((Activity)ctx).finish();
						}
						
						if("dashboard".equals(fromWhere)){
							DashboardActivity.startThisActivity(ctx, false);
						}
						finish();
					} else {
						Toast.makeText(ctx, "Error Login!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ctx, "Error login!", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ctx, "Sorry, Connection failed\nCannot login!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Posts the typed credentials behind a progress dialog. The outcome is chosen by the exact
	 * text of status.Description: one message means success, another means wrong credentials, and
	 * anything else means a generic error.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {
		ProgressDialog dialog;
		
		@Override
	    protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
			// cancels it on one of its branches.
			dialog = ProgressDialog.show(ctx, "", "Loading. Please wait...", true, false);
			dialog.show();
	    }
		
		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			try{
				HashMap<String, String> paramsMap	=	new HashMap<String, String>();
				paramsMap.put(PASSWORD, pass_etext.getText().toString());
				paramsMap.put(USER_ID, user_etext.getText().toString());
				paramsMap.put("key", "YOUR_API_KEY");
				result = Utils.getHttpPostResult(Constants.JSON_LOGIN_URL, paramsMap);
			}catch(Exception e){
				Log.e("log_tag", "Error in http connection "+e.toString());
				result = null;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result){
			if(result!=null){
				try{
					JSONObject objRes	=	new JSONObject(result);
					JSONObject stat		=	objRes.getJSONObject("status");
					// This is a whole-string comparison, so any other wording from the server
					// falls through to the error branches.
					if(stat.getString("Description").equals("It's all good bro, you hit the right endpoint with right credentials")){						
						if(Utils.login(ctx, objRes.getJSONObject("result").toString())){
							((Activity)ctx).finish();
						}
						dialog.cancel();
						
						if("dashboard".equals(fromWhere)){
							DashboardActivity.startThisActivity(ctx, false);
						}
						finish();
					} else if(stat.getString("Description").equals("User or Password is incorrect")) {
						dialog.cancel();
						Toast.makeText(ctx, "Wrong username or password. Try again!", Toast.LENGTH_LONG).show();
					} else {
						dialog.cancel();
						Toast.makeText(ctx, "Error Login!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					dialog.cancel();
					Toast.makeText(ctx, "Error login!", Toast.LENGTH_LONG).show();
				}
			} else {
				dialog.cancel();
				Toast.makeText(ctx, "Sorry, Connection failed\nCannot login!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics activity tracking is started here and stopped in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
