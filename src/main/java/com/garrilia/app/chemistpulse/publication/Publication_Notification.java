/*
 * Polls for new publication entries and turns each one into a system notification. onCreate
 * relaxes StrictMode and calls showNotification, which schedules a Timer task that every 30
 * seconds fetches a list of maps from Publication_WebService.getPublicationNotification. It
 * notifies for each entry whose Id is not yet stored in the newNotificationid preferences and
 * records that Id afterwards. Tapping a notification opens Activity_Publication; onDestroy and
 * stopService cancel the Timer.
 */
package com.garrilia.app.chemistpulse.publication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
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

@SuppressWarnings("deprecation")
public class Publication_Notification extends Service {

	private Timer timer;

	protected Network network;

	protected ArrayList<HashMap<String, String>> Getnews;

	PendingIntent contentIntent;

	Activity_HomeScreen home = new Activity_HomeScreen();
	
	boolean flag=true;
	
	Intent targetIntent;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which restarts
		// the poll through onCreate.
		return START_STICKY;
	}

	private static final String TAG = "NewsService";

	@Override
	public void onCreate() {

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		super.onCreate();
		network = new Network(this);
		showNotification();
	}

	private void showNotification() {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);

		targetIntent = new Intent(this, Activity_Publication.class);

		contentIntent = PendingIntent.getActivity(this, 0, targetIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		final SharedPreferences prefNewsNotifiaction = getSharedPreferences(
				"newNotificationid", Context.MODE_PRIVATE);

		// poll the server every 30 seconds and notify about unseen publications
		timer = new Timer();
		// First run is immediate (delay 0), then every 30000 ms at a fixed rate, on the Timer's
		// own thread.
		timer.scheduleAtFixedRate(new TimerTask() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
						
				// A fresh empty list means no notification is posted when offline or when the
				// fetch throws.
				Getnews = new ArrayList<HashMap<String, String>>();

				if (network.isInternetOn(getApplicationContext()) == true) {

					try {
						Getnews = Publication_WebService
								.getPublicationNotification();

					} catch (Exception e) {

					}

				}

				for (int i = 0; i < Getnews.size(); i++) {

					// An Id counts as seen when it is stored as its own value; a missing key
					// yields the empty default, so the entry is new.
					if ((prefNewsNotifiaction.getString(Getnews.get(i).get("Id"), ""))
							.equalsIgnoreCase(Getnews.get(i).get("Id"))) {

					} else {

						builder.setSmallIcon(R.drawable.cplogonoti)
								.setContentTitle(Getnews.get(i).get("Title"));
						builder.setContentIntent(contentIntent);
						builder.setAutoCancel(true);
				     	// Only the entry at index 0 adds the default sound; the shared builder's
				     	// defaults are reset for every entry.
				     	if (i==0) {
					builder.setDefaults(Notification.DEFAULT_LIGHTS| Notification.DEFAULT_SOUND);
				}else {
					builder.setDefaults(Notification.DEFAULT_LIGHTS);
					
					}
						NotificationManager notificationManager = (NotificationManager) 
								getSystemService(Context.NOTIFICATION_SERVICE);

						// The list index is the notification id, so an entry at index 0 on a later
						// poll replaces an older index-0 notification still shown.
						notificationManager.notify(i, builder.build());

						// commit writes synchronously, so the next poll already skips this Id.
						prefNewsNotifiaction
								.edit()
								.putString(Getnews.get(i).get("Id"),
										Getnews.get(i).get("Id")).commit();

					}

				}

			}
		}, 0, 30000);

	}

	@Override
	public boolean stopService(Intent name) {
		timer.cancel();
		return super.stopService(name);

	}

	@Override
	public void onDestroy() {

		timer.cancel();
		super.onDestroy();

	}

}
