/*
 * Collects sign-up details, checks them in a fixed order when the confirm button is pressed, then
 * posts them in the background and reports the server's answer. onClick checks one field at a time
 * and stops at the first failure with an alert. RegisterTask starts only when every check passes.
 * The task shows a progress dialog, sends a form map through Utils.getHttpPostResult, and then
 * reads the JSON status on the UI thread. The status either closes the screen or moves focus to
 * the field the server rejected.
 */
package id.telkom.hbali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import id.telkom.hbali.utils.Constants;
import id.telkom.hbali.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener{
	/**
	 * Kept so the inner task and dialog listeners can reach the activity as a Context.
	 */
	Context ctx = this;
	private EditText firstname,lastname,phone,email,username,password,password2;
	private Button sign;
	private Spinner gender;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        
        firstname = (EditText) findViewById(R.id.inp_first_name);
        lastname = (EditText) findViewById(R.id.inp_last_name);
        email = (EditText) findViewById(R.id.inp_email);
        username = (EditText) findViewById(R.id.inp_regusername);
        password = (EditText) findViewById(R.id.inp_regpassword);
        password2 = (EditText) findViewById(R.id.inp_confirm_password);
	    sign = (Button) findViewById(R.id.confirm);
        sign.setOnClickListener(this);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
	        	// One builder serves every check below; a failing check only swaps in its message
	        	// before creating and showing the dialog.
	        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	    		
	    		alertDialog.setCancelable(true)
	    			.setTitle(getString(R.string.register_validation_title))
	    			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    			   public void onClick(DialogInterface dialog, int id) {
	    				   dialog.cancel();
	    			   }});
	    		
	    		// Each failing check ends with break, which leaves the switch, so only the first
	    		// failing rule is reported and no request is sent on that click.
	    		if(username.getText().toString().trim().equals(""))
	    		{
	    			// show alert
	    			alertDialog.setMessage("Please fill username");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			username.requestFocus();
	    			break;
	    		}
	    		if(password.getText().toString().trim().equals(""))
	    		{
	    			alertDialog.setMessage("Please fill password");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			password.requestFocus();
	    			break;
	    		}
	    		// Both entries are trimmed before comparing, so "abc " and "abc" count as equal;
	    		// on a mismatch only the confirmation box is cleared and focus is not moved.
	    		if(!password.getText().toString().trim().equals(password2.getText().toString().trim()))
	    		{
	    			alertDialog.setMessage("The password and password confirmation do not match");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			password2.setText("");
	    			break;
	    		}
	    		if(email.getText().toString().trim().equals(""))
	    		{
	    			alertDialog.setMessage("Please fill email");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			email.requestFocus();
	    			break;
	    		}
	    		// The blank check above runs first, so an empty address gets the fill-in message
	    		// rather than the format message.
	    		if(!Utils.emailValidation(email.getText().toString().trim()))
	    		{
	    			alertDialog.setMessage("Invalid email");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			email.requestFocus();
	    			break;
	    		}
	    		if(firstname.getText().toString().trim().equals(""))
	    		{
	    			alertDialog.setMessage("Please fill first name");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			firstname.requestFocus();
	    			break;
	    		}
	    		if(lastname.getText().toString().trim().equals(""))
	    		{
	    			alertDialog.setMessage("Please fill last name");
	    			
	    			AlertDialog alert = alertDialog.create();
	    			alert.show();
	    			lastname.requestFocus();
	    			break;
	    		}
	    		
	    		// Reached only after all seven checks passed, in the order username, password,
	    		// match, email, email format, first name, last name.
	    		new RegisterTask().execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the post off the UI thread; onPreExecute and onPostExecute run on the UI thread, so
	 * the progress dialog is opened and closed there.
	 */
	private class RegisterTask extends AsyncTask <Void,Void,String>
	{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			// Indeterminate dialog held in a field so onPostExecute can dismiss it once the
			// request returns.
			dialog = ProgressDialog.show(ctx, "", "Loading. Please wait...", true);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			
			map.put("telkomid", username.getText().toString().trim());
			map.put("pswd", password.getText().toString().trim());
			map.put("email", email.getText().toString().trim());
			// Fixed values sent with every request alongside the user's entries.
			map.put("key", "YOUR_REGISTER_API_KEY");
			map.put("region_id", "2");
			// The full name is first and last joined by one space, e.g. "Ana" and "Putri" give
			// "Ana Putri"; validation already requires both to be non-empty before the task
			// starts.
			if(!firstname.getText().toString().trim().equals("") && !lastname.getText().toString().trim().equals(""))
				map.put("fullname", firstname.getText().toString().trim() + " " + lastname.getText().toString().trim());

			// Stays null if the request throws, and that null is what onPostExecute receives.
			String regData = null;
			try {
				regData = Utils.getHttpPostResult(Constants.JSON_REGISTER_URL, map);
				System.out.println("====>"+regData);
			} catch (Exception e) {
				Log.e("log_tag","Error in http connection "+e.toString());
			}
			
			return regData;
		}
		
		@Override
        protected void onPostExecute(String result) {
			dialog.cancel();
			try {
					// Expects an object holding a status object: Message "Created" means success
					// and closes the screen; otherwise Description picks the toast and the field
					// to focus, and any other Description leaves the screen as it is with no
					// message.
					JSONObject objRes = new JSONObject(result);
					
					JSONObject stat = objRes.getJSONObject("status");
					
					if (stat.getString("Message").equals("Created")) {
						Toast.makeText(ctx, "Congratulation! You has been registered.", Toast.LENGTH_LONG).show();
						finish();
					}
					else if (stat.getString("Description").equals("duplicate_username")) {
						Toast.makeText(ctx, getString(R.string.register_duplicate_username), Toast.LENGTH_LONG).show();
						username.requestFocus();
					}
					else if (stat.getString("Description").equals("exist")) {
						Toast.makeText(ctx, getString(R.string.register_duplicate_email), Toast.LENGTH_LONG).show();
						email.requestFocus();
					}
					else if (stat.getString("Description").equals("failed")) {
						Toast.makeText(ctx, getString(R.string.exception_wrong), Toast.LENGTH_LONG).show();
						username.requestFocus();
					}
			} catch (Exception e) {
				Toast.makeText(ctx, "Error register!", Toast.LENGTH_LONG).show();
			}
	     }
	}
	
	 /**
	  * Paired start and stop calls report this screen's visible lifetime to the analytics tracker.
	  */
	 @Override
	 public void onStart()
	 {
	     super.onStart();
	     EasyTracker.getInstance(this).activityStart(this);
	 }

	 @Override
	 public void onStop()
	 {
	     super.onStop();
	     EasyTracker.getInstance(this).activityStop(this);
	 }
}
