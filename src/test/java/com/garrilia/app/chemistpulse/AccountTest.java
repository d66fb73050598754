/*
 * Robolectric tests of sign-up, login, profile update and forgotten password, run through the real
 * screens against AppTest's StubServer. Each test fills EditTexts by id and clicks a button. It
 * then idles the main looper so posted results run, and checks the toast, field errors, the next
 * started activity and the values left in MyPref. The login and forgot-password tests seed an
 * account directly through Webservice_Signup, so those screens have a user to find. The last test
 * cuts the network and expects every account screen to refuse before calling the server.
 */
package com.garrilia.app.chemistpulse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.bonusoffer.Activity_BonusOffer;
import com.garrilia.app.chemistpulse.drugs.Activity_Drugs;
import com.garrilia.app.chemistpulse.product.Activity_Product;
import com.garrilia.app.chemistpulse.publication.Activity_Publication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Before each test AppTest leaves a guest state: isLogin "no" in MyPref, the server answering, and
 * AsyncTasks run on the calling thread.
 */
public class AccountTest extends AppTest {

    /**
     * Replaces the field's text outright. An id with no view fails with NullPointerException.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the screen, types each (id, text) pair and presses the button. */
    private static <T extends android.app.Activity> T submit(Class<T> screen, int button, Object... fields) {
        T opened = open(screen);
        // fields alternates ids and texts, e.g. (id1, "a", id2, "b") types two fields. An odd
        // count throws ArrayIndexOutOfBoundsException on the last id.
        for (int i = 0; i < fields.length; i += 2) {
            type(opened, (Integer) fields[i], (String) fields[i + 1]);
        }
        // The click only starts the screen's work. idle then runs what it posted to the main
        // looper before the caller checks toasts or started activities.
        opened.findViewById(button).performClick();
        idle();
        return opened;
    }

    private static Activity_Signup signUp(String name, String mobile) {
        // Shop and city stay fixed; only name and mobile vary, so callers can hit each validation
        // rule.
        return submit(Activity_Signup.class, R.id.btn_submit, R.id.edt_chemistname, name, R.id.edt_mobileno, mobile,
                R.id.edt_shopname, "Asha Medicals", R.id.edt_address_city, "Pune");
    }

