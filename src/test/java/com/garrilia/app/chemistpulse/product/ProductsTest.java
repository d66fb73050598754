/*
 * Robolectric tests of the product screen, Activity_Product, driven through helpers inherited from
 * AppTest: each test logs in, opens the screen and checks what the list, the ad pager, the toasts
 * and the dialogs show. The listing test runs as one sequence (first page, load more, search, no
 * match, cleared search), so each step's row count depends on the steps before it. The failure
 * tests switch the server to failing before opening the screen, or go offline after opening it,
 * and what they assert depends on that order.
 */
package com.garrilia.app.chemistpulse.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.AppTest;
import com.garrilia.app.chemistpulse.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductsTest extends AppTest {

    /**
     * Asks the adapter for the row view directly, with no view to reuse, instead of reading the
     * ListView's laid-out children, so any row index can be checked.
     */
    private static String brand(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.brand_data)).getText().toString();
    }

    @Test
    public void productListLoadsMoreAndSearches() throws Exception {
        assertAGuestIsSentToSignUp(Activity_Product.class);
        loggedIn("Asha");
        Activity_Product products = open(Activity_Product.class);
        ListView list = (ListView) products.findViewById(R.id.listView1);
        // The first page holds ten rows. The first row's brand and company pin the order in which
        // the server returns the data.
        assertEquals(10, list.getCount());
        assertEquals("Zenith-1", brand(list, 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alpha Pharma", ((TextView) row.findViewById(R.id.data_company)).getText().toString());

        // Load more takes the list from 10 to 14 rows, and afterwards the load link is gone.
        products.findViewById(R.id.txt_load).performClick();
        // idle() runs the pending work so the loaded rows are in the adapter before they are
        // counted.
        idle();
        assertEquals(14, list.getCount());
        assertEquals(View.GONE, products.findViewById(R.id.txt_load).getVisibility());

        // "beta" in lower case still matches the company Beta Labs. The four rows left must all be
        // from that company.
        search(products, "beta");
        assertEquals(4, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            assertEquals("Beta Labs", ((TextView) r.findViewById(R.id.data_company)).getText().toString());
        }

        // A search with no match shows a toast and hides the list, rather than showing it empty.
        search(products, "zzz");
        assertEquals("No Record found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());

        // An empty search brings the list back at ten rows, the first page, not the fourteen that
        // were loaded before the searches.
        search(products, "");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getCount());
    }

    @Test
    public void adPagerShowsPositionThreeWithItsImages() throws Exception {
        loggedIn("Asha");
        Activity_Product products = open(Activity_Product.class);
        ViewPager pager = (ViewPager) products.findViewById(R.id.pager_introduction);
        // The ad pager holds two pages, and the next arrow is visible from the start.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, products.findViewById(R.id.nxt).getVisibility());
        final ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.img_pager_item);
        // The first page's image is set after the screen opens, so the test waits for its drawable
        // before checking the arrows.
        await(() -> first.getDrawable() != null);
        assertArrowsStepFromThePageShowing(products);
    }

    @Test
    public void aServerErrorOffersARetryAndTellsOfTheAds() throws Exception {
        loggedIn("Asha");
        // The server fails before the screen opens, so the first load fails. The toast and the
        // dialog text differ only in the case of "server", and each is matched exactly.
        server.setFailing(true);
        open(Activity_Product.class);
        assertTrue(ShadowToast.showedToast("Some problem on Server"));
        assertEquals("Some problem on server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void withoutAConnectionTheScreenSaysSo() throws Exception {
        loggedIn("Asha");
        Activity_Product products = open(Activity_Product.class);
        // Going offline after opening keeps the ten rows already shown. Load more then leaves the
        // list visible at ten rows and must not report that no records were found.
        offline();
        products.findViewById(R.id.txt_load).performClick();
        idle();
        ListView list = (ListView) products.findViewById(R.id.listView1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getCount());
        assertFalse(ShadowToast.showedToast("No Record found"));

        // A new screen opened while still offline shows both connection toasts, each matched
        // exactly.
        open(Activity_Product.class);
        assertTrue(ShadowToast.showedToast("No internet connection"));
        assertTrue(ShadowToast.showedToast("Please Check the internett connection"));
    }

    @Test
    public void aNewProductDateIsNotifiedOnce() throws Exception {
        // The same notification helper PublicationTest uses; only the class, the message and the
        // screen it leads to differ.
        assertNotifiesOnce(Product_Notification.class, "Check out the New Product Launch", Activity_Product.class);
    }
}
