/*
 * Shows the app's main screen: an action bar header, a welcome line when the stored login flag is
 * "yes", four tiles and menu items that open content screens or send the user to sign-up, and two
 * galleries fed from image and video files under the external-storage Home folder. A Timer posts a
 * runnable to the main-thread handler every three seconds. That runnable rescans the folder with
 * walk into the shared files array and advances the fading slideShow. Separately, next and
 * previous step the ImageSwitcher through the same array using their own index. Login counts as
 * either the static Activity_Signup.isLogin or the "isLogin" preference.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.bonusoffer.Bonus_Notification;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.product.Product_Notification;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;
import com.garrilia.app.chemistpulse.publication.Publication_Notification;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Home extends Activity {
	
	// Declared Widget Variables
	 ImageView previous, next;
	 Animation animation;
	 Handler mHandler;
	 ImageView rel_publication, rel_drug, rel_launch,
			rel_bonus;
	  Button arbic;
	  private File imageFilepath;
	  /**
	   * Position of the manually browsed picture in files; it starts at -1 so the first next shows
	   * files[0].
	   */
	  private int index=-1;
	  SessionManagment session;
	  SharedPreferences.Editor editor;
	  SharedPreferences prefs;
	  Runnable mUpdateResults;	  
	  ImageSwitcher imgswitcher;ProgressBar progress;	 Timer timer;
	  TextView txt_welcome;
	  Intent intent;
	  ImageView slideShow; 
	  String extStorageDirectory;
	  
	  ActionBar actionbar;
	  /**
	   * Set to files.length on each timer tick and used as the modulus by both galleries, so with
	   * no files the modulo throws ArithmeticException.
	   */
	  int totalimages=0;
	  GlobalClass global;
	  View.OnTouchListener gestureListener; 
	 /**
	  * Static gallery array shared by walk, the slideshow runnable and the button handlers;
	  * rebuilt from listfile on every tick.
	  */
	 private static File files[];
	 /**
	  * Slideshow position, kept apart from index; -1 until the first tick, which banerclick uses
	  * to do nothing before any image has been shown.
	  */
	 public int currentImageIndex=-1;
	 float startXValue=1F;
	  /**
	   * Collector that walk appends to; replaced by an empty list before each scan so entries do
	   * not pile up across ticks.
	   */
	  ArrayList<File> listfile;
	  File mydir; String[] images;ImageView btn_contact;Bitmap bmp;File file;
	  Network network;
	  View view1;
	  TimerTask task;ImageView logoimg;ImageView banner2;
	   String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		session=new SessionManagment(getApplicationContext());
		// The "MyPref" file supplies isLogin, User, isFirstService and AdvCount, and receives the
		// isFirst and isNewAdv flags written below.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();
		
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();		
		// The doubled slash still names the same Home folder; mkdirs creates the missing chain and
		// does nothing if it already exists.
		mydir = new File(extStorageDirectory+"/ChemistPulse//Home");	
		mydir.mkdirs();
		
		slideShow=(ImageView)findViewById(R.id.banner);
		mHandler=new Handler();
		 listfile=new ArrayList<File>();
		intent=getIntent();
		global=(GlobalClass)getApplicationContext();
		network=new Network(getApplicationContext());
		
		// On API levels above 9 the main thread is allowed every operation StrictMode would
		// otherwise flag, such as disk or network access.
		if (android.os.Build.VERSION.SDK_INT > 9) {
	        StrictMode.ThreadPolicy policy = 
	                new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }
		
		
		// For ActionBar Settings
		  actionbar =getActionBar();
		  actionbar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		  
		
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		
		// To add custom view to this action bar 		
		ActionBar.LayoutParams p = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View v = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		p.topMargin=10;
		p.rightMargin=10;
		actionbar.setCustomView(v);
		actionbar.setDisplayShowCustomEnabled(true);
		TextView header=(TextView)v.findViewById(R.id.textView1);
		header.setText("Home");	
		
     // Initialize All Widget Variables
		view1=findViewById(R.id.view1);
		txt_welcome=(TextView)findViewById(R.id.txt_welcome);
		imgswitcher=(ImageSwitcher)findViewById(R.id.imageSwitcher1);
		progress=(ProgressBar)findViewById(R.id.progress1);
		previous=(ImageView)findViewById(R.id.prvs);
		next=(ImageView)findViewById(R.id.nxt);
		banner2=(ImageView)findViewById(R.id.banner2);
		rel_publication = (ImageView) findViewById(R.id.img_publication);
		rel_drug = (ImageView) findViewById(R.id.rel_druginfo);
		rel_launch=(ImageView)findViewById(R.id.img_launch);
		logoimg=(ImageView)findViewById(R.id.imageView1);
		rel_bonus=(ImageView)findViewById(R.id.img_bonus);
		
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    int height = size.y; 		
		// The welcome line and its divider view1 appear only when isLogin equals "yes" in any
		// letter case; the greeting uses the stored User value.
		if(prefs.getString("isLogin","").equalsIgnoreCase("yes"))
		{txt_welcome.setVisibility(View.VISIBLE);view1.setVisibility(View.VISIBLE);
			txt_welcome.setText("Welcome "+prefs.getString("User",null));
		}
		else{txt_welcome.setVisibility(View.GONE);view1.setVisibility(View.GONE);}
		username = intent.getStringExtra("username");
		
