/*
 * Screen that takes an email address and sends it to a password-recovery web service. onCreate
 * builds a custom action bar title and wires the submit button. A click runs validatefieid and,
 * only when the field is not empty, starts a getForgot task. That task shows a progress dialog,
 * calls Webservice_Signup.getForgetpassword on a worker thread and reports the outcome in a toast,
 * passing data back through the activity's result and isServererror fields and its own
 * isInternetOff flag. The options menu sends most destinations through a login check that reads
 * Activity_Signup.isLogin or the "isLogin" preference.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
public class Activity_forgotpassword extends AppCompatActivity {
	EditText edt_emailid;
	TextView txt1;

	Button submit;

	SessionManagment session;

	/**
	 * Set by the background task when the web service call throws; it is reset at the start of
	 * each run so an earlier failure does not carry over.
	 */
	public boolean isServererror = false;
	Network network;
	/**
	 * Reply from the web service, written on the worker thread and read on the UI thread. A run
	 * that throws leaves the previous value here, but onPostExecute then reports the server error
	 * instead of reading it.
	 */
	String result;
    /**
     * Opens the "MyPref" file, the same one AdvertisementService uses; its "isLogin" string counts
     * as logged in when it equals "yes", ignoring case.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		network = new Network(getApplicationContext());
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);

		android.app.ActionBar.LayoutParams lparams = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.FILL_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.custom_header, null);
		lparams.rightMargin = 10;
		lparams.topMargin = 10;

		// Shows the inflated header in place of the default title, which the previous lines hid;
		// textView1 inside it carries the screen title.
		ab.setCustomView(v);
		ab.setDisplayShowCustomEnabled(true);

		txt1 = (TextView) v.findViewById(R.id.textView1);
		txt1.setText("Forgot Password");

		session = new SessionManagment(getApplicationContext());

		edt_emailid = (EditText) findViewById(R.id.edt_email);
		submit = (Button) findViewById(R.id.btn_submit);
        prefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor=prefs.edit();

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click creates a new getForgot, because an AsyncTask instance can be
				// executed only once.
				if (validatefieid()) {
					new getForgot().execute();
				}
			}
		});
	}

	/**
	 * Only the length is checked, so any non-empty text passes, even whitespace. Empty text sets
	 * an error on the field, gives it focus and returns false.
	 */
	protected boolean validatefieid() {
		if (edt_emailid.getText().toString().length() <= 0) {
			edt_emailid.setError("Enter Your EmailId");
			edt_emailid.requestFocus();

			return false;
		} else {
			edt_emailid.setError(null);
			return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem loginItem = menu.findItem(R.id.login);
		MenuItem profileItem = menu.findItem(R.id.profile);
        // Either the static flag on Activity_Signup or the stored preference counts as logged in;
        // a missing preference defaults to "" and counts as logged out. Exactly one of login and
        // profile is visible.
        if (Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
			loginItem.setVisible(false);
			profileItem.setVisible(true);
		} else {
			loginItem.setVisible(true);
			profileItem.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		// launches, druginfo, publication and bonus need the same login check as the menu. Without
		// it the user goes to Activity_Signup, with flags that clear the current task and keep the
		// signup screen out of history. The other items open their screens directly.
		switch (item.getItemId()) {
		case R.id.home:
			intent = new Intent(getApplicationContext(), Activity_HomeScreen.class);
			startActivity(intent);
			break;
		case R.id.launches:
            if (Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Product.class));
			} else {
				intent = new Intent(getApplicationContext(), Activity_Signup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			break;
		case R.id.druginfo:
            if (Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Drugs.class));
			} else {
				intent = new Intent(getApplicationContext(), Activity_Signup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			break;
		case R.id.publication:
            if (Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_Publication.class));
			} else {
				intent = new Intent(getApplicationContext(), Activity_Signup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.contactus:
			startActivity(new Intent(getApplicationContext(), Activity_ContactUs.class));
			break;
		case R.id.aboutus:
			startActivity(new Intent(getApplicationContext(), Activity_AboutContact.class));
			break;
		case R.id.shareApp:
			startActivity(new Intent(getApplicationContext(), ShareApp.class));
			break;
		case R.id.bonus:
            if (Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(), Activity_BonusOffer.class));
			} else {
				intent = new Intent(getApplicationContext(), Activity_Signup.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;

		case R.id.tnc:
			startActivity(new Intent(getApplicationContext(), TermsConditions.class));
			break;

		case R.id.login:
			intent = new Intent(getApplicationContext(), Activity_Signup.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.profile:
			startActivity(new Intent(getApplicationContext(), Activity_MyProfile.class));
			break;

		default:
			break;
		}
		// Every branch still falls through to the superclass, which decides the return value after
		// the navigation has started.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Opens the signup screen before finishing this one, so Back always leads to signup and
		// not to whatever screen lay below.
		startActivity(new Intent(getApplicationContext(), Activity_Signup.class));
		super.onBackPressed();
	}

	/**
	 * Runs one recovery request: onPreExecute and onPostExecute run on the UI thread,
	 * doInBackground on a worker thread.
	 */
	class getForgot extends AsyncTask<Void, Void, Void> {

		public ArrayList<HashMap<String, String>> signupdata = new ArrayList<HashMap<String, String>>();
		ProgressDialog mpProgressDialog = new ProgressDialog(Activity_forgotpassword.this);

		/**
		 * Set when no connection is found, so onPostExecute can report that although no call was
		 * made.
		 */
		private boolean isInternetOff = false;

		@Override
		protected void onPreExecute() {
			signupdata.clear();
			mpProgressDialog.setMessage("Please Wait...");
			mpProgressDialog.setIndeterminate(true);
			mpProgressDialog.setCanceledOnTouchOutside(false);
			if (!mpProgressDialog.isShowing()) {
				mpProgressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Clearing the shared flag here means each run reports only its own failure.
			isServererror = false;
			if (network.isInternetOn(getApplicationContext())) {
				try {
					// Any exception from the call, network or parsing, is caught and turned into
					// the server-error flag, and result keeps its previous value.
					result = Webservice_Signup.getForgetpassword(edt_emailid.getText().toString());

				} catch (Exception e) {
					e.printStackTrace();
					isServererror = true;
				}
			} else {
				isInternetOff = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (mpProgressDialog != null && mpProgressDialog.isShowing()) {
				mpProgressDialog.dismiss();
			}
			// The checks run in order: no connection first, then server error, then the reply. A
			// reply of "1" (any case) means the email was sent and clears the field, any other
			// non-empty reply asks to try again, and a null or empty reply shows nothing.
			if (isInternetOff) {
				Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
			} else if (isServererror) {
				Toast.makeText(getApplicationContext(), "Some problem on Server", Toast.LENGTH_LONG).show();
			} else {
				if (result != null && result.length() > 0) {
					if (result.equalsIgnoreCase("1")) {
						Toast.makeText(getApplicationContext(), "Your password emailed succesfully", Toast.LENGTH_SHORT).show();
						edt_emailid.setText("");
					} else {
						Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
					}
				}

			}

			super.onPostExecute(unused);
		}

	}

}
