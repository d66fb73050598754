/*
 * Shows the terms and conditions layout under a custom action-bar header and gives it the options
 * menu that the other screens share. onCreate loads the "MyPref" preferences. When "isLogin" is
 * "yes", it builds the welcome text from the saved "User" name and shows view1; otherwise both
 * stay gone. The menu reads the static Activity_Signup.isLogin flag first and the preference
 * second, and item selection uses the same routing and sign-up gating as the share screen.
 */
package com.garrilia.app.chemistpulse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

public class TermsConditions extends AppCompatActivity {
	TextView tc1;
	TextView tc2;
	TextView tc3;
	TextView txtwelcome;
	/**
	 * A layout view that is made visible only for a logged-in user.
	 */
	View view1;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termsncons);

		// Loaded first because the welcome logic below and both menu callbacks read "isLogin" from
		// it.
		prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
		editor = prefs.edit();

		view1=findViewById(R.id.view1);
		ActionBar actionbar = getSupportActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#00A3D3"));
		actionbar.setBackgroundDrawable(colorDrawable);

		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);

		android.app.ActionBar.LayoutParams lp = new android.app.ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// This header layout differs from the share screen's and must define both textView1 and
		// textView2.
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.custom_homeheader, null);
		lp.rightMargin = 10;
		lp.topMargin = 10;
		actionbar.setCustomView(customNav);
		actionbar.setDisplayShowCustomEnabled(true);

		TextView textview = (TextView) customNav.findViewById(R.id.textView1);
		txtwelcome = (TextView)customNav.findViewById(R.id.textView2);
		textview.setText("Terms & Conditions");

		// The empty default makes a missing key count as logged out, and the comparison ignores
		// case.
		if (prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
			txtwelcome.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			// getString returns null when "User" is absent, and string concatenation renders that
			// as "null", giving "Welcome null".
			txtwelcome.setText("Welcome"+" "+prefs.getString("User", null));
			txtwelcome.setVisibility(View.GONE);
		} else {
			txtwelcome.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	/**
	 * The terms entry is hidden first and shown again only when logged in. The contact entry is
	 * hidden in every branch, and login shows only when neither the static flag nor the preference
	 * marks the user as logged in.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem tncItem = menu.findItem(R.id.tnc);
		MenuItem cusItem = menu.findItem(R.id.contactus);
		MenuItem logItem = menu.findItem(R.id.login);
		menu.findItem(R.id.profile);
		tncItem.setVisible(false);
		if (Activity_Signup.isLogin) {
			logItem.setVisible(false);
			cusItem.setVisible(false);
			tncItem.setVisible(true);
		} else {

			// An absent key reads as empty and so falls through to the logged-out branch.
			String label = prefs.getString("isLogin", "");

			if (label.equalsIgnoreCase("yes")) {
				logItem.setVisible(false);
				cusItem.setVisible(false);
				tncItem.setVisible(true);
			} else {
				// Menu options
				logItem.setVisible(true);
				cusItem.setVisible(false);
				tncItem.setVisible(false);
			}
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled case starts an activity and breaks, and the superclass result is still
		// returned afterwards.
		switch (item.getItemId()) {
			case R.id.home:
				startActivity(new Intent(getApplicationContext(),
						Activity_HomeScreen.class));

				break;

			// Bonus, drug info, launches and publication open their screen when logged in and
			// otherwise go to sign-up.
			case R.id.bonus:
				if (Activity_Signup.isLogin) {
					startActivity(new Intent(getApplicationContext(),
							Activity_BonusOffer.class));
				} else {

					String label1 = prefs.getString("isLogin", "");
					if (label1.equalsIgnoreCase("yes")) {
						startActivity(new Intent(getApplicationContext(),
								Activity_BonusOffer.class));
					} else {
						Intent i = new Intent(getApplicationContext(),
								Activity_Signup.class);
						// NO_HISTORY keeps sign-up off the back stack. CLEAR_TASK together with
						// NEW_TASK empties the task and starts sign-up as its root, so Back cannot
						// return to this screen.
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}

				}

				break;

			case R.id.druginfo:
				if (Activity_Signup.isLogin) {
					startActivity(new Intent(getApplicationContext(),
							Activity_Drugs.class));

				} else {

					String label2 = prefs.getString("isLogin", "");
					if (label2.equalsIgnoreCase("yes")) {
						startActivity(new Intent(getApplicationContext(),
								Activity_Drugs.class));
					} else {

						Intent i = new Intent(getApplicationContext(),
								Activity_Signup.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);

					}

				}
				break;

			case R.id.login:
				Intent i = new Intent(getApplicationContext(), Activity_Signup.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				break;

			// Unlike the share screen, the profile screen is started here with no flags, so it
			// stacks on top of this screen.
			case R.id.profile:
				startActivity(new Intent(getApplicationContext(),
						Activity_MyProfile.class));


				break;

			case R.id.aboutus:
				startActivity(new Intent(getApplicationContext(),
						Activity_Aboutus.class));

				break;

			case R.id.contactus:
				startActivity(new Intent(getApplicationContext(),
						Activity_ContactUs.class));

				break;

			case R.id.shareApp:
				startActivity(new Intent(getApplicationContext(), ShareApp.class));
				break;

			case R.id.launches:
				if (Activity_Signup.isLogin) {
					startActivity(new Intent(getApplicationContext(),
							Activity_Product.class));
				} else {

					String label2 = prefs.getString("isLogin", "");
					if (label2.equalsIgnoreCase("yes")) {
						startActivity(new Intent(getApplicationContext(),
								Activity_Product.class));
					} else {

						Intent i2 = new Intent(getApplicationContext(),
								Activity_Signup.class);
						i2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i2);

					}

				}

				break;

			case R.id.publication:

				if (Activity_Signup.isLogin) {
					startActivity(new Intent(getApplicationContext(),
							Activity_Publication.class));
				} else {

					String label3 = prefs.getString("isLogin", "");
					if (label3.equalsIgnoreCase("yes")) {
						startActivity(new Intent(getApplicationContext(),
								Activity_Publication.class));
					} else {

						Intent i3 = new Intent(getApplicationContext(),
								Activity_Signup.class);
						i3.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i3);

					}

				}

				break;

			case R.id.tnc:
				// No flags are set, so this opens another copy of this screen above the current
				// one.
				startActivity(new Intent(getApplicationContext(),
						TermsConditions.class));

				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
