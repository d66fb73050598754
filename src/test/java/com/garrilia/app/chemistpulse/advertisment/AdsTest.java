package com.garrilia.app.chemistpulse.advertisment;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTest {

    private static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "ChemistPulse/" + name);
    }

    private static List<String> names(File dir) {
        String[] names = dir.list();
        List<String> list = names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    /** The ad files of the stand-in's position 1, put where the home ad service stores them. */
    private static void homeAdsStored() throws Exception {
        File home = folder("Home");
        home.mkdirs();
        for (String name : new String[] {"home1.png", "home2.png", "home3.png"}) {
            Files.copy(new File("stubs/server/files/www.service.example/ads/home/" + name).toPath(),
                    new File(home, name).toPath());
        }
    }

    @Test
    public void homeAdServiceStoresThePositionOneImages() throws Exception {
        myPref().edit().putBoolean("isFirst", true).commit();
        ServiceController<AdvertisementService> service = Robolectric.buildService(AdvertisementService.class).create();
        await(() -> names(folder("Home")).size() == 3);
        service.destroy();
        assertEquals(Arrays.asList("home1.png", "home2.png", "home3.png"), names(folder("Home")));
        assertEquals(3, myPref().getInt("AdvCount", 0));
        assertTrue(new File(folder("Home"), "home1.png").length() > 0);
    }

    @Test
    public void homeSlideshowShowsTheStoredImagesInTurn() throws Exception {
        homeAdsStored();
        final Activity_HomeScreen home = open(Activity_HomeScreen.class);
        await(() -> home.currentImageIndex == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nxt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.progress2).getVisibility());
        assertNotNull(((ImageView) home.findViewById(R.id.banner)).getDrawable());

        home.findViewById(R.id.banner2).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.banner2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rltlayimg).getVisibility());

        ImageSwitcher switcher = (ImageSwitcher) home.findViewById(R.id.imageSwitcher1);
        home.next(home.findViewById(R.id.nxt));
        assertEquals(0, (int) ReflectionHelpers.getField(home, "index"));
        assertNotNull(((ImageView) switcher.getCurrentView()).getDrawable());
        home.previous(home.findViewById(R.id.prvs));
        assertEquals(2, (int) ReflectionHelpers.getField(home, "index"));
    }

    @Test
    public void homeStartsBothAdServicesOnItsFirstStartAndBootStartsEveryService() {
        myPref().edit().putBoolean("isFirstService", true).commit();
        open(Activity_HomeScreen.class);
        Application app = (Application) app();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(AdvertisementService2.class.getName()));
        assertTrue(started.contains(AdvertisementService.class.getName()));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        started.clear();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(AdvertisementService.class.getName(), AdvertisementService2.class.getName(),
                Product_Notification.class.getName(), Publication_Notification.class.getName(),
                Bonus_Notification.class.getName()), started);
    }

    @Test
    public void adScreenServiceStoresPositionFourAndNotifiesEachNewAd() throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<AdvertisementService2> service = Robolectric.buildService(AdvertisementService2.class).create();
        await(() -> names(folder("Advertisment")).size() == 2 && shadowOf(nm).size() == 2);
        service.destroy();
        assertEquals(Arrays.asList("screen1.png", "screen2.png"), names(folder("Advertisment")));
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(Actvity_Advertisment.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void adScreenShowsItsSlideshow() throws Exception {
        folder("Advertisment").mkdirs();
        final Actvity_Advertisment ads = open(Actvity_Advertisment.class);
        assertEquals(Arrays.asList("screen1.png", "screen2.png"), names(folder("Advertisment")));
        ads.banerclick(ads.findViewById(R.id.banner));
        assertEquals(View.VISIBLE, ads.findViewById(R.id.rltlayimg).getVisibility());

        await(() -> ReflectionHelpers.<Integer>getField(ads, "currentImageIndex") == 0);
        ads.banerclick(ads.findViewById(R.id.banner));
        assertEquals(View.VISIBLE, ads.findViewById(R.id.banner2).getVisibility());
        assertEquals(View.GONE, ads.findViewById(R.id.rltlayimg).getVisibility());
        assertNotNull(((ImageView) ads.findViewById(R.id.banner2)).getDrawable());

        ImageSwitcher switcher = (ImageSwitcher) ads.findViewById(R.id.imageSwitcher1);
        ads.next(ads.findViewById(R.id.nxt));
        assertNotNull(((ImageView) switcher.getCurrentView()).getDrawable());
        ads.previous(ads.findViewById(R.id.prvs));
        assertEquals(1, (int) ReflectionHelpers.getField(ads, "index"));
    }

    @Test
    public void withoutAConnectionNothingIsDownloaded() throws Exception {
        offline();
        myPref().edit().putBoolean("isFirst", true).commit();
        ServiceController<AdvertisementService> service = Robolectric.buildService(AdvertisementService.class).create();
        Thread.sleep(1000);
        idle();
        service.destroy();
        assertEquals(0, names(folder("Home")).size());
        assertEquals(0, myPref().getInt("AdvCount", 0));
    }

    @Test
    public void oldHomeScreenOpensWithItsActionBarTilesAndMenu() throws Exception {
        Home guest = open(Home.class);
        TextView title = (TextView) guest.getActionBar().getCustomView().findViewById(R.id.textView1);
        assertEquals("Home", title.getText().toString());
        guest.findViewById(R.id.img_publication).performClick();
        assertEquals("Please Login to view content", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Signup.class.getName(), nextStarted(guest));

        loggedIn("Asha");
        Home home = open(Home.class);
        assertEquals("Welcome Asha", ((TextView) home.findViewById(R.id.txt_welcome)).getText().toString());
        home.findViewById(R.id.img_publication).performClick();
        assertEquals(Activity_Publication.class.getName(), nextStarted(home));
        shadowOf(home).clickMenuItem(R.id.aboutus);
        assertEquals(Activity_Aboutus.class.getName(), nextStarted(home));
    }
}
