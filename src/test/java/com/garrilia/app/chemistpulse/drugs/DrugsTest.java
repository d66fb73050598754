/*
 * Checks the drug list screen and its detail screen against StubServer data. Guests go to sign-up,
 * the list loads 20 rows per page, and scrolling to the end twice reaches 60 distinct brands.
 * Search shows only matches, or a toast when there are none or the query is empty, and tapping a
 * drug opens its composition table. cell() renders one adapter row and reads a text view from it.
 * scrollToEnd selects the last row and then tells the list's scroll listener, fetched by
 * reflection, that scrolling went idle.
 */
package com.garrilia.app.chemistpulse.drugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.Activity_Signup;
import com.garrilia.app.chemistpulse.AppTest;
import com.garrilia.app.chemistpulse.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DrugsTest extends AppTest {

    private static String cell(ListView list, int row, int id) {
        // getView with no convert view inflates a fresh row, so reading a cell does not depend on
        // which rows are laid out on screen.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row and lets it stop there, as a user does. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        // setSelection moves the list without reporting a scroll state. The listener is therefore
        // fetched from AbsListView's private mOnScrollListener and told the scroll ended, which
        // the paging tests below depend on.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void drugListShowsTheFirstPage() throws Exception {
        assertAGuestIsSentToSignUp(Activity_Drugs.class);
        loggedIn("Asha");
        Activity_Drugs drugs = open(Activity_Drugs.class);
        ListView list = (ListView) drugs.findViewById(R.id.drugs_list);
        assertEquals(20, list.getCount());
        assertEquals("Alpha Pharma", cell(list, 0, R.id.data_company));
        assertEquals("10 tabs", cell(list, 0, R.id.pck_data));
        assertEquals("20.00", cell(list, 0, R.id.mrp_data));
    }

    @Test
    public void pagingOverThreePagesShowsEveryRowOnce() throws Exception {
        loggedIn("Asha");
        Activity_Drugs drugs = open(Activity_Drugs.class);
        ListView list = (ListView) drugs.findViewById(R.id.drugs_list);
        scrollToEnd(list);
        // Each scroll to the end adds one page of 20, so two scrolls give 20 + 20 + 20 = 60 rows.
        scrollToEnd(list);
        assertEquals(60, list.getCount());
        Set<String> brands = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            brands.add(cell(list, i, R.id.brand_data));
        }
        // Sixty distinct brands in sixty rows shows that no page was appended twice or overlapped
        // another.
        assertEquals(60, brands.size());
    }

    @Test
    public void searchShowsMatchesAndSaysWhenThereAreNone() throws Exception {
        loggedIn("Asha");
        Activity_Drugs drugs = open(Activity_Drugs.class);
        // Search results appear in the second list, drugs_list1, not in the main list.
        ListView found = (ListView) drugs.findViewById(R.id.drugs_list1);

        search(drugs, "cipla");
        assertEquals(View.VISIBLE, found.getVisibility());
        assertTrue(found.getCount() > 0);
        for (int i = 0; i < found.getCount(); i++) {
            assertEquals("Cipla Care", cell(found, i, R.id.data_company));
        }
        // The server is unreachable for this one search; server.useAsProxy then sends later
        // requests through it again.
        unreachable();
        search(drugs, "beta"); // no stale cipla rows
        assertEquals("No Drugs data found", ShadowToast.getTextOfLatestToast());
        server.useAsProxy();

        search(drugs, "zzz");
        assertEquals("No Drugs data found", ShadowToast.getTextOfLatestToast());

        // An empty query gets its own prompt rather than the no-data toast.
        search(drugs, "");
        assertEquals("Enter Brand/Comp. name", ShadowToast.getTextOfLatestToast());

        drugs.findViewById(R.id.cross).performClick();
        // The cross button must start the drug screen again.
        assertEquals(Activity_Drugs.class.getName(), nextStarted(drugs));
    }

    @Test
    public void withoutAConnectionTheListIsEmpty() throws Exception {
        loggedIn("Asha");
        unreachable();
        Activity_Drugs drugs = open(Activity_Drugs.class);
        assertEquals("No Drugs data found", ShadowToast.getTextOfLatestToast());
        // With no data the list gets no adapter at all, not an empty one.
        assertEquals(null, ((ListView) drugs.findViewById(R.id.drugs_list)).getAdapter());
    }

    @Test
    public void tappingADrugListsItsCompositions() throws Exception {
        loggedIn("Asha");
        Activity_Drugs host = open(Activity_Drugs.class);
        // Calls the web service directly to get real rows: this brand has exactly one match, and
        // the news call returns three items.
        ArrayList<HashMap<String, String>> rows = Drugs_Webservice.getDrugSearch("Cetzine");
        assertEquals(1, rows.size());
        assertEquals(3, Drugs_Webservice.getNews().size());
        ListView list = (ListView) host.findViewById(R.id.drugs_list1);
        // The rows are put into the search list, and the rendered row is clicked so its own click
        // handler starts the detail screen.
        list.setAdapter(new Drugs_Custom(host, rows));
        list.getAdapter().getView(0, null, list).performClick();

        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ActvityDrugsSecond.class.getName(), detail.getComponent().getClassName());
        ActvityDrugsSecond second = open(ActvityDrugsSecond.class, detail);
        assertEquals("Cetzine", ((TextView) second.findViewById(R.id.txtx_branddata)).getText().toString());
        TableLayout table = (TableLayout) second.findViewById(R.id.tablelayout);
        // The table has one row per composition, and the third row is checked field by field.
        assertEquals(3, table.getChildCount());
        View last = table.getChildAt(2);
        assertEquals("Evergreen Health", ((TextView) last.findViewById(R.id.txtx_company)).getText().toString());
        assertEquals("10 tabs", ((TextView) last.findViewById(R.id.txtx_packing)).getText().toString());
        assertEquals("12.00", ((TextView) last.findViewById(R.id.txtx_mrp)).getText().toString());

        // As a guest, the detail screen's login and bonus menu items must both lead to sign-up.
        noLoginFlag();
        second = open(ActvityDrugsSecond.class, detail);
        shadowOf(second).clickMenuItem(R.id.login);
        assertEquals(Activity_Signup.class.getName(), nextStarted(second));
        shadowOf(second).clickMenuItem(R.id.bonus);
        assertEquals(Activity_Signup.class.getName(), nextStarted(second));

        rows.get(0).put("Department", ""); // a row without its Department
        list.setAdapter(new Drugs_Custom(host, rows));
        list.getAdapter().getView(0, null, list).performClick();
        table = (TableLayout) open(ActvityDrugsSecond.class, shadowOf(host).getNextStartedActivity())
                .findViewById(R.id.tablelayout);
        // With Department blank, the same drug opens a detail screen that lists no composition
        // rows, so the table depends on that field.
        assertEquals(0, table.getChildCount());
    }
}
