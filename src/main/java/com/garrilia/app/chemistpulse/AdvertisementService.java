/*
 * Background service that polls an advertisement web service every 30 seconds and keeps a local
 * folder of advertisement images in step with it. onCreate prepares preferences, the image folder
 * and a main-thread handler, then showNotification starts the polling timer. Each tick fetches the
 * list, stores its size under "AdvCount" and sets "isNewAdv" when an unseen Id appears; seen Ids
 * are kept in the "newNotificationid" preferences. storeImagesinSdcard runs when "isFirst" is true
 * or new Ids appeared: it empties the folder, downloads every image as JPEG, then starts a second
 * timer that keeps rebuilding the list of image and video files through the handler.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementService extends Service {
	private static final String TAG = "NewsService";
	/**
	 * timer drives the 30-second polling; listTimer posts the folder scan every 3 seconds and is
	 * replaced each time images are stored.
	 */
	private Timer timer, listTimer;
	protected Network network;
	/**
	 * Latest list from the web service; each map holds "Id", "ImageName" (a full image URL) and
	 * "CRDATE".
	 */
	public ArrayList<HashMap<String, String>> Advertisments;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	boolean flag=true;
	PendingIntent contentIntent;
	Handler handler;
	Handler mHandler;
	Runnable runnable;
	String extStorageDirectory;
	String[] images;
	Bitmap bmp;
	File mydir;
	Activity_HomeScreen home=new Activity_HomeScreen();
	File file;
	File imageFilepath;
	File[] files;
	Runnable mUpdateResults;
	ArrayList<File> listfile;
	Intent targetIntent;
	@Override
	public void onCreate() {
		 // StrictMode thread policies apply only to the calling thread, so this affects the main
		 // thread that runs onCreate. The downloads run on the Timer thread.
		 if (Build.VERSION.SDK_INT > 9) 
	        {
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }
		 super.onCreate();
		network = new Network(this);
		 
		 prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		edit = prefs.edit();
		    extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // The double slash gives an empty path segment, which java.io.File drops when it
            // normalizes the path.
            mydir = new File(extStorageDirectory+"/ChemistPulse//Home");// folder that stores the downloaded advertisement images
            mydir.mkdirs();
		      // Created in onCreate, which runs on the main thread, so runnables posted here run
		      // on the main thread.
		      mHandler = new Handler();
		      listfile=new ArrayList<File>();
		 showNotification();
	}
	
	private void showNotification() {
		 new NotificationCompat.Builder(this);
		 targetIntent = new Intent(this, Activity_HomeScreen.class);
		 contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 
		 // Used as a set of seen advertisement Ids: each key and its value are the same Id.
		 final SharedPreferences prefNewsNotifiaction=getSharedPreferences("newNotificationid",MODE_PRIVATE);
		 
		timer = new Timer();
		// First tick runs at once (delay 0), then every 30000 ms, on the Timer's own background
		// thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Advertisments = new ArrayList<HashMap<String, String>>();
				 if (network.isInternetOn(getApplicationContext())) {
						try {
							// Fetch failures are swallowed; Advertisments then stays the empty
							// list made above, so nothing is stored or flagged on this tick.
							Advertisments = Advertisment_Webservice.getAdvertisment("1", "M");
						} catch (Exception e) {
						}
						if(Advertisments!=null && Advertisments.size()>0){
							edit.putInt("AdvCount", Advertisments.size());
							edit.commit();
							 if (prefs.contains("isFirst") && prefs.getBoolean("isFirst",false)) {
								 storeImagesinSdcard();
								edit.putBoolean("isFirst",false);
								edit.commit();
							 }	
						} 
					}

				
				if (Advertisments != null && Advertisments.size() > 0) {
					for(int i=0;i<Advertisments.size();i++){
						// An Id is new when the value stored under it does not equal it. It is
						// recorded at once, so each Id sets "isNewAdv" only once across runs.
						if(!prefNewsNotifiaction.getString((Advertisments.get(i).get("Id")), "").equalsIgnoreCase(Advertisments.get(i).get("Id"))){
							prefNewsNotifiaction.edit().putString(Advertisments.get(i).get("Id"),Advertisments.get(i).get("Id")).commit();
							 edit.putBoolean("isNewAdv",true);
							edit.commit();
						}
					}
					
				} 


					 // The flag is cleared before the download, so the next tick downloads again
					 // only if more new Ids appear.
					 if (prefs.contains("isNewAdv") && prefs.getBoolean("isNewAdv",false)) {
						edit.putBoolean("isNewAdv",false);
						edit.commit();
						 storeImagesinSdcard();
					 }
				 } 
				 // Removes every file directly inside the folder first, so afterwards it holds
				 // only images from the current list. An image whose download throws IOException
				 // is skipped.
				 private void storeImagesinSdcard() {
					 if (mydir.isDirectory()) 
				        {
				            String[] children = mydir.list();
				            for (int i = 0; i < children.length; i++)
				            {
				                new File(mydir, children[i]).delete();
				            }
				        }
					 images = new String[Advertisments.size()];
					for(int i=0;i<Advertisments.size();i++){
					 images[i] = Advertisments.get(i).get("ImageName");
						 try {
				  InputStream in = new URL(images[i]).openStream();
				  bmp = BitmapFactory.decodeStream(in);
				  in.close();
				            } catch (IOException e) {
				            	continue;
				            }
						try {
							file = new File(mydir, images[i].split("/")[6]);
							if (!file.getCanonicalPath().startsWith(mydir.getCanonicalPath() + File.separator)) {
								continue;
							}
							   OutputStream fOut = null; 
							    fOut = new FileOutputStream(file);
						         // Every image is re-encoded as JPEG at quality 100, whatever its
						         // source format.
						         bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						         fOut.flush();
						         fOut.close();
									}catch (Exception e) {           
							   e.printStackTrace();
							    } 
					}
							        imageFilepath= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ChemistPulse//Home/");
							        // If the folder is missing it is only recreated, and no scan
							        // is scheduled on this call.
							        if(!imageFilepath.exists()){
							        	imageFilepath.mkdirs();
							        }
							        else{
							        mUpdateResults = new Runnable() {
							           
							            // collects the stored image and video files of the folder into files
							            @SuppressLint("DefaultLocale")
										public void run() {
							            	listfile = new ArrayList<File>();
							            if(imageFilepath!=null && imageFilepath.length()>0){
							                walk(imageFilepath);
							            }
							            files=new File[listfile.size()];
							            for(int i=0;i<listfile.size();i++){
							            	files[i]=listfile.get(i);
							            }
							            }
							            // Recurses into subfolders. At the first plain file in a
							            // folder it adds that folder's .jpg, .png and .mp4 files
							            // (any case), then stops; subfolders listed after that
							            // file are not visited.
							            public void walk(File dir) {
							            	File listFile[] = dir.listFiles();    
							            	for (File file : listFile)
							            	{    
							            	if (file.isDirectory())    
							            	{    
							            		walk(file);    
							            	}    
							            	else    
							            	{    
							            		// keep only files ending with .jpg, .png or .mp4
							            		files = dir.listFiles(new FilenameFilter()    
							            		{    
							            			@Override    
							            		public boolean accept(File dir1, String name)    
							            		{
							            	return
							                name.toLowerCase().endsWith(".jpg")|| name.toLowerCase().endsWith(".png")|| name.toLowerCase().endsWith(".mp4");    
							            		}    
							            		});
							            		if(files!=null && files.length>0){
							            		 for(int i=0;i<files.length;i++){
							            				listfile.add(files[i]);
							            		}
							            		break;
							            		}   
							            	}    
							            	}    
							            	}

							        };
							        mHandler.removeCallbacks(mUpdateResults);
							        // Cancelling the old list timer before creating a new one
							        // keeps a single scan schedule.
							        if(listTimer!=null){
							        listTimer.cancel();
							        listTimer.purge();
							        }
							        listTimer = new Timer();
							        // Runs first after 1000 ms and then every 3000 ms, each time
							        // posting the scan to the main-thread handler.
							        listTimer.scheduleAtFixedRate(new TimerTask() {
							              public void run() {
							               mHandler.post(mUpdateResults);
							              }
							             }, 1000, 3000);
							        }
							 
							
							        }
}, 0,30000);
			

	}



	@Override
	public boolean stopService(Intent name) {
		timer.cancel();
		return super.stopService(name);
	}

	@Override
	public void onDestroy() {
	   // Both timers are cancelled so no polling or scans run after the service is destroyed;
	   // listTimer is still null if images were never stored.
	   timer.cancel();
	   if (listTimer != null) listTimer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; polling starts
		// in onCreate, not here.
		return START_STICKY;
	}

	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
