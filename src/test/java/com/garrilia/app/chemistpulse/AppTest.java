package com.garrilia.app.chemistpulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import stubserver.StubServer;

/** Runs the app's screens under Robolectric against the stand-in server; AsyncTasks run inline. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new StubServer(0, StubServer.DEFAULT_DATA);
        }
        server.useAsProxy();
        server.setFailing(false);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity_Signup.isLogin = false;
        // as the splash leaves MyPref for a guest
        myPref().edit().putString("isLogin", "no").putString("agree", "Null").putString("User", "Null").commit();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences myPref() {
        return app().getSharedPreferences("MyPref", 0);
    }

    /** Registers a user through the app's own web call and logs the app in as the splash does. */
    protected static String loggedIn(String name) throws Exception {
        String id = Webservice_Signup.getRegister("SA", name, "9876543210", "Pune", "other", name + " Medicals");
        Activity_Signup.loginid = id;
        myPref().edit().putString("isLogin", "yes").putString("userName", name).putString("User", name).commit();
        return id;
    }

    /** MyPref as before any splash has run, e.g. when a notification opens a screen: no login flag. */
    protected static void noLoginFlag() {
        myPref().edit().remove("isLogin").commit();
    }

    /** With no login flag stored, the screen opens and sends the user to sign-up. */
    protected static void assertAGuestIsSentToSignUp(Class<? extends Activity> screen) {
        noLoginFlag();
        org.junit.Assert.assertEquals(Activity_Signup.class.getName(), nextStarted(open(screen)));
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen started, skipping none. */
    protected static String nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits up to 10 s for work on other threads (timers, image loaders), idling the main looper. */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        await(10000, done);
    }

    protected static void await(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Types into the screen's search box and presses its search button, with no view focused. */
    protected static void search(Activity screen, String text) {
        ((android.widget.EditText) screen.findViewById(R.id.Edt_search)).setText(text);
        screen.findViewById(R.id.search_btn).performClick();
        idle();
    }

    /**
     * Starts the notification service twice: the first run posts one notification with the title
     * that opens the screen; the second, with that news already seen, posts none.
     */
    protected static void assertNotifiesOnce(Class<? extends android.app.Service> service, String title,
            Class<? extends Activity> opens) throws InterruptedException {
        android.app.NotificationManager nm = (android.app.NotificationManager) app()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        org.robolectric.android.controller.ServiceController<?> running = Robolectric.buildService(service).create();
        await(() -> shadowOf(nm).size() == 1);
        android.app.Notification posted = shadowOf(nm).getAllNotifications().get(0);
        org.junit.Assert.assertEquals(title, shadowOf(posted).getContentTitle());
        org.junit.Assert.assertEquals(opens.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        running.destroy();

        nm.cancelAll();
        running = Robolectric.buildService(service).create();
        Thread.sleep(1500);
        idle();
        running.destroy();
        org.junit.Assert.assertEquals(0, shadowOf(nm).size());
    }

    /** The ad pager's arrows move one page from the page showing; ">" wraps from the last of two pages. */
    protected static void assertArrowsStepFromThePageShowing(Activity screen) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen
                .findViewById(R.id.pager_introduction);
        StringBuilder pages = new StringBuilder();
        for (char tap : "><<>>".toCharArray()) {
            screen.findViewById(tap == '>' ? R.id.nxt : R.id.prvs).performClick();
            pages.append(pager.getCurrentItem());
        }
        pager.setCurrentItem(1); // a swipe
        screen.findViewById(R.id.prvs).performClick();
        pages.append(pager.getCurrentItem());
        org.junit.Assert.assertEquals("100100", pages.toString());
    }

    /** Runs the check against a stand-in whose data file holds this table with no rows. */
    protected static void withNoRows(String table, String columns, Runnable check) throws IOException {
        java.io.File data = java.io.File.createTempFile("data", ".txt");
        data.deleteOnExit();
        java.nio.file.Files.write(data.toPath(), ("[" + table + "]\n" + columns + "\n").getBytes("UTF-8"));
        StubServer none = new StubServer(0, data);
        none.useAsProxy();
        try {
            check.run();
        } finally {
            none.stop();
            server.useAsProxy();
        }
    }

    /** The servers can't be reached: HTTP goes to a closed port. */
    protected static void unreachable() {
        System.setProperty("http.proxyPort", "1");
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
