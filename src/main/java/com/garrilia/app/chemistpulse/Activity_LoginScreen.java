/*
 * Runs the login screen. onCreate sets up a custom action-bar header and the widgets, then sets
 * the remember switch from two preference files. A submit that passes validatefield starts the
 * login task: onPreExecute shows the dialog and empties the static Getlogin map, doInBackground
 * fills it from Webservice_Signup.getLogin, and onPostExecute reads the result. On success it
 * writes the profile into static fields, the "MyPref" preferences and the SessionManagment
 * session, then opens the home screen. The options menu opens the other screens, and some of them
 * only when a login flag is set.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar.LayoutParams;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.util.HashMap;

@SuppressLint("NewApi")
@TargetApi(11)
public class Activity_LoginScreen extends CustomDialog1
{
	TextView regiter_txt, forgt_txt,txt1;
	String session_id;
	Switch remember;
	GlobalClass global;
	Button submit;
	EditText edt_emailid, edt_password;
	SharedPreferences prefs;
	private SharedPreferences prefsfirsttime;
	private SharedPreferences.Editor editorfirsttime;
	SharedPreferences.Editor editor;
	SpannableString signuptext, forgottext;
	SessionManagment session;
	Network network;
	/**
	 * Set to true only after a login whose ID is positive; the bonus menu item checks it, while
	 * the other gated items check Activity_Signup.isLogin instead.
	 */
	public static boolean isLogin;
	/**
	 * Filled in onPostExecute after a successful login; any field whose value is "anyType{}" is
	 * stored as an empty string.
	 */
	public static String shopname,retailer,loginid, username, emailid, password, mobileno, offceno, address,
			adress2, adress3, zipcode, city1,chemisname;

	/**
	 * Shared between the task's phases: replaced in doInBackground and read in onPostExecute; an
	 * empty map after the call counts as a failed login.
	 */
	public static HashMap<String, String> Getlogin = new HashMap<String, String>();

	public boolean isServererror = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		network = new Network(getApplicationContext());
		ActionBar actionBar = getSupportActionBar();

		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		View customView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		
	    // A preference file separate from "MyPref"; in this file only its "Isfirsttimelogin" flag
	    // is read, during startup.
	    prefsfirsttime = getSharedPreferences("Prefforfirsttimelogin", MODE_PRIVATE);
		editorfirsttime = prefsfirsttime.edit();
        lp.topMargin = 10;
		actionBar.setCustomView(customView);
		actionBar.setDisplayShowCustomEnabled(true);
		txt1 = (TextView) customView.findViewById(R.id.textView1);
		txt1.setText("Login");

		regiter_txt = (TextView) findViewById(R.id.txt_register);
		forgt_txt = (TextView) findViewById(R.id.txt_forgot);
		edt_emailid = (EditText) findViewById(R.id.edt_email);
		edt_password = (EditText) findViewById(R.id.edt_password);
		submit = (Button) findViewById(R.id.btn_submit);
		remember = (Switch) findViewById(R.id.switch1);
        
      
		// Lifts the thread policy's restrictions on API levels above 9, so disk or network work on
		// the main thread is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		signuptext = new SpannableString("New User? Register here");
		forgottext = new SpannableString("Forgot Password");

		session = new SessionManagment(getApplicationContext());

		// Underlines the full length of each label, from index 0 to length(), so both links appear
		// underlined.
		signuptext.setSpan(new UnderlineSpan(), 0, signuptext.length(), 0);
		forgottext.setSpan(new UnderlineSpan(), 0, forgottext.length(), 0);

		// "MyPref" holds the remember flag ("agree"), the "isLogin" marker and the profile values
		// written after a successful login.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();

        regiter_txt.setText(signuptext);
		forgt_txt.setText(forgottext);
		global = (GlobalClass) getApplicationContext();
		// Reads the "uid" entry from the stored session's user details.
		session_id = session.getUserDetails().get("uid");
		
		
		/*############# first time check checkbox ####################### */
		if (prefsfirsttime.contains("Isfirsttimelogin") && prefsfirsttime.getBoolean("Isfirsttimelogin", false))
		{
			remember.setChecked(true);
			editor.putString("agree", "Agree");
		
			editor.commit();			
		}
	
		/*############# checkbox agree check else condtion ####################### */
		
		 else if (prefs.getString("agree", "").equals("Agree"))
		{
			remember.setChecked(true);
			edt_emailid.setText("");
			edt_password.setText("");
		}

		else
		{
			remember.setChecked(false);
			edt_emailid.setText("");
			edt_password.setText("");
		}
		
		/*####################   submit button handle   ##########################*/
		submit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A new task object is created on every click because an AsyncTask instance can be
				// executed only once; nothing starts while either field is empty.
				if (validatefield())
				{
					new login().execute();			
				
				}
			}
		});

		/*###################   handle regiter    #######################*/
		regiter_txt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the registration screen on top of this one, with no flags, so back returns
				// here.
				Intent intent = new Intent(getApplicationContext(), Activity_Signup.class);
				startActivity(intent);

			}
		});
		
		/*###################   handle forgot password  #######################*/
		forgt_txt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getApplicationContext(), Activity_forgotpassword.class);
				startActivity(intent);
			}
		});

		/*###################  ckhecked and unchekd option by user  #######################*/
		remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if (isChecked == true)
				{
					
					// Setting the same state again does not refire the listener, because
					// CompoundButton ignores a setChecked that changes nothing.
					remember.setChecked(true);
					editor.putString("agree", "Agree");
					editor.commit();
				}
				else
				{
					remember.setChecked(false);
					editor.putString("agree", "notAgree");
					editor.commit();
	
				}

			}
		});
	}


	/*########### field validation and required fields #################### */

	protected boolean validatefield()
	{
		// Checks the email first and stops there, so only one error shows at a time, and clears
		// the other field's error. Only an empty field fails: a value of only spaces passes.
		if (edt_emailid.getText().toString().length() <= 0)
		{

			edt_emailid.setError("Enter your EmailId");
			edt_password.setError(null);
			edt_emailid.requestFocus();

			return false;
		}
		else
		{
			edt_emailid.setError(null);
		}

		if (edt_password.getText().toString().length() <= 0)
		{

			edt_password.setError("Enter Password");
			edt_emailid.setError(null);
			edt_password.requestFocus();

			return false;
		}
		else
		{
			edt_password.setError(null);
		}

		return true;
	}

