/*
 * Runs as a background service that polls the product webservice every 30 seconds on a Timer
 * thread. Each update date it has not seen before produces a notification that opens
 * Activity_Product. Dates already announced are remembered in the private SharedPreferences file
 * "newNotificationid", so each date is notified only once across restarts. The timer is started
 * from onCreate and cancelled in onDestroy or stopService.
 */
package com.garrilia.app.chemistpulse.product;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Network;
import com.garrilia.app.chemistpulse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Product_Notification extends Service {

	private Timer timer;
	private static final String TAG = "NewsService";
	PendingIntent contentIntent;
	Intent targetIntent;
	boolean flag=true;
	protected ArrayList<HashMap<String, String>> Getnews;
	protected Network network;
	Activity_HomeScreen home=new Activity_HomeScreen();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and restarts the timer.
		return START_STICKY;
	}

	@Override
	public void onCreate() {

		if (Build.VERSION.SDK_INT > 9)
		{
			// permitAll lifts StrictMode thread checks for the thread running onCreate; the
			// polling itself runs on the Timer's own thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.onCreate();
		network=new Network(this);
		// The first timer run happens immediately (delay 0) and uses network, so network must be
		// assigned before this call.
		showNotification();
	}
	
	private void showNotification() {

		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);

		// Creates an explicit intent for an Activity in your app
		targetIntent = new Intent(this, Activity_Product.class);
		// Request code 0 with FLAG_UPDATE_CURRENT yields a single PendingIntent that every
		// notification shares.
		contentIntent = PendingIntent.getActivity(this, 0,
				targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final SharedPreferences prefNewsNotifiaction=getSharedPreferences("newNotificationid", MODE_PRIVATE);

		/*
		 * Every 30 seconds the latest product dates are fetched from the
		 * webservice and a notification is shown for each date not seen before.
		 */

		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// Getnews is reset on every tick, so when offline or when the call throws, the
				// loop sees an empty list and posts nothing.
				Getnews=new ArrayList<HashMap<String,String>>();
				if(network.isInternetOn(getApplicationContext())){
					try {					
						Getnews=Product_Webservices.getProductNotification();

					} catch (Exception e) {

					}
				}
				
				for(int i=0;i<Getnews.size();i++){
					
					// The date string is both the preference key and its value. An unseen date
					// reads back "", does not match, and is notified and then stored, so the next
					// tick skips it.
					if(!(prefNewsNotifiaction.getString(Getnews.get(i).get("UpdatedDate"), "").equalsIgnoreCase(Getnews.get(i).get("UpdatedDate")))){
						
						mBuilder.setSmallIcon(R.drawable.cplogonoti)
								.setContentTitle("Check out the New Product Launch");
						mBuilder.setContentIntent(contentIntent);
						mBuilder.setAutoCancel(true);
						// getProductNotification returns at most one map, so in practice only
						// index 0 runs, and it plays sound as well as lights.
						if(i==0){
							mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
						}
						else{							
							mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
						}
						
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						// The list index is the notification id, so a later new date at the same
						// index replaces the earlier notification instead of adding one.
						mNotificationManager.notify(i, mBuilder.build());
						
						// commit writes synchronously, so the next tick already sees the stored
						// date.
						prefNewsNotifiaction.edit().putString(Getnews.get(i).get("UpdatedDate"), Getnews.get(i).get("UpdatedDate")).commit();
					
					}
				
				}

			}
		}, 0, 30 * 1000);
	}

	@Override
	public boolean stopService(Intent name) {

		// Timer.cancel stops future runs; a run that is already executing still finishes.
		timer.cancel();
		return super.stopService(name);
	}

	public void onDestroy() {

		timer.cancel();
		super.onDestroy();

	}

}
