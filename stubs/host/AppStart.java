/*
 * The host stand-in that starts the app: Robolectric plays the device. It starts the stand-in
 * server (stubs/server) as the app's HTTP proxy, opens the launcher activity named in the
 * manifest, allows storage when the app asks, waits out the splash, and prints what each screen
 * shows. Run it with the README's start command; -Dstubserver.data=FILE picks another data file.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Unlike a device, which keeps showing whatever the app opens next, this walk stops early. It
 * builds the launcher screen and follows at most one screen that the launcher starts, then stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0, new File(System.getProperty("stubserver.data",
                StubServer.DEFAULT_DATA.getPath())));
        server.useAsProxy();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            print(screen);
            String[] asked = shadowOf(screen).getLastRequestedPermission() == null ? new String[0]
                    : shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            for (String permission : asked) {
                System.out.println("The app asks for " + permission + ": allowed.");
                shadowOf(app).grantPermissions(permission);
            }
            if (asked.length > 0) {
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                        asked, granted);
            }
            for (int i = 0; i < 10; i++) {
                // Each pass advances Robolectric's clock by one second and runs what falls due. A
                // splash delay therefore passes at once, not in real time as on a device, and
                // after ten such seconds with nothing started only the launcher screen has been
                // printed.
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                Intent next = shadowOf(screen).getNextStartedActivity();
                while (next != null && next.getComponent() == null) {
                    next = shadowOf(screen).getNextStartedActivity(); // the permission request
                }
                if (next != null) {
                    screen = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                    shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
                    print(screen);
                    // The loop ends at the first screen the launcher starts. Any screen that
                    // screen goes on to start is neither built nor printed.
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null
                && ((AppCompatActivity) screen).getSupportActionBar().getCustomView() != null) {
            print(((AppCompatActivity) screen).getSupportActionBar().getCustomView(), "  [bar] ");
        }
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v.getContentDescription() != null) {
            System.out.println(indent + "(" + v.getContentDescription() + ")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
