/*
 * Shows a splash screen, fills in default preference values and, after a five-second delay, opens
 * the home screen. On Android 6.0 and later it asks for external storage write permission, either
 * requesting it or starting the timer at once. onRequestPermissionsResult starts the timer once
 * the user answers. onCreate writes missing defaults into the MyPref and first-login preference
 * files and creates a ChemistPulse/Home folder on external storage. Depending on the files in that
 * folder, it starts AdvertisementService and sets the advertisement flags. switchToNextPage reads
 * the agree value, records the login state, opens the home screen and takes a wake lock that
 * onDestroy releases.
 */
package com.garrilia.app.chemistpulse.splashscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.AdvertisementService;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Activity_Splashscreen extends AppCompatActivity {

    ImageView imv;
    Bitmap bitmap;
    String imagesValue, extStorageDirectory, Session_ID;
    File mydir;
    Animation animBlink;
    File imageFilepath;
    /**
     * Delay in milliseconds between the timer starting and switchToNextPage running.
     */
    private static int SPLASH_TIME_OUT = 5000;
    TextView txtimg;
    private SharedPreferences prefsfirsttime;
    private SharedPreferences.Editor editorfirsttime;

    ArrayList<HashMap<String, String>> getAdvertisment = new ArrayList<>();
    ArrayList<HashMap<String, String>> getAdvertisment2 = new ArrayList<>();

    SharedPreferences pref;
    SharedPreferences.Editor edit;
    SessionManagment session;
    HashMap<String, String> produc_b = new HashMap<>();

    /**
     * Held from the moment the home screen is opened until this activity is destroyed.
     */
    protected PowerManager.WakeLock mWakeLock;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("Wakelock")
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        getSupportActionBar().hide();

        // Permission handling runs before the defaults below are written. Navigation happens only
        // after the delayed timer, by which time onCreate has finished and the agree default
        // exists.
        invokePermission();

        imv = (ImageView) findViewById(R.id.splash_img);

        txtimg = (TextView) findViewById(R.id.imgtxt);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        edit = pref.edit();

        session = new SessionManagment(getApplicationContext());
        Session_ID = session.getUserDetails().get("uid");

        prefsfirsttime = getSharedPreferences("Prefforfirsttimelogin", MODE_PRIVATE);
        editorfirsttime = prefsfirsttime.edit();

        // Each default is written only when its key is absent, so values saved in earlier launches
        // survive.
        if (!(prefsfirsttime.contains("Isfirsttimelogin"))) {
            editorfirsttime.putBoolean("Isfirsttimelogin", true);
            editorfirsttime.commit();
        }
        extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();

        mydir = new File(extStorageDirectory + "/ChemistPulse//Home");
        mydir.mkdirs();


        if (!pref.contains("isFirstService")) {

            edit.putBoolean("isFirstService", true);
            edit.commit();

        }
        if (!pref.contains("isFirst")) {

            edit.putBoolean("isFirst", true);
            edit.commit();

        }
        if (!pref.contains("isNewAdv")) {

            edit.putBoolean("isNewAdv", false);
            edit.commit();

        }
        if (!pref.contains("AdvCount")) {

            edit.putInt("AdvCount", 0);
            edit.commit();
        }

        if (!pref.contains("isFirst2")) {

            edit.putBoolean("isFirst2", true);
            edit.commit();

        }
        if (!pref.contains("isNewAdv2")) {

            edit.putBoolean("isNewAdv2", false);
            edit.commit();

        }
        if (!pref.contains("AdvCount2")) {

            edit.putInt("AdvCount2", 0);
            edit.commit();
        }

        // For agree
        if (!pref.contains("agree")) {

            // The literal string Null marks an unset value. switchToNextPage compares agree
            // against Agree, so this default routes to the not-agreed branch.
            edit.putString("agree", "Null");
            edit.commit();
        }

        // For Login
        if (!pref.contains("isLogin")) {

            edit.putString("isLogin", "Null");
            edit.commit();
        }
        if (!pref.contains("User")) {

            edit.putString("User", "Null");
            edit.commit();
        }
        if (!pref.contains("UserType")) {

            edit.putString("UserType", "Null");
            edit.commit();
        }




        imageFilepath = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/ChemistPulse//Home/");

        // The folder's files are listed and the advertisement service is started only when the
        // folder reports a nonzero length.
        if (imageFilepath.length() > 0) {

            File[] f = imageFilepath.listFiles();

            startService(new Intent(Activity_Splashscreen.this, AdvertisementService.class));

            // With no stored files, the flags reset to the first-download state with no new
            // advertisement pending. listFiles returns null when the path is not a readable
            // folder, and that case is treated the same.
            if (f == null || f.length == 0) {

                edit.putBoolean("isFirst", true);
                edit.putBoolean("isNewAdv", false);
                edit.commit();
            } else if (f.length < pref.getInt("AdvCount", 0)) {

                // Fewer files than the saved AdvCount flags new advertisements: e.g. AdvCount 3
                // with 2 files sets isNewAdv true and isFirst false. An equal or larger file count
                // leaves both flags unchanged.
                edit.putBoolean("isNewAdv", true);
                edit.putBoolean("isFirst", false);
                edit.commit();

            }
        }
    }


    /************************************************************* RUNTIME PERMISSION REQUIRED *************************************************************/

    // Global Permission Declared
    private static final int PERMISSION_REQUEST_CODE = 11;
    /**
     * Only external storage write access is requested. RequiredPermissions[0] is also the
     * permission whose rationale is checked in onRequestPermissionsResult.
     */
    String[] RequiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    // invoke Permissions and Check Permission STart Home Screen

    private void invokePermission() {

        // Check the SDK version and whether the permission is already granted or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Below Android 6.0 permissions are granted at install, so the timer starts directly.
            // getNotGrantedPermissions relies on checkSelfPermission, which exists only from that
            // version.
            ArrayList<String> arrayList = getNotGrantedPermissions();
            if (arrayList.size() > 0) {

                requestPermission(arrayList);
            } else {
                startTimerToInvokeNextScreen();
            }


        } else {

            startTimerToInvokeNextScreen();
        }
    }

    private void startTimerToInvokeNextScreen() {
        // The Handler is bound to the main thread's looper, so switchToNextPage runs on the UI
        // thread SPLASH_TIME_OUT ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over

                switchToNextPage();

            }
        }, SPLASH_TIME_OUT);
    }

    private void switchToNextPage() {

        // agree has a default from onCreate, so getString returns a value here. Only the exact
        // value Agree leads to isLogin yes.
        if (pref.getString("agree", null).equals("Agree")) {

            edit.putString("isLogin", "yes");
            edit.commit();
            startActivity(new Intent(Activity_Splashscreen.this, Activity_HomeScreen.class));
            // Only the agreed branch finishes the splash, so in the other branch it stays beneath
            // the home screen.
            finish();
        } else {
            edit.putString("isLogin", "no");
            edit.commit();
            startActivity(new Intent(Activity_Splashscreen.this, Activity_HomeScreen.class));
        }


        PowerManager pm = (PowerManager) Activity_Splashscreen.this
                .getSystemService(Context.POWER_SERVICE);
        // A dim-screen wake lock taken without a timeout stays held until onDestroy releases it.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "My Tag");

        mWakeLock.acquire();

    }

    @Override
    protected void onDestroy() {
        // The lock is created only in switchToNextPage, so it is null if the activity ends before
        // the timer fires.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onDestroy();
    }

    private ArrayList<String> getNotGrantedPermissions() {

        ArrayList<String> permissionNotGrantedList = new ArrayList<String>();
        checkForPermission(permissionNotGrantedList, RequiredPermissions);

        return permissionNotGrantedList;
    }

    // Check for Permission
    @TargetApi(Build.VERSION_CODES.M)
    private void checkForPermission(ArrayList<String> permissionNotGrantedList, String... permissions) {

        for (String permission : permissions) {

            // checkSelfPermission needs API 23, which invokePermission checks before this is
            // reached.
            int retval = checkSelfPermission(permission);

            if (retval != PackageManager.PERMISSION_GRANTED) {

                permissionNotGrantedList.add(permission);
            }
        }
    }

    private void requestPermission(ArrayList<String> aList) {

        String[] stringArray = aList.toArray(new String[aList.size()]);
        ActivityCompat.requestPermissions(this, stringArray, PERMISSION_REQUEST_CODE);

    }

    // Get Request Permisson Result
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {

                // An empty grantResults, as when the request is interrupted, leaves this true and
                // lets the timer start.
                boolean isAllPermissionGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isAllPermissionGranted = false;
                        break;
                    }
                }
                // A denial that the system still allows explaining leads straight to another
                // request. A grant, or a denial with no rationale to show, starts the timer so the
                // splash still moves on.
                if (!isAllPermissionGranted && ActivityCompat.shouldShowRequestPermissionRationale(this, RequiredPermissions[0])) {
                    invokePermission();

                } else {
                    // Permission was granted, or refused for good
                    startTimerToInvokeNextScreen();
                }
                return;
            }

            // other 'case' lines to check for other
            // permissions this app might request
        }
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }
}
