/*
 * Shows the "New Products" screen. On creation it opens signup when the stored login flag is not
 * "yes", starts an advertisement task that fills a paged image banner, and starts the default
 * product load. Three AsyncTask subclasses call Product_Webservices.getNews with different
 * arguments: "#" for the default list, the search text for a search, and "all" for "Load more
 * data". Each task turns the returned records into five parallel string arrays that it passes to
 * Product_Custom for the ListView. The tasks share the result lists and arrays held in this
 * activity's fields, and the options menu opens other screens, some only when logged in.
 */
package com.garrilia.app.chemistpulse.product;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.Advertisment_Webservice;
import com.garrilia.app.chemistpulse.CustomDialog1;
import com.garrilia.app.chemistpulse.Network;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;
import com.garrilia.app.chemistpulse.ShareApp;
import com.garrilia.app.chemistpulse.TermsConditions;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;
import com.squareup.picasso.Picasso;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class Activity_Product extends CustomDialog1 {
	TextView txt1, footer,txt_load;
	ActionBar actionbar;
	ViewPager intro_images;
	Button search_btn;
	private ViewPagerAdapter mAdapter;
	File file;
	File mydir;
	String extStorageDirectory;
	Handler mHandler;
	int spnr_pos;
	EditText et;
	public int currentImageIndex = -1;
	public boolean advertisment1 = false;
	ImageView cross, previous, next, slideShow, banner2, prvs, nxt;
	Bitmap bmp;
	Runnable mUpdateResults, runnable;
	SessionManagment session;
	private int index = 0, index1 = -1;
	float startXValue = 1;
	File saveFile;
	ImageSwitcher imgswitcher;
	private File imageFilepath;
	private static File[] files;
	TimerTask task;
	Timer timer;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Parallel per-record columns that every product task rebuilds before creating a new
	 * Product_Custom; index i in each array belongs to the same record.
	 */
	String[] subgroup, brand, corporate, mrp, pack;
	/**
	 * Page index last chosen by the Next arrow; it is reset to 0 when Next moves past the last
	 * advertisement.
	 */
	int count = 0;
	ListView list_product;
	String[] str_prdctname;
	RelativeLayout sldshorlt;
        ArrayList<File> listfile;
	Handler handler;
	View.OnTouchListener gestureListener;
	Network network;
	ProgressBar dialog2;
	String[] images;
	int totalimages = 0;
	public int curentpublicindex = 1;
	ArrayAdapter<String> spinner_adapter;
	ArrayList<HashMap<String, String>> getProductName = new ArrayList<HashMap<String, String>>();
	/**
	 * Advertisement records; the advertisment task replaces this list with the web service result,
	 * and ViewPagerAdapter reads each record's "ImageName" entry.
	 */
	ArrayList<HashMap<String, String>> GetAdvertisment = new ArrayList<HashMap<String, String>>();
	/**
	 * Records from the default ("#") load and the "all" load; both of those tasks clear it in
	 * onPreExecute and replace it in doInBackground.
	 */
	ArrayList<HashMap<String, String>> publish = new ArrayList<HashMap<String, String>>();
	/**
	 * Records from the text search, replaced by getProductsDetail2 on each search.
	 */
	ArrayList<HashMap<String, String>> publish3 = new ArrayList<HashMap<String, String>>();
	Product_Custom adapter;
	String externalStorage;
    	Animation animation;
	/**
	 * Builds the custom action bar, binds the views, wires every click handler, then starts the
	 * advertisement task and the default product load, so both network calls begin as soon as the
	 * screen is created.
	 */
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newproduct);
		ActionBar actionBar = getSupportActionBar();
		actionBar
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 163, 211)));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutInflater mInflater = LayoutInflater.from(this);

		// The custom header supplies the title text and the home icon; the title and home launcher
		// icon of the standard bar are hidden above so that only this view shows.
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		layout.rightMargin = 10;
		layout.topMargin = 10;

		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		txt1 = (TextView) mCustomView.findViewById(R.id.textView1);
		txt1.setText("New Products");
		ImageView img_home = (ImageView) mCustomView.findViewById(R.id.imageView1);

		previous = (ImageView) findViewById(R.id.prvs);
		next = (ImageView) findViewById(R.id.nxt);
		next.bringToFront();
		previous.bringToFront();

		dialog2 = (ProgressBar) findViewById(R.id.progress2);

		dialog2.setIndeterminate(true);

		intro_images = (ViewPager) findViewById(R.id.pager_introduction);

		// The arrows stay invisible until the advertisement task has built the pager adapter.
		next.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);

		banner2 = (ImageView) findViewById(R.id.banner2);
		sldshorlt = (RelativeLayout) findViewById(R.id.rltlayimg);

		saveFile = new File("/mnt/external_sd/");
		slideShow = (ImageView) findViewById(R.id.banner);
		cross = (ImageView) findViewById(R.id.cross);
		prvs = (ImageView) findViewById(R.id.prvs);
		nxt = (ImageView) findViewById(R.id.nxt);
		session = new SessionManagment(getApplicationContext());
		imgswitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		list_product = (ListView) findViewById(R.id.listView1);
		et = (EditText) findViewById(R.id.Edt_search);
		txt_load=(TextView)findViewById(R.id.txt_load);
		search_btn = (Button) findViewById(R.id.search_btn);
		footer = (TextView) findViewById(R.id.txt_header);
		network = new Network(getApplicationContext());
		mHandler = new Handler();
		listfile = new ArrayList<File>();
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		mydir = new File(extStorageDirectory + "/ChemistPulse//Products");
		
