/*
 * Lets a signed-in user edit their profile, send it to the server, and then save the new values
 * locally. onCreate wires up the form, fills it from the "MyPref" preferences when the user counts
 * as logged in, and hooks up the submit button. The submit button runs validateFields and then the
 * getsignup task. That task calls Webservice_Signup off the main thread, and its onPostExecute
 * reports the outcome, writes the edited values back to the same preferences and opens the home
 * screen. The options menu sends logged-out users to the signup screen when they pick a gated
 * section.
 */
package com.garrilia.app.chemistpulse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Login state is read two ways throughout: the static Activity_Signup.isLogin flag, or a "yes" (in
 * any case) stored under the "isLogin" preference.
 */
public class Activity_MyProfile extends CustomDialog1 {
	EditText edt_chemistname, edt_passsword, edt_cnfrmpassword, edt_city,
			edt_moblie, edt_email, edt_address, edt_officeno, edt_addrs2,
			edt_addr3, edt_zipcode, edt_shopname;
	/**
	 * Teliphone and Address3 have no views on screen; onCreate loads them from preferences, and
	 * they are passed back to the server and to preferences unchanged.
	 */
	String chemistname, password, cnfrmpassword, city, mobile, email, address,
			Teliphone, add2, Address3, zipcode,selectRadio;
	public String result;
	Button btn_submit;
	RadioButton rdb_mrp, rdb_whlstr, rdb_rtlr, rdb_othr,rdb_main;
	TextView txt1, txt_shopname;
	/**
	 * Shared with getsignup: reset at the start of each background run and set when the web call
	 * throws.
	 */
	boolean isServererror = false;
	RadioGroup radioGroup;
	String edt_officno,addr3,country;
	/**
	 * Opened in onCreate; getsignup writes through editor, so onCreate must have run before any
	 * submit.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Network network;
	SessionManagment session;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateprofile);
		network=new Network(getApplicationContext());
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View view = mInflater.inflate(R.layout.custom_header, null);
		ImageView img = (ImageView) view.findViewById(R.id.imageView1);
		params.rightMargin = 10;
		params.topMargin = 10;
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		txt1=(TextView)view.findViewById(R.id.textView1);
		txt1.setText("My Profile");
		session = new SessionManagment(getApplicationContext());
		edt_chemistname = (EditText) findViewById(R.id.edt_chemistname);
		edt_passsword = (EditText) findViewById(R.id.edt_password);
		edt_cnfrmpassword = (EditText) findViewById(R.id.edt_cnfrmpassword);
		edt_city = (EditText) findViewById(R.id.edt_address_city);
		edt_moblie = (EditText) findViewById(R.id.edt_mobileno);
		edt_email = (EditText) findViewById(R.id.edt_email);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		rdb_mrp = (RadioButton) findViewById(R.id.rdbmr);
		rdb_rtlr = (RadioButton) findViewById(R.id.rdbretailer);
		rdb_whlstr = (RadioButton) findViewById(R.id.rdbwholeslr);
		rdb_othr = (RadioButton) findViewById(R.id.rdbothr);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_officeno = (EditText) findViewById(R.id.edt_officeno);
		edt_addrs2 = (EditText) findViewById(R.id.edt_address2);
		edt_addr3 = (EditText) findViewById(R.id.edt_address3);
		edt_zipcode = (EditText) findViewById(R.id.edt_zipcode);
		btn_submit = (Button) findViewById(R.id.btn_update);
		edt_shopname = (EditText) findViewById(R.id.edt_shopname);
		txt_shopname=(TextView)findViewById(R.id.txt_shopname);
		// On API levels above 9 the thread policy is replaced with one that permits all
		// operations, so StrictMode reports nothing for disk or network use on the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		// Retailer and wholesaler show the shop-name row and clear it; the MR and other buttons
		// below hide it. validateFields requires a shop name only while the row is visible.
		rdb_rtlr.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				edt_shopname.setVisibility(View.VISIBLE);
				txt_shopname.setVisibility(View.VISIBLE);
				edt_shopname.setText("");
			}
		});
		rdb_whlstr.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				edt_shopname.setVisibility(View.VISIBLE);
				txt_shopname.setVisibility(View.VISIBLE);
				edt_shopname.setText("");
			}
		});
		rdb_mrp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				edt_shopname.setVisibility(View.GONE);
				txt_shopname.setVisibility(View.GONE);
			}
		});
		rdb_othr.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				edt_shopname.setVisibility(View.GONE);
				txt_shopname.setVisibility(View.GONE);
			}
		});
		// The image in the custom action bar header opens the home screen.
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent i = new Intent(getApplicationContext(),
						Activity_HomeScreen.class);
				startActivity(i);
			}
		});
		// The keys read here are the ones onPostExecute writes, so an edit saved on this screen
		// reappears next time. Address3 and Teliphone go into fields rather than views.
		if (Activity_Signup.isLogin
				|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
			edt_chemistname.setText(prefs.getString("usernamed", null));
			edt_passsword.setText(prefs.getString("passwords", null));
			edt_cnfrmpassword.setText(prefs.getString("passwords", null));
			edt_email.setText(prefs.getString("eMail", null));
			edt_address.setText(prefs.getString("address1", null));
			edt_addrs2.setText(prefs.getString("address2", null));
			Address3 = prefs.getString("address3", null);
			edt_zipcode.setText(prefs.getString("zipCode", null));
			edt_city.setText(prefs.getString("city", null));
			edt_moblie.setText(prefs.getString("Mobileno", null));
			Teliphone = prefs.getString("Officeno", null);
			edt_shopname.setText(prefs.getString("Shopname", null));
			// When the static flag is set, the name, city, mobile and shop values under "User",
			// "City", "Contact" and "Shop" replace the profile values loaded just above.
			if (Activity_Signup.isLogin) {
				edt_chemistname.setText(prefs.getString("User", null));
				edt_city.setText(prefs.getString("City", null));
				edt_moblie.setText(prefs.getString("Contact", null));
				edt_shopname.setText(prefs.getString("Shop", null));
			}
		}
		btn_submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The checked button is kept in rdb_main so onPostExecute can store its label
				// under "UserType"; its text is also sent to the server as the user type.
				int selectedId = radioGroup.getCheckedRadioButtonId();
				rdb_main = (RadioButton)findViewById(selectedId); 
				selectRadio=rdb_main.getText().toString();
				if (validateFields()){
					new getsignup().execute();
				}
			}

		});
		network=new Network(getApplicationContext());
	}
	/**
	 * Checks run in the order name, mobile, shop name, city and stop at the first empty one,
	 * marking it with an error and focusing it. For example, a filled name with an empty mobile
	 * returns false at the second check, and city is not examined. Shop name counts only while its
	 * row is visible, so an MR user passes with it blank. Only emptiness is tested: length 0
	 * fails, while a single space passes.
	 */
	protected boolean validateFields() {
		if (edt_chemistname.getText().toString().length() <= 0) {
			edt_chemistname.setError("Enter Name");
			edt_moblie.setError(null);
			edt_shopname.setError(null);
			edt_chemistname.requestFocus();
			return false;
		} else {
			edt_chemistname.setError(null);
		}
		if (edt_moblie.getText().toString().length() <= 0) {
			edt_moblie.setError("Enter Mobile no");
			edt_chemistname.setError(null);
			edt_shopname.setError(null);
			edt_moblie.requestFocus();
			return false;
		} else {
			edt_moblie.setError(null);
		}
		if (edt_shopname.getVisibility() == View.VISIBLE && edt_shopname.getText().toString().length() <= 0) {
			edt_shopname.setError("Enter Shop Name");
			edt_cnfrmpassword.setError(null);
			edt_moblie.setError(null);
			edt_shopname.requestFocus();
			return false;
		} else {
			edt_shopname.setError(null);
		}
		if (edt_city.getText().toString().length() <= 0) {
			edt_city.setError("Enter City");
			edt_moblie.setError(null);
			edt_shopname.setError(null);
			edt_city.requestFocus();
			return false;
		} else {
			edt_city.setError(null);
		}
		
		
		return true;
	}

