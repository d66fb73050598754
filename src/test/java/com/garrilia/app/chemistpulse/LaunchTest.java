/*
 * Drives the splash screen under Robolectric through its two storage-permission outcomes and
 * checks that either way it starts the home screen. The granted path also builds that home screen
 * from the captured intent, reads its action-bar title, and checks that no wake lock is held once
 * the splash is destroyed. The refused path answers the permission request intent that the splash
 * itself started.
 */
package com.garrilia.app.chemistpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.splashscreen.Activity_Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeAfterStorageIsAllowed() {
        ActivityController<Activity_Splashscreen> started = Robolectric.buildActivity(Activity_Splashscreen.class).setup();
        Activity_Splashscreen splash = started.get();
        Application app = RuntimeEnvironment.getApplication();
        // The grant goes into the shadow application first, so any permission check the splash
        // makes after the callback also sees storage as granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper five seconds forward runs any delayed posts the splash queued, so
        // its hop to the home screen has happened before the next started activity is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_HomeScreen.class.getName(), next.getComponent().getClassName());
        Activity_HomeScreen home = Robolectric.buildActivity(Activity_HomeScreen.class, next).setup().get();
        TextView title = (TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.textView1);
        assertEquals("Home", title.getText().toString());
        started.destroy();
        // getLatestWakeLock returns the last lock created, so destroying the splash must have
        // released it.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void splashGoesOnHomeWhenStorageIsRefusedForGood() {
        Activity_Splashscreen splash = Robolectric.buildActivity(Activity_Splashscreen.class).setup().get();
        Intent asked = shadowOf(splash).getNextStartedActivity(); // the storage request, answered "no" for good
        // Robolectric delivers a runtime permission request as a started activity. Replying with
        // the same permission names copied back and a denied result makes the splash see the
        // refusal through its own result handling.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Activity_HomeScreen.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
