/*
 * Shows a rotating advertisement slideshow from image files kept in a directory on external
 * storage, and refreshes that directory from a web service. onCreate sets up the action bar and
 * the views. It then starts a timer that posts a runnable to the main-thread handler every five
 * seconds, after a first delay of three seconds. Each run rescans the directory with walk into the
 * shared files array and advances the slide through AnimateandSlideShow. The getAdvertisment task
 * then runs, and unless the static advertisment2 flag is already set, onPostExecute empties the
 * directory, downloads each advertised image, saves it and restarts the same timer cycle. next and
 * previous step their own index through files in the ImageSwitcher, banerclick shows the current
 * slide enlarged in banner2, and the options menu sends users who are not logged in to sign-up for
 * gated screens.
 */
package com.garrilia.app.chemistpulse.advertisment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_MyProfile;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.Advertisment_Webservice;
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
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint({ "NewApi", "DefaultLocale", "ShowToast" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Actvity_Advertisment extends CustomDialog1 {
	ActionBar actionbar;
	Button arbic;
	ImageSwitcher imgswitcher;
	TextView ps, txt1, txt_welcome, txt_articls, txt_launch, txt_druginfo,
			txt_bonus, txt_about, txt_publication;
	RelativeLayout rel_launch, rel_bonus, rel_drug, rel_about, rel_articles,
			rel_publication,sldshorlt;
	ImageView prv, nxt,slideShow,banner2;
	String username;
	Handler handler;
	SharedPreferences prefs;
	GlobalClass global;
	Intent intent;
	Animation animation;
	Network network;
	SharedPreferences.Editor editor;
	public static boolean notification;
	public ArrayList<HashMap<String, String>> GetAdvertisment = new ArrayList<HashMap<String, String>>();
	SessionManagment session;

	// Length of files after the latest rescan; the slideshow, next and previous use it as the
	// modulus when indexing files.
	int totalimages = 0;
	Bitmap bmp;
	File file;
	// Static, so it outlives this activity instance: once any image has downloaded, later
	// instances skip the download and only replay the files already stored.
	public static boolean advertisment2;
	String extStorageDirectory;
	String externalStorage;
	File mydir;

	ImageView btn_logout, btn_contact, btn_register;

	private File imageFilepath;

	// Static and shared by every method here: walk writes it as a side effect, the timer runnables
	// replace it with the collected list, and next, previous, banerclick and AnimateandSlideShow
	// read it.
	private static File[] files;
	ArrayList<File> listfile;
	String[] images;
	Handler mHandler;
	Runnable mUpdateResults;
	Timer timer;
	TimerTask task;
	View.OnTouchListener gestureListener;

	public int curentpublicindex = 1;
	// Position used only by next and previous; it starts at -1 so the first forward press lands on
	// file 0.
	private int index = -1;
	float endXValue = 0;
	// Position of the timed slideshow, separate from index, so manual stepping and the timer never
	// disturb each other.
	public int currentImageIndex = -1;
	float startXValue = 1;
	Runnable runnable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisment);
		
		session=new SessionManagment(getApplicationContext());
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setBackgroundDrawable(new ColorDrawable(0xFF00A3D3));
		supportActionBar.setDisplayShowHomeEnabled(false);
		supportActionBar.setDisplayShowTitleEnabled(false);
		
		android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View v = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		supportActionBar.setCustomView(v);
		supportActionBar.setDisplayShowCustomEnabled(true);
		
		prv = (ImageView) findViewById(R.id.prvs);
		nxt = (ImageView) findViewById(R.id.nxt);
		txt1 = (TextView) v.findViewById(R.id.textView1);
		txt1.setText("Advertisements");

		extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		// java.io.File collapses the doubled slash, so mydir and imageFilepath name the same
		// directory.
		mydir = new File(extStorageDirectory + "/ChemistPulse//Advertisment");
		mydir.mkdirs();
		imgswitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		banner2 = (ImageView) findViewById(R.id.banner2);
		slideShow = (ImageView) findViewById(R.id.banner);
		mHandler = new Handler();
		listfile = new ArrayList<>();
		intent = getIntent();
		global = (GlobalClass) getApplicationContext();
		network = new Network(getApplicationContext());
		sldshorlt=(RelativeLayout)findViewById(R.id.rltlayimg);
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = prefs.edit();

		
		// code for allowing network on UI Thread
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// Images are read from primary external storage, where the downloads to mydir go.
		imageFilepath = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ChemistPulse//Advertisment");
		// On a first run the directory is only created here and no timer starts; the slideshow
		// then begins from onPostExecute, which finds the directory present.
		if (!imageFilepath.exists()) {
			imageFilepath.mkdirs();
		} else {
			mUpdateResults = new Runnable() {
				@SuppressLint("DefaultLocale")
				@Override
				public void run() {
					// A fresh list on each tick lets files that were deleted or newly downloaded
					// since the last tick be picked up, because walk only appends to listfile.
					listfile = new ArrayList<>();
					walk(imageFilepath);
					files = new File[listfile.size()];
					for (int i = 0; i < listfile.size(); i++) {
						files[i] = listfile.get(i);
					}
					totalimages = files.length;
					if (totalimages > 0) {
						AnimateandSlideShow();
						// The arrows are shown only when at least one image was found, so an empty
						// directory leaves next and previous hidden.
						prv.setVisibility(View.VISIBLE);
						nxt.setVisibility(View.VISIBLE);
					} else {
						prv.setVisibility(View.GONE);
						nxt.setVisibility(View.GONE);
					}
				}
			};
			// At this point timer is still null, so the cancel below does nothing; the same
			// sequence in onPostExecute is what replaces this timer and keeps a single timer
			// posting.
			mHandler.removeCallbacks(mUpdateResults);
			slideShow.clearAnimation();
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			timer = new Timer();
			// Timer runs its task on a background thread, so the task only posts to mHandler,
			// which was created on the main thread, and the view updates run there.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					mHandler.post(mUpdateResults);
				}
			}, 3000, 5000);
		}
		
		// The factory supplies the switcher's child ImageViews, each filling the frame and
		// stretched with FIT_XY.
		imgswitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(Actvity_Advertisment.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});
		
		// Tapping the enlarged banner hides it and brings back the slideshow container that
		// banerclick hid.
		banner2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				banner2.setVisibility(View.GONE);
				sldshorlt.setVisibility(View.VISIBLE);
				
			}
		});
		
		// The download starts last because onPostExecute relies on mydir, slideShow and mHandler,
		// which are set above.
		new getAdvertisment().execute();
	}

	// Collects the .jpg/.png files of the first directory holding any, searching subdirectories first
	public void walk(File root) {
		// listFiles returns null for a path that is not a readable directory, so root must be one.
		File[] list = root.listFiles();
		for (File f : list) {
			if (f.isDirectory()) {
				if (f != null && f.length() > 0) {
					walk(f);
				}
			} else {
				// On the first regular file found, root is filtered again for names ending in .jpg
				// or .png (ignoring case); if any match, all of them are added and the break skips
				// root's remaining entries. A root that holds files but no images keeps looping to
				// its other entries.
				files = root.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return (name.toLowerCase().endsWith(".jpg") || name
								.toLowerCase().endsWith(".png"));
					}
				});
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						listfile.add(files[i]);
						Log.d("file", files[i].getAbsolutePath());
					}
					break;
				}
			}
		}
	}

	
	public void banerclick(View v) {
		// currentImageIndex stays -1 until the first timer tick, so a tap before then only shows
		// the slideshow container.
		if (currentImageIndex >= 0) {
		sldshorlt.setVisibility(View.GONE);
		banner2.setVisibility(View.VISIBLE);
		try {
				// Shows the slide the timer last displayed; any failure to load it is swallowed
				// and the banner stays as it was.
				banner2.setImageURI(Uri.parse(files[currentImageIndex]
						.getAbsolutePath()));
		} catch (IllegalAccessError e) {
		} catch (Exception e) {

		}
		} else {
			sldshorlt.setVisibility(View.VISIBLE);
		}
	}

	public void next(View v) {
		if (files == null) {
			return;
		}
		// Wraps forward: with 3 files the index runs -1 to 0, 1, 2 and then back to 0.
		index++;
		if (index >= files.length) {
			index = 0;
			slideShow.setVisibility(View.VISIBLE);
		}
		try {
			// If files is empty, totalimages is 0 and the modulo throws ArithmeticException, which
			// the catch below prints, so the press changes nothing on screen.
			if (files[index % totalimages].getAbsolutePath().toLowerCase()
					.endsWith(".jpg")
					|| files[index % totalimages].getAbsolutePath()
							.toLowerCase().endsWith(".png")) {
				imgswitcher.setImageURI(Uri.parse(files[index].getAbsolutePath()));
				// Forward steps slide the old image out to the left and the new one in from the
				// right.
				Animation out = AnimationUtils
						.loadAnimation(this, R.anim.slide_out_left);
				Animation in = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_right);
				imgswitcher.setOutAnimation(out);
				imgswitcher.setInAnimation(in);
			}
				
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (ArithmeticException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void previous(View v) {
		if (files == null) {
			return;
		}
		// Wraps backward: from the initial -1 the index drops to -2, is reset to files.length - 1,
		// and so the first backward press with 3 files shows file 2.
		index--;
		if (index < 0) {
			index = files.length - 1;
			slideShow.setVisibility(View.VISIBLE);
		}
		try {
			if (files[index % totalimages].getAbsolutePath().toLowerCase()
					.endsWith(".jpg")
					|| files[index % totalimages].getAbsolutePath()
							.toLowerCase().endsWith(".png")) {
				imgswitcher.setImageURI(Uri.parse(files[index].getAbsolutePath()));
				// These animations mirror the ones in next, so backward steps move in the opposite
				// direction.
				Animation out = AnimationUtils
						.loadAnimation(this, R.anim.slide_out_right);
				Animation in = AnimationUtils
						.loadAnimation(this, R.anim.slide_in_left);
				imgswitcher.setOutAnimation(out);
				imgswitcher.setInAnimation(in);
			}
		} catch (IllegalAccessError e) {
		} catch (Exception e) {

		}
	}

	private void AnimateandSlideShow() {
		// currentImageIndex starts at -1, so the first tick shows file 0. With 3 files the index
		// runs 0, 1, 2 and then resets to 0.
		if (currentImageIndex == totalimages - 1) {
			currentImageIndex = 0;
		} else {
			currentImageIndex++;
		}

		// An entry ending in .mp4 hides the ImageView instead of showing it; every other entry is
		// loaded by path and faded in on each tick.
		if (files[currentImageIndex % totalimages].getAbsolutePath()
				.toLowerCase().endsWith(".mp4")) {
			slideShow.setVisibility(View.GONE);
			File file = files[currentImageIndex % totalimages];
		} else {
			slideShow.setVisibility(View.VISIBLE);
			slideShow
					.setImageURI(Uri.parse(files[currentImageIndex % totalimages]
							.getAbsolutePath()));
			Animation animFadein = AnimationUtils.loadAnimation(this,
					R.anim.fade_in);
			
			slideShow.setScaleType(ImageView.ScaleType.FIT_XY);
			slideShow.startAnimation(animFadein);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops it from posting more slideshow updates to the handler after
		// the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chemistpulse_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Home, contact, about, profile, share and terms open directly; the launches, bonus,
		// druginfo and publication items check login first.
		case R.id.home:
			startActivity(new Intent(getApplicationContext(),
					Activity_HomeScreen.class));
			break;
		case R.id.login:
			Intent intent = new Intent(getApplicationContext(),
					Activity_Signup.class);
			// NEW_TASK with CLEAR_TASK empties the back stack before sign-up opens, and NO_HISTORY
			// keeps sign-up out of the stack once the user leaves it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.contactus:
			startActivity(new Intent(getApplicationContext(),
					Activity_ContactUs.class));
			break;

		case R.id.aboutus:
			startActivity(new Intent(getApplicationContext(),
					Activity_Aboutus.class));
			break;

		case R.id.launches:
			// A user counts as logged in if the static Activity_Signup.isLogin is true or the
			// stored "isLogin" preference equals "yes" ignoring case; a missing preference reads
			// as "", which fails the check.
			if (Activity_Signup.isLogin
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
				startActivity(new Intent(getApplicationContext(),
						Activity_Product.class));
			} else {
				Intent intent1 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
			}

			break;

		case R.id.bonus:
			if (Activity_Signup.isLogin
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				startActivity(new Intent(getApplicationContext(),
						Activity_BonusOffer.class));
			} else {
				Intent intent12 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent12.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent12.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent12);
			}
			break;

		case R.id.druginfo:
			if (Activity_Signup.isLogin
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				startActivity(new Intent(getApplicationContext(),
						Activity_Drugs.class));
			} else {
				Intent intent123 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent123.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent123.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent123.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent123);
			}
			break;

		case R.id.publication:
			if (Activity_Signup.isLogin
					|| prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {

				startActivity(new Intent(getApplicationContext(),
						Activity_Publication.class));
			} else {
				Intent intent1234 = new Intent(getApplicationContext(),
						Activity_Signup.class);
				intent1234.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent1234.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent1234.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1234);
			}

			break;

		case R.id.profile:
			startActivity(new Intent(getApplicationContext(),
					Activity_MyProfile.class));

			break;

		case R.id.shareApp:
			startActivity(new Intent(getApplicationContext(), ShareApp.class));

			break;

		case R.id.tnc:
			startActivity(new Intent(getApplicationContext(),
					TermsConditions.class));

			break;
		}
		// Every branch still falls through to the superclass, whose result is returned whether or
		// not an item matched.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem linkToSignup = menu.findItem(R.id.login);
		MenuItem linkToProfile = menu.findItem(R.id.profile);
		// Only the login item changes: it shows for logged-out users, while the profile item is
		// hidden in both branches.
		if (!Activity_Signup.isLogin
				&& !prefs.getString("isLogin", "").equalsIgnoreCase("yes")) {
			linkToSignup.setVisible(true);
			linkToProfile.setVisible(false);

		} else {
			linkToSignup.setVisible(false);
			linkToProfile.setVisible(false);
		}
		return true;
	}
	
	// Fetches the advertisement list off the main thread, then saves images and drives the
	// slideshow in onPostExecute on the main thread; the two flags carry the failure cause across.
	class getAdvertisment extends AsyncTask<String, String, String> {
		boolean servererror = false;
		private boolean isInternetOff = false;

		@Override
		protected void onPreExecute() {
			ShowcustomDialog();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			if (network.isInternetOn(getApplicationContext())) {
				try {
					// On success the field is replaced with the service's list; each entry is read
					// later by its "ImageName" key.
					GetAdvertisment = Advertisment_Webservice.getAdvertisment(
							"4", "M");

				} catch (SocketTimeoutException e) {
					servererror = true;
				} catch (HttpResponseException e) {
					servererror = true;
				} catch (ArrayIndexOutOfBoundsException e) {
					servererror = true;

				} catch (UnknownHostException e) {
					servererror = true;
				} catch (EOFException e) {
					servererror = true;
				} catch (IOException e) {
					servererror = true;
				} catch (XmlPullParserException e) {

				} catch (ParseException e) {
					servererror = true;
				}
			} else {
				isInternetOff = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("THe Advertisment" + GetAdvertisment);
			// A server error and missing connectivity produce the same toast text.
			if (servererror) {
				Toast.makeText(getApplicationContext(),
						"No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			if (isInternetOff) {
				Toast.makeText(getApplicationContext(),
						"No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			if (!advertisment2) {

				if (GetAdvertisment != null && GetAdvertisment.size() > 0) {
					// The stored files are deleted before any download, so adventures removed on
					// the server disappear; File.delete does not remove a subdirectory that still
					// has contents.
					if (mydir.isDirectory()) {
						String[] children = mydir.list();
						for (int i = 0; i < children.length; i++) {
							new File(mydir, children[i]).delete();
						}
					}
					// The downloads below block on the main thread; the permitAll thread policy
					// set in onCreate keeps StrictMode from rejecting them.
					images = new String[GetAdvertisment.size()];
					for (int i = 0; i < GetAdvertisment.size(); i++) {
						images[i] = GetAdvertisment.get(i).get("ImageName");
						try {
							InputStream in = new URL(images[i]).openStream();
							bmp = BitmapFactory.decodeStream(in);
							in.close();
							// The flag is set by the first image that downloads; a URL that fails
							// is skipped by continue, so it is neither previewed nor saved.
							advertisment2=true;
						} catch (MalformedURLException e) {
							e.printStackTrace();
							continue;
						} catch (IOException e) {
							e.printStackTrace();
							continue;
						}
						// The slideshow immediately previews each image as it arrives, ending on
						// the last one downloaded until the timer takes over.
						slideShow.setImageBitmap(bmp);
						// The saved name is element 7 of the URL split on '/', so the URL needs at
						// least eight segments, and two URLs with the same element 7 overwrite
						// each other.
						file = new File(mydir, images[i].split("/")[7]);
						try {
							OutputStream fOut = new FileOutputStream(file);
							// Every image is re-encoded as JPEG at quality 100 whatever its source
							// format, but the name keeps its original extension, so walk's
							// .jpg/.png filter still matches it.
							bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
							fOut.flush();
							fOut.close();
						} catch (Exception e) {

						}
					}

					// Restarts the timer cycle so the next ticks rescan the freshly saved files;
					// unlike the runnable in onCreate, this one leaves the arrow visibility
					// unchanged.
					imageFilepath = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/ChemistPulse//Advertisment/");
					if (!imageFilepath.exists()) {
						imageFilepath.mkdirs();
					} else {
						mUpdateResults = new Runnable() {
							@SuppressLint("DefaultLocale")
							@Override
							public void run() {
								listfile = new ArrayList<>();
								walk(imageFilepath);
								files = new File[listfile.size()];
								for (int i = 0; i < listfile.size(); i++) {
									files[i] = listfile.get(i);
								}
								totalimages = files.length;
								if (totalimages > 0) {
									AnimateandSlideShow();
								}
							}
						};
						mHandler.removeCallbacks(mUpdateResults);
						slideShow.clearAnimation();
						if (timer != null) {
							timer.cancel();
							timer.purge();
						}
						timer = new Timer();
						timer.scheduleAtFixedRate(new TimerTask() {
							@Override
							public void run() {
								mHandler.post(mUpdateResults);
							}
						}, 3000, 5000);
					}

				} else if (!servererror && !isInternetOff) {
					System.out.println("Checked  dddd");
					if (mydir.isDirectory()) {
						String[] children = mydir.list();
						for (int i = 0; i < children.length; i++) {
							new File(mydir, children[i]).delete();
						}
					}

				}
			} else {

				// When advertisment2 is already set, nothing is downloaded and the slideshow
				// restarts on the files already in the directory.
				imageFilepath = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/ChemistPulse//Advertisment/");
				if (!imageFilepath.exists()) {
					imageFilepath.mkdirs();
				} else {
					mUpdateResults = new Runnable() {
						@SuppressLint("DefaultLocale")
						@Override
						public void run() {
							listfile = new ArrayList<>();
							walk(imageFilepath);
							files = new File[listfile.size()];
							for (int i = 0; i < listfile.size(); i++) {
								files[i] = listfile.get(i);
							}
							totalimages = files.length;
							if (totalimages > 0) {
								AnimateandSlideShow();
							}
						}
					};
					mHandler.removeCallbacks(mUpdateResults);
					slideShow.clearAnimation();
					if (timer != null) {
						timer.cancel();
						timer.purge();
					}
					timer = new Timer();
					timer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							mHandler.post(mUpdateResults);
						}
					}, 3000, 5000);
				}

			}
			// Closes the dialog opened in onPreExecute after every branch above has run.
			cancelDialog();
			super.onPostExecute(result);
		}
	}
}
