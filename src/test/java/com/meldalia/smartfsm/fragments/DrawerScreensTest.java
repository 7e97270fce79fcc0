/*
 * Drives the drawer screens of a fully set-up MainActivity through the navigation menu, with the
 * test backend's data for agent 1001. Each test starts signed in and waits until the home list has
 * stored a paging offset. open fires a menu item and drains the main looper so the chosen screen
 * is on display. The small helpers then read, type and click views by id. Lead tests fill a form,
 * wait for a pincode lookup to fill and lock the city field, then submit. Each waits for the
 * success AlertDialog and confirms it. Other tests check the FAQ and privacy WebViews and the
 * performance, profile and terms texts.
 */
package com.meldalia.smartfsm.fragments;

import static com.meldalia.smartfsm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.meldalia.smartfsm.R;
import com.meldalia.smartfsm.TestSupport;
import com.meldalia.smartfsm.activity.MainActivity;
import com.meldalia.smartfsm.stubs.FsmServer;
import com.meldalia.smartfsm.utils.BMJSharedPrefUtils;
import com.meldalia.smartfsm.utils.MyAppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The drawer screens of the running app, agent 1001 (Asha Rao) signed in against the
 * stand-in backend (stubs/fsm-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Message of the AlertDialog that submitAndConfirm waits for; only a successful submit shows
     * it.
     */
    private static final String DONE = "Lead generated successfully.";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @After
    public void tearDown() {
        // Lets work started on other threads end before the next test resets the app state.
        TestSupport.finishBackgroundWork();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Clears the connection-type lists kept in static fields, so spinner counts come only from
        // this test's fetch.
        MyAppConstants.dDownConctRetail.clear();
        MyAppConstants.dDownConctEnterp.clear();
        TestSupport.signIn(app);
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(app);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // helpers look them up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list has loaded its first page (5 new tasks of 16) before the drawer is used.
        waitFor(() -> prefs.fetchIntegerPrefernce("OFFSET", 0) > 0);
    }

    private void open(int menuId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(menuId, 0);
        // Menu actions post work to the main looper; idling runs it so the new screen is attached
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name a TextView (or a subclass such as EditText), else the cast fails.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Opens lead generation and waits for the connection types of the stand-in (typeId 1 / 2). */
    private void openLeads() {
        open(R.id.nav_leadGen);
        // Both spinners must hold exactly 2 entries; a count of 0 would mean the fetch failed, as
        // in the test below that uses an expired token.
        waitFor(() -> ((Spinner) main.findViewById(R.id.spretailconType)).getCount() == 2
                && ((Spinner) main.findViewById(R.id.spEnterpconType)).getCount() == 2);
    }

    /**
     * Typing the pin starts the lookup; the helper then waits for the named city to appear in the
     * city field.
     */
    private void pincode(int pinId, String pin, int cityId, String city) {
        type(pinId, pin);
        waitFor(() -> text(cityId).equals(city));
        // A city filled from the pincode is locked against editing.
        assertFalse(main.findViewById(cityId).isEnabled());
    }

    /**
     * Clicks submit and waits for an AlertDialog that is showing with the DONE message; a loading
     * dialog or an error reply never satisfies the wait.
     */
    private void submitAndConfirm(int buttonId) {
        click(buttonId);
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && DONE.equals(shadowOf((AlertDialog) d).getMessage());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leadGenerationSwitchesTabsFillsCitiesAndSendsOneLeadOfEachKind() {
        // After the wait, each spinner shows its first fetched entry as selected.
        openLeads();
        assertEquals("Home fibre", ((Spinner) main.findViewById(R.id.spretailconType)).getSelectedItem());
        assertEquals("Leased line", ((Spinner) main.findViewById(R.id.spEnterpconType)).getSelectedItem());

        type(R.id.etretailName, "Meera Shah");
        type(R.id.etretailMobNo, "9812300001");
        pincode(R.id.etretailpincode, "411001", R.id.etretailcity, "Pune");
        submitAndConfirm(R.id.btnSubmitRetail);
        // A successful submit empties the form fields.
        assertEquals("", text(R.id.etretailName));

        // Each tab label toggles which scroll view is visible; the other forms are hidden, not
        // removed.
        click(R.id.tvEnterprise);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollEnterprise).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scrollRetail).getVisibility());
        type(R.id.etEnterpName, "Arjun Nair");
        type(R.id.etEnterpMobNo, "9812300002");
        pincode(R.id.etEnterppincode, "560001", R.id.etEnterpcity, "Bengaluru");
        submitAndConfirm(R.id.btnSubmitEnterp);
        assertEquals("", text(R.id.etEnterpName));

        click(R.id.tvFttx);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollFttx).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scrollEnterprise).getVisibility());
        type(R.id.etfttxName, "Kavya Iyer");
        type(R.id.etfttxMobNo, "9812300003");
        type(R.id.etBuildingName, "Tower A");
        type(R.id.etBuildingAddress, "MG Road");
        pincode(R.id.etfttxpincode, "110001", R.id.etfttxcity, "New Delhi");
        submitAndConfirm(R.id.btnSubmitFttx);
        // The FTTX form is checked through its building field, one of the two fields only this
        // form has.
        assertEquals("", text(R.id.etBuildingName));
    }

    @Test
    public void leadsAreSentWhenTheConnectionTypesCouldNotBeFetched() {
        // The saved token is swapped for one the backend refuses, so only the connection-type
        // fetch fails.
        BMJSharedPrefUtils prefs = BMJSharedPrefUtils.getInstance(app);
        String token = prefs.fetchStringPrefernce("access_token", "");
        prefs.saveStringPrefernce("access_token", "expired");
        open(R.id.nav_leadGen);
        // The loading dialog is captured right after opening, so the wait below tracks that same
        // dialog until it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // A failed fetch leaves the retail spinner empty.
        assertEquals(0, ((Spinner) main.findViewById(R.id.spretailconType)).getCount());
        // The real token is put back before any submit, so the leads themselves are sent with a
        // valid session.
        prefs.saveStringPrefernce("access_token", token);

        type(R.id.etretailName, "Meera Shah");
        type(R.id.etretailMobNo, "9812300001");
        pincode(R.id.etretailpincode, "411001", R.id.etretailcity, "Pune");
        // Even with no connection type to choose, a retail lead and then an enterprise lead each
        // reach the success dialog.
        submitAndConfirm(R.id.btnSubmitRetail);
        click(R.id.tvEnterprise);
        type(R.id.etEnterpName, "Arjun Nair");
        type(R.id.etEnterpMobNo, "9812300002");
        pincode(R.id.etEnterppincode, "560001", R.id.etEnterpcity, "Bengaluru");
        submitAndConfirm(R.id.btnSubmitEnterp);
    }

    /**
     * Here the mobile number is refused before any request: a toast is shown, no dialog is showing
     * and the form keeps its text.
     */
    @Test
    public void invalidMobileNumberIsRefused() {
        openLeads();
        type(R.id.etretailName, "Meera Shah");
        type(R.id.etretailMobNo, "0987654321");
        // The pin has only five digits, so no city lookup is expected to finish here.
        type(R.id.etretailpincode, "41100");
        click(R.id.btnSubmitRetail);
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the one left from opening the screen; it is not showing, so submit
        // raised no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Meera Shah", text(R.id.etretailName));
    }

    @Test
    public void unknownPincodeClearsTheCity() {
        openLeads();
        type(R.id.etretailcity, "Somewhere");
        type(R.id.etretailpincode, "999999");
        // For a pin the backend does not know, the screen shows this toast.
        waitFor(() -> "City unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.etretailcity));
        // The city is blanked and unlocked so the agent can type one by hand.
        assertTrue(main.findViewById(R.id.etretailcity).isEnabled());
    }

    @Test
    public void serverErrorOnSubmitIsNotReportedAsALead() {
        openLeads();
        type(R.id.etretailName, "Meera Shah");
        type(R.id.etretailMobNo, "9812300001");
        pincode(R.id.etretailpincode, "411001", R.id.etretailcity, "Pune");
        FsmServer.reset(); // the stand-in forgets the session: the next call gets its error reply
        click(R.id.btnSubmitRetail);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Wait for the submit's loading dialog to close after the error reply.
        waitFor(() -> !loading.isShowing());
        // No dialog was created after the loading one, so no success AlertDialog appeared.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        // The form is not cleared, so the agent can submit again.
        assertEquals("Meera Shah", text(R.id.etretailName));
    }

    @Test
    public void faqShowsThePageThenTheVideo() {
        open(R.id.faq);
        WebView web = main.findViewById(R.id.webview);
        // The FAQ screen loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/faq.html", shadowOf(web).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        // A loading dialog stays up while the page loads.
        assertTrue(loading.isShowing());
        // The shadow WebView does not load pages or report progress itself, so the test calls the
        // chrome client with 100 to simulate a finished load.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
        click(R.id.video_btn);
        // The video button swaps in HTML data that embeds the video instead of loading a new URL.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("https://www.youtube.com/embed/gDRwfiqRypQ"));
    }

    @Test
    public void performanceProfileTermsAndPrivacyShowTheAgentsData() throws Exception {
        open(R.id.nav_performance);
        // The counts are the signed-in agent's totals from the backend, joined by newlines in one
        // TextView.
        assertEquals("Total Assignment : 16\nAppointments : 5\nCall Back : 2", text(R.id.txt_performance));

        open(R.id.nav_profile);
        String profile = text(R.id.txt_profile);
        // Only the start and a middle part are checked; any other profile lines may vary.
        assertTrue(profile, profile.startsWith("Name : Asha Rao\nAgent ID : 1001\n"));
        assertTrue(profile, profile.contains("Mobile : 9876500001\nEmail : asha.rao@example.com"));

        open(R.id.nav_tnc);
        assertEquals("Customer data shown in this app is confidential. Use it only to serve the customer you are calling.",
                text(R.id.txt_tnc));

        open(R.id.nav_pp);
        WebView web = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the asset is read directly to prove the page
        // exists and has its heading.
        try (InputStream page = app.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Privacy Policy</h2>"));
        }
    }
}
