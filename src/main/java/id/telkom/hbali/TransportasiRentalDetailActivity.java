/*
 * Shows the details of one rental entry that arrives in the launching Intent's extras, and lets
 * the user phone it. onCreate binds the views. initView then copies the extras into those views
 * and into the name and phone fields. Only after that does initCall attach click handlers, which
 * read those fields when a row is tapped. The second phone row is hidden when its extra is empty,
 * and each visible phone row asks for confirmation before it starts a direct call.
 */
package id.telkom.hbali;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import id.telkom.hbali.utils.Utils;

public class TransportasiRentalDetailActivity extends SherlockActivity{
	private Context ctx;
	private TextView name, address, phone1, phone2, description, facility, price;
	private String nameS, phone1S, phone2S;
	private Bundle b;
	private LinearLayout layout_phone1, layout_phone2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_rental_detail);
		
		this.ctx = this;
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Rental Detail");
		
		name = (TextView) findViewById(R.id.detail_rental_name);
		address = (TextView) findViewById(R.id.detail_rental_address);
		phone1 = (TextView) findViewById(R.id.rental_phone1);
		phone2 = (TextView) findViewById(R.id.rental_phone2);
		description = (TextView) findViewById(R.id.detail_rental_description);
		facility = (TextView) findViewById(R.id.detail_rental_facility);
		price = (TextView) findViewById(R.id.detail_rental_price);
		
		layout_phone1 = (LinearLayout) findViewById(R.id.detail_rental_phone1);
		layout_phone2 = (LinearLayout) findViewById(R.id.detail_rental_phone2);
		
		initView();
		initCall();
	}
	
	private void initView() {
		// The checks below call equals on the facility, price and phone2 extras, so those extras
		// have to be present, at least as empty strings.
		b = getIntent().getExtras();
		
		name.setText( b.getString("name") );
		nameS = b.getString("name");
		address.setText( b.getString("address") );
		// Only the description goes through Utils.escapeHTML; the other fields are shown as
		// received.
		description.setText( Utils.escapeHTML(b.getString("description")) );
		// An empty facility or price leaves the view with whatever text the layout gave it.
		if(!b.getString("facility").equals(""))
			facility.setText( b.getString("facility") );
		if(!b.getString("price").equals(""))
			price.setText( b.getString("price") );
		
		phone1.setText( b.getString("phone1") ); 
		phone1S = b.getString("phone1");
		// With no second number phone2S stays unset, and its row is hidden, so the second click
		// handler is never reached by a tap.
		if(!b.getString("phone2").equals("")){
			phone2.setText( b.getString("phone2") );
			phone2S = b.getString("phone2");
		}else{
			layout_phone2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both handlers build the same confirmation dialog and differ only in the number put into the
	 * tel: URI. ACTION_CALL places the call without the dialer's own prompt, so this dialog is the
	 * only confirmation. The button labelled Yes is registered as the negative button and is the
	 * one that starts the call, while No only closes the dialog.
	 */
	private void initCall(){
		layout_phone1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
				alertDialog.setTitle("Call "+nameS);
				alertDialog.setMessage("Do you want to call "+nameS+" ?"); 
				final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone1S));
				alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {} });
				
				alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
		            	startActivity(intent);
		            } });
				alertDialog.show();
			} });
		
		layout_phone2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
				alertDialog.setTitle("Call "+nameS);
				alertDialog.setMessage("Do you want to call "+nameS+" ?"); 
				final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone2S));
				alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {} });
	            
				alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
		           		startActivity(intent);
					} });
				
				alertDialog.show();
			} });
	}
	
	/**
	 * The action bar's home arrow and the back key both just finish this screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	        break;
	    }
		return true;
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
