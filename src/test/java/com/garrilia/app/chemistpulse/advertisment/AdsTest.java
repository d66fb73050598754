/*
 * Exercises the advertisement pipeline from download to display. The two ad services fetch images
 * from the StubServer into external-storage folders, record counts in preferences, post
 * notifications and keep polling. The home and ad screens then play those files as a banner
 * slideshow and in an arrow-driven ImageSwitcher, and a boot broadcast starts every service.
 * Helpers build folder paths, list file names sorted, seed the home folder from the stub files,
 * and build a second StubServer whose data adds one home entry and one ad-screen entry. Slideshow
 * checks run the activity's mUpdateResults runnable by hand, read the shown URI by reflection, and
 * confirm each timer is cancelled after destroy.
 */
package com.garrilia.app.chemistpulse.advertisment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.Activity_HomeScreen;
import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.AdvertisementService;
import com.garrilia.app.chemistpulse.AppTest;
import com.garrilia.app.chemistpulse.Home;
import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.bonusoffer.Bonus_Notification;
import com.garrilia.app.chemistpulse.product.Product_Notification;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;
import com.garrilia.app.chemistpulse.publication.Publication_Notification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import stubserver.StubServer;

public class AdsTest extends AppTest {

    /**
     * The ad folders sit under a ChemistPulse directory on external storage, which is where the
     * assertions expect the services and screens to read and write.
     */
    private static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "ChemistPulse/" + name);
    }

    private static List<String> names(File dir) {
        String[] names = dir.list();
        // dir.list returns null when the folder is absent, and that case is read as empty. Sorting
        // makes comparisons independent of file-system order.
        List<String> list = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    /** The ad files of the stand-in's position 1, put where the home ad service stores them. */
    private static void homeAdsStored() throws Exception {
        File home = folder("Home");
        home.mkdirs();
        // Files.copy without options throws FileAlreadyExistsException if a file is already there,
        // so this needs a fresh home folder.
        for (String name : new String[] {"home1.png", "home2.png", "home3.png"}) {
            Files.copy(new File("stubs/server/files/www.service.example/ads/home/" + name).toPath(),
                    new File(home, name).toPath());
        }
    }

    /** The stand-in's data and files with one more home ad (Id 10) and one more ads-screen ad (Id 11, screen3.png). */
    private static StubServer withNewAds() throws Exception {
        // Copies the stub file tree under a temp directory, adds one extra image, and writes an
        // edited data file beside it, so the base files stay untouched.
        Path dir = Files.createTempDirectory("data");
        Path from = new File("stubs/server/files").toPath();
        List<Path> made = new ArrayList<>(Arrays.asList(dir));
        try (Stream<Path> all = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each directory is copied, as
            // an empty directory, before the files inside it. The root itself relativizes to an
            // empty path and becomes dir/files.
            for (Path p : (Iterable<Path>) all::iterator) {
                made.add(Files.copy(p, dir.resolve("files").resolve(from.relativize(p).toString())));
            }
        }
        // The new ad-screen image is a copy of the first home image under a new name, so only its
        // name and its data line make it new.
        made.add(Files.copy(from.resolve("www.service.example/ads/home/home1.png"),
                dir.resolve("files/www.service.example/ads/screen/big/screen3.png")));
        // Each new line is inserted right after an existing line found by exact text. If that line
        // differs in the default data, replace changes nothing and the later counts are not
        // reached.
        String home3 = "3|1|~/ads/home/home3.png|2026-12-03\n", screen2 = "9|4|~/ads/screen/big/screen2.png|2026-12-09\n";
        made.add(Files.write(dir.resolve("data.txt"), new String(Files.readAllBytes(StubServer.DEFAULT_DATA.toPath()), "UTF-8")
                .replace(home3, home3 + "10|1|~/ads/bonus/bonus1.png|2026-12-10\n")
                .replace(screen2, screen2 + "11|4|~/ads/screen/big/screen3.png|2026-12-11\n").getBytes("UTF-8")));
        // The JVM deletes deleteOnExit entries in reverse order of registration. Because the
        // directory is registered first and walk order puts parents first, files go before their
        // folders.
        for (Path p : made) {
            p.toFile().deleteOnExit();
        }
        return new StubServer(0, dir.resolve("data.txt").toFile());
    }

    @Test
    public void adServicesStoreTheirImagesNotifyTheScreenAdsAndKeepPolling() throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        myPref().edit().putBoolean("isFirst", true).commit();
        ServiceController<AdvertisementService> service = Robolectric.buildService(AdvertisementService.class).create();
        ServiceController<AdvertisementService2> service2 = Robolectric.buildService(AdvertisementService2.class).create();
        // Waits until the home folder holds three images, the ad folder two, and two notifications
        // are posted.
        await(() -> names(folder("Home")).size() == 3 && names(folder("Advertisment")).size() == 2 && shadowOf(nm).size() == 2);
        assertEquals(Arrays.asList("home1.png", "home2.png", "home3.png"), names(folder("Home")));
        // AdvCount follows the number of stored home ads: 3 after this first download and 4 once
        // the extra entry arrives.
        assertEquals(3, myPref().getInt("AdvCount", 0));
        assertTrue(new File(folder("Home"), "home1.png").length() > 0);
        assertEquals(Arrays.asList("screen1.png", "screen2.png"), names(folder("Advertisment")));
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        // The first notification's pending intent must open the ad screen.
        assertEquals(Actvity_Advertisment.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        StubServer later = withNewAds();
        // Pointing the proxy at the new StubServer lets the running services see the extra entries
        // on their next poll without restarting.
        later.useAsProxy();
        try { // the next polls are 30 s on
            // The 40 s wait covers one 30 s poll plus margin. Each count rises by one: a home
            // image, an ad image and a notification.
            await(40000, () -> names(folder("Home")).size() == 4 && names(folder("Advertisment")).size() == 3 && shadowOf(nm).size() == 3);
            assertEquals(4, myPref().getInt("AdvCount", 0));
            assertEquals(3, myPref().getInt("AdvCount2", 0));
        } finally {
            // The finally block stops both services and the new server and restores server as
            // proxy, so a timeout here does not leave polling running into later tests.
            service.destroy();
            service2.destroy();
            later.stop();
            server.useAsProxy();
        }
    }

    /**
     * The file name the view shows. Robolectric's ViewAnimator shadow counts the shown child apart
     * from the switcher's own, so every image a switcher is given lands in its getNextView().
     */
    private static String shown(View image) {
        // Reads ImageView's private mUri, set by setImageURI. Its last path segment is the file
        // name, such as home2.png.
        return ReflectionHelpers.<android.net.Uri>getField(image, "mUri").getLastPathSegment();
    }

    /** Takes 2n+1 steps: the first n show n different images, and each round after shows them again in turn. */
    private static void assertEachOncePerRound(int n, java.util.function.Supplier<String> step) {
        // With n = 3 there are 7 steps. The first 3 must be distinct, and steps 3 to 6 must equal
        // steps 0 to 3, so the images repeat with period n.
        List<String> seen = new ArrayList<>();
        for (int i = 0; i <= 2 * n; i++) {
            seen.add(step.get());
        }
        assertEquals(n, new java.util.HashSet<>(seen.subList(0, n)).size());
        assertEquals(seen.subList(0, n + 1), seen.subList(n, 2 * n + 1));
    }

    @Test
    public void homeSlideshowShowsEachStoredImageOncePerRoundAndItsArrowsStepThroughThem() throws Exception {
        homeAdsStored();
        noLoginFlag();
        ActivityController<Activity_HomeScreen> opened = Robolectric.buildActivity(Activity_HomeScreen.class).setup();
        final Activity_HomeScreen home = opened.get();
        await(() -> home.currentImageIndex == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nxt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progress2).getVisibility());
        final View banner = home.findViewById(R.id.banner);
        assertNotNull(((ImageView) banner).getDrawable());
        // Running the private mUpdateResults runnable directly steps the banner one image per
        // call, without waiting on real time.
        final Runnable tick = ReflectionHelpers.getField(home, "mUpdateResults");
        assertEachOncePerRound(3, () -> {
            tick.run();
            return shown(banner);
        });

        // Tapping banner2 must hide it and show rltlayimg, the layout holding the switcher.
        home.findViewById(R.id.banner2).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.banner2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rltlayimg).getVisibility());

        final ImageSwitcher switcher = (ImageSwitcher) home.findViewById(R.id.imageSwitcher1);
        assertEachOncePerRound(3, () -> {
            home.next(home.findViewById(R.id.nxt));
            return shown(switcher.getNextView());
        });
        // One step forward and one back must land on the same file, so previous undoes next
        // exactly.
        String last = shown(switcher.getNextView());
        home.next(home.findViewById(R.id.nxt));
        home.previous(home.findViewById(R.id.prvs));
        assertEquals(last, shown(switcher.getNextView()));

        // An empty .mp4 among the images means a video comes up within at most four ticks. At that
        // point the banner hides, and the loop stops as soon as it does.
        new File(folder("Home"), "clip.mp4").createNewFile();
        for (int i = 0; i < 4 && banner.getVisibility() == View.VISIBLE; i++) {
            tick.run();
        }
        assertEquals(View.GONE, banner.getVisibility());
        tick.run(); // an image after the video
        assertEquals(View.VISIBLE, banner.getVisibility());
        opened.destroy();
        // Destroying the activity must cancel its timer, so no slideshow ticks run after the
        // screen is gone.
        assertCancelled(ReflectionHelpers.getField(home, "timer"));
    }

    /** A cancelled Timer takes no more tasks. */
    private static void assertCancelled(java.util.Timer timer) {
        // Timer.schedule throws IllegalStateException once cancel has been called, and that
        // exception is what this check relies on.
        try {
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 1);
        } catch (IllegalStateException cancelled) {
            return;
        }
        throw new AssertionError("the timer still runs");
    }

    @Test
    public void homeStartsBothAdServicesOnItsFirstStartAndBootStartsEveryService() {
        // With isFirstService set, opening the home screen must start both ad services.
        myPref().edit().putBoolean("isFirstService", true).commit();
        open(Activity_HomeScreen.class);
        Application app = (Application) app();
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so this loop drains everything
        // started so far. The second drain therefore sees only what the boot broadcast started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(AdvertisementService2.class.getName()));
        assertTrue(started.contains(AdvertisementService.class.getName()));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast to its receiver before the started services are read.
        idle();
        started.clear();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // The list is compared in order, so the boot path must start the five services in exactly
        // this sequence.
        assertEquals(Arrays.asList(AdvertisementService.class.getName(), AdvertisementService2.class.getName(),
                Product_Notification.class.getName(), Publication_Notification.class.getName(),
                Bonus_Notification.class.getName()), started);
    }

    @Test
    public void adScreenShowsItsSlideshow() throws Exception {
        folder("Advertisment").mkdirs();
        // advertisment2 and files are static and outlive earlier activities in the same run, so
        // both are reset before opening.
        Actvity_Advertisment.advertisment2 = false;
        noLoginFlag();
        ReflectionHelpers.setStaticField(Actvity_Advertisment.class, "files", null); // no slideshow tick yet
        ActivityController<Actvity_Advertisment> opened = Robolectric.buildActivity(Actvity_Advertisment.class).setup();
        final Actvity_Advertisment ads = opened.get();
        assertEquals(Arrays.asList("screen1.png", "screen2.png"), names(folder("Advertisment")));
        // The first banerclick must show the switcher layout. The later one, after the index is
        // back at 0, must bring banner2 back.
        ads.banerclick(ads.findViewById(R.id.banner));
        assertEquals(View.VISIBLE, ads.findViewById(R.id.rltlayimg).getVisibility());
        ads.next(ads.findViewById(R.id.nxt));
        ads.previous(ads.findViewById(R.id.prvs));

        // Waits for the slideshow index to return to 0 before the second tap.
        await(() -> ReflectionHelpers.<Integer>getField(ads, "currentImageIndex") == 0);
        ads.banerclick(ads.findViewById(R.id.banner));
        assertEquals(View.VISIBLE, ads.findViewById(R.id.banner2).getVisibility());
        assertEquals(View.GONE, ads.findViewById(R.id.rltlayimg).getVisibility());
        assertNotNull(((ImageView) ads.findViewById(R.id.banner2)).getDrawable());

        final View banner = ads.findViewById(R.id.banner);
        final Runnable tick = ReflectionHelpers.getField(ads, "mUpdateResults");
        assertEachOncePerRound(2, () -> {
            tick.run();
            return shown(banner);
        });

        final ImageSwitcher switcher = (ImageSwitcher) ads.findViewById(R.id.imageSwitcher1);
        assertEachOncePerRound(2, () -> {
            ads.next(ads.findViewById(R.id.nxt));
            return shown(switcher.getNextView());
        });
        ads.previous(ads.findViewById(R.id.prvs));
        assertEquals(1, (int) ReflectionHelpers.getField(ads, "index"));
        opened.destroy();
        assertCancelled(ads.timer);
    }

    @Test
    public void adScreenSpinnerGoesWhenOpenedAgainAndWithoutAConnection() throws Exception {
        folder("Advertisment").mkdirs();
        Actvity_Advertisment.advertisment2 = false;
        open(Actvity_Advertisment.class);
        // Opening the screen a second time must not leave the progress dialog up either.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open(Actvity_Advertisment.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Actvity_Advertisment.advertisment2 = false;
        offline();
        open(Actvity_Advertisment.class);
        // The two files checked below came from the online opens earlier in this test, since the
        // folder was created empty.
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("screen1.png", "screen2.png"), names(folder("Advertisment"))); // kept to show offline
    }

    @Test
    public void withoutAConnectionNothingIsDownloaded() throws Exception {
        offline();
        myPref().edit().putBoolean("isFirst", true).commit();
        ServiceController<AdvertisementService> service = Robolectric.buildService(AdvertisementService.class).create();
        // A real one-second sleep gives any background work time to run before idle flushes the
        // main looper. Any download would then show in the folder or the count.
        Thread.sleep(1000);
        idle();
        service.destroy();
        assertEquals(0, names(folder("Home")).size());
        assertEquals(0, myPref().getInt("AdvCount", 0));
    }

    @Test
    public void oldHomeScreenOpensWithItsActionBarTilesAndMenu() throws Exception {
        homeAdsStored();
        noLoginFlag();
        // Built through a controller so this guest instance can be destroyed at the end and its
        // timer checked.
        ActivityController<Home> opened = Robolectric.buildActivity(Home.class).setup();
        Home guest = opened.get();
        TextView title = (TextView) guest.getActionBar().getCustomView().findViewById(R.id.textView1);
        assertEquals("Home", title.getText().toString());
        guest.findViewById(R.id.img_publication).performClick();
        // A guest tapping a tile gets this toast and is sent to sign-up instead of the publication
        // screen.
        assertEquals("Please Login to view content", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Signup.class.getName(), nextStarted(guest));

        loggedIn("Asha");
        Home home = open(Home.class);
        assertEquals("Welcome Asha", ((TextView) home.findViewById(R.id.txt_welcome)).getText().toString());
        home.findViewById(R.id.img_publication).performClick();
        assertEquals(Activity_Publication.class.getName(), nextStarted(home));
        // clickMenuItem goes through the activity's options-item handling, so the about entry must
        // open the about screen.
        shadowOf(home).clickMenuItem(R.id.aboutus);
        assertEquals(Activity_Aboutus.class.getName(), nextStarted(home));
        opened.destroy();
        assertCancelled(ReflectionHelpers.getField(guest, "timer"));
    }
}
