/*
 * Shows About Us and Contact Us as two tabs under a custom action bar and serves the app's shared
 * options menu. Login state is read from the static Activity_Signup.isLogin flag or from "isLogin"
 * in the "MyPref" preferences, and either one counts as signed in. That state picks the visible
 * menu items, and protected screens open only when signed in, otherwise the user is sent to
 * sign-up.
 */
package com.garrilia.app.chemistpulse.aboutus;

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
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

public class Activity_AboutContact extends AppCompatActivity {
    SessionManagment session;
    TextView txt1;
    /**
     * Opened in onCreate; the menu callbacks read it, so they depend on onCreate having run first.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ActionBar actionBar=getSupportActionBar();
        // 0xff00a3d3 is ARGB: an alpha of ff makes the bar fully opaque.
        actionBar.setBackgroundDrawable(new ColorDrawable(0xff00a3d3));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_header, null);

        //Set some margin
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = 10;

        actionBar.setCustomView(mCustomView);

        actionBar.setDisplayShowCustomEnabled(true);
        // Built from the application context, so the session helper does not hold on to this
        // activity.
        session = new SessionManagment(this.getApplicationContext());
        // "MyPref" with key "isLogin" is where a saved sign-in is read; a value of "yes" in any
        // case counts as signed in.
        prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
        editor = prefs.edit();

        TabHost tabs = (TabHost) findViewById(R.id.tabHost);
        // A TabHost not hosted by a TabActivity must have setup() called before any addTab, or
        // adding tabs fails.
        tabs.setup();

        // The tag and the indicator text are the same string, and each tab shows an existing child
        // view (tab1 and tab2) rather than a separate activity.
        TabHost.TabSpec spec = tabs.newTabSpec("About Us");
        spec.setContent(R.id.tab1);
        spec.setIndicator("About Us");
        tabs.addTab(spec);

        spec = tabs.newTabSpec("Contact Us");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Contact Us");
        tabs.addTab(spec);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
        return true;
    }

    /**
     * Runs before the menu is shown, so visibility follows the current login state each time it
     * opens.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item_about = menu.findItem(R.id.aboutus);
        MenuItem item_signin = menu.findItem(R.id.login);
        MenuItem item_profile = menu.findItem(R.id.profile);

        // The About entry is always hidden because this screen is already About.
        item_about.setVisible(false);

        // Signed in through either the static flag or saved preferences: sign-in is hidden and
        // profile is shown; otherwise the reverse.
        if (Activity_Signup.isLogin || prefs.getString("isLogin","").equalsIgnoreCase("yes")) {

            item_signin.setVisible(false);
            item_profile.setVisible(true);

        } else {

            item_signin.setVisible(true);
            item_about.setVisible(false);
            item_profile.setVisible(false);

        }
        return true;
    }

    /**
     * Each item starts its screen; bonus, launches, drug info and publication need login and
     * otherwise go to sign-up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {

            case R.id.login:
                i = new Intent(getApplicationContext(),Activity_Signup.class);
                // NEW_TASK with CLEAR_TASK makes sign-up the root of a fresh task, dropping this
                // screen, and NO_HISTORY keeps sign-up off the back stack once the user leaves it.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;

            case R.id.profile:
                i = new Intent(getApplicationContext(), Activity_MyProfile.class);
                startActivity(i);
                break;

            case R.id.aboutus:
                i = new Intent(getApplicationContext(),Activity_AboutContact.class);
                startActivity(i);
                break;

            case R.id.home:
                i = new Intent(getApplicationContext(),Activity_HomeScreen.class);
                startActivity(i);
                break;

            case R.id.bonus:
                // The same two-source login check as onPrepareOptionsMenu, so the gate matches
                // what the menu shows.
                if (Activity_Signup.isLogin || prefs.getString("isLogin","").equalsIgnoreCase("yes")){
                    i = new Intent(getApplicationContext(), Activity_BonusOffer.class);
                    startActivity(i);
                }else {
                    i = new Intent(getApplicationContext(), Activity_Signup.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;

            case R.id.launches:
                if (Activity_Signup.isLogin || prefs.getString("isLogin","").equalsIgnoreCase("yes")){
                    i = new Intent(getApplicationContext(), Activity_Product.class);
                    startActivity(i);
                }else {
                    i = new Intent(getApplicationContext(), Activity_Signup.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;

            case R.id.druginfo:
                if (Activity_Signup.isLogin || prefs.getString("isLogin","").equalsIgnoreCase("yes")){
                    i = new Intent(getApplicationContext(), Activity_Drugs.class);
                    startActivity(i);
                }else {
                    i = new Intent(getApplicationContext(), Activity_Signup.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }

                break;

            case R.id.publication:
                if (Activity_Signup.isLogin || prefs.getString("isLogin","").equalsIgnoreCase("yes")){
                    i = new Intent(getApplicationContext(), Activity_Publication.class);
                    startActivity(i);
                }else {
                    i = new Intent(getApplicationContext(), Activity_Signup.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;

            case R.id.shareApp:
                i = new Intent(getApplicationContext(), ShareApp.class);
                startActivity(i);
                break;

            case R.id.tnc:
                i = new Intent(getApplicationContext(), TermsConditions.class);
                startActivity(i);
                break;
        }
        // Items handled above still fall through to the default handling, whose return value is
        // passed back.
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish() before the default back handling closes this screen outright.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
