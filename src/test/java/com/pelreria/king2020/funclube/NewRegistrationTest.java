/*
 * Fills in and submits the sign-up form of NewRegistration against the backend stub, which each
 * test resets before it logs in the seeded user and opens the form. fill enters every field, with
 * the seeded login id as reference and a fixed city, so each test changes only what it checks. The
 * tests cover a registration whose new login works, the field checks that stop a request, text
 * with symbols sent while no network is reported, a backend that does not answer, and the terms
 * dialog with the footer links.
 */
package com.pelreria.king2020.funclube;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.awaitDialog;
import static com.pelreria.king2020.Screens.enter;
import static com.pelreria.king2020.Screens.error;
import static com.pelreria.king2020.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;

import com.pelreria.king2020.R;
import com.pelreria.king2020.Screens;
import com.pelreria.king2020.StubServerRunner;
import com.pelreria.king2020.funclubeHolidays.FunSupport;
import com.pelreria.king2020.game.AllPlayGameReport;
import com.pelreria.king2020.newsupdate.NewsUpdateActivity;
import com.pelreria.king2020.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;

@RunWith(StubServerRunner.class)
public class NewRegistrationTest {
    Activity screen;

    @Before
    public void setUp() throws Exception {
        BackendStub.reset();
        Screens.login();
        screen = Robolectric.buildActivity(NewRegistration.class).setup().get();
    }

    /**
     * Fields are set in place, so a later enter overwrites only the field it names and keeps the
     * rest of the form.
     */
    void fill(String name, String mobile, String email, String password, String confirm) {
        enter(screen, R.id.editrefid, Screens.USER);
        enter(screen, R.id.editname, name);
        enter(screen, R.id.editmobile, mobile);
        enter(screen, R.id.editCity, "New Delhi");
        enter(screen, R.id.editEmail, email);
        enter(screen, R.id.editPassword, password);
        enter(screen, R.id.cpassword, confirm);
    }

    @Test
    public void registeredUserCanLogIn() {
        View signUp = screen.findViewById(R.id.btnSignUp);
        assertEquals(View.INVISIBLE, signUp.getVisibility());
        // The sign-up button stays invisible until the terms box is ticked, which is why every
        // test clicks the box before submitting.
        screen.findViewById(R.id.tearmCheck).performClick();
        assertEquals(View.VISIBLE, signUp.getVisibility());

        // The mobile number has a trailing space and is still accepted, since the success dialog
        // follows.
        fill("Amit Shah", "9000000001 ", "amit@mail.example", "pass99", "pass99");
        signUp.performClick();
        awaitDialog("Registration Successful. Login Id : KING1003 Password : pass99");

        // Logs in as the account just created, with the login id and password that the success
        // dialog reported.
        Screens.login("KING1003", "pass99", "9000000001");
        Activity report = Robolectric.buildActivity(AllPlayGameReport.class).setup().get();
        Dialog boardDialog = awaitDialog("No Record Found");
        // Once all tasks have run, the latest dialog is still the No Record Found one, so neither
        // a later dialog nor a new screen followed for the new user.
        Screens.awaitTasks();
        assertEquals(boardDialog, ShadowDialog.getLatestDialog());
        assertEquals(null, nextScreen(report));
    }

    @Test
    public void eachCheckShowsOnItsFieldAndNothingIsSent() {
        screen.findViewById(R.id.tearmCheck).performClick();
        // One submit shows all four field errors at once, and no dialog at all means no request
        // was made.
        fill("", "12345", "not-an-email", "pass99", "pass98");
        screen.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter your name", error(screen, R.id.editname));
        assertEquals("Please enter correct mobile number", error(screen, R.id.editmobile));
        assertEquals("Please Enter Your Mail Id", error(screen, R.id.editEmail));
        assertEquals("Please enter confirm Password", error(screen, R.id.cpassword));
        assertNull(ShadowDialog.getLatestDialog());

        fill("Amit", "9000000001", "amit@mail.example", "pass99", "pass99");
        // Every other field is valid here, so the empty reference id is the only failure.
        enter(screen, R.id.editrefid, "");
        screen.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter valid reference ID", error(screen, R.id.editrefid));
        assertNull(ShadowDialog.getLatestDialog());

        enter(screen, R.id.editrefid, Screens.USER);
        enter(screen, R.id.editCity, "");
        screen.findViewById(R.id.btnSignUp).performClick();
        // An empty city is reported by a toast rather than by an error on its field.
        assertEquals("Please Enter your City", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void symbolsInTheTextAreSentWholeAlsoWhenNoNetworkIsReported() {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is reported, yet the form is sent and the registration succeeds.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.tearmCheck).performClick();
        fill("Amit & Sons", "9000000001", "amit+1@mail.example", "p&ss#9%", "p&ss#9%");
        screen.findViewById(R.id.btnSignUp).performClick();
        awaitDialog("Registration Successful. Login Id : KING1003 Password : p&ss#9%");
        // Reads the new user's profile straight from the backend to see what was stored: the &
        // comes back escaped as &amp; in the XML, the spaces in name and city as hyphens, and the
        // + of the email is kept.
        String profile = new ServiceHandler().makeServiceCall("http://api.example/api/Apiurl.aspx?Mobile=9000000001&msg=profile%20KING1003", 1);
        assertTrue(profile, profile.contains("<Name>Amit-&amp;-Sons</Name><Email>amit+1@mail.example</Email>"));
        assertTrue(profile, profile.contains("<city>New-Delhi</city>"));
    }

    @Test
    public void aRequestThatGetsNoReplyIsToldAndTheFormKept() {
        BackendStub.offline = true;
        screen.findViewById(R.id.tearmCheck).performClick();
        fill("Amit", "9000000001", "amit@mail.example", "pass99", "pass99");
        screen.findViewById(R.id.btnSignUp).performClick();
        // The failure is reported by a toast; the latest dialog is closed and the screen stays
        // open with the form as it was filled.
        await(() -> "Registration failed, please check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void termsDialogAndFooterLinks() {
        screen.findViewById(R.id.acceptTerms).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // OK in the terms dialog closes it, ticks the box and shows the sign-up button, as a click
        // on the box itself does.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((CheckBox) screen.findViewById(R.id.tearmCheck)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSignUp).getVisibility());

        int[] footer = {R.id.fc_footer_home, R.id.fc_footer_home_profile, R.id.fc_footer_support,
                R.id.fc_footer_update, R.id.fc_footer_about};
        Class<?>[] opens = {frontview.class, ProfileActivity.class, FunSupport.class, NewsUpdateActivity.class,
                AboutUs.class};
        // nextScreen removes each started intent, so every click is checked against its own screen
        // only.
        for (int i = 0; i < footer.length; i++) {
            screen.findViewById(footer[i]).performClick();
            assertEquals(opens[i], nextScreen(screen));
        }
    }
}