    @Test
    public void registeringWelcomesTheUserAndOpensTheTiles() {
        Activity_Signup signup = signUp("Asha", "9876543210");
        // The same click must start the home screen, show the toast and store isLogin "yes".
        assertEquals(Activity_HomeScreen.class.getName(), nextStarted(signup));
        assertEquals("You have successfully registered", ShadowToast.getTextOfLatestToast());
        assertEquals("yes", myPref().getString("isLogin", null));
        // loginid is a static field set from the register reply. Parsing it as a positive int
        // shows the server returned a numeric id.
        assertTrue(Integer.parseInt(Activity_Signup.loginid) > 0);

        // A freshly built home screen must still greet the user, so the name has to survive
        // sign-up in stored state.
        Activity_HomeScreen home = open(Activity_HomeScreen.class);
        TextView welcome = (TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.textView2);
        assertEquals("Welcome Asha", welcome.getText().toString());
        // tiles and screens are parallel: clicking tiles[i] must start screens[i], e.g. rel_bonus
        // starts Activity_BonusOffer. Each nextStarted takes one intent off the queue, so every
        // click is matched to its own start.
        int[] tiles = {R.id.rel_publication, R.id.rel_druginfo, R.id.rel_launch, R.id.rel_bonus};
        Class<?>[] screens = {Activity_Publication.class, Activity_Drugs.class, Activity_Product.class,
                Activity_BonusOffer.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home));
        }
    }

    @Test
    public void registeringChecksNameAndMobileBeforeSending() {
        // An empty name is stopped on the field and nothing is started.
        Activity_Signup signup = signUp("", "9876543210");
        assertEquals("Enter User Name", ((EditText) signup.findViewById(R.id.edt_chemistname)).getError());
        assertNull(nextStarted(signup));

        // A five-digit mobile is refused the same way, while the ten-digit number above passes.
        signup = signUp("Asha", "98765");
        assertEquals("Enter Valid Mobile no", ((EditText) signup.findViewById(R.id.edt_mobileno)).getError());
        assertNull(nextStarted(signup));
        // After two refused attempts the flag must not have become "yes".
        assertFalse("yes".equals(myPref().getString("isLogin", null)));
    }

    @Test
    public void aGuestIsAskedToRegisterAndCanGoOnToLogIn() {
        // Setup already stores "no"; writing it here keeps the guest precondition visible. With it
        // a tile asks to register instead of opening its screen.
        myPref().edit().putString("isLogin", "no").commit();
        Activity_HomeScreen home = open(Activity_HomeScreen.class);
        home.findViewById(R.id.rel_druginfo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog starts nothing; only its positive button leads to sign-up.
        assertNull(nextStarted(home));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity_Signup.class.getName(), nextStarted(home));

        Activity_Signup signup = open(Activity_Signup.class);
        // clickMenuItem calls the screen's options-item handler directly, with no visible action
        // bar.
        shadowOf(signup).clickMenuItem(R.id.login);
        assertEquals(Activity_LoginScreen.class.getName(), nextStarted(signup));
    }

    @Test
    public void myProfileUpdatesTheRegisteredUser() {
        signUp("Ravi", "9123456780");
        // The profile form opens filled with the name and mobile given at sign-up.
        Activity_MyProfile profile = open(Activity_MyProfile.class);
        assertEquals("Ravi", ((EditText) profile.findViewById(R.id.edt_chemistname)).getText().toString());
        assertEquals("9123456780", ((EditText) profile.findViewById(R.id.edt_mobileno)).getText().toString());
        type(profile, R.id.edt_email, "ravi@shop.example");
        type(profile, R.id.edt_password, "secret");
        profile.findViewById(R.id.rdbmr).performClick(); // hides the shop name, left empty
        type(profile, R.id.edt_shopname, "");
        // The update must succeed with the hidden shop name left empty.
        profile.findViewById(R.id.btn_update).performClick();
        idle();
        assertEquals("Your Profile is successfully Updated", ShadowToast.getTextOfLatestToast());
        // eMail in MyPref is updated from the form, not only sent to the server.
        assertEquals("ravi@shop.example", myPref().getString("eMail", null));
        assertEquals(Activity_HomeScreen.class.getName(), nextStarted(profile));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileShowsAndResendsWhatWasSavedAndOffersNoFieldItDrops() throws Exception {
        signUp("Asha", "9876543210");
        Activity_MyProfile profile = open(Activity_MyProfile.class);
        // Neither the office number nor the third address line is shown.
        assertFalse(profile.findViewById(R.id.edt_officeno).isShown() || profile.findViewById(R.id.edt_address3).isShown());
        type(profile, R.id.edt_chemistname, "Asha Rao");
        type(profile, R.id.edt_address_city, "Mumbai");
        type(profile, R.id.edt_mobileno, "9988776655");
        type(profile, R.id.edt_shopname, "Asha Wholesale");
        type(profile, R.id.edt_email, "asha@shop.example");
        type(profile, R.id.edt_password, "pw");
        profile.findViewById(R.id.btn_update).performClick();
        idle();
        assertEquals("Your Profile is successfully Updated", ShadowToast.getTextOfLatestToast());

        // Reopening rebuilds the form from stored data, which proves the edits were kept and not
        // just left in the old views.
        profile = open(Activity_MyProfile.class);
        assertEquals("Asha Rao", text(profile, R.id.edt_chemistname));
        assertEquals("Mumbai", text(profile, R.id.edt_address_city));
        assertEquals("9988776655", text(profile, R.id.edt_mobileno));
        assertEquals("Asha Wholesale", text(profile, R.id.edt_shopname));
        // Submitting the reloaded form unchanged must resend those values. The server record is
        // then read back by logging in with the new email and password.
        profile.findViewById(R.id.btn_update).performClick();
        idle();
        java.util.HashMap<String, String> saved = Webservice_Signup.getLogin("asha@shop.example", "pw");
        // One joined string shows all three fields in a single failure message.
        assertEquals("Mumbai|9988776655|Asha Wholesale",
                saved.get("City") + "|" + saved.get("MobileNo") + "|" + saved.get("ShopName"));
        TextView welcome = (TextView) open(Activity_HomeScreen.class).getSupportActionBar().getCustomView()
                .findViewById(R.id.textView2);
        assertEquals("Welcome Asha Rao", welcome.getText().toString());
    }

    /**
     * Creates an account straight on the server: getRegister returns the new id, and getSignup
     * gets that id together with the email and password. No sign-up screen is needed.
     */
    private static void registered(String email, String password) throws Exception {
        String id = Webservice_Signup.getRegister("SA", "Meera", "9000000001", "Nashik", "other", "Meera Medicals");
        Webservice_Signup.getSignup(id, "U", "Meera", email, password, "9000000001", "", "", "", "", "Nashik", "",
                "Retailer", "Meera Medicals");
    }

    private static Activity_LoginScreen logIn(String email, String password) {
        return submit(Activity_LoginScreen.class, R.id.btn_submit, R.id.edt_email, email, R.id.edt_password, password);
    }

    @Test
    public void loginStoresTheUserAndAWrongPasswordIsRefused() throws Exception {
        registered("meera@shop.example", "pass1");
        // A wrong password shows the refusal toast and starts nothing.
        Activity_LoginScreen login = logIn("meera@shop.example", "wrong");
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));

        login = logIn("meera@shop.example", "pass1");
        assertEquals(Activity_HomeScreen.class.getName(), nextStarted(login));
        assertEquals("yes", myPref().getString("isLogin", null));
        assertEquals("Meera Medicals", myPref().getString("Shopname", null));
        // Neither MyPref nor the ChemistPulse preferences may hold the password after login.
        assertFalse(myPref().contains("passWord") || app().getSharedPreferences("ChemistPulse", 0).contains("passWord"));
        SessionManagment session = new SessionManagment(app());
        assertTrue(session.isUserLoggedIn());
        // A new SessionManagment reads stored state, so it still sees the logged-in user.
        assertEquals("meera@shop.example", session.getUserDetails().get(SessionManagment.KEY_USER));

        Activity_MyProfile profile = open(Activity_MyProfile.class);
        assertEquals("Meera", ((EditText) profile.findViewById(R.id.edt_chemistname)).getText().toString());
        profile.findViewById(R.id.btn_update).performClick();
        idle();
        assertEquals("Your Profile is successfully Updated", ShadowToast.getTextOfLatestToast());

        // The earlier login screen still answers clicks: its two links start sign-up and forgot
        // password.
        login.findViewById(R.id.txt_register).performClick();
        assertEquals(Activity_Signup.class.getName(), nextStarted(login));
        login.findViewById(R.id.txt_forgot).performClick();
        assertEquals(Activity_forgotpassword.class.getName(), nextStarted(login));
    }

    private static Activity_forgotpassword forgot(String email) {
        return submit(Activity_forgotpassword.class, R.id.btn_submit, R.id.edt_email, email);
    }

    @Test
    public void forgotPasswordMailsAKnownEmailOnly() throws Exception {
        registered("kiran@shop.example", "pass2");
        // Forgot password must work with no login flag stored.
        noLoginFlag();
        // A failing server gives its own toast. Pressing the same screen's button again after
        // recovery succeeds, so the screen stays usable.
        server.setFailing(true);
        Activity_forgotpassword screen = forgot("kiran@shop.example");
        assertEquals("Some problem on Server", ShadowToast.getTextOfLatestToast());
        server.setFailing(false);
        screen.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("Your password emailed succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(server.mails().contains("kiran@shop.example|pass2"));

        // An unknown email gets "Try again", not the server-problem toast.
        forgot("nobody@shop.example");
        assertEquals("Try again", ShadowToast.getTextOfLatestToast());

        Activity_forgotpassword empty = forgot("");
        // An empty email is refused on the field before any call.
        assertEquals("Enter Your EmailId", ((EditText) empty.findViewById(R.id.edt_email)).getError());
    }

    @Test
    public void withoutAConnectionTheAccountScreensSaySo() throws Exception {
        // With no active network Network.isInternetOn returns false, so no screen reaches the
        // server.
        offline();
        Activity_Signup signup = signUp("Asha", "9876543210");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(signup));
        // Toasts are cleared between screens so each check sees only the toast from the screen
        // just submitted, not an identical leftover.
        ShadowToast.reset();
        logIn("a@b.example", "x");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        forgot("a@b.example");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
