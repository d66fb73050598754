/*
 * Shows a list of news items fetched from a SOAP service. onCreate sets up the action bar header
 * and the "MyPref" preferences, then starts the nested newsnarticles task. That task fetches
 * records on a worker thread and, back on the UI thread, copies each record's fields into five
 * parallel String arrays that feed a NewsnArticlesCustom list adapter. No connection gives a
 * toast, a service failure gives a Retry/Cancel dialog, and an empty result gives a "No Record
 * found" toast. The options menu opens other screens and sends gated entries to signup unless the
 * user counts as logged in.
 */
package com.garrilia.app.chemistpulse.newsnarticles;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.CustomDialog1;
import com.garrilia.app.chemistpulse.Network;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

public class Activity_NewsnArticles extends CustomDialog1 {
    Network network;
    ListView list_drugs;
    String images[];
    String value5[];
    ActionBar actionbar;
    SessionManagment session;
    /**
     * Opened on the "MyPref" file; only its "isLogin" entry is read here, by the menu code, to
     * decide whether the user counts as logged in.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    TextView txt1;
    Bitmap bmp;
    TimerTask task;
    /**
     * value1 to value5 are parallel arrays indexed by list row: title, full description, image
     * URL, created date and short description. They are reallocated to the result size on each
     * successful load.
     */
    String value1[];
    String value2[];
    String value3[];
    String value4[];

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newsarticle);
        network = new Network(getApplicationContext());

        list_drugs = (ListView) findViewById(R.id.news_listed);

        // configure action bar
        ActionBar supportActionBar = getSupportActionBar();
        // The custom header view replaces the default title, and its textView1 carries the screen
        // caption.
        supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00a3d3")));
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        params.rightMargin = 10;
        params.topMargin = 10;
        supportActionBar.setCustomView(view);
        supportActionBar.setDisplayShowCustomEnabled(true);
        txt1 = (TextView) view.findViewById(R.id.textView1);
        txt1.setText("Articles/News");

        // Session class instance
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();
        session = new SessionManagment(getApplicationContext());

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();

        // On API levels above 9 the thread policy is replaced with one that permits every
        // operation, so work StrictMode would otherwise flag on the main thread goes unpenalised.
        if (android.os.Build.VERSION.SDK_INT > 9) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

        }

        // Loading starts at once, and the list stays empty until onPostExecute binds an adapter.
        new newsnarticles().execute();

    }

    /**
     * One run of the loader. onPreExecute shows the progress dialog, doInBackground only fetches
     * and sets outcome flags, and onPostExecute reads those flags on the UI thread. An AsyncTask
     * instance can execute only once, so each retry builds a new one.
     */
    public class newsnarticles extends AsyncTask<Void, Void, Void> {
        /**
         * isServerror is set when the service call throws. isInterneton is set when the Network
         * check reports no connection. At most one of them is set per run.
         */
        public boolean isServerror = false;
        public boolean isInterneton = false;
        ProgressDialog mprogrDialog = new ProgressDialog(Activity_NewsnArticles.this);

        /**
         * Starts as an empty list, so after a failed call it stays empty rather than null.
         */
        ArrayList<HashMap<String, String>> newsdetail = new ArrayList<HashMap<String, String>>();

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception from the service call is folded into isServerror, and newsdetail keeps
            // its empty initial value.
            if (network.isInternetOn(getApplicationContext())) {

                try {
                    newsdetail = NewsandArticles_Webservice.getNews();

                } catch (Exception e) {

                    isServerror = true;

                }
            } else {
                isInterneton = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The progress dialog is cancelled first so that it closes on every outcome below.
            cancelDialog();

            // The no-connection case is checked before the server-error case, and only when
            // neither flag is set are the records shown.
            if (isInterneton) {
                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (isServerror) {
                    AlertDialog.Builder build = new AlertDialog.Builder(Activity_NewsnArticles.this);
                    build.setMessage("Some problem on server");
                    build.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry starts a fresh task, whose onPreExecute shows the progress
                            // dialog again.
                            new newsnarticles().execute();

                        }
                    });
                    build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog dlg = build.create();
                    if (!dlg.isShowing()) {
                        AlertDialog alrtDialog = build.show();
                        // Touching outside does not close the dialog, so the user must choose
                        // Retry or Cancel.
                        alrtDialog.setCanceledOnTouchOutside(false);
                    }
                } else {
                    // A null or empty result falls through to the "No Record found" toast.
                    if (newsdetail != null && newsdetail.size() > 0) {
                        value1 = new String[newsdetail.size()];
                        value2 = new String[newsdetail.size()];
                        value3 = new String[newsdetail.size()];
                        value4 = new String[newsdetail.size()];
                        value5 = new String[newsdetail.size()];

                        for (int i = 0; i < newsdetail.size(); i++) {
                            // A Title or Description whose text is exactly anyType{} leaves that
                            // slot null; any other value is copied.
                            if (newsdetail.get(i).get("Title").compareTo("anyType{}") != 0) {

                                value1[i] = newsdetail.get(i).get("Title");

                            }
                            if (newsdetail.get(i).get("Description").compareTo("anyType{}") != 0) {

                                value2[i] = newsdetail.get(i).get("Description");

                            }
                            if (newsdetail.get(i).get("Column1").compareTo("anyType{}") != 0) {
                                // Strips every "~", turns each single backslash into "/" and
                                // encodes spaces as %20. For example, "x\y z.png" becomes
                                // "x/y%20z.png". A value of anyType{} becomes an empty string
                                // instead.
                                value3[i] = newsdetail.get(i).get("Column1").replaceAll("~", "").replaceAll("\\\\", "/").replaceAll(" ", "%20");

                            } else {
                                value3[i] = "";
                            }

                            // Crdate and Descriptionhalf are copied without the anyType{} check.
                            value4[i] = newsdetail.get(i).get("Crdate");
                            value5[i] = newsdetail.get(i).get("Descriptionhalf");

                            // The adapter is rebuilt on every pass with the whole arrays. Rows not
                            // yet reached are still null in earlier passes, and after the last
                            // pass the list shows all rows.
                            NewsnArticlesCustom newsarticles = new NewsnArticlesCustom(Activity_NewsnArticles.this, value1, value2, value3, value4, value5);
                            list_drugs.setAdapter(newsarticles);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Record found", Toast.LENGTH_SHORT).show();

                    }

                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Shows the custom dialog before the worker starts; onPostExecute cancels it.
            ShowcustomDialog();
            super.onPreExecute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.chemistpulse_menu, menu);
        return true;
    }

    /**
     * Product launches, drug info, publication and bonus entries are gated. They open only when
     * Activity_Signup.isLogin is true or the "isLogin" preference equals "yes" ignoring case;
     * otherwise the signup screen opens. Every case then reaches the superclass call, whose result
     * is returned.
     */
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
                    // NEW_TASK with CLEAR_TASK clears the current task so signup becomes its root,
                    // and NO_HISTORY keeps signup off the back stack once the user leaves it.
                    Intent newo = new Intent(getApplicationContext(), Activity_Signup.class);
                    newo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    newo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    newo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newo);
                }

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
                Intent newg = new Intent(getApplicationContext(), Activity_Aboutus.class);
                startActivity(newg);

                break;
            case R.id.profile:
                Intent newy = new Intent(getApplicationContext(), Activity_MyProfile.class);
                // Profile uses CLEAR_TOP rather than NO_HISTORY, so it stays in history after the
                // task is cleared.
                newy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                newy.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newy);

                break;
            case R.id.login:
                Intent  newo = new Intent(getApplicationContext(), Activity_Signup.class);
                newo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                newo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                newo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newo);

                break;

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Runs each time the menu is prepared. The login item is hidden for a logged-in user.
     * Otherwise it is shown and "isLogin" is written as "no" with a synchronous commit, so an
     * absent key becomes an explicit "no".
     */
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem miSettings = (MenuItem) menu.findItem(R.id.login);
        if (Activity_Signup.isLogin || prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
            miSettings.setVisible(false);

        } else {
            miSettings.setVisible(true);
            editor.putString("isLogin", "no");
            editor.commit();
        }

        return true;

    }
    @Override
    public void onBackPressed() {
        // finish runs before the default back handling, so this screen closes either way.
        finish();
        super.onBackPressed();
    }

}
