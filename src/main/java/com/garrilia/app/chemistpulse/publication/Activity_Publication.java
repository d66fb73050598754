/*
 * Shows the latest magazine publication and lets the user open its PDF. onCreate builds a custom
 * action-bar header, sends users without the stored login flag to Activity_Signup, and starts the
 * publication task. That task fetches a title/file/id map from
 * Publication_WebService.getPublication and, on success, stores the Id in ID and attaches the
 * download button's listener. A click runs DownloadFileFromURL, which asks
 * Publication_WebService.download(ID) for the file's url and either opens it with ACTION_VIEW or
 * reports that the file already sits in the Download folder. The options menu routes to other
 * screens and sends logged-out users to Activity_Signup for gated entries.
 */
package com.garrilia.app.chemistpulse.publication;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.CustomDialog1;
import com.garrilia.app.chemistpulse.GlobalClass;
import com.garrilia.app.chemistpulse.Network;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.TermsConditions;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_Publication extends CustomDialog1 {

	Network network;

	ImageButton download;

	// Map returned by Publication_WebService.getPublication, written on the publication task's
	// worker thread and read in its onPostExecute; the keys read here are Title, FileName and Id.
	HashMap<String, String> result;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor editor3;
	GlobalClass global;
	SessionManagment session;
	TextView txt_title, txt_pdffile, txt1;
	// Static so FileDownloader can set it to true when a PDF copy fails, without holding a
	// reference to this activity.
	public static boolean ffnotfound;
	boolean isfile = false;
	SharedPreferences myprefs;
	File pdfFile;
	// ID holds the publication Id from the last successful load and is the key sent to
	// Publication_WebService.download.
	String pdfurl, ID, dwnld_value;
	String pdfilename;
	// urlpath is the url actually opened, derived from the download reply in
	// DownloadFileFromURL.onPostExecute.
	String fileName, value3, urlpath;
	String[] value1, value4, value5, value6;
	Bitmap bitmap, bmp;
	ProgressDialog pDialog;
	public static final int progress_bar_type = 0;
	int totalimages = 0, count;
	String pdfStorage;
	Handler mHandler;
	Runnable mUpdateResults;
	public int currentImageIndex = -1;
	Timer timer;
	TimerTask task;
	String extStorageDirectory;
	File file, f, f1, f2, mydir;
	ArrayList<File> listfile;

	@SuppressLint({ "NewApi", "InlinedApi" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publication);

		network = new Network(getApplicationContext());
		result = new HashMap<String, String>();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// Create a view for our ActionBar
		LayoutInflater inflator = LayoutInflater.from(Activity_Publication.this);

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				android.view.Gravity.RIGHT
						| android.view.Gravity.CENTER_VERTICAL);
		// custom_header provides textView1, set to the screen title below, and imageView1, which
		// returns to the home screen.
		View view = inflator.inflate(R.layout.custom_header, null);
		lp.rightMargin = 10;
		lp.topMargin = 10;

		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		txt1 = (TextView) view.findViewById(R.id.textView1);
		txt1.setText("Magazine");

		ImageView play_pause = (ImageView) view.findViewById(R.id.imageView1);
		txt_title = (TextView) findViewById(R.id.txt_pubdata);
		global = (GlobalClass) getApplicationContext();
		download = (ImageButton) findViewById(R.id.dwnload_button);
		session = new SessionManagment(getApplicationContext());

		listfile = new ArrayList<File>();
		mHandler = new Handler();
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = prefs.edit();

		// permitAll lifts every StrictMode thread check on the UI thread; the version gate applies
		// it only above API 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Login counts only when MyPref holds isLogin equal to yes, ignoring case; otherwise
		// Activity_Signup is started, but this activity is not finished, so the load below still
		// starts.
		if (!(prefs.getString("isLogin", "").equalsIgnoreCase("yes"))) {
			Intent intent = new Intent(getApplicationContext(),
					Activity_Signup.class);
			startActivity(intent);

		}

		play_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(getApplicationContext(),
						Activity_HomeScreen.class);
				startActivity(intent1);
			}
		});

		// The publication task shows a progress dialog before its background call and closes it in
		// onPostExecute.
		new publication().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The publication item is always hidden because this screen is that item; the login item
		// shows only when neither Activity_Signup.isLogin nor the stored flag marks the user as
		// logged in.
		MenuItem item1 = menu.findItem(R.id.publication);
		MenuItem item2 = menu.findItem(R.id.login);

		item1.setVisible(false);

		if (Activity_Signup.isLogin
				|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
			item2.setVisible(false);

		} else {
			item2.setVisible(true);
			item1.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case starts another screen; drug info, launches, publication and bonus first repeat
		// the login check, and super's result is always returned.
		switch (item.getItemId()) {
		case R.id.login:

			Intent intent5 = new Intent(getApplicationContext(),
					Activity_Signup.class);
			// CLEAR_TASK with NEW_TASK clears the existing task first.
			intent5.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent5);
			break;

		case R.id.home:
			Intent intent = new Intent(getApplicationContext(),
					Activity_HomeScreen.class);
			startActivity(intent);
			break;
		case R.id.profile:

			Intent intent1 = new Intent(getApplicationContext(),
					Activity_MyProfile.class);
			// Because the current task is cleared, pressing back from the profile screen does not
			// return here.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);

			break;
		case R.id.aboutus:
			Intent intent2 = new Intent(getApplicationContext(),
					Activity_Aboutus.class);
			startActivity(intent2);
			break;

		case R.id.contactus:
			Intent intent3 = new Intent(getApplicationContext(),
					Activity_ContactUs.class);
			startActivity(intent3);
			break;

		case R.id.druginfo:
			if (!(Activity_Signup.isLogin || prefs.getString("isLogin", "")
					.equalsIgnoreCase("yes"))) {
				Intent intent41 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				// NO_HISTORY keeps the sign-up screen off the back stack once the user leaves it;
				// the same three flags are used in every gated case below.
				intent41.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent41.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent41.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent41);
			} else {
				Intent intent4 = new Intent(getApplicationContext(),
						Activity_Drugs.class);
				startActivity(intent4);
			}
			break;

		case R.id.launches:
			if (!(Activity_Signup.isLogin || prefs.getString("isLogin", "")
					.equalsIgnoreCase("yes"))) {
				Intent intent51 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent51.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent51.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent51.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent51);

			} else {
				Intent intentlaunch = new Intent(getApplicationContext(),
						Activity_Product.class);
				startActivity(intentlaunch);
			}

			break;

		case R.id.publication:
			if (!(Activity_Signup.isLogin || prefs.getString("isLogin", "")
					.equalsIgnoreCase("yes"))) {
				Intent intent7 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent7.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent7);

			} else {
				// Starts a new instance of this screen, which reloads the publication in its own
				// onCreate.
				Intent intentpub = new Intent(getApplicationContext(),
						Activity_Publication.class);
				startActivity(intentpub);
			}
			break;

		case R.id.shareApp:
			Intent intentshare = new Intent(getApplicationContext(),
					ShareApp.class);
			startActivity(intentshare);
			break;

		case R.id.bonus:
			if (!(Activity_Signup.isLogin || prefs.getString("isLogin", "")
					.equalsIgnoreCase("yes"))) {
				Intent intent6 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent6.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent6);

			} else {
				Intent intentbonus = new Intent(getApplicationContext(),
						Activity_BonusOffer.class);
				startActivity(intentbonus);
			}
			break;
		case R.id.tnc:
			Intent tncintent = new Intent(getApplicationContext(),
					TermsConditions.class);
			startActivity(tncintent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		this.finish();

		super.onBackPressed();
	}

	/**
	 * Background Async Task that asks the server for the PDF url and opens it
	 * */
	class DownloadFileFromURL extends AsyncTask<String, Void, Void> {

		/**
		 * Server reply. It stays null when no connection is reported, and onPostExecute then shows
		 * "No internet connection".
		 */
		String downloadpdf;
		/**
		 * Set on the worker thread and read in onPostExecute on the UI thread to choose which
		 * message to show.
		 */
		boolean isIntenetOff = false, isServererror = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			if (network.isInternetOn(getApplicationContext()) == true) {

				// Uses the ID stored by the publication task; the button that starts this task
				// gets its listener only after that load succeeds.
				downloadpdf = Publication_WebService.download(ID);

			} else {
				isIntenetOff = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (isIntenetOff == true) {
				Toast.makeText(getApplicationContext(), "No internet connection",
						Toast.LENGTH_SHORT).show();
			} else if (isServererror == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Publication.this);
				builder.setMessage("Some problem on server");
				// Retry reruns the publication load, which rebinds the download button, rather
				// than repeating this url request.
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new publication().execute();

							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog alert = builder.create();
				// A dialog just returned by create() is not showing, so builder.show() runs and
				// builds and shows its own dialog, which outside taps cannot dismiss.
				if (!alert.isShowing()) {
					AlertDialog alert11 = builder.show();
					alert11.setCanceledOnTouchOutside(false);
				}
			} else {

				if (downloadpdf != null && downloadpdf.length() > 0) {

					// replace turns every PDF// into PDF/ in the url to open; for a reply
					// a/PDF//mag.pdf, urlpath becomes a/PDF/mag.pdf, while the file name below
					// still comes from the raw reply.
					if (downloadpdf.contains("PDF//")) {

						urlpath = downloadpdf.replace("PDF//", "PDF/");
					} else {
						urlpath = downloadpdf;
					}

					// The file name is the text after the last slash: a/PDF//mag.pdf gives
					// mag.pdf; split drops trailing empty strings, so a reply a/b/ gives b.
					pdfilename = downloadpdf.split("/")[(downloadpdf.split("/").length) - 1];

					String storageDir = Environment
							.getExternalStorageDirectory().toString();
					// Only a same-named file in the external Download folder counts as already
					// downloaded; it is reported, not opened.
					f1 = new File(storageDir + "/Download/");

					f2 = new File(f1.getAbsolutePath() + "/" + pdfilename);
					if (!f2.exists()) {

						// not downloaded yet: let the system open the url
						if (urlpath != null) {
							// ACTION_VIEW hands the url to whichever installed app handles it;
							// this activity writes no file itself.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(urlpath));
							startActivity(intent);
						}

					} else {

						Toast.makeText(getApplicationContext(),
								pdfilename + " available in Download folder",
								Toast.LENGTH_LONG).show();

					}
				} else {
					// Reached when the reply is null or empty.
					Toast.makeText(getApplicationContext(), "File Path not Found",
							Toast.LENGTH_SHORT).show();

				}

			}

			super.onPostExecute(result);
		}

	}

	// Loads the current publication details
	class publication extends AsyncTask<String, String, String> {

		boolean isIntenetOff = false, isServererror = false;
		ProgressDialog mProgressDialog = new ProgressDialog(
				Activity_Publication.this);

		@Override
		protected String doInBackground(String... params) {

			if (network.isInternetOn(getApplicationContext()) == true) {
				try {
					// Any exception marks a server error; on success the activity-wide result map
					// is replaced.
					result = Publication_WebService.getPublication();
				} catch (Exception e) {

					e.printStackTrace();
					isServererror = true;

				}

			} else {
				isIntenetOff = true;
			}
			return null;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String unused) {

			// Runs before any branch, so the dialog from onPreExecute closes on every outcome.
			cancelDialog();

			if (isIntenetOff == true) {
				Toast.makeText(getApplicationContext(), "No internet connection",
						Toast.LENGTH_SHORT).show();
			} else if (isServererror == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Publication.this);
				builder.setMessage("Some problem on server");
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new publication().execute();

							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});

				AlertDialog alert = builder.create();
				if (!alert.isShowing()) {
					AlertDialog alert11 = builder.show();
					alert11.setCanceledOnTouchOutside(false);
				}
			} else {

				// Only a non-empty map attaches the download listener, so a download can start
				// only after a successful load.
				if (result != null && result.size() > 0) {
					txt_title.setText(result.get("Title"));
					value3 = result.get("FileName");
					ID = result.get("Id");

					// Each click starts a fresh DownloadFileFromURL, since an AsyncTask instance
					// can execute only once.
					download.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							new DownloadFileFromURL().execute();

						}
					});

				} else {

					// With a null or empty map the button gets no new listener, so taps do nothing
					// unless an earlier load set one.
					Toast.makeText(getApplicationContext(), "No Record Found",
							Toast.LENGTH_SHORT).show();

				}
			}

			super.onPostExecute(unused);
		}

		@Override
		protected void onPreExecute() {

			// Shows the dialog on the UI thread before doInBackground runs.
			ShowcustomDialog();

			super.onPreExecute();
		}
	}

}
