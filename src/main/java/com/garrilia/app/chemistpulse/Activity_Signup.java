/*
 * Registers a chemist user and, through a second task, logs one in. onCreate binds four input
 * fields and a submit button. validateFields checks them, and getsignup sends them through
 * Webservice_Signup.getRegister; a non-empty reply is stored in static fields and the "MyPref"
 * preferences before the home screen opens. The static isLogin flag and the stored "isLogin" value
 * "yes" decide, in both menu callbacks, whether the login item shows and whether gated screens
 * open or this screen reopens. The login task fills the static Getlogin map from
 * Webservice_Signup.getLogin and copies its profile values into static fields and preferences.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.aboutus.Activity_AboutContact;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_Signup extends CustomDialog1 {
	SharedPreferences prefs;
	SharedPreferences.Editor editor, editor2;
	EditText edt_email, edt_passsword, edt_cnfrmpassword;
	Button btn_submit;
	private SharedPreferences prefsfirsttime;
	private SharedPreferences.Editor editorfirsttime;
	/**
	 * Replaced by login.doInBackground and read in its onPostExecute; being static, it keeps the
	 * last login reply across instances of this activity.
	 */
	public static HashMap<String, String> Getlogin = new HashMap<String, String>();
	SharedPreferences shardprf;
	
    /**
     * Set true after a successful signup or login and checked alongside the "isLogin" preference,
     * so either one is enough to count as logged in.
     */
    public static boolean isLogin = false;
	
	/**
	 * Static profile values filled by signup or login, readable from other classes without holding
	 * this activity.
	 */
	public static String loginid, emailid,chemisname;
	public static String password;
	Network network;
	public String result;
	RadioGroup radioGroup;
	EditText edt_chemistname, edt_address, edt_addrs2, edt_addr3, edt_city, edt_country, edt_zipcode, edt_moblie, edt_officeno, edt_shopname;
	public static String mobileno,offceno,address,adress2,adress3,zipcode,city1,shopname;
	TextView txt1;
	TextView txt_shopname;

	RadioButton rdb_mrp, rdb_whlstr, rdb_rtlr, rdb_othr;
	int select, selected;
	String selectRadio;
	boolean isServererror = false;
	SessionManagment session;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		prefsfirsttime = getSharedPreferences("Prefforfirsttimelogin", MODE_PRIVATE);
		editorfirsttime = prefsfirsttime.edit();
		ActionBar actionBar = getSupportActionBar();
		// 0xFF00A3D3 is an ARGB value with full alpha, so the bar color is opaque.
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.custom_header, null);
	
		params.rightMargin = 10;
		params.topMargin = 10;
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		txt1 = (TextView) v.findViewById(R.id.textView1);
		txt1.setText("Register");

		// Same store that onPrepareOptionsMenu and onOptionsItemSelected read, and that both tasks
		// write to on success.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();
		session = new SessionManagment(getApplicationContext());
		network = new Network(getApplicationContext());

		edt_chemistname = (EditText) findViewById(R.id.edt_chemistname);
		edt_shopname = (EditText) findViewById(R.id.edt_shopname);
		edt_city = (EditText) findViewById(R.id.edt_address_city);
		edt_moblie = (EditText) findViewById(R.id.edt_mobileno);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// Allow network calls on the main thread
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The task starts only when all four checks pass; each passing click creates a new
				// getsignup because an AsyncTask instance can run only once.
				boolean isvalid = validateFields();
				if(isvalid){
				new getsignup().execute();
				}
			}
		});

		

	}
	/**
	 * Checks name, mobile, shop name, then city, and stops at the first failure, giving that field
	 * the error and focus and clearing the others' errors so one message shows at a time. Only
	 * length is measured, so spaces count: a mobile entry "98765" has length 5, is below 10 and
	 * fails, while any 10 or more characters pass.
	 */
	protected boolean validateFields() {
		if (edt_chemistname.getText().toString().length() <= 0) {
			edt_chemistname.setError("Enter User Name");
			edt_moblie.setError(null);
			edt_city.setError(null);
			edt_shopname.setError(null);
			edt_chemistname.requestFocus();
			return false;
		}
		edt_chemistname.setError(null);
		if (edt_moblie.getText().toString().length() < 10) {
			edt_chemistname.setError(null);
			edt_moblie.setError("Enter Valid Mobile no");
			edt_city.setError(null);
			edt_shopname.setError(null);
			edt_moblie.requestFocus();
			return false;
		}
		edt_moblie.setError(null);
		
		
		if (edt_shopname.getText().toString().length() <= 0) {
			edt_chemistname.setError(null);
			edt_shopname.setError("Enter Shop Name");
			edt_moblie.setError(null);
			edt_city.setError(null);
			edt_shopname.requestFocus();
			return false;
		}
		edt_shopname.setError(null);
		if (edt_city.getText().toString().length() <= 0) {
			edt_shopname.setError(null);
			edt_city.setError("Enter City");
			edt_chemistname.setError(null);
			edt_moblie.setError(null);
			edt_city.requestFocus();
			return false;
		}
		edt_city.setError(null);
		
		return true;

	}

	

	
	/**
	 * Runs registration off the main thread and leaves the reply in the activity's result field;
	 * the flags below carry the outcome to onPostExecute.
	 */
	class getsignup extends
			AsyncTask<Void, Void, Void> {
		public ArrayList<HashMap<String, String>> signupdata = new ArrayList<HashMap<String, String>>();
		ProgressDialog mpProgressDialog = new ProgressDialog(
				Activity_Signup.this);
		boolean isInternetOff = false;
		boolean isServererror = false;

		@Override
		protected void onPreExecute() {
			// Paired with cancelDialog at the end of onPostExecute, which runs on every outcome.
			ShowcustomDialog();
			signupdata.clear();
			super.onPreExecute();

		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(Void... params) {
			// Connectivity is checked first, so with no connection the web service is never called
			// and only isInternetOff is set.
			if (!network.isInternetOn(getApplicationContext())) {
				isInternetOff = true;
			} else {
				try {
					// The first argument is the fixed code "SA" and the fifth the fixed "other";
					// the rest are the current field texts. A non-empty reply is later taken as
					// the login id.
					result = Webservice_Signup.getRegister("SA",
							edt_chemistname.getText().toString(),edt_moblie.getText().toString(),edt_city.getText().toString(), "other",  edt_shopname.getText().toString());
				} catch (Exception e) {
					// Any exception from the call ends up as the server-problem toast; result
					// keeps whatever value it held before.
					isServererror = true;				}
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result1) {

			// Outcomes are ranked: no connection first, then server error, then the reply itself.
			if (isInternetOff) {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_LONG).show();
			} else if (isServererror) {
				Toast.makeText(getApplicationContext(),
						"Some problem in server", Toast.LENGTH_LONG).show();
			} else {
				// Success is any non-empty reply. Values go to statics and preferences before the
				// home screen starts; commit writes synchronously, so the next screen reads them
				// from "MyPref".
				if (result != null) {
					if (result.length() > 0) {
			         chemisname = edt_chemistname.getText().toString();
			         mobileno = edt_moblie.getText().toString();
			         city1 = edt_city.getText().toString();
			         shopname = edt_shopname.getText().toString();					
						editor.putString("userName", edt_chemistname.getText().toString());
						// The reply is kept only in this static field and is not written to
						// preferences.
						loginid = result;
						editor.putString("isLogin", "yes");
						editor.putString("agree","Agree");
						editor.putString("User", edt_chemistname.getText().toString());
						editor.putString("Contact", edt_moblie.getText().toString());
						editor.putString("Shop", edt_shopname.getText().toString());
						editor.putString("City", edt_city.getText().toString());
						editor.commit();
						isLogin = true;
						Intent intent = new Intent(getApplicationContext(),
						Activity_HomeScreen.class);
						startActivity(intent);
						
						Toast.makeText(getApplicationContext(),
						"You have successfully registered", Toast.LENGTH_SHORT).show();
						

					}}
				// Complements the nested checks above, so a null or empty reply gets "Try again"
				// and a non-empty one gets the success path.
				if (result == null || result.length() == 0) {
					Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
				}}
			// Outside the branches, so the dialog closes whether the call succeeded, failed or was
			// skipped.
			cancelDialog();
			super.onPostExecute(result1);
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem login = menu.findItem(R.id.login);
		MenuItem profile = menu.findItem(R.id.profile);

		// The profile item is hidden in both branches; only the login item depends on state, shown
		// when isLogin is false and the stored value is not "yes" in any case.
		if (isLogin || "yes".equalsIgnoreCase(prefs.getString("isLogin", null))) {
			login.setVisible(false);
			profile.setVisible(false);
		} else {
			login.setVisible(true);
			profile.setVisible(false);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Bonus, druginfo, launches and publication need a login; without one they reopen this
		// signup screen instead.
		switch (item.getItemId()) {
		case R.id.aboutus:
			startActivity(new Intent(getApplicationContext(),
					Activity_AboutContact.class));
			break;
		case R.id.contactus:
			startActivity(new Intent(getApplicationContext(),
					Activity_ContactUs.class));
			break;
		case R.id.home:
			startActivity(new Intent(getApplicationContext(),
					Activity_HomeScreen.class));
			break;
		case R.id.bonus:
			if ((isLogin || "yes".equalsIgnoreCase(prefs.getString("isLogin", null)))) {
				startActivity(new Intent(getApplicationContext(),
						Activity_BonusOffer.class));
			} else {
				// NEW_TASK with CLEAR_TASK replaces the whole task with a fresh signup screen, and
				// NO_HISTORY drops that screen from the back stack once the user leaves it.
				Intent I = new Intent(getApplicationContext(),
						Activity_Signup.class);
				I.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(I);
			}
			break;
		case R.id.druginfo:
			if ((isLogin || "yes".equalsIgnoreCase(prefs.getString("isLogin", null)))) {
				startActivity(new Intent(getApplicationContext(),
						Activity_Drugs.class));
			} else {
				Intent I = new Intent(getApplicationContext(),
						Activity_Signup.class);
				I.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(I);
			}
			break;
		case R.id.login:
			// Opens the login screen with the same task-clearing flags, so nothing is left behind
			// it.
			Intent I = new Intent(getApplicationContext(),
					Activity_LoginScreen.class);
			I.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(I);
			break;
		case R.id.shareApp:
			startActivity(new Intent(getApplicationContext(),
					ShareApp.class));
			break;
		case R.id.launches:
			if ((isLogin || "yes".equalsIgnoreCase(prefs.getString("isLogin", null)))) {
				startActivity(new Intent(getApplicationContext(),
						Activity_Product.class));
			} else {
				Intent I1 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				I1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				I1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				I1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(I1);
			}
			break;
		case R.id.publication:
			if ((isLogin || "yes".equalsIgnoreCase(prefs.getString("isLogin", null)))) {
				startActivity(new Intent(getApplicationContext(),
						Activity_Publication.class));
			} else {
				Intent I1 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				I1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				I1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				I1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(I1);
			}
			break;
		case R.id.tnc:
			startActivity(new Intent(getApplicationContext(),
					TermsConditions.class));
			break;
		
		default:
			break;
		}

		// The superclass result is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// After the default back handling, the home screen is started, so back leads there.
		startActivity(new Intent(getApplicationContext(),
				Activity_HomeScreen.class));
	}

	
	/**
	 * Logs in with edt_email and edt_passsword and, when the reply's ID is positive, copies the
	 * returned profile into static fields and preferences.
	 */
	class login extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(Activity_Signup.this);
		boolean servererror = false;
		private boolean isInternetOff = false;

		protected void onPreExecute() {
			ShowcustomDialog();
			Getlogin.clear();
			super.onPreExecute();
		};

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... arg0) {
			// A fresh empty map is assigned first, so when offline or when the call throws,
			// onPostExecute sees size 0 and skips the success path.
			Getlogin = new HashMap<String, String>();
			if (network.isInternetOn(getApplicationContext())) {
				try {
					Getlogin = Webservice_Signup.getLogin(edt_email.getText().toString(),
							edt_passsword.getText().toString());
					
				} catch (Exception e) {
					servererror = true;
				}
			} else {
				isInternetOff = true;
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Unlike getsignup, the dialog is closed before any result is handled.
			cancelDialog();
			if (isInternetOff) {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_LONG)
						.show();
			} else if (servererror) {
				Toast.makeText(getApplicationContext(), "Some problem on Server",
						Toast.LENGTH_LONG).show();
			} else {
				
				// Needs a non-empty reply and a positive numeric "ID": "42" logs in, while "0"
				// shows the incorrect-credentials toast.
				if (Getlogin.size() > 0) {
	                 if (Integer.parseInt(Getlogin.get("ID")) > 0) {
						// These keys are committed before the home screen starts; the profile keys
						// below are committed later.
						editor.putString("userName", edt_email.getText().toString());
						editor.putString("isLogin", "yes");
						editor.putString("User", Getlogin.get("Username"));
						editor.commit();
						isLogin = true;
						Intent intent = new Intent(getApplicationContext(),
								Activity_HomeScreen.class);
						// Written after the commit above, so it is saved only by the final commit
						// at the end of this branch.
						editor.putString("User", Getlogin.get("Username"));
						startActivity(intent);
						edt_email.requestFocus();
						loginid = new String(Getlogin.get("ID"));
						// The text "anyType{}" is treated as an empty value: each profile field
						// becomes "" in that case and otherwise copies the reply text.
						if (Getlogin.get("Username").compareTo("anyType{}") != 0)
						{ chemisname = new String(Getlogin.get("Username"));
						}
						else{
							chemisname ="";
						}
						
						if (Getlogin.get("EmailID").compareTo("anyType{}") != 0) {
							emailid = new String(Getlogin.get("EmailID"));
						} else {
							emailid = "";
						}
						if (Getlogin.get("Password").compareTo("anyType{}") != 0) {
							password = new String(Getlogin.get("Password"));
						} else {
							password = "";
						}
						
						if (Getlogin.get("MobileNo").compareTo("anyType{}") != 0) {
							mobileno = new String(Getlogin.get("MobileNo"));
						} else {
							mobileno = "";
						}
						if (Getlogin.get("OfficeNo").compareTo("anyType{}") != 0) {
							offceno = new String(Getlogin.get("OfficeNo"));
						} else {
							offceno = "";
						}
						if (Getlogin.get("Address").compareTo("anyType{}") != 0) {
							address = new String(Getlogin.get("Address"));
						} else {
							address = "";
						}
						if (Getlogin.get("Address2").compareTo("anyType{}") != 0) {
							adress2 = new String(Getlogin.get("Address2"));
						} else {
							adress2 = "";
						}
						if (Getlogin.get("Address3").compareTo("anyType{}") != 0) {
							adress3 = new String(Getlogin.get("Address3"));
						} else {
							adress3 = "";
						}
						if (Getlogin.get("ZipCode").compareTo("anyType{}") != 0) {
							zipcode = new String(Getlogin.get("ZipCode"));
						} else {
							zipcode = "";
						}
						if (Getlogin.get("City").compareTo("anyType{}") != 0) {
							city1 = new String(Getlogin.get("City"));
						} else {
							city1 = "";
						}
						if (Getlogin.get("ShopName").compareTo("anyType{}") != 0) {
							shopname = new String(Getlogin.get("ShopName"));
						} else {
							shopname = "";
						}
						// Keys are case-sensitive, so "usernamed", "city" and "Shopname" are
						// stored alongside signup's "User", "City" and "Shop" and do not replace
						// them.
						editor.putString("usernamed", chemisname);
						editor.putString("eMail", emailid);
						editor.putString("passwords", password);
						editor.putString("Mobileno", mobileno);
						editor.putString("Officeno", offceno);
						editor.putString("address1", address);
						editor.putString("address2", adress2);
						editor.putString("address3", adress3);
						editor.putString("zipCode", zipcode);
						editor.putString("city" , city1);
						editor.putString("Shopname" , shopname);
						editor.commit();
						 
					} else {
						Toast.makeText(getApplicationContext(), "Incorrect email or password",
								Toast.LENGTH_SHORT).show();
					}
					
				}}
			 super.onPostExecute(file_url);
		}}
	
}
