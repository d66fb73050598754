/*
 * Checks layout and content on a phone-sized configuration: header titles do not overlap their
 * icons, home tiles can be scrolled into the window and carry their labels, contact numbers dial
 * what they show, and the about tabs and terms screen hold text. Helpers read a view's position in
 * the window, scroll a view into sight, and gather every TextView text under a view depth-first,
 * each ending in a newline. The tests compare against those gathered strings, and open and
 * loggedIn come from AppTest.
 */
package com.garrilia.app.chemistpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.aboutus.About;
import com.garrilia.app.chemistpulse.aboutus.Activity_Aboutus;
import com.garrilia.app.chemistpulse.contact.Activity_ContactUs;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** What a user sees and can tap on a phone-sized screen (540x960 px). */
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ScreensTest extends AppTest {

    /**
     * Index 0 is x and index 1 is y, both in window coordinates, so views in the same window can
     * be compared directly.
     */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }

    /** Scrolls the view into sight as far as its screen lets a user, and checks it is then inside the window. */
    private static void assertReachable(View view) {
        // Passing true for immediate asks the parents to scroll without animation, so the position
        // read next is already final.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int top = at(view)[1];
        // Fails if the view is hidden, starts above the window top, or ends below the root height.
        // For example, a 40 px view at y 930 in the 960 px window fails, since 930 + 40 = 970 >
        // 960.
        assertTrue(view.isShown() && top >= 0 && top + view.getHeight() <= view.getRootView().getHeight());
    }

    /** The texts of the text views under the view, one after another. */
    private static String words(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string, because the
        // loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static View header(Activity screen) {
        return ((AppCompatActivity) screen).getSupportActionBar().getCustomView();
    }

    @Test
    public void headerTitlesSitBesideTheIconAndApart() throws Exception {
        View register = header(open(Activity_Signup.class));
        View icon = register.findViewById(R.id.imageView1);
        // The title's left edge must be at or right of the icon's right edge. With the icon at x
        // 10 and 48 px wide, the title must start at x 58 or more.
        assertTrue(at(register.findViewById(R.id.textView1))[0] >= at(icon)[0] + icon.getWidth());

        loggedIn("Meera");
        View home = header(open(Activity_HomeScreen.class));
        View title = home.findViewById(R.id.textView1);
        // On home the second header text must start strictly after the title ends, so merely
        // touching fails.
        assertTrue(at(home.findViewById(R.id.textView2))[0] > at(title)[0] + title.getWidth());
    }

    @Test
    public void homeTilesCanBeReachedAndSayWhatTheyOpen() {
        Activity home = open(Activity_HomeScreen.class);
        int[] tiles = {R.id.rel_publication, R.id.rel_druginfo, R.id.rel_launch, R.id.rel_bonus};
        // The older Home screen is checked alongside. Its tiles are found by image ids, except
        // drug info, and each label is read from the image's parent.
        Activity old = open(Home.class);
        int[] oldTiles = {R.id.img_publication, R.id.rel_druginfo, R.id.img_launch, R.id.img_bonus};
        String[] names = {"Publication", "Drug Info", "New Launches", "Bonus Offers"};
        for (int i = 0; i < names.length; i++) {
            View tile = home.findViewById(tiles[i]);
            assertReachable(tile);
            // Each gathered text ends in a newline, so an exact match means the tile holds a
            // single text view with that label.
            assertEquals(names[i] + "\n", words(tile));
            View oldTile = old.findViewById(oldTiles[i]);
            assertReachable(oldTile);
            assertEquals(names[i] + "\n", words((View) oldTile.getParent()));
        }
    }

    @Test
    public void contactNumbersShowWhatTheyCall() {
        Activity contact = open(Activity_ContactUs.class);
        TextView office = (TextView) contact.findViewById(R.id.txtphoneno1);
        assertReachable(office);
        office.performClick();
        // The office number must start an intent whose data is the tel: URI of its own displayed
        // text, so the shown and dialled numbers cannot differ.
        assertEquals("tel:" + office.getText(), shadowOf(contact).getNextStartedActivity().getDataString());
        TextView mobiles = (TextView) contact.findViewById(R.id.txtmobno1);
        assertReachable(mobiles);
        assertTrue(mobiles.getText().length() > 0);
    }

    @Test
    public void aboutTabsHoldWhatTheAppOffersAndItsContacts() {
        Activity about = open(Activity_Aboutus.class);
        TabHost tabs = (TabHost) about.findViewById(R.id.tabHost);
        String offers = words(tabs.findViewById(R.id.tab1)).toLowerCase();
        for (String screen : new String[] {"drug information", "new launches", "bonus offers", "publications"}) {
            assertTrue(offers.contains(screen));
        }
        // The texts the contact screen shows are the reference: the about tab must contain the
        // same email and office phone texts.
        Activity contact = open(Activity_ContactUs.class);
        String contacts = words(tabs.findViewById(R.id.tab2));
        for (int shown : new int[] {R.id.txtemaildata, R.id.txtemaildata1, R.id.txtphoneno1}) {
            assertTrue(contacts.contains(((TextView) contact.findViewById(shown)).getText()));
        }
        // The two mobile numbers are matched as literals, since the contact screen's mobile field
        // is only checked for being non-empty.
        assertTrue(contacts.contains("(+00) 00000 00001") && contacts.contains("(+00) 00000 00002"));
    }

    @Test
    public void termsAndTheAboutLinkShowWithoutBlankSpace() throws Exception {
        loggedIn("Meera");
        // Requiring more than 100 characters after trimming makes a terms screen that lays out
        // only blank or empty text fail.
        assertTrue(words(open(TermsConditions.class).findViewById(android.R.id.content)).trim().length() > 100);

        View link = open(About.class).findViewById(R.id.intr_mesurepulserate2);
        // There is no scrolling here: the link must already end inside the window when the screen
        // opens.
        assertTrue(at(link)[1] + link.getHeight() <= link.getRootView().getHeight());
    }
}
