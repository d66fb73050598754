/*
 * Shows one news item in detail from values carried in the launching Intent: a title, an HTML
 * description, a posted date and a bitmap. onCreate installs a custom action-bar header whose back
 * image closes the screen, reads the four extras and fills the views. The options menu mirrors the
 * list screen's menu and sends gated entries to signup in the same way. The differences are that
 * about opens Activity_AboutContact, profile opens without extra flags, and preparing the menu
 * only toggles the login item without writing preferences.
 */
package com.garrilia.app.chemistpulse.newsnarticles;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.aboutus.Activity_AboutContact;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

@SuppressLint("NewApi")
public class NewsArticles_Second extends AppCompatActivity {
	TextView txt1, txt_title, txt_disc, txt_posted;
	ImageView back_btn, img_prdct;
	/**
	 * These hold the raw Intent extras and are only set in onCreate.
	 */
	String title, descdisc, posted;
	Bitmap bitmap;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	SessionManagment session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsnarticles_second);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00a3d3")));
		supportActionBar.setDisplayShowHomeEnabled(false);
		supportActionBar.setDisplayShowTitleEnabled(false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// customheaderbck must contain textView1 for the caption and imageView1 for the back
		// button.
		View view = LayoutInflater.from(this).inflate(R.layout.customheaderbck, null);
		params.rightMargin = 10;
		params.topMargin = 10;

		supportActionBar.setCustomView(view);
		supportActionBar.setDisplayShowCustomEnabled(true);
		txt1 = (TextView) view.findViewById(R.id.textView1);
		back_btn = (ImageView) view.findViewById(R.id.imageView1);

		txt1.setText("News Details");
		Intent intent = getIntent();
		session = new SessionManagment(getApplicationContext());

		// The launching Intent must use these exact keys, including the spelling
		// "Descripotionfull"; an absent key yields null.
		title = intent.getStringExtra("title");
		descdisc = intent.getStringExtra("Descripotionfull");
		posted = intent.getStringExtra("posteddate");
		// The image arrives as a Parcelable Bitmap extra and is null if the sender put none.
		bitmap = intent.getParcelableExtra("image");

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_disc = (TextView) findViewById(R.id.txt_description);
		txt_posted = (TextView) findViewById(R.id.txt_posted_data);
		img_prdct = (ImageView) findViewById(R.id.product_img);

		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();

		txt_title.setText(title);
		// The description is parsed as HTML, so its tags render as styled text instead of showing
		// literally.
		txt_disc.setText(Html.fromHtml(descdisc));
		txt_posted.setText(posted);
		img_prdct.setImageBitmap(bitmap);

		// The header image acts as a back button: finishing returns to whichever screen launched
		// this one.
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	@Override
	public void onBackPressed() {
		// Finishes before the default back handling, as the list screen does.
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem miSettings = (MenuItem) menu.findItem(R.id.login);
		// Unlike the list screen, this check only sets visibility and never writes "isLogin" back.
		if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
			miSettings.setVisible(false);

		} else {
			miSettings.setVisible(true);
		}

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent i = new Intent(getApplicationContext(), Activity_HomeScreen.class);
			startActivity(i);
			break;
		case R.id.launches:

			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				Intent newe = new Intent(getApplicationContext(), Activity_Product.class);
				startActivity(newe);
			} else {
				// Signup replaces the current task as its root and, with NO_HISTORY, is not kept
				// on the back stack.
				Intent newo = new Intent(getApplicationContext(), Activity_Signup.class);
				newo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				newo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				newo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newo);
			}

			break;

		case R.id.login:
			Intent newgo = new Intent(getApplicationContext(), Activity_Signup.class);
			newgo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			newgo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			newgo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(newgo);

			break;

		case R.id.druginfo:

			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				Intent newt = new Intent(getApplicationContext(), Activity_Drugs.class);
				startActivity(newt);
			} else {
				Intent newo = new Intent(getApplicationContext(), Activity_Signup.class);
				newo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				newo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				newo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newo);
			}

			break;

		case R.id.publication:
			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				Intent neww = new Intent(getApplicationContext(), Activity_Publication.class);
				startActivity(neww);
			} else {
				Intent newo = new Intent(getApplicationContext(), Activity_Signup.class);
				newo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				newo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				newo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newo);
			}

			break;
		case R.id.contactus:
			Intent newz = new Intent(getApplicationContext(), Activity_ContactUs.class);

			startActivity(newz);
			break;
		case R.id.shareApp:
			Intent share = new Intent(getApplicationContext(), ShareApp.class);
			startActivity(share);
			break;
		case R.id.bonus:
			if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				Intent news = new Intent(getApplicationContext(), Activity_BonusOffer.class);
				startActivity(news);
			} else {
				Intent newo = new Intent(getApplicationContext(), Activity_Signup.class);
				newo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				newo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				newo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newo);
			}

			break;

		case R.id.aboutus:
			Intent newg = new Intent(getApplicationContext(), Activity_AboutContact.class);
			startActivity(newg);

			break;
		case R.id.profile:
			// No flags are added here, so the profile screen stacks on the current task.
			Intent newy = new Intent(getApplicationContext(), Activity_MyProfile.class);

			startActivity(newy);

			break;

		}
		return super.onOptionsItemSelected(item);
	}
}
