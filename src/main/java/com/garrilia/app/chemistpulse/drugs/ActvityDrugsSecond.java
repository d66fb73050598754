/*
 * Shows the details of one drug: its name from the "drugname" extra and one table row of company,
 * pack and MRP for each map in the "compos" extra, which Drugs_Custom builds by splitting a row's
 * Department string. onCreate sets up a custom action bar whose back image finishes the screen,
 * then inflates child_drugssecond once per map into the table. The options menu reads the
 * "isLogin" value from the "MyPref" preferences, together with Activity_Signup.isLogin, both to
 * hide the login item and to decide whether the bonus, publication, launches and drug-info items
 * open their screen or send the user to sign up.
 */
package com.garrilia.app.chemistpulse.drugs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TableLayout;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.TermsConditions;
import com.garrilia.app.chemistpulse.aboutus.Activity_AboutContact;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses lint's NewApi check for the whole class, so API-level warnings in it are not
 * reported.
 */
@SuppressLint("NewApi")
public class ActvityDrugsSecond extends AppCompatActivity {
	/**
	 * Only data and txt1 are assigned in this class; the loop in onCreate declares local TextViews
	 * named company, mrp and packing, which hide these fields.
	 */
	TextView header,company, composition, mrp, data, packing,txt1;
	ImageView back_btn;
	View childView;
	Bundle extras;
	/**
	 * Of these strings only txt_data is shown. The others read from the intent are stored but not
	 * displayed, and txt_cmpany, txt_packing and txt_mrp are never assigned here.
	 */
	String txt_indu, txt_cmpany, cmpnyname, compsname, txt_packing, txt_composition,
			txt_gen, txt_data, txt_parm;
	String txt_druginst, txt_mrp, mrp2, packing2;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	TableLayout tablelayout;
	SessionManagment session;
	
