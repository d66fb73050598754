/*
 * Robolectric tests of the about, contact, share, terms and news screens, plus direct calls to the
 * Webservices vendor methods, all against AppTest's StubServer. Screens are opened, views clicked,
 * and the intents they start are read off the shadow's started-activity queue. Chooser intents are
 * unwrapped with chosen to reach the inner ACTION_SEND. The news tests also cover an empty table,
 * a failing server and no connection, each with its own message. The vendor test compares fetched
 * bytes with files under stubs/server/files to show the returned URLs reach the served files.
 */
package com.garrilia.app.chemistpulse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.aboutus.About;
import com.garrilia.app.chemistpulse.aboutus.Activity_AboutContact;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;
import com.garrilia.app.chemistpulse.newsnarticles.Activity_NewsnArticles;
import com.garrilia.app.chemistpulse.newsnarticles.NewsArticles_Second;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;


public class InfoTest extends AppTest {

    /**
     * Fails at once if the intent is not a chooser. Otherwise it returns the wrapped intent, which
     * carries the real action and extras.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutScreensHaveTheirTwoTabsAndTheirLink() {
        // With no login flag stored, these screens must still open for a guest.
        noLoginFlag();
        // Each about screen must have an About Us tab on tab1 and a tab labelled Contact Us on
        // tab2.
        for (Class<? extends android.app.Activity> screen : new Class[] {Activity_Aboutus.class, Activity_AboutContact.class}) {
            TabHost tabs = (TabHost) open(screen).findViewById(R.id.tabHost);
            assertEquals(R.id.tab1, shadowOf(shadowOf(tabs).getSpecByTag("About Us")).getContentViewId());
            assertEquals("Contact Us", shadowOf(shadowOf(tabs).getSpecByTag("Contact Us")).getIndicatorLabel());
            assertEquals(R.id.tab2, shadowOf(shadowOf(tabs).getSpecByTag("Contact Us")).getContentViewId());
        }

        About about = open(About.class);
        TextView link = (TextView) about.findViewById(R.id.intr_mesurepulserate2);
        assertTrue(link.getText().toString().startsWith("Measure your Heart rate"));
        link.performClick();
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the store URL prefix is checked, not the app id that follows.
        assertTrue(view.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void contactUsMailsAndCalls() {
        Activity_HomeScreen home = open(Activity_HomeScreen.class);
        // The menu item only records an intent, so the contact screen is opened separately.
        shadowOf(home).clickMenuItem(R.id.contactus);
        assertEquals(Activity_ContactUs.class.getName(), nextStarted(home));

        Activity_ContactUs contact = open(Activity_ContactUs.class);
        contact.findViewById(R.id.txtemaildata).performClick();
        // The mail tap starts a chooser, and the address must come back as a one-element array.
        Intent mail = chosen(shadowOf(contact).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"mailbox@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        contact.findViewById(R.id.txtemaildata1).performClick();
        assertArrayEquals(new String[] {"info@company.example"},
                chosen(shadowOf(contact).getNextStartedActivity()).getStringArrayExtra(Intent.EXTRA_EMAIL));

        contact.findViewById(R.id.txtphoneno1).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number goes into the tel: URI as written, brackets and spaces included.
        assertEquals("tel:(00) 00 0000 0000", call.getDataString());

        contact.findViewById(R.id.txtmobno1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's content holds the LinearLayout built on click. Its children are title,
        // first number and second number, so index 2 is the second number.
        ViewGroup numbers = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("(+00) 00000 00002", ((TextView) numbers.getChildAt(2)).getText().toString());
        numbers.getChildAt(2).performClick();
        assertEquals("tel:(00) 00000 00002", shadowOf(contact).getNextStartedActivity().getDataString());
        // Choosing a number must close the picker as well as start the call.
        assertTrue(!picker.isShowing());
    }

    @Test
    public void shareOffersTheAppLinkAndTermsAreShown() throws Exception {
        noLoginFlag();
        ShareApp share = open(ShareApp.class);
        share.findViewById(R.id.txtShareapp).performClick();
        Intent text = chosen(shadowOf(share).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("ChemistPulse App (Version 1.0)", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.garrilia.app.chemistpulse",
                text.getStringExtra(Intent.EXTRA_TEXT));

        // Terms are opened as a logged-in user.
        loggedIn("Asha");
        TermsConditions terms = open(TermsConditions.class);
        TextView title = (TextView) terms.getSupportActionBar().getCustomView().findViewById(R.id.textView1);
        assertEquals("Terms & Conditions", title.getText().toString());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.view1).getVisibility());
    }

    @Test
    public void newsListsItsRowsAndOpensOne() throws Exception {
        noLoginFlag();
        Activity_NewsnArticles news = open(Activity_NewsnArticles.class);
        ListView list = (ListView) news.findViewById(R.id.news_listed);
        assertEquals(3, list.getCount());
        // getView builds row 1, the second item, straight from the adapter, so its views exist
        // without any layout pass.
        final View row = list.getAdapter().getView(1, null, list);
        assertEquals("Winter demand for cough syrups", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2026-12-12", ((TextView) row.findViewById(R.id.txt_posted_data)).getText().toString());
        // The image arrives from another thread, so the test waits up to 10 s, idling the looper,
        // until a drawable is set.
        await(() -> ((ImageView) row.findViewById(R.id.product_img)).getDrawable() != null);

        row.performClick();
        Intent item = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsArticles_Second.class.getName(), item.getComponent().getClassName());
        // Opening with the captured intent passes its extras on, so the detail screen shows the
        // clicked item.
        NewsArticles_Second second = open(NewsArticles_Second.class, item);
        assertEquals("Winter demand for cough syrups",
                ((TextView) second.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(((TextView) second.findViewById(R.id.txt_description)).getText().toString()
                .startsWith("Distributors expect cough syrup demand"));
        assertEquals("2026-12-12", ((TextView) second.findViewById(R.id.txt_posted_data)).getText().toString());
    }

    @Test
    public void newsTellsOfNoRecordsServerErrorsAndNoConnection() throws Exception {
        // A news table with its header but no rows makes the screen report no records by toast.
        withNoRows("news", "Id|Title|Descriptionhalf|Description|Column1|ImageExt|Crdate", () -> {
            open(Activity_NewsnArticles.class);
            assertEquals("No Record found", ShadowToast.getTextOfLatestToast());
        });

        server.setFailing(true);
        open(Activity_NewsnArticles.class);
        // A server failure shows an alert dialog rather than a toast.
        assertEquals("Some problem on server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        server.setFailing(false);
        // offline keeps the network null for the rest of this test.
        offline();
        open(Activity_NewsnArticles.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    private static byte[] fetched(String url) throws Exception {
        // Reads the whole response body. The stream is closed even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void vendorCallsGetTheirAnswers() throws Exception {
        // These calls go straight to Webservices, with no screen involved.
        ArrayList<HashMap<String, String>> events = Webservices.getNews();
        assertEquals(2, events.size());
        assertEquals("Vendor meet 2026", events.get(0).get("Title"));
        // Equal bytes show that the ImageName URL is served from the matching stored file.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/192.168.0.87/vendor/images/event1.png").toPath()),
                fetched(events.get(0).get("ImageName")));

        String pdf = Webservices.getPdffile("2");
        assertNotNull(pdf);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/www.vendor.example/docs/event2.pdf").toPath()),
                fetched(pdf));

        // Index 1 is the second subcategory returned for category 1.
        assertEquals("Down lights", Webservices.getSubproducts("1").get(1).get("subcategoryname"));
        assertEquals("Slim panel", Webservices.getProductList("1").get(0).get("ProductName"));

        assertEquals("Your enquiry is sent", Webservices.sendEnquiry("Asha", "Mail", "Stock", "Need 10 panels"));
        // The server records the enquiry as its four fields joined by '|'.
        assertTrue(server.enquiries().contains("Asha|Mail|Stock|Need 10 panels"));
    }
}
