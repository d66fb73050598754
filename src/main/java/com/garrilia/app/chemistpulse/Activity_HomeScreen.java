/*
 * Runs the app's home screen: it builds a custom action bar, sizes the banner views to the screen
 * height, shows a welcome line for a saved login, and starts five background services the first
 * time a stored flag allows it. If the ChemistPulse/Home folder on external storage is present, a
 * Timer fires every 3 seconds and posts a Runnable to a main-thread Handler. That Runnable rescans
 * the folder through walk() into the shared static files array and has AnimateandSlideShow() fade
 * in the next image. next() and previous() step through the same array with a separate index and
 * change the ImageSwitcher. Four tiles open their screens only for a logged-in user and otherwise
 * offer sign-up, the options menu opens four more screens, and onDestroy() stops the timer.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.advertisment.AdvertisementService2;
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
public class Activity_HomeScreen extends AppCompatActivity {

	/**
	 * Position of the automatic slideshow; starting at -1 makes the first AnimateandSlideShow()
	 * call show index 0.
	 */
	public int currentImageIndex = -1;
	Animation animation;

	ImageSwitcher imgswitcher;
	private File imageFilepath;
	String extStorageDirectory;
	File mydir;
	File file;
	/* timer for slide show */
	Timer timer;
	TimerTask task;

	Handler mHandler;
	Runnable mUpdateResults;
	/**
	 * Static and shared by walk(), the Runnable, next(), previous() and AnimateandSlideShow();
	 * walk() also uses it as scratch space before the Runnable replaces it with the collected
	 * list.
	 */
	private static File files[];
	ArrayList<File> listfile;

	ImageView previous, next;
	RelativeLayout sldshorlt;
	RelativeLayout rel_publication, rel_drug, rel_launch, rel_bonus;
	ImageView imgpublications, imgdrugsearch, imgnewlaunches, imgbonusoffer,
			banner2;
	ImageView btn_contact, logoimg;
	ImageView slideShow;

	TextView txtwelcome;
	SessionManagment session;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	ActionBar actionbar;
	Intent intent;
	Button arbic;
	ProgressBar progress, dialog2;
	GlobalClass global;
	Network network;
	String[] images;
	Bitmap bmp;

	String username;
	View.OnTouchListener gestureListener;
	View view1;
	float startXValue = 1.0f;

	/* OnCreate() method */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__homescreen);

		session = new SessionManagment(getApplicationContext());

		// Keys read from MyPref here are isLogin, userName, isFirstService and AdvCount; keys
		// written are isFirstService, isFirst and isNewAdv.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();
		extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();

		// java.io.File collapses the doubled separator, so this is the same folder as
		// imageFilepath below; mkdirs() also creates any missing parents, and its result is
		// ignored.
		mydir = new File(extStorageDirectory + "/ChemistPulse" + "//Home");
		mydir.mkdirs();
		slideShow = (ImageView) findViewById(R.id.banner);

		mHandler = new Handler();
		listfile = new ArrayList<File>();
		intent = getIntent();

		global = (GlobalClass) getApplicationContext();
		network = new Network(getApplicationContext());

		dialog2 = (ProgressBar) findViewById(R.id.progress2);
		dialog2.setIndeterminate(true);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			// Permits every operation on the calling (main) thread, so disk or network work done
			// here raises no StrictMode penalty.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// To create and set custom view in action bar ...
		ActionBar mActionBar = getSupportActionBar();
		mActionBar
				.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00A3D3")));
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		android.app.ActionBar.LayoutParams lp1 = new android.app.ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		View mCustomView = mInflater.inflate(R.layout.custom_homeheader, null);

		lp1.rightMargin = 10;
		lp1.topMargin = 10;

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		/*
		 * By using this custom view we need to customize text view ..
		 */

		TextView txt1 = (TextView) mCustomView.findViewById(R.id.textView1);
		txtwelcome = (TextView) mCustomView.findViewById(R.id.textView2);
		txt1.setText("Home");

		sldshorlt = (RelativeLayout) findViewById(R.id.rltlayimg);
		view1 = findViewById(R.id.view1);
		imgswitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);

		previous = (ImageView) findViewById(R.id.prvs);
		next = (ImageView) findViewById(R.id.nxt);
		banner2 = (ImageView) findViewById(R.id.banner2);

		rel_publication = (RelativeLayout) findViewById(R.id.rel_publication);
		rel_drug = (RelativeLayout) findViewById(R.id.rel_druginfo);
		rel_launch = (RelativeLayout) findViewById(R.id.rel_launch);
		logoimg = (ImageView) findViewById(R.id.imageView1);
		rel_bonus = (RelativeLayout) findViewById(R.id.rel_bonus);

		imgpublications = (ImageView) findViewById(R.id.img_publication);
		imgdrugsearch = (ImageView) findViewById(R.id.img_drugsearch);
		imgnewlaunches = (ImageView) findViewById(R.id.img_launch);
		imgbonusoffer = (ImageView) findViewById(R.id.img_bonus);

		progress = (ProgressBar) findViewById(R.id.progress1);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int x = size.x;
		int y = size.y;

		// Size the banners and logo according to the screen height
		if (y <= 800) {
			// Heights are in raw pixels and go onto the existing LayoutParams before the first
			// layout pass. For example, a 1280-pixel-tall display falls in the 1000–1400 band and
			// gets 400 px banners and a 220 px logo.
			slideShow.getLayoutParams().height = 260;
			imgswitcher.getLayoutParams().height = 260;
			banner2.getLayoutParams().height = 260;
			logoimg.getLayoutParams().height = 140;
		} else if (y > 800 && y <= 1000) {
			slideShow.getLayoutParams().height = 300;
			imgswitcher.getLayoutParams().height = 300;
			banner2.getLayoutParams().height = 300;
			logoimg.getLayoutParams().height = 170;
		} else if (y > 1000 && y <= 1400) {
			slideShow.getLayoutParams().height = 400;
			imgswitcher.getLayoutParams().height = 400;
			banner2.getLayoutParams().height = 400;
			logoimg.getLayoutParams().height = 220;
		} else if (y > 1400 && y <= 2000) {
			slideShow.getLayoutParams().height = 580;
			imgswitcher.getLayoutParams().height = 580;
			banner2.getLayoutParams().height = 580;
			logoimg.getLayoutParams().height = 330;
		} else {
			slideShow.getLayoutParams().height = 720;
			imgswitcher.getLayoutParams().height = 720;
			banner2.getLayoutParams().height = 720;
			logoimg.getLayoutParams().height = 400;
		}

		String isLogin = prefs.getString("isLogin", "");
		// Reads "isLogin" from MyPref; a missing value counts as logged out. "yes" shows the welcome
		// line with the saved "userName".
		if (isLogin.equalsIgnoreCase("yes")) {
			txtwelcome.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			txtwelcome.setText("Welcome " + prefs.getString("userName", null));

		} else {
			txtwelcome.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}

		username = intent.getStringExtra("username");

		// The five services start only while "isFirstService" is true. The flag is then cleared
		// and committed, so later launches skip this block.
		if (prefs.contains("isFirstService")
				&& (prefs.getBoolean("isFirstService", false) == true)) {
			startService(new Intent(this, AdvertisementService.class));
			startService(new Intent(this, AdvertisementService2.class));
			startService(new Intent(this, Product_Notification.class));
			startService(new Intent(this, Publication_Notification.class));
			startService(new Intent(this, Bonus_Notification.class));

			editor.putBoolean("isFirstService", false);
			editor.commit();
		}

		// The same Home folder that mydir created above, so the exists() branch is the usual one
		// unless mkdirs() failed.
		imageFilepath = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ChemistPulse" + "//Home/");

		if (!imageFilepath.exists()) {
			imageFilepath.mkdirs();
		} else {
			// The slideshow and the ad bookkeeping below are set up only when length() reports a
			// nonzero size for the folder.
			if ((imageFilepath.length() > 0)) {
				// Counts only the direct entries of Home. Zero sets isFirst; fewer than AdvCount
				// (for example 2 entries with AdvCount 5) sets isNewAdv and clears isFirst; a
				// count at or above AdvCount writes nothing.
				int check = imageFilepath.listFiles().length;
				if (check == 0) {
					editor.putBoolean("isFirst", true);
					editor.commit();
				} else if (check < prefs.getInt("AdvCount", 0)) {
					editor.putBoolean("isNewAdv", true);
					editor.putBoolean("isFirst", false);
					editor.commit();
				}

				// Runs on the main thread through mHandler and rebuilds listfile from disk on
				// every tick, so files saved to Home later join the rotation without a restart.
				mUpdateResults = new Runnable() {
					@Override
					@SuppressLint("DefaultLocale")
					public void run() {

						listfile = new ArrayList<File>();
						if (imageFilepath != null
								&& imageFilepath.length() > 0) {
							walk(imageFilepath);
						}

						// totalimages is reset together with files on each tick, so the modulo
						// indexing in the slide methods always matches the current array length.
						files = new File[listfile.size()];
						for (int i = 0; i < listfile.size(); i++) {
							files[i] = (File) listfile.get(i);
						}
						totalimages = files.length;

						/* To check if there is available ads in file or not */
						if (totalimages > 0) {

							AnimateandSlideShow();
							previous.setVisibility(View.VISIBLE);
							next.setVisibility(View.VISIBLE);
							// The spinner is hidden once ads are found; when none are found it
							// keeps its current state.
							dialog2.setVisibility(View.GONE);
						} else {
							previous.setVisibility(View.GONE);
							next.setVisibility(View.GONE);
						}
					}
				};

				// Clears any pending Runnable and any earlier timer so that only one timer posts
				// updates.
				mHandler.removeCallbacks(mUpdateResults);
				slideShow.clearAnimation();

				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
				timer = new Timer();
				// The TimerTask runs on the Timer's own thread, so it only posts to the Handler
				// and never touches views itself. The first run comes after 1000 ms and later runs
				// every 3000 ms; at a fixed rate, late runs are caught up.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						mHandler.post(mUpdateResults);
					}
				}, 1000, 3000);
			}
		}

		// Tapping the second banner hides it and reveals the sldshorlt layout instead.
		banner2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				banner2.setVisibility(View.GONE);
				sldshorlt.setVisibility(View.VISIBLE);
			}
		});

		// ImageSwitcher calls this factory for its two child views, so it must be set before
		// setImageURI() is used; FIT_XY stretches each image to fill the switcher.
		imgswitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {

				ImageView view = new ImageView(getApplicationContext());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));

				return view;
			}
		});

		rel_publication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Either the static Activity_Signup.isLogin flag or the saved isLogin value of
				// "yes" grants access; the other three tiles repeat this check for their own
				// screens.
				if (Activity_Signup.isLogin
						|| prefs.getString("isLogin", "").equalsIgnoreCase(
								"yes")) {
					Intent in = new Intent(getApplicationContext(),
							Activity_Publication.class);
					startActivity(in);
				} else {
					// Without a login the tile's screen is not opened; "yes" goes to
					// Activity_Signup and "no" just closes the dialog.
					new AlertDialog.Builder(Activity_HomeScreen.this)
							.setTitle("Please Register to view contents")
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent in = new Intent(
													getApplicationContext(),
													Activity_Signup.class);
											startActivity(in);
										}
									})
							.setNegativeButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();

				}
			}
		});

		rel_drug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Activity_Signup.isLogin
						|| prefs.getString("isLogin", "").equalsIgnoreCase(
								"yes")) {
					Intent in = new Intent(getApplicationContext(),
							Activity_Drugs.class);
					startActivity(in);
				} else {

					new AlertDialog.Builder(Activity_HomeScreen.this)
							.setTitle("Please Register to view contents")
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent in = new Intent(
													getApplicationContext(),
													Activity_Signup.class);
											startActivity(in);
										}
									})
							.setNegativeButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
		});

		rel_launch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Activity_Signup.isLogin
						|| prefs.getString("isLogin", "").equalsIgnoreCase(
								"yes")) {
					Intent in = new Intent(getApplicationContext(),
							Activity_Product.class);
					startActivity(in);
				} else {
					new AlertDialog.Builder(Activity_HomeScreen.this)
							.setTitle("Please Register to view contents")
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent in = new Intent(
													getApplicationContext(),
													Activity_Signup.class);
											startActivity(in);
										}
									})
							.setNegativeButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
		});

		rel_bonus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Activity_Signup.isLogin
						|| prefs.getString("isLogin", "").equalsIgnoreCase(
								"yes")) {
					Intent in = new Intent(getApplicationContext(),
							Activity_BonusOffer.class);
					startActivity(in);
				} else {

					new AlertDialog.Builder(Activity_HomeScreen.this)
							.setTitle("Please Register to view contents")
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent in = new Intent(
													getApplicationContext(),
													Activity_Signup.class);
											startActivity(in);
										}
									})
							.setNegativeButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
		});
	}

	/* Method for OnBackPressed */

	@Override
	public void onBackPressed() {
		// Sends the user to the launcher rather than calling super, so this activity is not
		// finished and its timer keeps running in the background.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Recursively collects .jpg, .png and .mp4 files (any letter case) into listfile. Subfolders
	 * with nonzero length are walked when they are met. At the first plain file in a folder, the
	 * whole folder is filtered; if any file matches, all matches are added and the loop stops, so
	 * entries listed after that point are not visited. Example: [a.jpg, b.PNG, c.txt] adds a.jpg
	 * and b.PNG.
	 */
	public void walk(File root) {
		int count = 0;
		File[] list = root.listFiles();

		for (File f : list) {
			if (f.isDirectory()) {
				if (f != null && f.length() > 0) {
					walk(f);
				}
			} else {
				// Each plain file that is met refilters the entire folder, so a folder with no
				// matching files only repeats an empty result.
				files = root.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.toLowerCase().endsWith(".jpg")
								|| name.toLowerCase().endsWith(".png")
								|| name.toLowerCase().endsWith(".mp4");
					}
				});

				if (files != null && files.length > 0) {
					for (count = 0; count < files.length; count++) {
						listfile.add(files[count]);
					}
					break;
				}
			}
		}

	}

	/**
	 * Manual index for next() and previous(), kept apart from currentImageIndex, so the buttons
	 * and the timer advance independently.
	 */
	private int index = -1;

	/* Method to view next slideShow from slideshow */
	public void next(View v) {
		// With 3 files, index 2 becomes 3 and wraps to 0. Only .jpg and .png entries are shown; an
		// .mp4 leaves the switcher unchanged. With no files, index % totalimages throws
		// ArithmeticException, and the catch below swallows it so the call does nothing.
		index = index + 1;

		// Past the last file the index wraps to 0.
		if (index >= files.length) {
			index = 0;
			slideShow.setVisibility(View.VISIBLE);
		}
		try {
			if (files[(index % totalimages)].getAbsolutePath().toLowerCase()
					.endsWith(".jpg")
					|| files[(index % totalimages)].getAbsolutePath()
							.toLowerCase().endsWith(".png")) {
				imgswitcher.setImageURI(Uri.parse(files[index]
						.getAbsolutePath()));

				// The outgoing image slides out to the left and the new one slides in from the
				// right. setImageURI() has already switched views by this point, so these
				// animations take effect on the following switch.
				Animation in = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_left);
				Animation out = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_right);
				imgswitcher.setOutAnimation(in);
				imgswitcher.setInAnimation(out);

			}
		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (ArithmeticException e) {

		} catch (IllegalStateException e) {

		}
	}

	/* Method to view previous slideShow from slideshow */

	public void previous(View v) {

		// Going back from 0, or from the initial -1, wraps to the last file; with 3 files that is
		// index 2.
		index = index - 1;
		if (index < 0) {
			index = (files.length - 1);
			slideShow.setVisibility(View.VISIBLE);
		}
		try {
			if (files[(index % totalimages)].getAbsolutePath().toLowerCase()
					.endsWith(".jpg")
					|| files[(index % totalimages)].getAbsolutePath()
							.toLowerCase().endsWith(".png")) {
				imgswitcher.setImageURI(Uri.parse(files[index]
						.getAbsolutePath()));
				// The mirror of next(): the outgoing image slides out to the right and the new one
				// slides in from the left.
				Animation in = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_right);
				Animation out = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_left);
				imgswitcher.setOutAnimation(in);
				imgswitcher.setInAnimation(out);

			}
		} catch (ArrayIndexOutOfBoundsException e) {

		} catch (ArithmeticException e) {

		} catch (IllegalStateException e) {

		}
	}

	/* Method to view animations in slide show */

	int totalimages = 0;

	private void AnimateandSlideShow() {
		// Needs totalimages > 0, since the index is taken modulo totalimages; run() only calls
		// this when images exist. With 3 files the index runs -1, 0, 1, 2 and then back to 0.
		if (currentImageIndex == totalimages - 1) {
			currentImageIndex = 0;
		} else {
			currentImageIndex = currentImageIndex + 1;
		}
		/* To check if it is video or .jpg,.png file */
		// For Video
		if (files[(currentImageIndex % totalimages)].getAbsolutePath()
				.toLowerCase().endsWith(".mp4")) {
			slideShow.setVisibility(View.GONE);
			File pVideo = files[currentImageIndex % totalimages];

		} else {
			// For Images.jpg,.png
			slideShow.setVisibility(View.VISIBLE);
			// The fade_in animation is loaded again and restarted on each tick, so every image
			// fades in on its own.
			slideShow.setImageURI(Uri.parse(files[currentImageIndex
					% totalimages].getAbsolutePath()));
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			slideShow.setScaleType(ImageView.ScaleType.FIT_XY);
			slideShow.startAnimation(animation);

		}

	}

	@Override
	protected void onDestroy() {
		// Stops future timer runs when the activity is destroyed; the Runnable is rebuilt only in
		// onCreate().
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/* To display actionbar */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__home_screen, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item1 = menu.findItem(R.id.aboutus);
		MenuItem item2 = menu.findItem(R.id.contactus);
		MenuItem item3 = menu.findItem(R.id.shareApp);
		MenuItem item4 = menu.findItem(R.id.tnc);

		// Returning true keeps the menu displayable.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// After the matching screen is started, control still reaches the superclass handler, and
		// its value is returned.
		switch (id) {
		case R.id.aboutus:
			Intent about = new Intent(getApplicationContext(),
					Activity_Aboutus.class);
			startActivity(about);
			break;
		case R.id.contactus:
			Intent contact = new Intent(getApplicationContext(),
					Activity_ContactUs.class);
			startActivity(contact);

			break;
		case R.id.shareApp:

			Intent share = new Intent(getApplicationContext(),
					ShareApp.class);
			startActivity(share);
			break;
		case R.id.tnc:

			Intent tnc = new Intent(getApplicationContext(),
					TermsConditions.class);
			startActivity(tnc);
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
