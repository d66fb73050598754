/*
 * Shows an About Us screen with two tabs under a custom action bar header and sends the shared
 * options menu to other screens. Login state comes from two sources: the static flag on
 * Activity_Signup and the "isLogin" string in the "MyPref" preferences, and either one counts as
 * logged in. The menu hides its about entry here and shows either login or profile depending on
 * that state. Gated entries send logged-out users to a sign-up screen started as a fresh task.
 * prefs is assigned in onCreate, so the menu callbacks depend on onCreate having run first.
 */
package com.garrilia.app.chemistpulse.aboutus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.TermsConditions;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

public class Activity_Aboutus extends AppCompatActivity {

	/**
	 * Opened in onCreate from "MyPref"; onPrepareOptionsMenu and onOptionsItemSelected read its
	 * "isLogin" value.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SessionManagment session;
	TextView txt1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_about);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00a3d3")));
		// Turning off the default icon and title leaves only the inflated custom header visible.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		android.app.ActionBar.LayoutParams layout = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated without a parent; setCustomView below attaches it to the action bar.
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.textView1);
		ImageView imageView = (ImageView) mCustomView
				.findViewById(R.id.imageView1);
		mTitleTextView.setText("About Us");
		layout.rightMargin = 10;
		layout.topMargin = 10;
		actionBar.setCustomView(mCustomView);
		// A custom view is only displayed once this display option is enabled; setting the view
		// alone does not show it.
		actionBar.setDisplayShowCustomEnabled(true);
		session = new SessionManagment(getApplicationContext());
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = prefs.edit();
		final TabHost mytab;
		mytab = (TabHost) findViewById(R.id.tabHost);
		// setup() must run before any addTab call when the TabHost is looked up by id rather than
		// hosted by a TabActivity.
		mytab.setup();

		// Tab for About us

		TabHost.TabSpec spec1 = mytab.newTabSpec("About Us");
		// Each tab shows a child view already in the layout, found by id, rather than launching a
		// separate activity.
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("About Us");
		mytab.addTab(spec1);

		// Tab for Contact us

		TabHost.TabSpec spec2 = mytab.newTabSpec("Contact Us");
		spec2.setContent(R.id.tab2);
		spec2.setIndicator("Contact Us");
		mytab.addTab(spec2);

		// The header image works as a home button, starting Activity_HomeScreen on top of the
		// current stack.
		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent i = new Intent(getApplicationContext(),
						Activity_HomeScreen.class);
				startActivity(i);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The findItem results are used without null checks, so all three ids must exist in
		// chemistpulse_menu.
		MenuItem it = menu.findItem(R.id.aboutus);
		MenuItem item = menu.findItem(R.id.login);
		MenuItem itemp = menu.findItem(R.id.profile);

		it.setVisible(false);

		// A missing key yields "" and counts as logged out. Example: flag false and stored "YES"
		// gives logged in, so login is hidden and profile shown.
		if (Activity_Signup.isLogin == true
				|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

			item.setVisible(false);
			itemp.setVisible(true);

		} else {

			item.setVisible(true);
			itemp.setVisible(false);

		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent i;

		// No case returns true itself, so every selection also reaches the superclass handler at
		// the end.
		switch (item.getItemId()) {

		// onPrepareOptionsMenu hides this item on this screen; when it is shown, it opens
		// Activity_AboutContact.
		case R.id.aboutus:

			i = new Intent(getApplicationContext(), Activity_AboutContact.class);
			startActivity(i);

			break;

		case R.id.contactus:
			i = new Intent(getApplicationContext(), Activity_ContactUs.class);
			startActivity(i);
			break;

		// Launches, drug info, publication and bonus all use the same login test as
		// onPrepareOptionsMenu and send logged-out users to sign-up instead.
		case R.id.launches:

			if (Activity_Signup.isLogin == true
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				i = new Intent(getApplicationContext(), Activity_Product.class);
				startActivity(i);

			} else {

				i = new Intent(getApplicationContext(), Activity_Signup.class);

				// CLEAR_TASK only takes effect together with NEW_TASK; the two clear the existing
				// task so sign-up becomes its root. NO_HISTORY keeps sign-up off the back stack
				// once the user leaves it.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(i);

			}

			break;

		case R.id.druginfo:
			if (Activity_Signup.isLogin == true
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				i = new Intent(getApplicationContext(), Activity_Drugs.class);
				startActivity(i);

			} else {

				i = new Intent(getApplicationContext(), Activity_Signup.class);

				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(i);

			}

			break;

		case R.id.home:

			i = new Intent(getApplicationContext(), Activity_HomeScreen.class);
			startActivity(i);

			break;

		case R.id.publication:

			if (Activity_Signup.isLogin == true
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				i = new Intent(getApplicationContext(),
						Activity_Publication.class);
				startActivity(i);

			} else {

				i = new Intent(getApplicationContext(), Activity_Signup.class);

				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(i);

			}

			break;

		case R.id.bonus:

			if (Activity_Signup.isLogin == true
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				i = new Intent(getApplicationContext(),
						Activity_BonusOffer.class);
				startActivity(i);

			} else {

				i = new Intent(getApplicationContext(), Activity_Signup.class);

				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(i);

			}

			break;

		case R.id.profile:
			i = new Intent(getApplicationContext(), Activity_MyProfile.class);
			startActivity(i);

			break;

		case R.id.tnc:

			i = new Intent(getApplicationContext(), TermsConditions.class);
			startActivity(i);

			break;

		// The menu shows this item only when logged out; it uses the same task-clearing flags as
		// the gated cases.
		case R.id.login:
			i = new Intent(getApplicationContext(), Activity_Signup.class);

			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(i);

			break;

		case R.id.shareApp:

			Intent intent = new Intent(getApplicationContext(), ShareApp.class);
			startActivity(intent);

			break;

		default:
			break;

		}
		// The superclass result is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	// When back button is pressed then activity is finished.

	@Override
	public void onBackPressed() {

		// The superclass back handling also finishes the activity by default, so the screen closes
		// either way.
		finish();
		super.onBackPressed();

	}

}