	/**
	 * Replaced in onCreate by the "compos" extra. Each map there carries the keys COmpositioin,
	 * companyname, pck and mrp3, as filled by Drugs_Custom.
	 */
	ArrayList<HashMap<String, String>> aftersplit = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drugssecond);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		android.app.ActionBar.LayoutParams lp1 = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// The header layout is inflated with no parent, and setCustomView below makes it the
		// action bar content, so its back image and title text are looked up in it rather than in
		// the activity layout.
		View customView = LayoutInflater.from(this).inflate(R.layout.customheaderbck, null);
		lp1.rightMargin = 10;
		lp1.topMargin = 10;
		back_btn = (ImageView) customView.findViewById(R.id.imageView1);
    	
		actionbar.setCustomView(customView);
		actionbar.setDisplayShowCustomEnabled(true);
		txt1 = (TextView) customView.findViewById(R.id.textView1);
		// Fixed title for this screen, shown in the custom header's text view.
		txt1.setText("Drug Details");
		extras = getIntent().getExtras();
		tablelayout = (TableLayout) findViewById(R.id.tablelayout);
		session = new SessionManagment(getApplicationContext());

		Intent intent = getIntent();
		txt_data = intent.getStringExtra("drugname");
		txt_gen = intent.getStringExtra("druggeneric");
		txt_composition = intent.getStringExtra("drugcampus");
		txt_parm = intent.getStringExtra("drugprmindec");
		txt_indu = intent.getStringExtra("druginduct");
		txt_druginst = intent.getStringExtra("drugdrugintr");
		// The same "MyPref" file is read again on each menu preparation and item selection, so a
		// login stored elsewhere takes effect the next time the menu is built.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();
		
		// Unchecked cast of the serialized list. An empty list skips the loop below and leaves the
		// table with no rows.
		aftersplit=(ArrayList<HashMap<String, String>>) extras.getSerializable("compos");
		data = (TextView) findViewById(R.id.txtx_branddata);
		
		if(aftersplit.size()>0)
		{
			for (int i = 0; i < aftersplit.size(); i++) 
			{
		    		// Each pass inflates a fresh child_drugssecond row, so rows never share views.
		    		// childView keeps only the most recently added one.
		    		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
		                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            childView = inflater.inflate(R.layout.child_drugssecond, null, true);
		            TextView company = (TextView) childView.findViewById(R.id.txtx_company);
					TextView mrp = (TextView) childView.findViewById(R.id.txtx_mrp);
					TextView packing = (TextView) childView.findViewById(R.id.txtx_packing);

					// These three calls are replaced straight away by the map values set just
					// below, so the row ends up showing the parsed entry. Example: a map with
					// companyname "B", pck "10s" and mrp3 "25" gives a row reading B, 10s, 25.
					company.setText(txt_cmpany);
					packing.setText(txt_packing);
					mrp.setText(txt_mrp);
					company.setText(aftersplit.get(i).get("companyname"));
					packing.setText(aftersplit.get(i).get("pck"));
					mrp.setText(aftersplit.get(i).get("mrp3"));
		            			           			
					// Rows are appended in list order, so the table follows the order of the
					// '$'-separated parts in the source string.
					tablelayout.addView(childView);
	
			}
           
        }
		// The drug name comes from the "drugname" extra, which Drugs_Custom fills with the tapped
		// row's brand name text.
		data.setText(txt_data);
		
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this screen, returning to whatever started it.
				finish();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;

	}

	/**
	 * The login item is hidden when either the static Activity_Signup.isLogin is true or the
	 * "isLogin" preference equals "yes", ignoring case. A missing preference counts as logged
	 * out.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem login = menu.findItem(R.id.login);

		if (Activity_Signup.isLogin || (prefs.getString("isLogin", "").equalsIgnoreCase("yes"))) {
			login.setVisible(false);
		} else {
			login.setVisible(true);
		}

		return true;
	}

	/**
	 * Every case breaks to the final super call, so the base class also sees each item after a
	 * screen has been started.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.home:
			i = new Intent(getApplicationContext(), Activity_HomeScreen.class);
			startActivity(i);
			break;


		// Opens Activity_Signup in a new, cleared task, so this screen and its back stack
		// are dropped. NO_HISTORY keeps that screen out of history once the user leaves it.
		case R.id.login:
			i = new Intent(getApplicationContext(), Activity_Signup.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;

		case R.id.profile:
			i = new Intent(getApplicationContext(), Activity_MyProfile.class);
			
			startActivity(i);
			
			break;

		// Bonus, publication, launches and drug info share one gate: with the static flag or the
		// "yes" preference set, the feature screen opens; otherwise signup opens with the same
		// flags as the login item.
		case R.id.bonus:
			if (Activity_Signup.isLogin || (prefs.getString("isLogin", "").equalsIgnoreCase("yes"))) {
			i = new Intent(getApplicationContext(), Activity_BonusOffer.class);
			startActivity(i);
			} else {
				i = new Intent(getApplicationContext(), Activity_Signup.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
			break;

		case R.id.publication:
			if (Activity_Signup.isLogin || (prefs.getString("isLogin", "").equalsIgnoreCase("yes"))) {
			i = new Intent(getApplicationContext(), Activity_Publication.class);
			startActivity(i);
			} else {
				i = new Intent(getApplicationContext(), Activity_Signup.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
			break;
		case R.id.launches:
			if (Activity_Signup.isLogin || (prefs.getString("isLogin", "").equalsIgnoreCase("yes"))) {
			i = new Intent(getApplicationContext(), Activity_Product.class);
			startActivity(i);
			} else {
				i = new Intent(getApplicationContext(), Activity_Signup.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
			break;

		case R.id.contactus:
			i = new Intent(getApplicationContext(), Activity_ContactUs.class);
			startActivity(i);
			break;
		case R.id.aboutus:
			i = new Intent(getApplicationContext(), Activity_Aboutus.class);
			startActivity(i);
			break;

		case R.id.tnc:
			i = new Intent(getApplicationContext(), TermsConditions.class);
			startActivity(i);
			break;
		case R.id.shareApp:
			i = new Intent(getApplicationContext(), ShareApp.class);
			startActivity(i);
			break;
		case R.id.druginfo:
			if (Activity_Signup.isLogin || (prefs.getString("isLogin", "").equalsIgnoreCase("yes"))) {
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

		}
		// Returns the base class result rather than true, even when a case above has already
		// started a screen.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		// finish is called before super.onBackPressed, so the activity is already finishing when
		// the default back handling runs.
		finish();
		super.onBackPressed();
	}
}
