/*
 * Runs as a sticky background service that polls an advertisement web service every 30 seconds on
 * a Timer thread. It posts a notification for each advertisement Id it has not recorded yet and
 * mirrors the advertisement images into a folder on external storage. onCreate prepares the
 * preferences editor, the target folder and a main-thread Handler, then showNotification schedules
 * the polling task. That task shares the Advertisments list with storeImagesinSdcard, which
 * empties the folder, saves each image as a JPEG and starts a second timer that rescans the folder
 * through the Handler into the files array. Seen Ids live in the "newNotificationid" preferences,
 * while counts and flags live in "MyPref".
 */
package com.garrilia.app.chemistpulse.advertisment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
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

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Advertisment_Webservice;
import com.garrilia.app.chemistpulse.Network;
import com.garrilia.app.chemistpulse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementService2 extends Service {
    /**
     * timer drives the 30-second poll; listTimer drives the 3-second folder rescan and exists only
     * after a store has reached that step.
     */
    private Timer timer, listTimer;
    protected Network network;
    /**
     * Holds the latest fetch, replaced on every tick and read by storeImagesinSdcard on the same
     * Timer thread.
     */
    public ArrayList<HashMap<String, String>>
            Advertisments;
    PendingIntent contentIntent;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    Handler handler;
    Runnable runnable;
    boolean flag = true;
    Activity_HomeScreen home = new Activity_HomeScreen();
    Intent targetIntent;

    public void onCreate() {
        // Permitting every thread-policy operation lets network and disk work pass StrictMode on
        // whichever thread performs it, including the rescan runnable on the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate();
        network = new Network(this);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        edit = prefs.edit();
        extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        // mkdirs also creates any missing parent folders; its result is ignored, and
        // storeImagesinSdcard checks isDirectory before listing.
        mydir = new File(extStorageDirectory + "/ChemistPulse//Advertisment");
        mydir.mkdirs();
        // Created in onCreate, which runs on the main thread, so runnables posted to it from the
        // timer run on the main thread.
        mHandler = new Handler();
        listfile = new ArrayList<>();
        showNotification();
    }

    private void showNotification() {

        // One builder is reused for every notification on every tick, and each use overwrites its
        // title, intent and defaults before build.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this);

        targetIntent = new Intent(AdvertisementService2.this,
                Actvity_Advertisment.class);

        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse a single PendingIntent
        // instead of creating new ones.
        contentIntent = PendingIntent.getActivity(AdvertisementService2.this,
                0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences prefNewsNotifiaction = getSharedPreferences("newNotificationid", MODE_PRIVATE);
        timer = new Timer();
        // Runs first with no delay and then every 1000 * 30 = 30000 ms on the Timer's own
        // background thread.
        timer.scheduleAtFixedRate(new TimerTask() {

                    public void run() {

                        // Reset on each tick, so when the device is offline or the call throws the
                        // list stays empty and nothing below runs.
                        Advertisments = new ArrayList<HashMap<String, String>>();

                        if (network
                                .isInternetOn(AdvertisementService2.this
                                        .getApplicationContext())) {
                            try {
                                Advertisments = Advertisment_Webservice.getAdvertisment("4","M");
                            } catch (Exception e) {

                            }
                            if (Advertisments != null&&Advertisments.size()>0) {

                                // AdvCount2 records the size of the latest non-empty fetch.
                                edit.putInt("AdvCount2",Advertisments.size());
                                edit.commit();

                                // Images are saved here only while isFirst2 is true, and the flag
                                // is cleared right after, so this branch runs once each time the
                                // flag is set.
                                if(prefs.contains("isFirst2")&&prefs.getBoolean("isFirst2",false)) {

                                    storeImagesinSdcard();
                                    edit.putBoolean("isFirst2", false).commit();
                                }
                            }

                            }
                        if(Advertisments!=null&&Advertisments.size()>0) {
                            for (int i = 0; i < Advertisments.size(); i++) {

                                // An Id counts as notified when the seen preferences hold it under
                                // its own key, compared ignoring case; for example, with Ids 7 and
                                // 9 and only 7 stored, only index 1 posts.
                                if (!prefNewsNotifiaction.getString(Advertisments.get(i).get("Id"), "")
                                        .equalsIgnoreCase(Advertisments.get(i).get("Id"))) {


                                    mBuilder.setSmallIcon(R.drawable.cplogonoti)
                                            .setContentTitle("Check the New Advertisementsssssss");
                                    mBuilder.setContentIntent(contentIntent);
                                    mBuilder.setAutoCancel(true);
                                    // Only index 0 gets sound, so a new Id at index 2 alone
                                    // notifies silently. The notification id is the index, so a
                                    // later notification at the same index replaces the earlier
                                    // one.
                                    if (i == 0) {
                                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS
                                                | Notification.DEFAULT_SOUND);
                                    } else if (i > 0) {
                                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                                    }
                                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                                            .notify(i, mBuilder.build());
                                    // Recording the Id after posting stops the same advertisement
                                    // from notifying again on later ticks.
                                    prefNewsNotifiaction
                                            .edit()
                                            .putString(
                                                    Advertisments.get(i).get("Id"),
                                                    Advertisments.get(i).get("Id"))
                                            .commit();


                                    edit.putBoolean("isNewAdv2", true).commit();
                                }

                            }
                        }

                        // Images are fetched again only when this tick found a new Id. The flag is
                        // cleared first, and the isFirst2 branch above may already have stored
                        // images in the same tick.
                        if(prefs.contains("isNewAdv2")&&prefs.getBoolean("isNewAdv2",false)){

                            edit.putBoolean("isNewAdv2", false).commit();
                            storeImagesinSdcard();

                        }
                    }

                    // Both callers run only when Advertisments is non-null and non-empty, so it
                    // can be read here without a null check.
                    private void storeImagesinSdcard() {

                        // Deleting every entry first stops images of withdrawn advertisements from
                        // lingering; File.delete leaves non-empty subfolders in place.
                        if (mydir.isDirectory()) {
                            String[] children = mydir.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(mydir, children[i]).delete();
                            }
                        }

                        images=new String[Advertisments.size()];

                        for(int i=0;i<Advertisments.size();i++){

                                images[i]=Advertisments.get(i).get("ImageName");

                            // A failed download skips only that advertisement; the loop goes on
                            // with the next one.
                            try {
                                InputStream in = new URL(images[i]).openStream();
                                bmp = BitmapFactory.decodeStream(in);
                                in.close();
                            } catch (IOException e) {
                                continue;
                            }
                            try {
                                // The file name is element 7 of the URL split on "/": scheme,
                                // empty, host, four folders, then the name. A shorter URL throws
                                // ArrayIndexOutOfBoundsException, which the catch below swallows,
                                // and that image is skipped.
                                file = new File(mydir,images[i].split("/")[7]);
                                File parent = file.getCanonicalFile().getParentFile();
                                // A name such as ".." resolves outside mydir, so the canonical
                                // parent check skips it before anything is written.
                                if (parent == null || !parent.equals(mydir.getCanonicalFile())) {
                                    continue;
                                }

                                FileOutputStream ostream = new FileOutputStream(file);

                                // Every image is written as a JPEG at quality 100, whatever its
                                // name's extension. If decoding returned null, compress throws and
                                // the catch skips the file.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

                                ostream.flush();
                                ostream.close();

                            } catch (Exception e) {

                            }
                        }
                        // Points to the same folder as mydir.
                        imageFilepath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ChemistPulse//Advertisment/");

                        if (!imageFilepath.exists()) {

                            imageFilepath.mkdirs();
                        } else {

                            // Each run rebuilds listfile from the folder and copies it into the
                            // files array, on the main thread.
                            mUpdateResults = new Runnable() {
                                @SuppressLint("DefaultLocale")
                                public void run() {

                                    listfile = new ArrayList<File>();
                                    if (imageFilepath != null && imageFilepath.length() > 0)
                                        walk(imageFilepath);

                                    files = new File[listfile.size()];

                                    for (int i = 0; i < listfile.size(); i++) {
                                        files[i] = listfile.get(i);

                                    }
                                }

                                // Recurses into subfolders. At the first plain file in a folder,
                                // it adds all of that folder's jpg, png and mp4 files and stops
                                // scanning it, so a folder holding a.jpg and b.png contributes
                                // both once.
                                public void walk(File root) {

                                    File[] list = root.listFiles();

                                    for (File f : list) {
                                        if (f.isDirectory()) {
                                            walk(f);
                                        } else {

                                            // Matching is case-insensitive because the name is
                                            // lowercased before the suffix test.
                                            files = root.listFiles(new FilenameFilter() {
                                                public boolean accept(File dir, String name) {
                                                    return name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".mp4");

                                                }
                                            });

                                            if (files != null && files.length > 0) {
                                                for (int i = 0; i < files.length; i++) {
                                                    listfile.add(files[i]);
                                                }
                                                // Breaking here keeps the same folder's files from
                                                // being added again for every further plain file.
                                                break;
                                            }
                                        }
                                    }
                                }


                            };

                            // Dropping pending posts and cancelling the old listTimer keeps only
                            // one rescan loop alive when images are stored repeatedly.
                            mHandler.removeCallbacks(mUpdateResults);
                            if (listTimer != null) {
                                listTimer.cancel();
                                listTimer.purge();
                            }
                            listTimer = new Timer();
                            // Posts the rescan to the main thread after 1000 ms and then every
                            // 3000 ms until the service is destroyed or a newer store replaces the
                            // timer.
                            listTimer.scheduleAtFixedRate(new TimerTask() {
                                public void run() {
                                    mHandler.post(mUpdateResults);
                                }
                            }, 1000, 3000);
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
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts polling.
        return Service.START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        // timer is assigned in showNotification, called from onCreate, so it is set once the
        // service exists.
        timer.cancel();
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        // listTimer stays null until a store has scheduled the rescan loop.
        if (listTimer != null) listTimer.cancel();
        super.onDestroy();
    }
     String[] images;
    String extStorageDirectory;
     File file;
     File imageFilepath ;
     File mydir ;

    /**
     * Written by both walk and the rescan runnable; after each run it holds the final copy of
     * listfile.
     */
    File[] files;
     Bitmap bmp ;
    Handler mHandler;
    Runnable mUpdateResults;
    ArrayList<File> listfile;
}