// Services start only if isFirstService exists and is true; storing false right after means they
// start from here once each time the flag is set back to true.
if(prefs.contains("isFirstService"))
{
	
	if(prefs.getBoolean("isFirstService", false))
	{
		startService(new Intent(this,AdvertisementService.class));	
		startService(new Intent(this,Product_Notification.class));
		startService(new Intent(this,Publication_Notification.class));
		startService(new Intent(this,Bonus_Notification.class));
		editor.putBoolean("isFirstService", false);
		editor.commit();
	}
}

//device external storage derectory for ads downloading

	
imageFilepath=new File(Environment.getExternalStorageDirectory().getAbsolutePath()
		+"/ChemistPulse//Home/");


// The runnable and timer are created only in the else branch, when the folder already existed and
// its length() is above 0.
if(!imageFilepath.exists())
{
	imageFilepath.mkdirs();
}
else
{
	if(imageFilepath.length()>0)
	{
		// An empty listing sets isFirst; fewer entries than the stored AdvCount sets isNewAdv and
		// clears isFirst. Example: AdvCount 5 with 3 entries sets isNewAdv.
		File ff[]=imageFilepath.listFiles();
		
		if(ff.length==0)
		{
			editor.putBoolean("isFirst",true);editor.commit();
		}
		else if(ff.length<prefs.getInt("AdvCount",0))
		{
			editor.putBoolean("isNewAdv", true);editor.putBoolean("isFirst", false);editor.commit();
		}
	
	
	// Runs on the main thread through mHandler: it rescans the folder and copies the results into
	// files, then either advances the slideshow and shows the arrows or hides both arrows when
	// nothing matched.
	mUpdateResults = new Runnable() {
		
		@Override
		@SuppressLint("DefaultLocale")
	public void run() {
			
			  listfile=new ArrayList<File>();
			if (imageFilepath != null) {
				if (imageFilepath.length() > 0) 
				{
					walk(imageFilepath);
				} 
				
			}
			
			// Replaces whatever walk last assigned to files with the full collected list, so files
			// matches listfile exactly.
			files=new File[listfile.size()];
			
			for(int i=0;i<listfile.size();i++)
			{
				files[i]=listfile.get(i);
			}			
					
			totalimages = files.length;
		 if(totalimages > 0)
	    {
			
			AnimateandSlideShow();
			previous.setVisibility(View.VISIBLE);
			next.setVisibility(View.VISIBLE); 
	}
	 else               
		{  
		 previous.setVisibility(View.GONE);
		next.setVisibility(View.GONE); 
	}

	}};

	// Drops any queued run of the runnable and any running banner animation before a new timer
	// starts.
	mHandler.removeCallbacks(mUpdateResults);
	 
	 slideShow.clearAnimation();	
	
	if(timer!=null)
	{
	timer.cancel();
	timer.purge();
	}
	 		// First tick after 1000 ms, then every 3000 ms. TimerTask runs on the Timer's own
	 		// thread, so it only posts to mHandler, which was created on the main thread where
	 		// views may be touched.
	 		timer = new Timer();	
	 	    timer.scheduleAtFixedRate(new TimerTask() {
	        
	        @Override
	        public void run() {
	                     
	            mHandler.post(mUpdateResults);
	        }
	    }, 1000, 3000);
	   }} 