/*#########   create and prepare menu items   #######################*/
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	
	MenuInflater men = getMenuInflater();
	men.inflate(R.menu.chemistpulse_menu, menu);
	
	return true;
}
/*###################### handle the selected menu item ######################  */
@Override
public boolean onOptionsItemSelected(MenuItem item) {

	// Every case falls through to super.onOptionsItemSelected after its action, whether or not it
	// matched.
	switch (item.getItemId()) {

		case R.id.login:
			// These flags start the signup screen in a fresh task, which clears the current stack,
			// and NO_HISTORY keeps it out of history once it is left.
			Intent i = new Intent(getApplicationContext(), Activity_Signup.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;

		case R.id.home:
			startActivity(new Intent(getApplicationContext(), Activity_HomeScreen.class));
			break;

		case R.id.publication:
			// Counts as logged in when either the Activity_Signup static flag is set or the stored
			// "isLogin" equals "yes" in any letter case; otherwise it goes to signup with a
			// cleared task.
			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Publication.class));
			} else {
				Intent x = new Intent(getApplicationContext(), Activity_Signup.class);
				x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(x);
			}
			break;

		case R.id.launches:
			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Product.class));
			} else {
				Intent x = new Intent(getApplicationContext(), Activity_Signup.class);
				x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(x);
			}
			break;

		case R.id.druginfo:
			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Drugs.class));
			} else {
				Intent x = new Intent(getApplicationContext(), Activity_Signup.class);
				x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(x);
			}
			break;

		case R.id.bonus:
			// The inverse test of the other gated cases, and it uses this class's isLogin rather
			// than Activity_Signup.isLogin.
			if (!isLogin && !prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				Intent x = new Intent(getApplicationContext(), Activity_Signup.class);
				x.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				x.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				x.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(x);
			} else {
				startActivity(new Intent(getApplicationContext(), Activity_BonusOffer.class));
			}
			break;

		case R.id.aboutus:
			startActivity(new Intent(getApplicationContext(), Activity_Aboutus.class));
			break;

		case R.id.contactus:
			startActivity(new Intent(getApplicationContext(), Activity_ContactUs.class));
			break;

		case R.id.shareApp:
			startActivity(new Intent(getApplicationContext(), ShareApp.class));
			break;
	}

	return super.onOptionsItemSelected(item);

}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {

	// Assumes the inflated menu contains both ids. The login item is hidden in every case; the
	// profile item shows only under the same logged-in test the menu routing uses.
	MenuItem login = menu.findItem(R.id.login);
	MenuItem profile = menu.findItem(R.id.profile);

	login.setVisible(false);
	profile.setVisible(false);

	if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

		login.setVisible(false);
		profile.setVisible(true);

	} else {
		login.setVisible(false);
		profile.setVisible(false);
	}
	return true;
}
/**
 * Starts the home screen first, then lets the default handling finish this activity.
 */
