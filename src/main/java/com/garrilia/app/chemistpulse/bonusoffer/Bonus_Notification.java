/*
 * Runs as a sticky service that asks the bonus web service for its latest update dates every 30
 * seconds and posts a notification opening Activity_BonusOffer for each date it has not recorded
 * yet. The poll runs on a Timer thread started from onCreate. Seen dates are kept in the
 * "newNotificationid" preferences, with the date string as both key and value;
 * AdvertisementService2 uses the same file for advertisement Ids.
 */
package com.garrilia.app.chemistpulse.bonusoffer;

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

public class Bonus_Notification extends Service {

    private Timer timer;
    private static final String TAG = "NewsService";
    protected Network network;
    protected ArrayList<HashMap<String, String>>
            Getnews;
    PendingIntent contentIntent;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    boolean flag = true;
    Activity_HomeScreen home = new Activity_HomeScreen();
    Intent targetIntent;

    public void onCreate() {
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate();
        // Network decides before each call whether the device is online.
        network = new Network(this);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        edit = prefs.edit();
        showNotification();
    }

    private void showNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this);

        targetIntent = new Intent(Bonus_Notification.this,
                Activity_BonusOffer.class);

        contentIntent = PendingIntent.getActivity(Bonus_Notification.this,
                0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences prefNewsNotifiaction = getSharedPreferences("newNotificationid", MODE_PRIVATE);
        timer = new Timer();
        // Starts immediately and repeats every 1000 * 30 = 30000 ms on the Timer's background
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {

                    public void run() {

                        // Reset on each tick, so offline or after a failed call the loop below has
                        // nothing to do. getNotification returns a list rather than null, so no
                        // null check is needed.
                        Getnews = new ArrayList<HashMap<String, String>>();

                        if (network
                                .isInternetOn(Bonus_Notification.this
                                        .getApplicationContext())) {

                            try {
                                Getnews = BonusOffer_Webservice.getNotification();
                            } catch (Exception e) {

                            }
                        }

                        for (int i = 0; i < Getnews.size(); i++) {

                            // A date counts as seen when it is stored under its own key, compared
                            // ignoring case; with dates A and B returned and only A stored, only
                            // index 1 notifies.
                            if (!prefNewsNotifiaction
                                    .getString(Getnews.get(i).get("UpdatedDate"), "")
                                    .equalsIgnoreCase(Getnews.get(i).get("UpdatedDate"))) {

                                {

                                    mBuilder.setSmallIcon(R.drawable.cplogonoti)
                                            .setContentTitle("Check the New Bonus offers");
                                    mBuilder.setContentIntent(contentIntent);
                                    mBuilder.setAutoCancel(true);

                                    // Sound plays only for index 0, so in the example above the
                                    // notification for B gets lights alone.
                                    if (i == 0) {
                                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                                                | Notification.DEFAULT_SOUND);
                                    } else if (i > 0) {
                                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                                    }
                                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                                            .notify(i, mBuilder.build());
                                    // Storing the date stops the same update from notifying again
                                    // on the next tick.
                                    prefNewsNotifiaction
                                            .edit()
                                            .putString(
                                                    Getnews.get(i).get("UpdatedDate"),
                                                    Getnews.get(i).get("UpdatedDate"))
                                            .commit();

                                }
                            }
                        }
                    }
                },
                0,
                1000 * 30);

    }

    @Override
    public IBinder onBind(Intent mIntent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent mIntent, int mFlags, int mStartId) {
        // START_STICKY asks the system to recreate the service after it is killed, which restarts
        // the timer through onCreate.
        return Service.START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        timer.cancel();
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // timer was created in onCreate, so it can be cancelled without a null check.
        timer.cancel();
        super.onDestroy();
    }
}