// The "Load more data" link is underlined across its full length so that it reads as a link;
// clicking it starts getProductsDetail3.
SpannableString content = new SpannableString("Load more data");
content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
txt_load.setText(content);
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();

		// On API levels above 9, permitAll stops the thread policy from flagging disk or network
		// access on the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Only the stored "isLogin" value decides this redirect; the activity is not finished, so
		// the rest of onCreate still runs and the loads below still start.
		String str = prefs.getString("isLogin", "");
		if (!str.equalsIgnoreCase("yes")) {

			Intent intent = new Intent(
					getApplicationContext(),
					Activity_Signup.class);

			startActivity(intent);

		}
		img_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						Activity_HomeScreen.class);
				startActivity(intent);
			}
		});

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Next shows the page after the one showing, and wraps from the last to page 0.
				count = getItem(+1);
				// For example, with 4 advertisements on page 3, getItem returns 4, which is not
				// below 4, so count becomes 0 and the pager returns to the first page.
				if (count < GetAdvertisment.size()) {
					intro_images.setCurrentItem(count);

				} else {
					count = 0;
					intro_images.setCurrentItem(count);

				}

			}
		});

		previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Previous shows the page before the one showing. A request for page -1 is
				// clamped by ViewPager to page 0.
				intro_images.setCurrentItem(intro_images.getCurrentItem() - 1);
			}
		});

		// Loads the advertisement pages in the background; onPostExecute attaches the pager
		// adapter and shows the arrows.
		new advertisment().execute();

		// Hides the keyboard and the "Load more data" link, then runs a text search when the field
		// has text, or the default load when it is empty.
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cross.setVisibility(View.VISIBLE);

				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(et
						.getWindowToken(), 0);
				txt_load.setVisibility(View.GONE);
				// Any non-empty text, even a single space, counts as a search query here.
				if (et.getText().toString().length() > 0) {
					new getProductsDetail2().execute();

					footer.setVisibility(View.VISIBLE);
				} else {
					new getProductsDetail().execute();
					footer.setVisibility(View.VISIBLE);
				}
			}
		});
		cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et.setText("");
			}
		});
		if (cross.getVisibility() == View.GONE) {
			if (et.getText().toString().length() > 0) {
				cross.setVisibility(View.VISIBLE);
			} else {
				cross.setVisibility(View.VISIBLE);
			}
		} else {
			cross.setVisibility(View.GONE);
		}
		// Tapping the second banner hides it and shows the slideshow layout in its place.
		banner2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				banner2.setVisibility(View.GONE);
				sldshorlt.setVisibility(View.VISIBLE);
			}
		});
		// Touching the search field hides the footer and the load-more link while the user types.
		et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				footer.setVisibility(View.GONE);
				cross.setVisibility(View.VISIBLE);
				txt_load.setVisibility(View.GONE);
			}
		});
		// The default product list loads once on creation; the load-more link shown after it
		// fetches the "all" set.
		new getProductsDetail().execute();
		txt_load.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new getProductsDetail3().execute();
				
			}
		});
		
		}

	
	/**
	 * Returns the pager's current page plus one; on page 2 the result is 3.
	 */
	private int getItem(int i) {
		return intro_images.getCurrentItem() + 1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.chemistpulse_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		 // Every branch only starts an activity, and the method always ends by returning the
		 // superclass result.
		 switch(item.getItemId())
		    {
		    case R.id.aboutus:
		    	startActivity(new Intent(getApplicationContext(),Activity_Aboutus.class));
		    	break;

		    case R.id.bonus:
		    	// Bonus, drug info, new products and publications open only when the static
		    	// Activity_Signup.isLogin flag is true or the stored "isLogin" value is "yes";
		    	// otherwise the signup screen opens instead.
		    	if(Activity_Signup.isLogin==true||prefs.getString("isLogin", "").equalsIgnoreCase("yes"))
				{
				startActivity(new Intent(getApplicationContext(),Activity_BonusOffer.class));
				}
		    	else{
		    		Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
		    		// With NEW_TASK and CLEAR_TASK together the existing task is cleared before
		    		// signup starts, and NO_HISTORY keeps signup out of the back stack once the
		    		// user leaves it.
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(intent);
		    	}
		    	break;
		    case R.id.contactus:
		    	startActivity(new Intent(getApplicationContext(),Activity_ContactUs.class));
		    	break;

		    case R.id.druginfo:
		    	if(Activity_Signup.isLogin==true||prefs.getString("isLogin", "").equalsIgnoreCase("yes"))
				{
				startActivity(new Intent(getApplicationContext(),Activity_Drugs.class));
				}
		    	else{
		    		Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(intent);
		    	}
		    	break;

		    case R.id.home:
		    		startActivity(new Intent(getApplicationContext(),
							Activity_HomeScreen.class));
		    	break;
		    case R.id.launches:
		    	if(Activity_Signup.isLogin==true||prefs.getString("isLogin", "").equalsIgnoreCase("yes"))
				{
				startActivity(new Intent(getApplicationContext(),Activity_Product.class));
				}
		    	else{
		    		Intent intent = new Intent(getApplicationContext(),Activity_Signup.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(intent);
		    	}
		    	break;

		    case R.id.tnc:
		    	startActivity(new Intent(getApplicationContext(),TermsConditions.class));
		    	break;
		    case R.id.profile:
		    	startActivity(new Intent(getApplicationContext(),Activity_MyProfile.class));

		    	break;
		    case R.id.shareApp:
		    	startActivity(new Intent(getApplicationContext(),ShareApp.class));
		    
		    	break;

		    case R.id.login:

		    		Intent intent = new Intent(getApplicationContext(),
							Activity_Signup.class);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);


		    	break;
		    case R.id.publication:
		    	if(Activity_Signup.isLogin==true||prefs.getString("isLogin", "").equalsIgnoreCase("yes"))
				{
				startActivity(new Intent(getApplicationContext(),Activity_Publication.class));
				}
		    	else{
		    		Intent intent1 = new Intent(getApplicationContext(),Activity_Signup.class);
		    		intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(intent1);
		    	}
		    	break;

		    default:

		    	break;
		    }

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both "login" and "home" here refer to the launches item, so the launches entry is hidden in
	 * every state; only the R.id.login item, held in "profile", changes visibility.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem login = menu.findItem(R.id.launches);

		MenuItem profile = menu.findItem(R.id.login);
		MenuItem home = menu.findItem(R.id.launches);
		login.setVisible(false);
		home.setVisible(false);
		// When logged in, the login entry is hidden; when not, it is shown and the stored flag is
		// rewritten to "no" with a synchronous commit.
		if (Activity_Signup.isLogin == true
				|| (prefs.getString("isLogin", "")
						.equalsIgnoreCase("yes"))) {

			profile.setVisible(false);
			login.setVisible(false);
		} else {
			profile.setVisible(true);
			editor.putString("isLogin", "no");
			editor.commit();
			login.setVisible(false);
		}
		return true;
	}


	/**
	 * Fetches advertisement records off the main thread and, on the main thread, binds them to the
	 * ViewPager and hides the progress spinner.
	 */
	class advertisment extends AsyncTask<String, String, String> {
		ProgressDialog mProgressDialog = new ProgressDialog(
				Activity_Product.this);
	boolean servererror =false;
		private boolean isInternetOff = false;

		@Override
		protected String doInBackground(String... params) {
			if (network
					.isInternetOn((Activity_Product.this).getApplicationContext())) {
				try {
					// The result replaces the GetAdvertisment field, so the Next arrow's bound and
					// the adapter both use this new list.
					GetAdvertisment = Advertisment_Webservice.getAdvertisment(
							"3", "M");
					
				} catch (Exception e) {

					// Any exception from the call is reported the same way, as a server problem.
					servererror =true;
				}
			} else {
				isInternetOff = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The two flags are set in separate branches of doInBackground, so at most one of
			// these toasts appears.
			if (servererror == true) {
				Toast.makeText(getApplicationContext(),
						"Some problem on Server", Toast.LENGTH_SHORT).show();

			} else if (isInternetOff == true) {
				Toast.makeText(getApplicationContext(),
						"Please Check the internett connection",
						Toast.LENGTH_SHORT).show();
			}
			// With advertisment1 false, the pager is built only when at least one advertisement
			// arrived; otherwise the arrows stay invisible and the pager has no adapter.
			if (advertisment1 == false) {
				if (GetAdvertisment != null && GetAdvertisment.size() > 0) {
					
					next.setVisibility(View.VISIBLE);
					previous.setVisibility(View.VISIBLE);

					mAdapter = new ViewPagerAdapter(getApplicationContext(),
							GetAdvertisment);
					intro_images.setAdapter(mAdapter);
					intro_images.setCurrentItem(0);
					dialog2.setVisibility(View.GONE);

				}
			} else {
				
				// With advertisment1 true, the adapter is built whatever the list holds, and the
				// arrows are shown even for an empty list.
				next.setVisibility(View.VISIBLE);
				previous.setVisibility(View.VISIBLE);

				mAdapter = new ViewPagerAdapter(getApplicationContext(),
						GetAdvertisment);
				intro_images.setAdapter(mAdapter);
				intro_images.setCurrentItem(0);
				dialog2.setVisibility(View.GONE);
			}
			// The spinner is hidden on every path, including failures, so it never stays visible
			// after the task ends.
			dialog2.setVisibility(View.GONE);
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {

			// Runs on the main thread before doInBackground, so the spinner shows while the
			// request is in flight.
			dialog2.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}
	}

	/**
	 * Supplies one page per advertisement record, each an image loaded through Picasso from the
	 * record's "ImageName" value.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private Context mContext;
		private ArrayList<HashMap<String, String>> mResources = new ArrayList<HashMap<String, String>>();

		public ViewPagerAdapter(Context context,
				ArrayList<HashMap<String, String>> mResources2) {
			mContext = context;
			// The list reference itself is kept, so later reassignment of GetAdvertisment does not
			// change the list that this adapter pages through.
			mResources = mResources2;
		}

		@Override
		public int getCount() {
			return mResources.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view is the inflated pager_item root, so this cast and the one in
			// destroyItem depend on that layout's root being a LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.pager_item, container,
					false);

			ImageView imgflag = (ImageView) itemView
					.findViewById(R.id.img_pager_item);

			// Picasso loads the image asynchronously into the page's ImageView, so pages appear
			// before their images arrive.
			Picasso.with(mContext).load(mResources.get(position).get("ImageName")).into(imgflag);

			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added when the pager no longer keeps that
			// page.
			container.removeView((LinearLayout) object);

		}

	}

	// loads the default product list
	class getProductsDetail extends AsyncTask<String, String, String> {
		/**
		 * Set only in doInBackground and read in onPostExecute, which runs after it; isInterneton
		 * is true when there is no connection.
		 */
		public boolean isServerror = false;
		public boolean isInterneton = false;
		ProgressDialog mProgressDialog = new ProgressDialog(
				Activity_Product.this);

		@Override
		protected String doInBackground(String... params) {
			if (network
					.isInternetOn((Activity_Product.this).getApplicationContext())) {
				try {

					// A successful call replaces the publish field; when the call throws, publish
					// stays as it was after the clear in onPreExecute.
					publish = Product_Webservices.getNews("#");
				} catch (Exception e) {
					isServerror = true;
				}

			} else {
				isInterneton = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Closes the dialog opened in onPreExecute before any toast or alert appears.
			cancelDialog();

			if (isInterneton == true) {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			} else if (isServerror == true) {
				// The alert offers Retry, which starts a fresh default load, and Cancel, which
				// just closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Product.this);
				builder.setMessage("Some problem on server");
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new getProductsDetail().execute();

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

				AlertDialog dialog = builder.create();
				// A dialog fresh from create() is not yet showing, so builder.show() always runs
				// and produces the visible dialog, which cannot be closed by touching outside it.
				if (!dialog.isShowing()) {
					dialog = builder.show();
					dialog.setCanceledOnTouchOutside(false);
				}
			} else {
				// The load-more link is shown only after a non-empty default load.
				if (publish != null && publish.size() > 0) {
					txt_load.setVisibility(View.VISIBLE);
					list_product.setVisibility(View.VISIBLE);
					// These are five parallel arrays of the same length, indexed by record.
					// Product_Custom receives them in the order subgroup, brand, corporate, mrp, pack.
					subgroup = new String[publish.size()];
					brand = new String[publish.size()];
					corporate = new String[publish.size()];
					mrp = new String[publish.size()];
					pack = new String[publish.size()];
					
					for (int i = 0; i < publish.size(); i++) {
						
						// For example, a record with BRAND "X" and MRP "anyType{}" gives brand "X"
						// and mrp "NA"; the text columns use "" for the "anyType{}" value and MRP
						// and PACK use "NA".
						if (publish.get(i).get("SUBGROUP")
								.compareTo("anyType{}") != 0) {
							subgroup[i] = publish.get(i).get("SUBGROUP");
						} else {
							subgroup[i] = "";
						}

						if (publish.get(i).get("BRAND")
								.compareTo("anyType{}") != 0) {
							brand[i] = publish.get(i).get("BRAND");
						} else {
							brand[i] = "";
						}
						if (publish.get(i).get("CORPORATE")
								.compareTo("anyType{}") != 0) {
							corporate[i] = publish.get(i).get("CORPORATE");
						} else {
							corporate[i] = "";
						}
						if (publish.get(i).get("MRP")
								.compareTo("anyType{}") != 0) {
							mrp[i] = publish.get(i).get("MRP");
						} else {
							mrp[i] = "NA";
						}
						if (publish.get(i).get("PACK")
								.compareTo("anyType{}") != 0) {
							pack[i] = publish.get(i).get("PACK");
						} else {
							pack[i] = "NA";
						}

					}
					adapter = new Product_Custom(Activity_Product.this,
							subgroup, brand, corporate,mrp,  pack);
						list_product.setAdapter(adapter);
					
				} else {
					// An empty or missing result hides the list and reports that no records were
					// found.
					list_product.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "No Record found",
							Toast.LENGTH_SHORT).show();
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			ShowcustomDialog();
			// Clearing here, on the main thread before the request, empties the list that the
			// previous adapter was built from.
			publish.clear();
			super.onPreExecute();
		}
	}

	// searches products by the text in the search field
	class getProductsDetail2 extends AsyncTask<String, String, String> {
		/**
		 * Same outcome flags as the other product tasks: isServerror for a failed call,
		 * isInterneton when there is no connection.
		 */
		public boolean isServerror = false;
		public boolean isInterneton = false;
		ProgressDialog mProgressDialog = new ProgressDialog(
				Activity_Product.this);

		@Override
		protected String doInBackground(String... params) {
			if (network
					.isInternetOn((Activity_Product.this).getApplicationContext())) {
				// Only the listed exception types set isServerror; any other exception thrown by
				// the call is not caught in this method.
				try {

					
					// The query is the current text of the search field, read when the background
					// work runs.
					publish3 = Product_Webservices.getNews(et.getText().toString());
				} catch (ArrayIndexOutOfBoundsException e) {
					isServerror = true;
				} catch (SocketTimeoutException e) {
					isServerror = true;
			} catch (UnknownHostException e) {
					isServerror = true;
			} catch (HttpResponseException e) {
					isServerror = true;
			} catch (EOFException e) {
					isServerror = true;
		} catch (IOException e) {
					isServerror = true;
			} catch (XmlPullParserException e) {
					isServerror = true;
			} catch (ParseException e) {
					isServerror = true;
			}

			} else {
				isInterneton = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Closes the dialog opened in onPreExecute before any result handling.
			cancelDialog();

			if (isInterneton == true) {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			}
			// Retry in this alert reruns the search with whatever text the field holds at that
			// moment.
			if (isServerror == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Product.this);
				builder.setMessage("Some problem on server");
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new getProductsDetail2().execute();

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

				AlertDialog dialog = builder.create();
				if (!dialog.isShowing()) {
					dialog = builder.show();
					dialog.setCanceledOnTouchOutside(false);
				}
			} else {
				if (publish != null && publish3.size() > 0) {
					// Search results hide the load-more link, so the "all" load is offered only
					// after a default load.
					txt_load.setVisibility(View.GONE);
					list_product.setVisibility(View.GONE);
					list_product.setVisibility(View.VISIBLE);
					subgroup = new String[publish3.size()];
					brand = new String[publish3.size()];
					corporate = new String[publish3.size()];
					mrp = new String[publish3.size()];
					pack = new String[publish3.size()];
					for (int i = 0; i < publish3.size(); i++) {
						if (publish3.get(i).get("SUBGROUP")
								.compareTo("anyType{}") != 0) {
							subgroup[i] = publish3.get(i).get("SUBGROUP");
						} else {
							subgroup[i] = "";
						}

						if (publish3.get(i).get("BRAND")
								.compareTo("anyType{}") != 0) {
							brand[i] = publish3.get(i).get("BRAND");
						} else {
							brand[i] = "";
						}
						if (publish3.get(i).get("CORPORATE")
								.compareTo("anyType{}") != 0) {
							corporate[i] = publish3.get(i).get("CORPORATE");
						} else {
							corporate[i] = "";
						}
						if (publish3.get(i).get("MRP")
								.compareTo("anyType{}") != 0) {
							mrp[i] = publish3.get(i).get("MRP");
						} else {
							mrp[i] = "NA";
						}
						if (publish3.get(i).get("PACK")
								.compareTo("anyType{}") != 0) {
							pack[i] = publish3.get(i).get("PACK");
						} else {
							pack[i] = "NA";
						}

					}
					adapter = new Product_Custom(Activity_Product.this,
							subgroup, brand, corporate,mrp,  pack);
					list_product.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "No Record found",
							Toast.LENGTH_SHORT).show();
					list_product.setVisibility(View.GONE);
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			ShowcustomDialog();
			
			super.onPreExecute();
		}
	}

	/**
	 * Finishes this activity and then applies the default back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	/**
	 * Loads the "all" product set when the "Load more data" link is clicked, replacing the list
	 * shown with the full result.
	 */
	class getProductsDetail3 extends AsyncTask<String, String, String> {
		public boolean isServerror = false;
		public boolean isInterneton = false;
		ProgressDialog mProgressDialog = new ProgressDialog(
				Activity_Product.this);

		@Override
		protected String doInBackground(String... params) {
			if (network
					.isInternetOn((Activity_Product.this).getApplicationContext())) {
				try {

					// Writes to the same publish field as the default load, so whichever of the
					// two tasks finishes last decides what that field holds.
					publish = Product_Webservices.getNews("all");
				} catch (Exception e) {
					isServerror = true;
				}

			} else {
				isInterneton = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			cancelDialog();

			if (isInterneton == true) {
				Toast.makeText(getApplicationContext(),
						"No internet connection", Toast.LENGTH_SHORT).show();
			} else if (isServerror == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Product.this);
				builder.setMessage("Some problem on server");
				builder.setPositiveButton("Retry",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retry reruns the "all" load that this task performs.
								new getProductsDetail3().execute();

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

				AlertDialog dialog = builder.create();
				if (!dialog.isShowing()) {
					dialog = builder.show();
					dialog.setCanceledOnTouchOutside(false);
				}
			} else {
				if (publish != null && publish.size() > 0) {
					list_product.setVisibility(View.VISIBLE);
					// The link hides after this load.
					txt_load.setVisibility(View.GONE);
					subgroup = new String[publish.size()];
					brand = new String[publish.size()];
					corporate = new String[publish.size()];
					mrp = new String[publish.size()];
					pack = new String[publish.size()];
					for (int i = 0; i < publish.size(); i++) {
						if (publish.get(i).get("SUBGROUP")
								.compareTo("anyType{}") != 0) {
							subgroup[i] = publish.get(i).get("SUBGROUP");
						} else {
							subgroup[i] = "";
						}

						if (publish.get(i).get("BRAND")
								.compareTo("anyType{}") != 0) {
							brand[i] = publish.get(i).get("BRAND");
						} else {
							brand[i] = "";
						}
						if (publish.get(i).get("CORPORATE")
								.compareTo("anyType{}") != 0) {
							corporate[i] = publish.get(i).get("CORPORATE");
						} else {
							corporate[i] = "";
						}
						if (publish.get(i).get("MRP")
								.compareTo("anyType{}") != 0) {
							mrp[i] = publish.get(i).get("MRP");
						} else {
							mrp[i] = "NA";
						}
						if (publish.get(i).get("PACK")
								.compareTo("anyType{}") != 0) {
							pack[i] = publish.get(i).get("PACK");
						} else {
							pack[i] = "NA";
						}

					}
					adapter = new Product_Custom(Activity_Product.this,
							subgroup, brand, corporate,mrp,  pack);
					list_product.setAdapter(adapter);
				} else {
					list_product.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "No Record found",
							Toast.LENGTH_SHORT).show();
				}

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			ShowcustomDialog();
			// As in the default load, publish is emptied on the main thread before the request
			// starts.
			publish.clear();
			super.onPreExecute();
		}
	
	
	}
}