// Tapping the enlarged banner hides it again; banerclick is what shows it.
banner2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			banner2.setVisibility(View.GONE);
			}
		});
// Builds the ImageSwitcher's child views; each fills the switcher and stretches its picture with
// FIT_XY.
imgswitcher.setFactory(new ViewSwitcher.ViewFactory() {
	
	@Override
	public View makeView() {
		ImageView imgview = new ImageView(getApplicationContext());
		imgview.setScaleType(ImageView.ScaleType.FIT_XY);
		imgview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
				
		return imgview;
	}
});

// Each of the four tiles applies the same test. If neither the static flag nor the stored "yes"
// holds, it shows a toast and opens Activity_Signup instead of the content screen.
rel_publication.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(!Activity_Signup.isLogin&&!prefs.getString("isLogin","").equalsIgnoreCase("yes"))
				{
					Toast.makeText(getApplicationContext(), "Please Login to view content",Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(getApplicationContext(), Activity_Signup.class);
					startActivity(intent);
				}
				else
				{
				Intent intent=new Intent(getApplicationContext(),Activity_Publication.class);
				startActivity(intent);}
			}
		});
rel_drug.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View view) {
		
		if(!Activity_Signup.isLogin &&!prefs.getString("isLogin","").equalsIgnoreCase("yes"))
		{
			Toast.makeText(getApplicationContext(), "Please Login to view content",Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(getApplicationContext(), Activity_Signup.class);
			startActivity(intent);
		}
		else
		{
		Intent intent=new Intent(getApplicationContext(),Activity_Drugs.class);
		startActivity(intent);}
	}
});

rel_launch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(!Activity_Signup.isLogin &&!prefs.getString("isLogin","").equalsIgnoreCase("yes"))
				{
					Toast.makeText(getApplicationContext(), "Please Login to view content",Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(getApplicationContext(), Activity_Signup.class);
					startActivity(intent);
				}
				else
				{
				Intent intent=new Intent(getApplicationContext(),Activity_Product.class);
				startActivity(intent);}
			}
		});
