/*
 * Shows a table of bonus offers fetched from a web service, grouped under company and period
 * headers, with an advertisement ViewPager above it. onCreate wires the views and listeners, then
 * starts one offers task and the advertisement task. The three offer tasks (default query "#", the
 * search box text, and "all") share the bonusoffer_add field: each clears it in onPreExecute,
 * replaces it with the service result in the background, and rebuilds the table from it in
 * onPostExecute. The advertisement task fills GetAdvertisment and binds it to the pager through
 * ViewPagerAdapter, which the next and previous arrows then step through. The options menu opens
 * other screens, sending the user to sign-up for gated items unless the static login flag is set
 * or the stored "isLogin" value is "yes".
 */
package com.garrilia.app.chemistpulse.bonusoffer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher.ViewFactory;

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
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint ("NewApi")
public class Activity_BonusOffer extends CustomDialog1 
{
	Bitmap bmp;
	ImageSwitcher imgswitcher;

	ActionBar actionbar;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	TextView txtcmpnyname;
	ArrayAdapter<String> adapter;
	TableRow table1;
	Network network;
	SessionManagment session;
	Runnable runnable; 
	Runnable mUpdateResults;
	TimerTask task;
	ProgressBar dialog2;
	Handler mHandler;
	String current;
	View.OnTouchListener gestureListener;

	EditText spnr;
	ImageView next,previous;
	public int currentImageIndex = -1;//checks whether the slideshow is running or not. -1=not running, 0 = running;
	// Static, so it is shared by every instance of this activity; walk fills it with the media
	// files of a directory, and AnimateandSlideShow and banerclick index into it.
	private static File[] files;
	// Starts false; the advertisement task's onPostExecute branches on it.
	public boolean advertisment1= false;
	ImageView slideShow,cross;
	float startXValue = 1;
	Handler handler;
	Timer timer;

	String externalStorage;
	String extStorageDirectory; 
	File saveFile,file;
	File mydir;
	ImageView banner2;
	// AnimateandSlideShow uses this both as the wrap point for currentImageIndex and as the
	// modulus for indexing files.
	int totalimages=0;
	ViewFlipper imageFrame;
	ViewPager intro_images;
	private int index = -1;
	// Created in onCreate, so walk must not run before onCreate or its add calls would hit a null
	// list.
	ArrayList<File> listfile;
	Button btn_register;
	Button btn_contact;
	TextView txt_load;

	TextView txt1;
	View view;
	View view2,view21;
	TableLayout tablelayout,table;

	TextView footer;
	String bons[];
	String bonusofferdata[];
	String cmpnname[];
	String company[];
	String date[];
	String images[];
	String namecmpny[];
	String postDate[];
	String prdct[];
	String prdct_pack[];
	String str_cmpnyname[];
	String Companyname[]={"ABC"};
	public int curentpublicindex=1;
	HashMap<String,String> bonusoffer=new HashMap<String,String>();		
	// Result list shared by all three offer tasks; each task replaces it from its background
	// thread and reads it again in onPostExecute.
	ArrayList<HashMap<String,String>> bonusoffer_add=new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> bonusoffer_add1=new ArrayList<HashMap<String,String>>();


	//get company name
	ArrayList<HashMap<String,String>> getCmpnyname=new ArrayList<HashMap<String,String>>();
	String companyname[]={"ABC","ABC","PQR","STU","VWX","YZA"};

	int pos_spnr;
	String companynamedata;
	Button srch_button;

	// Replaced by the advertisement task; the next button compares its page index against this
	// list's size.
	public ArrayList<HashMap<String,String>> GetAdvertisment=new ArrayList<HashMap<String,String>>();
	// Page index most recently chosen by the next button.
	int count=0;
	String old[];
	private ViewPagerAdapter mAdapter;