@Override
public void onBackPressed() {
	startActivity(new Intent(getApplicationContext(), Activity_HomeScreen.class));
	super.onBackPressed();
}

	/**
	 * Takes no parameters and returns nothing useful; the result travels through the static
	 * Getlogin map and the two flags below.
	 */
	class login extends AsyncTask<String, String, String>
	{
		ProgressDialog mProgressDialog = new ProgressDialog(Activity_LoginScreen.this);
		boolean servererror = false;
		private boolean isInternetOff = false;

		@Override
		protected String doInBackground(String... params)
		{
			// A fresh map each run, so a result from an earlier attempt cannot be read as this
			// one's when offline or on error.
			Getlogin = new HashMap<String, String>();
			if (network.isInternetOn(getApplicationContext()))
			{
				try
				{
					// Reads the typed email and password directly from the fields and passes them
					// to the service call.
					Getlogin = Webservice_Signup.getLogin(edt_emailid.getText().toString(), edt_password.getText()
							.toString());
					
				}
				catch (Exception e)
				{
					// Any exception from the call sets servererror and leaves the map empty.
					servererror = true;
				}
			}
			else
			{
				isInternetOff = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url)
		{				
			
			// Closes the dialog before any branch, so it closes on every outcome.
			cancelDialog();

			// Checked in order: offline first, then server error, then the map's contents.
			if (isInternetOff)
			{
				Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
			}
			else if (servererror)
			{
				Toast.makeText(getApplicationContext(), "Some problem on Server", Toast.LENGTH_LONG).show();
			}
			else
			{

				// An empty map, e.g. when the call returned nothing, gives the generic retry
				// message.
				if (Getlogin.size() > 0)
				{
					global.setUsername(Getlogin.get("Username"));
					// The "ID" value must parse as an integer; a value above zero is a successful
					// login, while "0" or a negative value goes to the incorrect-credentials
					// branch.
					if (Integer.parseInt(Getlogin.get("ID")) > 0)
					{
						// Stores the typed email, not the returned one, as "userName", and sets
						// the "isLogin" marker that the menu test reads.
						editor.putString("userName", edt_emailid.getText().toString());
						editor.putString("isLogin", "yes");
						editor.putString("User",Getlogin.get("Username"));
						editor.commit();
						isLogin = true;	
						
						Intent fb = new Intent(getApplicationContext(), Activity_HomeScreen.class);
						
						fb.putExtra("username", Getlogin.get("Username"));
					
						// startActivity does not block, so the profile below is still parsed and
						// stored after the home screen is requested.
						startActivity(fb);
						edt_emailid.setText("");
						edt_password.setText("");
						edt_emailid.requestFocus();
						
						// Writes the same ID into both this class's and Activity_Signup's static
						// loginid.
						loginid=Activity_Signup.loginid=new String(Getlogin.get("ID"));
						// Each returned field follows this pattern: the literal "anyType{}"
						// becomes an empty string, and any other value is copied, e.g. Username
						// "Rx Store" stays "Rx Store".
						if (Getlogin.get("Username").compareTo("anyType{}")!=0)
		    			{
						chemisname=new String(Getlogin.get("Username"));
		    			}
		    			else
		    			{
		    				chemisname="";
		    			}
					
						if (Getlogin.get("EmailID").compareTo("anyType{}")!=0)
		    			{
						emailid=new String(Getlogin.get("EmailID"));
		    			}
		    			else
		    			{
		    				emailid="";
		    			}
						
						if (Getlogin.get("Password").compareTo("anyType{}")!=0)
		    			{
						password=new String(Getlogin.get("Password"));
		    			}
		    			else
		    			{
		    				password="";
		    			}
						
						
						
						if (Getlogin.get("MobileNo").compareTo("anyType{}")!=0)
		    			{
						mobileno=new String(Getlogin.get("MobileNo"));	
		    			}
		    			else
		    			{
		    				mobileno="";
		    			}
						
						if (Getlogin.get("OfficeNo").compareTo("anyType{}")!=0)
		    			{
						offceno=new String(Getlogin.get("OfficeNo"));	
		    			}
		    			else 
		    			{
		    				offceno="";
		    			}
						
						if (Getlogin.get("Address").compareTo("anyType{}")!=0)
		    			{
						address=new String(Getlogin.get("Address"));
		    			}
		    			else
		    			{
		    				address="";
		    			}

						
					
						if (Getlogin.get("Address2").compareTo("anyType{}")!=0)
		    			{
						adress2=new String(Getlogin.get("Address2"));
		    			}
		    			else
		    			{
		    				adress2="";
		    			}
					
						
						if (Getlogin.get("Address3").compareTo("anyType{}")!=0)
		    			{
						adress3=new String(Getlogin.get("Address3"));
		    			}
		    			else
		    			{
		    				adress3="";
		    			}
						
				
						
						if (Getlogin.get("ZipCode").compareTo("anyType{}")!=0)
		    			{
						zipcode=new String(Getlogin.get("ZipCode"));
		    			}
		    			else
		    			{
		    				zipcode="";
		    			}
					

						if (Getlogin.get("City").compareTo("anyType{}")!=0)
		    			{
						city1=new String(Getlogin.get("City"));
		    			}
		    			else
		    			{
		    				city1="";
		    			}
						
						
						if (Getlogin.get("UserType").compareTo("anyType{}")!=0)
		    			{
		    				// UserType and ShopName keep the map's string object itself instead of
		    				// a new copy.
		    				retailer=Getlogin.get("UserType");
		    			}
		    			else
		    			{
		    				retailer="";
		    			}
						
						if (Getlogin.get("ShopName").compareTo("anyType{}")!=0)
		    			{
		    				shopname=Getlogin.get("ShopName");
		    			}
		    			else
		    			{
		    				shopname="";
		    			}
						
						
						
						// Passes the raw map values, not the cleaned fields above, so a
						// "anyType{}" email or password reaches the session unchanged.
						session.createUserLoginSession(Getlogin.get("ID").toString(),Getlogin.get("EmailID").toString(), Getlogin.get("Password").toString());
					
						
						// A second commit stores the cleaned profile under these keys alongside
						// the values written earlier.
						editor.putString("usernamed",chemisname);
	    		        editor.putString("eMail", emailid);
	    		        editor.putString("passwords",  password);           			            
	    		        editor.putString("Mobileno",   mobileno);
	    		        editor.putString("Officeno",   offceno);
	    		        editor.putString("address1",   address);
	    		        editor.putString("address2",   adress2);
	    		        editor.putString("address3",   adress3);
	    		        editor.putString("zipCode",    zipcode);
	    		        editor.putString("city",       city1);	
	    		        editor.putString("UserType",   retailer);
	    		        editor.putString("Shopname",   shopname);
	    		        
	    		        editor.commit();
						
					}
					else
					{
						// A non-positive ID clears both fields and returns focus to the email
						// field before the message.
						edt_emailid.setText("");
						edt_password.setText("");
						edt_emailid.requestFocus();						
						Toast.makeText(getApplicationContext(), "Incorrect email or password", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Login failed,please try again later", Toast.LENGTH_SHORT).show();

				}
			}

			super.onPostExecute(file_url);

		}

		@Override
		protected void onPreExecute()
		{
			// Shows the dialog from the parent class before the background work starts;
			// onPostExecute closes it.
			ShowcustomDialog();
			// Empties the shared static map before the background phase runs.
			Getlogin.clear();
			super.onPreExecute();
		}

	}

}