rel_bonus.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View view) {
		
		if(!Activity_Signup.isLogin && !prefs.getString("isLogin","").equalsIgnoreCase("yes"))
		{
			Toast.makeText(getApplicationContext(), "Please Login to view content",Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(getApplicationContext(), Activity_Signup.class);
			startActivity(intent);
		}
		else
		{
		Intent intent=new Intent(getApplicationContext(),Activity_BonusOffer.class);
		startActivity(intent);}
	}
});	
}

	/**
	 * Opens the device home screen with an ACTION_MAIN/CATEGORY_HOME intent instead of the default
	 * back handling, so back does not finish this activity.
	 */
	@Override
	public void onBackPressed() 
	{
	    	Intent a = new Intent(Intent.ACTION_MAIN);
			a.addCategory(Intent.CATEGORY_HOME);
			a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(a);
	}
   
	/**
	 * Collects gallery files under root into listfile, recursing into subdirectories whose
	 * length() is above 0. At the first plain file in a listing, it appends that directory's .jpg,
	 * .png and .mp4 files and returns, so entries listed after that file are not visited. Matching
	 * ignores case, so "ad.PNG" is taken.
	 */
	public void walk(File root) {  
		   int i=0; 
		   
		   File[] dirlist = root.listFiles(); 
		  
		   for (File dir : dirlist) 
		   { 
		       
		      if (dir.isDirectory()) { 
		         
		    	  if(dir!=null)
		     {
		    	  if(dir.length()>0)
		    	  {
		    		  walk(dir);
		    	  }
		       
		          }} 
		      else 
		      {  files = root.listFiles(new FilenameFilter() {
        	        public boolean accept(File dir, String name) {
        	        	
        	
        	            return (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".mp4"));
        	        }
        	    });
		    	     
		    	    	if( files != null && files.length> 0)
		    	        {
		    	    	while(i<files.length)
		    	    	{
		    	    		listfile.add(files[i]);
		    	    		i++;
		    	    	}return;
		    	        }
		      }
		     

		} } 
	/**
	 * Shows banner2 with the file at the slideshow's current position, and does nothing while
	 * currentImageIndex is -1. Errors from array access or setImageURI are caught and ignored,
	 * leaving banner2 visible.
	 */
	public void banerclick(View v)
	{
		if(currentImageIndex>=0)
		{
			
			banner2.setVisibility(View.VISIBLE);
			try{
			banner2.setImageURI(Uri.parse(files[currentImageIndex].getAbsolutePath()));
			} catch (ArrayIndexOutOfBoundsException aime) {}
			  catch (ArithmeticException ae) {}
		     catch (final IllegalStateException e) {}
			  catch (final NullPointerException e) {}
			
		}
	}
	/**
	 * Advances index, wrapping to 0 past the last file and making slideShow visible on that wrap.
	 * Only .jpg and .png files are put in the switcher; for an .mp4 the index moves but the
	 * picture stays. Example: with 3 files, index 2 becomes 3, wraps to 0, and files[0] is shown.
	 */
	public void next(View v)
	{
		
		index++;
		
		if(index >= files.length)
		{index=0;slideShow.setVisibility(View.VISIBLE);}
		
		try{
		 // While totalimages equals files.length, index%totalimages equals index; with no files,
		 // the %0 throws ArithmeticException, which is caught below.
		 if(files[index%totalimages].getAbsolutePath().toLowerCase().endsWith(".jpg") || files[index%totalimages].getAbsolutePath().toLowerCase().endsWith(".png"))	
		 {
		imgswitcher.setImageURI(Uri.parse(files[index].getAbsolutePath()));
		
		// These animations are set after setImageURI has already switched views, so they apply to
		// the following change.
		Animation in=AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		Animation out=AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		
		imgswitcher.setOutAnimation( in);
		imgswitcher.setInAnimation(out);
	
		 }
		
	}catch(ArrayIndexOutOfBoundsException aime){}
	catch(ArithmeticException ae){}
	catch(final IllegalStateException e){}
	}
	
	/**
	 * Steps index back, wrapping to the last file below 0 and making slideShow visible on that
	 * wrap. Example: from the initial -1, index becomes -2 and wraps to files.length-1, so the
	 * first previous shows the last file.
	 */
	public void previous(View v)
	{
		
		index--;
		
		
		if(index<0)
		{
			index=files.length-1;
			slideShow.setVisibility(View.VISIBLE);
		}
		
		try{
            if(files[index%totalimages].getAbsolutePath().toLowerCase().endsWith(".jpg") || files[index%totalimages].getAbsolutePath().toLowerCase().endsWith(".png"))	
            {
		imgswitcher.setImageURI(Uri.parse(files[index].getAbsolutePath()));
		Animation in=AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		Animation out=AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		
		imgswitcher.setOutAnimation( in);
		imgswitcher.setInAnimation(out);
            }
		
}catch(ArrayIndexOutOfBoundsException aime){}
catch(ArithmeticException ae){}
catch(final IllegalStateException e){}
	}
	/**
	 * Advances currentImageIndex, wrapping to 0 from the last position, so from -1 the first tick
	 * shows files[0]. An .mp4 hides slideShow and nothing here makes it visible again. An image is
	 * loaded stretched with FIT_XY and faded in. The modulo keeps access in range if the folder
	 * shrank: position 4 with 3 files steps to 5 and reads files[2].
	 */
	private void AnimateandSlideShow() {
	    	if(currentImageIndex == totalimages - 1)
			{currentImageIndex = 0;}
	    	else
	    		currentImageIndex ++ ;
	    	if(files[currentImageIndex%totalimages].getAbsolutePath().toLowerCase().endsWith(".mp4"))
			{
				slideShow.setVisibility(View.GONE);
				File f=files[currentImageIndex%totalimages];
							
			}
	    	else
	    	{
	    		
	    		slideShow.setImageURI(Uri.parse(files[currentImageIndex%totalimages].getAbsolutePath()));
	    		Animation anim2=AnimationUtils.loadAnimation(this, R.anim.fade_in);
				slideShow.setScaleType(ImageView.ScaleType.FIT_XY);
				slideShow.startAnimation(anim2);
	    	}
	    	
		 
	    }
	/**
	 * Cancels the timer so no further ticks post the runnable, before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if(timer!=null)
		timer.cancel();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		
		return true;
	}
/**
 * Publication is hidden in every case and home in both branches; the login test decides whether
 * login or profile is shown.
 */
