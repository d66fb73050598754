/*
 * Checks the bonus offer screen against StubServer data. A guest is sent to sign-up, the offer
 * table groups rows under company and period headers, a load tap appends the next company, and
 * search narrows to one company or reports none. The ad pagers must have two pages, and server
 * failure or no connection must raise the expected toasts. table() flattens the TableLayout:
 * header TextViews print as they are, and other rows print as packing = value.
 */
package com.garrilia.app.chemistpulse.bonusoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.AppTest;
import com.garrilia.app.chemistpulse.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BonusOfferTest extends AppTest {

    /** The texts of the offer table: company and period headers, and "product = offer" rows. */
    private static String table(Activity_BonusOffer bonus) {
        TableLayout table = (TableLayout) bonus.findViewById(R.id.tablelayout1);
        StringBuilder sb = new StringBuilder();
        // Only direct children are read. Text views are headers; any other child must hold
        // txtx_packing and txtx_mrp, otherwise the cast of a missing view yields null and getText
        // throws NullPointerException.
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof TextView) {
                sb.append(((TextView) child).getText()).append('\n');
            } else {
                sb.append(((TextView) child.findViewById(R.id.txtx_packing)).getText()).append(" = ")
                        .append(((TextView) child.findViewById(R.id.txtx_mrp)).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void offersAreGroupedByCompanyAndPeriod() throws Exception {
        assertAGuestIsSentToSignUp(Activity_BonusOffer.class);
        loggedIn("Asha");
        Activity_BonusOffer bonus = open(Activity_BonusOffer.class);
        // A company header repeats whenever its period changes, so the first company appears
        // twice, once for each period.
        assertEquals("Alpha Pharma\nPeriod:Dec 2026\nZenith 10 tabs = 10+1\nZenith 14 tabs = 15+2\n"
                + "Alpha Pharma\nPeriod:Jan 2027\nZenith 18 tabs = 20+3\nZenith 22 tabs = 10+1\n"
                + "Beta Labs\nPeriod:Jan 2027\nOrbit 11 tabs = 15+2\nOrbit 15 tabs = 20+3\nOrbit 19 tabs = 10+1\n"
                + "Orbit 23 tabs = 15+2\nCipla Care\nPeriod:Dec 2026\nNova 12 tabs = 20+3\nNova 16 tabs = 10+1\n",
                table(bonus));

        // Idling lets the load result arrive before the table is re-read. The next company must be
        // appended after the rows already shown.
        bonus.findViewById(R.id.txt_load).performClick();
        idle();
        assertTrue(table(bonus).endsWith("Delta Remedies\nPeriod:Jan 2027\nVita 13 tabs = 10+1\nVita 17 tabs = 15+2\n"
                + "Vita 21 tabs = 20+3\n"));

        search(bonus, "cipla");
        // Search replaces the whole table, and the matched company shows a third row that the
        // first page did not include.
        assertEquals("Cipla Care\nPeriod:Dec 2026\nNova 12 tabs = 20+3\nNova 16 tabs = 10+1\nNova 20 tabs = 15+2\n",
                table(bonus));

        search(bonus, "zzz");
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adPagersShowPositionTwo() throws Exception {
        loggedIn("Asha");
        Activity_BonusOffer bonus = open(Activity_BonusOffer.class);
        assertEquals(2, ((ViewPager) bonus.findViewById(R.id.pager_introduction)).getAdapter().getCount());
        assertArrowsStepFromThePageShowing(bonus);

        DemoBonusActivity demo = open(DemoBonusActivity.class);
        assertEquals(2, ((ViewPager) demo.findViewById(R.id.pager_introduction)).getAdapter().getCount());
    }

    @Test
    public void serverErrorsAndNoConnectionAreTold() throws Exception {
        loggedIn("Asha");
        // With the server failing, the offers request and the ads request each report through
        // their own toast.
        server.setFailing(true);
        open(Activity_BonusOffer.class);
        assertTrue(ShadowToast.showedToast("Please try later"));
        assertTrue(ShadowToast.showedToast("Some problem on Server"));
        open(DemoBonusActivity.class);
        // shownToastCount counts every toast since the test began, which is why the toasts are
        // reset before the offline part.
        assertEquals(3, ShadowToast.shownToastCount()); // the demo screen tells of its ads too

        ShadowToast.reset();
        offline();
        open(Activity_BonusOffer.class);
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
        // The offline path shows two distinct messages, and both are matched as exact text.
        assertTrue(ShadowToast.showedToast("Please Check the internett connection"));
    }

    @Test
    public void aNewBonusDateIsNotifiedOnce() throws Exception {
        assertNotifiesOnce(Bonus_Notification.class, "Check the New Bonus offers", Activity_BonusOffer.class);
    }
}