	// Recursively searches root for media files. Subdirectories are walked as they are met; at the
	// first regular file in a directory, that directory is re-listed through a .jpg/.png/.mp4
	// filter. If the filter finds any, they are appended to listfile and the scan of that
	// directory stops. Example: entries [sub, notes.txt, a.jpg] walk sub first, then on notes.txt
	// the filter yields [a.jpg], which is added before the loop breaks. root must be a readable
	// directory, because listFiles returns null otherwise and the for loop would throw.
	public void walk( File root) 
	{                
		//check this file/directory folder is containing image?
		int c=0;
		File[] list = root.listFiles();                
		for ( File f : list ) 
		{                         
			if ( f.isDirectory() ) 
			{
				walk( f ); 
				//call the funcation in recurcion 
			}
			else 
			{
				files = root.listFiles(                			
						new FilenameFilter() 
						{    
							@Override                         
							public boolean accept( File dir, final String name ) 
							{                                 
								// Names are lowercased before matching, so "PHOTO.JPG" passes the
								// filter as well.
								return ((name.toLowerCase()).endsWith(".jpg") || (name.toLowerCase()).endsWith(".png") || (name.toLowerCase()).endsWith(".mp4"));           
							}      
						}
						);

				// listFiles returns null on an I/O error; the loop then moves on to the next
				// entry.
				if(files==null) {
					continue;
				}
				else if(files.length>0)
				{	
					// A filter result that is not empty is appended to listfile in listing order;
					// the static files array keeps that same set.
					for(c=0;c<files.length;c++)
					{

						listfile.add(files[c]);
					}

					// Leaving here skips every later entry in this directory, including
					// subdirectories listed after the first regular file.
					break;
				}
			}                         
		}      
	}             


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonusoffer);
		network = new Network(getApplicationContext());
		// Local variable; the actionbar field is not assigned here.
		ActionBar actionbar = getSupportActionBar();
		//Setting actionbar custom view

		ColorDrawable colorDrawable = new ColorDrawable(0xFF00A3D3);
		actionbar.setBackgroundDrawable(colorDrawable);


		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		ActionBar.LayoutParams layoutParams = 
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 
						ActionBar.LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT | Gravity.CENTER_VERTICAL
						);  
		LayoutInflater li = LayoutInflater.from(Activity_BonusOffer.this);
		View customView = li.inflate(R.layout.custom_header, null);
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		// The header replaces the default title, so the title text and home icon below must be
		// looked up in customView rather than in the activity layout.
		actionbar.setCustomView(customView);
		actionbar.setDisplayShowCustomEnabled(true);

		txt1=(TextView)customView.findViewById(R.id.textView1);

		previous=(ImageView)findViewById(R.id.prvs);
		next=(ImageView)findViewById(R.id.nxt);

		imgswitcher=(ImageSwitcher)findViewById(R.id.imageSwitcher1);

		view2=findViewById(R.id.view2);
		view21=findViewById(R.id.view21);

		txt1.setText("Bonus Offers");
		ImageView img1=(ImageView)customView.findViewById(R.id.imageView1);
		next.bringToFront();
		previous.bringToFront();
		intro_images=(ViewPager)findViewById(R.id.pager_introduction);
		// The arrows stay hidden until the advertisement task returns a non-empty list.
		next.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);

		mHandler=new Handler();
		tablelayout=(TableLayout)findViewById(R.id.tablelayout);
		footer=(TextView)findViewById(R.id.txt_footer);

		listfile = new ArrayList<File>();
		// Media folder under external storage; mkdirs creates any missing parents and just returns
		// false if the folder already exists.
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();		
		saveFile = new File("/mnt/external_sd/");
		mydir = new File( extStorageDirectory + "/ChemistPulse//Bonus");    		
		mydir.mkdirs();
		banner2=(ImageView)findViewById(R.id.banner2);

		sldshorlt=(RelativeLayout)findViewById(R.id.rltlayimg);

		String underlineText = "Load more data";
		// The underline spans the whole string, from 0 to its length; the text is applied to
		// txt_load further down.
		SpannableString content1 = new SpannableString(underlineText);
		content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
		txt_load=(TextView)findViewById(R.id.txt_load);

		table1=(TableRow)findViewById(R.id.table1);

		srch_button=(Button)findViewById(R.id.search_btn);
		slideShow=(ImageView)findViewById(R.id.banner);	
		table=(TableLayout)findViewById(R.id.tablelayout1);
		cross=(ImageView)findViewById(R.id.cross);

		session = new SessionManagment(getApplicationContext());
		// Allow network calls on the main thread
		if (Build.VERSION.SDK_INT > 9) 
		{
			StrictMode.ThreadPolicy checkadd= new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(checkadd);
		}

		// Indeterminate bar used as the advertisement loading indicator; that task's onPreExecute
		// shows it and its onPostExecute hides it.
		dialog2 = (ProgressBar)findViewById(R.id.progress2);
		dialog2.setIndeterminate(true);

		img1.setOnClickListener
		(
				new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent tabHost = new Intent(getApplicationContext(), Activity_HomeScreen.class);
						startActivity(tabHost);
					}
				}
				);		

		//Retrieving data from the server

		new bonusOfferweb().execute();
		new advertisment().execute();

		// prefs must be set here because onPrepareOptionsMenu and onOptionsItemSelected read it.
		prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
		editor = prefs.edit();

		String text_Login=prefs.getString("isLogin","");
		// A missing key reads as "", so only a stored "yes" (any case) skips sign-up. Sign-up is
		// started on top of this activity, so going back returns here.
		if(text_Login.equalsIgnoreCase("yes") )
		{

		}
		else
		{
			Intent t = new Intent(getApplicationContext(),Activity_Signup.class);
			startActivity(t);
		}
		txt_load.setText(content1);
		spnr=(EditText)findViewById(R.id.Edt_search);


		next.setOnClickListener
		(
				new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Next shows the page after the one showing, and wraps from the last to 0.
						count=getItem(+1);
						// getItem ignores its argument and returns the current page plus one. With
						// 3 ads on page 2, count becomes 3, which is not below 3, so the pager
						// returns to page 0.
						if(count<GetAdvertisment.size())
						{
							intro_images.setCurrentItem(count);
						}
						else
						{
							count=0;
							intro_images.setCurrentItem(count);
						}
					}
				}
				);

		previous.setOnClickListener
		(
				new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// This shows the page before the one showing; page -1 is clamped to 0.
						intro_images.setCurrentItem(intro_images.getCurrentItem()-1);
					}
				}
				);


		spnr.setOnClickListener
		(
				new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Tapping the search box shows the clear icon and hides the footer until a
						// search is run.
						cross.setVisibility(View.VISIBLE);

						footer.setVisibility(View.GONE);
					}
				}
				);

		// The ImageSwitcher calls makeView for each child view it needs; every child fills the
		// switcher and stretches its image to fit.
		imgswitcher.setFactory
		(
				new ViewFactory() 
				{

					@Override
					public View makeView() 
					{
						ImageView imgview=new ImageView(getApplicationContext());
						imgview.setScaleType(ImageView.ScaleType.FIT_XY);
						imgview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
						return imgview;
					}
				}
				);

		banner2.setOnClickListener
		(
				new OnClickListener() 
				{						
					@Override
					public void onClick(View v) 
					{
						// Reverses banerclick: hides the static banner and shows the slideshow
						// layout again.
						banner2.setVisibility(View.GONE);
						sldshorlt.setVisibility(View.VISIBLE);
					}
				}
				);


		srch_button.setOnClickListener(
				new OnClickListener() 
				{

					@Override
					public void onClick(View arg0) 
					{
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
						try {
							// The keyboard is hidden from the search box's window, whether or not
							// a view has focus.
							inputManager.hideSoftInputFromWindow(spnr.getWindowToken(), 

									0);		

							// The text is not trimmed, so a box holding a single space still runs
							// the search task with " ". An empty box reloads the default list.
							if(spnr.getText().toString().length()>0)
							{

								new bonusOfferweb2().execute();

							}
							else
							{

								new bonusOfferweb().execute();

							}				


						} catch (Exception e)
						{ 
						}
						// These run whichever branch was taken, and also after a swallowed
						// exception.
						cross.setVisibility(View.VISIBLE);

						footer.setVisibility(TextView.VISIBLE);

					}
				});

		cross.setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Only clears the text; the table keeps its results until the next search.
						spnr.setText("");

					}
				});


		// At this point cross has its layout visibility. If it is GONE it becomes VISIBLE whether
		// or not the box has text; if not, it is hidden.
		if(cross.getVisibility()==View.GONE)
		{
			if(spnr.getText().toString().length()>0)
			{
				cross.setVisibility(TextView.VISIBLE);

			}
			else
			{
				cross.setVisibility(TextView.VISIBLE);

			}

		}
		else
		{
			cross.setVisibility(TextView.GONE);
		}



		txt_load.setOnClickListener
		(
				new OnClickListener() 
				{						
					@Override
					public void onClick(View v) 
					{
						// The "all" task leaves txt_load alone, so the link stays hidden after use
						// until the default task gets results again.
						new bonusOfferweb3().execute();
						txt_load.setVisibility(TextView.GONE);


					}
				}
				);




	}

	// Pager adapter with one page per advertisement map; the page image comes from the map's
	// "ImageName" value.
	public class ViewPagerAdapter extends PagerAdapter 
	{
		private Context context;
		private ArrayList<HashMap<String,String>> mResources = new ArrayList<HashMap<String,String>>();


		public ViewPagerAdapter(Context context2,
				ArrayList<HashMap<String, String>> GetAdvertisment) 
		{
			this.context = context2;
			// Keeps the list passed in, not a copy, so the page count follows that list object. A
			// later task run that assigns a new list to the field gets a new adapter.
			this.mResources=GetAdvertisment;
		}

		@Override
		public int getCount() 
		{


			return mResources.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			// The cast means the root of pager_item must be a LinearLayout, since instantiateItem
			// returns that root as the page key.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			ImageView imageClient;

			LayoutInflater  mInflater = LayoutInflater.from(context);
			// Inflate the pager item layout
			View itemView = mInflater.inflate(R.layout.pager_item, container, false);

			imageClient=(ImageView)itemView.findViewById(R.id.img_pager_item);

			// Picasso downloads and sets the image asynchronously, so the page appears first and
			// its image fills in later.
			Picasso.with(context).
			load(mResources.get(position).get("ImageName")).
			into(imageClient);

			// The page must be added to the container before it is returned so the pager can match
			// it through isViewFromObject.
			container.addView(itemView);	
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// Removes the same root view that instantiateItem added.
			container.removeView((LinearLayout) object);
		}
	}
	//-----------------------------------Menu-----------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The bonus item is always hidden on this screen. The login item is hidden when either the
		// static flag or the stored "isLogin" value says the user is logged in.
		MenuItem item_bonus = menu.findItem(R.id.bonus);
		MenuItem item_Login = menu.findItem(R.id.login);
		item_bonus.setVisible(false);

		if(Activity_Signup.isLogin==true || prefs.getString("isLogin","").equalsIgnoreCase("yes"))
		{
			item_Login.setVisible(false);
		}
		else
		{

			item_Login.setVisible(true);
			item_bonus.setVisible(false);
		}
		return true;
	}
	//#######################################Menu##############################################



	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{

		case R.id.home: 
		{
			Intent i = new Intent(getApplicationContext(),Activity_HomeScreen.class);
			startActivity(i);	
			break;
		}
		case R.id.aboutus: 
		{
			Intent i = new Intent(getApplicationContext(),Activity_Aboutus.class);
			startActivity(i);	
			break;
		}	
		case R.id.contactus:
		{
			Intent i = new Intent(getApplicationContext(),Activity_ContactUs.class);
			startActivity(i);	
			break;
		}
		case R.id.publication: 
		{

			// Same gate as onPrepareOptionsMenu; both checks must fail before the user is sent to
			// sign-up.
			if(Activity_Signup.isLogin==true || prefs.getString("isLogin","").equalsIgnoreCase("yes"))
			{			
				Intent i = new Intent(getApplicationContext(),Activity_Publication.class);
				startActivity(i);
			}
			else
			{
				Intent i1 = new Intent(getApplicationContext(),Activity_Signup.class);
				// NEW_TASK with CLEAR_TASK replaces the whole task with sign-up, and NO_HISTORY
				// drops sign-up from the stack once the user leaves it.
				i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i1);		
			}
			break;	
		}

		case R.id.profile: 
		{

			Intent i = new Intent(getApplicationContext(),Activity_MyProfile.class);
			startActivity(i);
			break;
		}
		case R.id.druginfo: 

		{
			if(Activity_Signup.isLogin==true || prefs.getString("isLogin","").equalsIgnoreCase("yes"))
			{			

				Intent i = new Intent(getApplicationContext(),Activity_Drugs.class);
				startActivity(i);
			}
			else
			{
				Intent i1 = new Intent(getApplicationContext(),Activity_Signup.class);		
				i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i1);		
			}
			break;
		}
		case R.id.launches: 
		{
			if(Activity_Signup.isLogin==true || prefs.getString("isLogin","").equalsIgnoreCase("yes"))
			{			
				Intent i = new Intent(getApplicationContext(),Activity_Product.class);
				startActivity(i);

			}
			else
			{
				Intent i1 = new Intent(getApplicationContext(),Activity_Signup.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i1);		
			}

			break;
		}
		case R.id.bonus : 
			if(Activity_Signup.isLogin==true || prefs.getString("isLogin","").equalsIgnoreCase("yes"))
			{

				// Starts a new instance of this activity rather than reusing the current one.
				Intent i = new Intent(getApplicationContext(),Activity_BonusOffer.class);
				startActivity(i);
			}
			else
			{
				Intent i1 = new Intent(getApplicationContext(),Activity_Signup.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i1);	
			}


			break;

		case R.id.login:
			Intent i = new Intent(getApplicationContext(),Activity_Signup.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);	
			break;

		case R.id.tnc: 
		{

			Intent tnc = new Intent(getApplicationContext(),TermsConditions.class);
			startActivity(tnc);
			break;
		}
		case R.id.shareApp: 
		{
			Intent shareapp = new Intent(getApplicationContext(),ShareApp.class);
			startActivity(shareapp);
			break;
		}

		}
		// Each case falls through to the superclass result after starting its activity.
		return super.onOptionsItemSelected(item);
	}

	// Loads the default offer list with the query "#" and rebuilds the table; it also reshows the
	// "Load more data" link when results arrive.
	class bonusOfferweb extends AsyncTask<String,String,String>
	{
		/**
		 * The two flags cannot both be true: isInterneton is set only when there is no connection,
		 * and isServerror only when the call throws. isInterneton means offline, despite its name.
		 */
		public boolean isServerror=false;
		public boolean isInterneton=false;
		@Override
		protected String doInBackground(String... params) 
		{
			if(network.isInternetOn(getApplicationContext()))
			{
				try
				{			
					bonusoffer_add=BonusOffer_Webservice.getNews("#");
				}
				catch(Exception e)
				{
					isServerror=true;
				}
			}
			else
			{
				isInterneton=true;
			}									
			return null;
		}					
		@Override
		protected void onPostExecute(String result)
		{
			// Pairs with ShowcustomDialog in onPreExecute, so the dialog is dismissed on every
			// outcome. The checks run in order: offline, then server error, then results.
			cancelDialog();		

			if(isInterneton)
			{

				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			else
				if(isServerror)
				{
					Toast.makeText(getApplicationContext(), "Please try later", Toast.LENGTH_LONG).show();
				}
				else
					if (bonusoffer_add != null && bonusoffer_add.size()>0)
					{		

						txt_load.setVisibility(TextView.VISIBLE);
						table1.setVisibility(TableRow.VISIBLE);
						table.setVisibility(TableLayout.VISIBLE);
						view2.setVisibility(TableLayout.VISIBLE);
						view21.setVisibility(TableLayout.VISIBLE);

						// Clearing first means a rerun replaces the table instead of appending to
						// it.
						table.removeAllViews();

						date=new String[bonusoffer_add.size()];	

						// Both trackers start at "", so the first row gets a header unless its
						// company and period are both empty.
						String duplicate1="";
						String duplicate="";

						for(int i=0;i<bonusoffer_add.size();i++) 
						{

							LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// With a null root, attachToRoot is ignored and the inflated row is
							// returned unattached; it is added to the table below.
							view = layoutInflater.inflate(R.layout.child_bonusoffertable,null,true);


							TextView txt_packing = (TextView) view.findViewById(R.id.txtx_packing);//product and pack textview
							TextView txt_mrp = (TextView) view.findViewById(R.id.txtx_mrp);//bonus offer textview

							// new header rows whenever company or period changes
							if(!duplicate.equalsIgnoreCase(bonusoffer_add.get(i).get("CompanyName")) ||!duplicate1.equalsIgnoreCase(bonusoffer_add.get(i).get("Period")))
							{
								String companyname=bonusoffer_add.get(i).get("CompanyName");
								String companyperiod=bonusoffer_add.get(i).get("Period");
								duplicate=bonusoffer_add.get(i).get("CompanyName");
								duplicate1=bonusoffer_add.get(i).get("Period");

								TextView txt_cmpny = new TextView(getApplicationContext());
								txt_cmpny.setPadding(5,2,0,2);

								TextView txt_period= new TextView(getApplicationContext());
								txt_period.setPadding(5,2,0,2);

								txt_period.setTextColor(Color.RED);		
								String str_period=companyperiod;

								// A period equal to the literal "anyType{}" is shown as a bare
								// "Period:" label.
								if(str_period.compareTo("anyType{}")!=0)
								{

									txt_period.setText("Period:"+str_period);
								}
								else
								{
									txt_period.setText("Period:");
								}
								txt_cmpny.setTextColor(Color.RED);
								txt_cmpny.setText(companyname);

								table.addView(txt_cmpny);
								table.addView(txt_period);

							}

							date[i]=bonusoffer_add.get(i).get("Period");
							txt_packing.setText(bonusoffer_add.get(i).get("ProductandPack"));
							txt_mrp.setText(bonusoffer_add.get(i).get("BonusOffer"));

							// Add the row view to the parent layout
							table.addView(view);

						}

					}
					else
					{
						// An empty or null result hides the whole table area and its divider
						// views.
						table.setVisibility(TableLayout.GONE);
						table1.setVisibility(TableRow.GONE);
						view2.setVisibility(TableLayout.GONE);
						view21.setVisibility(TableLayout.GONE);

						Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_SHORT).show();

					}
			super.onPostExecute(result);
		}



		@Override
		protected void onPreExecute() 
		{
			// Runs on the UI thread before doInBackground, so a failed call leaves the old list
			// emptied rather than stale.
			bonusoffer_add.clear();
			ShowcustomDialog();
			super.onPreExecute();				
		}			
	}

	// Fetches advertisements with the fixed arguments "2" and "M", then binds them to the pager
	// and shows the arrows.
	class advertisment extends AsyncTask<String,String,String>
	{

		private boolean isInternetOff=false;
		boolean servererror=false;

		@Override
		protected String doInBackground(String... params) 
		{
			if(network.isInternetOn(getApplicationContext()))
			{
				try
				{

					// On failure the field keeps its previous list, which onPostExecute may still
					// bind.
					GetAdvertisment=Advertisment_Webservice.getAdvertisment("2","M");
				}

				catch(Exception e)
				{
					servererror=true;
				}

			}
			else
			{
				isInternetOff=true;
			}								    	
			return null;
		}					
		@Override
		protected void onPostExecute(String result)
		{		
			// These are checked independently, but the flags exclude each other, so at most one
			// toast appears.
			if(servererror)
			{
				Toast.makeText(getApplicationContext(), "Some problem on Server", Toast.LENGTH_SHORT).show();
			}	
			if(isInternetOff)
			{
				Toast.makeText(getApplicationContext(), "Please Check the internett connection", Toast.LENGTH_SHORT).show();
			}

			// Both branches show the arrows and bind a fresh adapter only when the list is not
			// empty.
			if(!advertisment1)
			{

				// If the list is empty or null, the arrows stay hidden; the progress bar goes
				// either way.
				if(GetAdvertisment!=null && GetAdvertisment.size()>0)
				{
					//Show the next and previous button
					next.setVisibility(View.VISIBLE);
					previous.setVisibility(View.VISIBLE);

					mAdapter = new ViewPagerAdapter(getApplicationContext(), GetAdvertisment);		
					// Binds the Adapter to the ViewPager

					intro_images.setAdapter(mAdapter);	
					intro_images.setCurrentItem(0);	
					dialog2.setVisibility(View.GONE);
				}

			}
			else
			{

				if(GetAdvertisment!=null && GetAdvertisment.size()>0)
				{
					//Show the next and previous button
					next.setVisibility(View.VISIBLE);
					previous.setVisibility(View.VISIBLE);

					mAdapter = new ViewPagerAdapter(getApplicationContext(), GetAdvertisment);		
					// Binds the Adapter to the ViewPager

					intro_images.setAdapter(mAdapter);	
					intro_images.setCurrentItem(0);	
					dialog2.setVisibility(View.GONE);
				}

			}
			// The progress bar is hidden on every path, including errors and empty results.
			dialog2.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() 
		{
			dialog2.setVisibility(View.VISIBLE);
			super.onPreExecute();				
		}			
	}



	Animation animation;
	RelativeLayout sldshorlt;
	private File imageFilepath;

	@Override
	public void onBackPressed() 
	{
		// finish() ends this activity; the superclass call then runs the default back handling.
		finish();
		super.onBackPressed();
	}


	// The argument is not used: with the pager on page 4 this returns 5 for any i.
	private int getItem(int i) 
	{
		return intro_images.getCurrentItem() + 1;
	}

	// Moves the slideshow to the next file. From -1 the first call shows index 0. With totalimages
	// = 3, the shown entries run 0, 1, 2, then index 3 shows 3 % 3 = 0, and the next call resets
	// to 0 and shows 0 again. files must be filled before this runs.
	private void AnimateandSlideShow() 
	{
		if(currentImageIndex == totalimages) //if the index reaches or gone greater than totalimages
		{
			currentImageIndex = 0;
		}
		else
		{

			currentImageIndex++;
		}

		String out=files[(currentImageIndex % totalimages)].getAbsolutePath();

		// For an .mp4 entry the image view is hidden and the file is only looked up; nothing is
		// displayed for it here.
		if(out.toLowerCase().endsWith(".mp4"))
		{

			slideShow.setVisibility(View.GONE);

			File sa=(files[(currentImageIndex % totalimages)]);
		}
		else
		{
			slideShow.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(files[(currentImageIndex % totalimages)].getAbsolutePath());
			slideShow.setImageURI(uri);//show the nxt image intailly in slideShow imageview

			// A fresh fade-in animation is loaded and started on each image change.
			Animation animation = AnimationUtils.loadAnimation(Activity_BonusOffer.this,R.anim.fade_in);//fade-in animation
			slideShow.setScaleType(ImageView.ScaleType.FIT_XY);

			slideShow.startAnimation(animation);//start the animation
		}

	}

	// Freezes the slideshow on its current file as a static banner; the View parameter is not
	// used.
	public void banerclick(View v)
	{	
		//when we click on the image the current image is shown as a static banner

		if(currentImageIndex >= 0) //checks for wheather the slide is running, if -1=not running, 0=running
		{		
			sldshorlt.setVisibility(View.GONE);
			banner2.setVisibility(View.VISIBLE);
			try
			{


				// Unlike AnimateandSlideShow there is no modulo here. An index equal to
				// files.length, or a null files array, throws; the catch blocks absorb it, and
				// banner2 stays visible with its previous image.
				Uri uri = Uri.parse(files[(currentImageIndex)].getAbsolutePath());
				banner2.setImageURI(uri);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
			}
			catch(ArithmeticException e)
			{	
			}
			catch(IllegalStateException e)
			{
			}
			catch(NullPointerException e)
			{

			}


		}
		else//otherwise show the slideshow layout
		{
			sldshorlt.setVisibility(View.VISIBLE);
		}
	}


	// Same flow as bonusOfferweb, but the query is the search box text, which is read on the
	// background thread. On results it hides the "Load more data" link.
	class bonusOfferweb2 extends AsyncTask<String,String,String>
	{
		public boolean isServerror=false;
		public boolean isInterneton=false;
		@Override
		protected String doInBackground(String... params) 
		{
			if(network.isInternetOn(getApplicationContext()))
			{
				try
				{			
					// The search text is read when the background work starts, so edits made after
					// tapping search still take effect until the call begins.
					bonusoffer_add=BonusOffer_Webservice.getNews(spnr.getText().toString());
				}
				catch(Exception e)
				{
					isServerror=true;
				}
			}
			else
			{
				isInterneton=true;
			}									
			return null;
		}					
		@Override
		protected void onPostExecute(String result)
		{


			cancelDialog();		


			if(isInterneton)
			{

				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			else
				if(isServerror)
				{
					Toast.makeText(getApplicationContext(), "Please try later", Toast.LENGTH_LONG).show();
				}
				else
					if (bonusoffer_add != null && bonusoffer_add.size()>0)
					{		

						// Search results hide the load-more link, so "all" can only be requested
						// from the default list.
						txt_load.setVisibility(TextView.GONE);
						table1.setVisibility(TableRow.VISIBLE);											
						table.setVisibility(TableLayout.VISIBLE);
						view2.setVisibility(TableLayout.VISIBLE);
						view21.setVisibility(TableLayout.VISIBLE);

						table.removeAllViews();

						date=new String[bonusoffer_add.size()];	

						String duplicate1="";
						String duplicate="";

						for(int i=0;i<bonusoffer_add.size();i++) 
						{

							LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							view = layoutInflater.inflate(R.layout.child_bonusoffertable,null,true);


							TextView txt_packing = (TextView) view.findViewById(R.id.txtx_packing);//product and pack textview
							TextView txt_mrp = (TextView) view.findViewById(R.id.txtx_mrp);//bonus offer textview

							// Same grouping rule as the default task: a header pair is added
							// whenever company or period differs from the previous row, ignoring
							// case.
							if(!duplicate.equalsIgnoreCase(bonusoffer_add.get(i).get("CompanyName")) ||!duplicate1.equalsIgnoreCase(bonusoffer_add.get(i).get("Period")))
							{
								String companyname=bonusoffer_add.get(i).get("CompanyName");
								String companyperiod=bonusoffer_add.get(i).get("Period");
								duplicate=bonusoffer_add.get(i).get("CompanyName");
								duplicate1=bonusoffer_add.get(i).get("Period");

								TextView txt_cmpny = new TextView(getApplicationContext());
								txt_cmpny.setPadding(5,2,0,2);

								TextView txt_period= new TextView(getApplicationContext());
								txt_period.setPadding(5,2,0,2);

								txt_period.setTextColor(Color.RED);		
								String str_period=companyperiod;

								if(str_period.compareTo("anyType{}")!=0)
								{

									txt_period.setText("Period:"+str_period);
								}
								else
								{
									txt_period.setText("Period:");
								}
								txt_cmpny.setTextColor(Color.RED);
								txt_cmpny.setText(companyname);

								table.addView(txt_cmpny);
								table.addView(txt_period);

							}

							date[i]=bonusoffer_add.get(i).get("Period");
							txt_packing.setText(bonusoffer_add.get(i).get("ProductandPack"));
							txt_mrp.setText(bonusoffer_add.get(i).get("BonusOffer"));

							// Add the row view to the parent layout
							table.addView(view);

						}

					}
					else
					{
						table1.setVisibility(TableRow.GONE);
						table.setVisibility(TableLayout.GONE);
						view2.setVisibility(TableLayout.GONE);
						view21.setVisibility(TableLayout.GONE);

						Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_SHORT).show();

					}
			super.onPostExecute(result);
		}



		@Override
		protected void onPreExecute() 
		{
			// Cleared on the UI thread so a failed search leaves an empty list rather than the
			// previous results.
			bonusoffer_add.clear();
			ShowcustomDialog();
			super.onPreExecute();				
		}			
	}


	// Same flow as bonusOfferweb with the query "all"; it does not change the load-more link's
	// visibility.
	class bonusOfferweb3 extends AsyncTask<String,String,String>
	{
		public boolean isServerror=false;
		public boolean isInterneton=false;
		@Override
		protected String doInBackground(String... params) 
		{
			if(network.isInternetOn(getApplicationContext()))
			{
				try
				{			
					// A service exception leaves bonusoffer_add as the list emptied in
					// onPreExecute, and onPostExecute shows the error toast.
					bonusoffer_add=BonusOffer_Webservice.getNews("all");
				}
				catch(Exception e)
				{
					isServerror=true;
				}
			}
			else
			{
				isInterneton=true;
			}									
			return null;
		}					
		@Override
		protected void onPostExecute(String result)
		{
			cancelDialog();		

			if(isInterneton)
			{
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			else
				if(isServerror)
				{
					Toast.makeText(getApplicationContext(), "Please try later", Toast.LENGTH_LONG).show();
				}
				else
					if (bonusoffer_add != null && bonusoffer_add.size()>0)
					{		

						table1.setVisibility(TableRow.VISIBLE);											
						table.setVisibility(TableLayout.VISIBLE);
						view2.setVisibility(TableLayout.VISIBLE);
						view21.setVisibility(TableLayout.VISIBLE);

						// The "all" results replace the current table, including any search
						// results shown before.
						table.removeAllViews();

						date=new String[bonusoffer_add.size()];	

						String duplicate1="";
						String duplicate="";

						for(int i=0;i<bonusoffer_add.size();i++) 
						{

							LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							view = layoutInflater.inflate(R.layout.child_bonusoffertable,null,true);


							TextView txt_packing = (TextView) view.findViewById(R.id.txtx_packing);//product and pack textview
							TextView txt_mrp = (TextView) view.findViewById(R.id.txtx_mrp);//bonus offer textview

							if(!duplicate.equalsIgnoreCase(bonusoffer_add.get(i).get("CompanyName")) ||!duplicate1.equalsIgnoreCase(bonusoffer_add.get(i).get("Period")))
							{
								String companyname=bonusoffer_add.get(i).get("CompanyName");
								String companyperiod=bonusoffer_add.get(i).get("Period");
								duplicate=bonusoffer_add.get(i).get("CompanyName");
								duplicate1=bonusoffer_add.get(i).get("Period");

								TextView txt_cmpny = new TextView(getApplicationContext());
								txt_cmpny.setPadding(5,2,0,2);

								TextView txt_period= new TextView(getApplicationContext());
								txt_period.setPadding(5,2,0,2);

								txt_period.setTextColor(Color.RED);		
								String str_period=companyperiod;

								if(str_period.compareTo("anyType{}")!=0)
								{

									txt_period.setText("Period:"+str_period);
								}
								else
								{
									txt_period.setText("Period:");
								}
								txt_cmpny.setTextColor(Color.RED);
								txt_cmpny.setText(companyname);

								table.addView(txt_cmpny);
								table.addView(txt_period);

							}

							date[i]=bonusoffer_add.get(i).get("Period");
							txt_packing.setText(bonusoffer_add.get(i).get("ProductandPack"));
							txt_mrp.setText(bonusoffer_add.get(i).get("BonusOffer"));

							// Add the row view to the parent layout
							table.addView(view);

						}

					}
					else
					{
						// An empty "all" result hides the table area, and the load-more link stays
						// hidden from its click.
						table.setVisibility(TableLayout.GONE);
						table1.setVisibility(TableRow.GONE);
						view2.setVisibility(TableLayout.GONE);
						view21.setVisibility(TableLayout.GONE);

						Toast.makeText(getApplicationContext(), "No record found", Toast.LENGTH_SHORT).show();

					}
			super.onPostExecute(result);
		}



		@Override
		protected void onPreExecute() 
		{
			// Shares the clear-then-replace order of the other offer tasks; a task still running
			// from an earlier tap can overwrite this list before onPostExecute reads it.
			bonusoffer_add.clear();
			ShowcustomDialog();
			super.onPreExecute();				
		}			
	}


}