@Override
public boolean onPrepareOptionsMenu(Menu menu)
{
	MenuItem profile=menu.findItem(R.id.profile);
	MenuItem login=menu.findItem(R.id.login);
	MenuItem home=menu.findItem(R.id.home);
	MenuItem publication = menu.findItem(R.id.publication);
	
	publication.setVisible(false);
	

	if(Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes"))
	{
		login.setVisible(false);
		home.setVisible(false);
		profile.setVisible(true);
	}
	else
	{
		login.setVisible(true);
		publication.setVisible(false);
		home.setVisible(false);
		profile.setVisible(false);
	}
	return true;
}

	/**
	 * Picks the screen for the chosen item. Bonus, drug info, launches and publication use the
	 * login test. Otherwise they open Activity_Signup with NO_HISTORY, CLEAR_TASK and NEW_TASK,
	 * which clears the current task and drops sign-up from history once the user leaves it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case R.id.aboutus:
			startActivity(new Intent(getApplicationContext(),Activity_Aboutus.class));
			break;
		case R.id.bonus:
			if(Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes"))
				 startActivity(new Intent(getApplicationContext(),Activity_BonusOffer.class));
			 else{
					
				Intent in = new Intent(getApplicationContext(),Activity_Signup.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
				startActivity(in);
			 }
			break;
		case R.id.contactus:
			startActivity(new Intent(getApplicationContext(),Activity_ContactUs.class));
			break;
		case R.id.druginfo:
			 if(Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes"))
				 startActivity(new Intent(getApplicationContext(),Activity_Drugs.class));
			 else{
					
				Intent in = new Intent(getApplicationContext(),Activity_Signup.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
				startActivity(in);
			 }
			
			
			break;
		case R.id.home:
			startActivity(new Intent(getApplicationContext(),Activity_HomeScreen.class));
			break;
		case R.id.launches:
			 if(Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes"))
				 startActivity(new Intent(getApplicationContext(),Activity_Product.class));
			 else{
					
					Intent in = new Intent(getApplicationContext(),Activity_Signup.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
					startActivity(in);
			 }
			
			break;
		case R.id.login:
			Intent in = new Intent(getApplicationContext(),Activity_Signup.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			startActivity(in);
			break;
		case R.id.profile:
			Intent in2 = new Intent(getApplicationContext(),Activity_MyProfile.class);
			in2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			in2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			startActivity(in2);
			
			break;
		case R.id.publication:
			 if(Activity_Signup.isLogin||prefs.getString("isLogin","").equalsIgnoreCase("yes"))
				 startActivity(new Intent(getApplicationContext(),Activity_Publication.class));
			 else{
					
					Intent i = new Intent(getApplicationContext(),Activity_Signup.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
					startActivity(i);
			 }
				
			
			break;
		case R.id.shareApp:
			
			startActivity(new Intent(getApplicationContext(),ShareApp.class));
			break;
				
		}
			
		// Every case reaches this line, so handled items also return the superclass result.
		return super.onOptionsItemSelected(item);
	}
}
