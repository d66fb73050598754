/*
 * Shows contact details: two underlined email addresses that open an email chooser, a landline
 * that dials directly, and a mobile entry that opens a small dialog listing two numbers to dial.
 * One blink animation, loaded in onCreate, is shared by all phone click handlers and plays on the
 * tapped view. The activity registers itself as the animation's listener, but its callbacks are
 * empty. Calls use ACTION_CALL, which places the call at once and needs the CALL_PHONE permission
 * at runtime.
 */
package com.garrilia.app.chemistpulse.contact;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;

/**
 * Suppresses NewApi lint warnings for the whole class.
 */
@SuppressLint("NewApi")
public class Activity_ContactUs extends AppCompatActivity implements Animation.AnimationListener {
	SessionManagment session;
	/**
	 * Loaded once and reused; the same Animation instance is started on whichever view was tapped.
	 */
	private Animation animBlink;
	TextView txt_email, txt_email2, txt_phone, txt_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		getSupportActionBar();
		final Dialog Dialog = new Dialog(Activity_ContactUs.this);
		session = new SessionManagment(getApplicationContext());
		txt_mobile = (TextView) findViewById(R.id.txtmobno1);
		txt_phone = (TextView) findViewById(R.id.txtphoneno1);
		txt_email = (TextView) findViewById(R.id.txtemaildata);
		txt_email2 = (TextView) findViewById(R.id.txtemaildata1);

		SpannableString content = new SpannableString("mailbox@mail.example");
		SpannableString content2 = new SpannableString("info@company.example");
		// The span runs from 0 to the full length, so the whole address is underlined to look like
		// a link.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
		txt_email.setText(content);
		txt_email2.setText(content2);
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);
		animBlink.setAnimationListener(this);
		txt_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// EXTRA_EMAIL takes a String array to pre-fill the recipients. The chooser lists
				// the apps that accept a text/html send.
				Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
				  emailIntent1.setType("text/html");
				  emailIntent1.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ "mailbox@mail.example"});
				  emailIntent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
				  emailIntent1.putExtra(android.content.Intent.EXTRA_TEXT, "I'm email body.");
				  startActivity(Intent.createChooser(emailIntent1, "Send Email"));
			}
		});
		// Same email flow as above, for the second address.
		txt_email2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
				  emailIntent1.setType("text/html");
				  emailIntent1.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ "info@company.example"});
				  emailIntent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
				  emailIntent1.putExtra(android.content.Intent.EXTRA_TEXT, "I'm email body.");
				  startActivity(Intent.createChooser(emailIntent1, "Send Email"));
			}
		});
		txt_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animBlink);
				// ACTION_CALL dials straight away instead of opening the dialer with the number
				// filled in.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:(00) 00 0000 0000"));
				startActivity(callIntent);
				Dialog.dismiss();
			}
		});


		// Let the user pick which mobile number to call
		txt_mobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animBlink);
				// A new dialog is built on each tap and shadows the outer one, so the number
				// handlers below dismiss this instance.
				final Dialog Dialog = new Dialog(Activity_ContactUs.this);
				Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The dialog's content is built in code: a black vertical layout holding a heading
				// and two tappable numbers.
				LinearLayout ll = new LinearLayout(getApplicationContext());
				ll.setBackgroundColor(Color.BLACK);
				ll.setOrientation(LinearLayout.VERTICAL);
				// One MATCH_PARENT params object is shared by the layout and all three text views.
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT);
				ll.setLayoutParams(params);
				TextView tv = new TextView(getApplicationContext());
				tv.setText("Select Mobile number");
				tv.setLayoutParams(params);
				TextView tv1 = new TextView(getApplicationContext());
				tv1.setText("(+00) 00000 00001");
				tv1.setLayoutParams(params);
				TextView tv2 = new TextView(getApplicationContext());
				tv2.setText("(+00) 00000 00002");
				tv2.setLayoutParams(params);

				// Only the heading gets the larger bold style; 5-pixel padding goes on all three
				// views.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setPadding(5, 5, 5, 5);
				tv1.setPadding(5, 5, 5, 5);
				tv2.setPadding(5, 5, 5, 5);

				ll.addView(tv);
				ll.addView(tv1);
				ll.addView(tv2);
				// Each number places its own call and then closes the dialog; the heading has no
				// click handler.
				tv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.startAnimation(animBlink);
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:(00) 00000 00001"));
						startActivity(callIntent);
						Dialog.dismiss();
					}
				});
				tv2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.startAnimation(animBlink);
						Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:(00) 00000 00002"));
						startActivity(callIntent);
						Dialog.dismiss();
					}
				});
				Dialog.setContentView(ll);
				// Tapping outside cancels the dialog without placing a call.
				Dialog.setCanceledOnTouchOutside(true);
				// A newly built dialog is never already showing, so it is shown on every tap.
				if (!Dialog.isShowing()) {
					Dialog.show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	// When back button is pressed then activity is finished.
	@Override
	public void onBackPressed() {
		// The superclass back handling also finishes the activity by default.
		finish();
		super.onBackPressed();
	}

	/**
	 * The three animation callbacks are empty; they only satisfy Animation.AnimationListener.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}


}