	public boolean EmailValidataion(String email) {
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher mat = pattern.matcher(email);

		if (mat.matches()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Runs the update request: the base class's dialog shows before the call, the web request runs
	 * in doInBackground, and onPostExecute reports the result and closes the dialog.
	 */
	class getsignup extends AsyncTask<Void, Void, Void> {
		private boolean isInternetOff=false;
		ProgressDialog mpProgressDialog = new ProgressDialog(
				Activity_MyProfile.this);
		public ArrayList<HashMap<String, String>> signupdata = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {
			ShowcustomDialog();
			signupdata.clear();
			super.onPreExecute();
		}

		/**
		 * When offline, no request is made and only isInternetOff is set; otherwise the reply is
		 * stored in the activity's result field.
		 */
		protected Void doInBackground(Void... params) {
			isServererror = false;
			if (network.isInternetOn(getApplicationContext())) {
				try {
					// The first two arguments are the signed-in id from Activity_Signup and the
					// literal "U". The rest are the form values in the order getSignup takes them,
					// with Teliphone and Address3 taken from preferences.
					result = Webservice_Signup.getSignup(Activity_Signup.loginid,"U",
							edt_chemistname.getText().toString(), edt_email
									.getText().toString(), edt_passsword
									.getText().toString(), edt_moblie.getText()
									.toString(), Teliphone, edt_address
									.getText().toString(), edt_addrs2.getText()
									.toString(), Address3, edt_city.getText()
									.toString(), edt_zipcode.getText()
									.toString(), selectRadio, edt_shopname.getText().toString());
					
				} catch (Exception e) {
					// Any exception from the call is collapsed into one server-error message.
					isServererror = true;
				}
			} else {
				isInternetOff=true;
			}

			return null;
		}

		protected void onPostExecute(Void result1) {
			if(isInternetOff){
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_LONG)
						.show();
			}
			
			 // The else binds to the inner if. A null or empty result shows no message at all, "0"
			 // in any case counts as success, and any other non-empty reply shows "Try again".
			 if (isServererror) {
					Toast.makeText(getApplicationContext(),
							"Some problem in server", Toast.LENGTH_LONG)
							.show();
				}
				else if (result != null && result.length()>0)  
				if (result.equalsIgnoreCase("0") ) {
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getApplicationContext(),
							"Your Profile is successfully Updated", 0).show();
					// Both key sets are written: the profile keys read by the first prefill branch
					// in onCreate, and the "User", "City", "Contact" and "Shop" keys read when the
					// static login flag is set. That way both branches show the update.
					editor.putString("usernamed", edt_chemistname.getText().toString());
					editor.putString("eMail", edt_email.getText().toString());
					editor.putString("passwords", edt_passsword.getText().toString());
					editor.putString("Mobileno", edt_moblie.getText().toString());
					editor.putString("Officeno", Teliphone);
					editor.putString("address1", edt_address.getText().toString());
					editor.putString("address2", edt_addrs2.getText().toString());
					editor.putString("address3", Address3);
					editor.putString("zipCode", edt_zipcode.getText().toString());
					editor.putString("city", edt_city.getText().toString());
					editor.putString("UserType", rdb_main.getText().toString());
					editor.putString("Shopname", edt_shopname.getText().toString());
					editor.putString("userName", edt_chemistname.getText().toString());
					editor.putString("User", edt_chemistname.getText().toString());
					editor.putString("City", edt_city.getText().toString());
					editor.putString("Contact", edt_moblie.getText().toString());
					editor.putString("Shop", edt_shopname.getText().toString());
					// commit writes synchronously, so the values are stored before the home screen
					// starts.
					editor.commit();
					 Intent i= new Intent(getApplicationContext(),Activity_HomeScreen.class);
							  startActivity(i);
				} else{
					Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
				}
						
			
			// Reached on every outcome, including offline and server errors, so the dialog is
			// closed however the request ended.
			cancelDialog();
			super.onPostExecute(result1);
		}
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The profile item is hidden in both branches; only the login item depends on login state.
		MenuItem login = menu.findItem(R.id.login);
		MenuItem profile = menu.findItem(R.id.profile);
		if (Activity_Signup.isLogin
				|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
			login.setVisible(false);
			profile.setVisible(false);
		}

		else {
			login.setVisible(true);
			profile.setVisible(false);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		Intent i;
		// Home, about us, contact, terms and share open directly. Launches, publication, drug info
		// and bonus require login.
		switch (item.getItemId()) {
		case R.id.home:
        	startActivity(new Intent(getApplicationContext(), Activity_HomeScreen.class));
    		break;
		case R.id.launches:
			if (Activity_Signup.isLogin 
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Product.class));
			break;
			} else {
	        	Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
	        	// Without login, the signup screen starts in a new task that clears the existing
	        	// one, and NO_HISTORY keeps it off the back stack once the user leaves it.
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
				break;
			}	
		case R.id.publication:
			if (Activity_Signup.isLogin 
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Publication.class));
			break;
			} else {
	        	Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
				break;
			}	
		case R.id.druginfo:
			if (Activity_Signup.isLogin 
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Drugs.class));
			break;
			} else {
	        	Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
				break;
			}	
		case R.id.aboutus:
			startActivity(new Intent(getApplicationContext(), Activity_Aboutus.class));
			break;
		case R.id.contactus:
			startActivity(new Intent(getApplicationContext(), Activity_ContactUs.class));
			break;
		case R.id.bonus:
			if (Activity_Signup.isLogin 
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_BonusOffer.class));
			break;
			} else {
	        	Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
				break;
			}	
		case R.id.login:
			i = new Intent(getApplicationContext(), Activity_Signup.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
		
			break;
		case R.id.tnc:
			startActivity(new Intent(getApplicationContext(), TermsConditions.class));
			break;
		case R.id.shareApp:
			startActivity(new Intent(getApplicationContext(), ShareApp.class));
			break;
		
		default:
			break;
		}
		// Every case breaks out of the switch, so the superclass result is returned for all items.
		return super.onOptionsItemSelected(item);
	}
	@Override
		public void onBackPressed() {
			// finish is called before the default back handling, which also finishes the activity.
			finish();
			super.onBackPressed();
		}
}
