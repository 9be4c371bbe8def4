/*
 * Checks the profile and bank-details edit screens against BackendStub, resetting it and logging
 * in before each test. A test opens a screen and waits until the loaded profile fills the name
 * field, then types through Screens.enter and sends with the submit button. The result is judged
 * by the reply dialog, the screen started next and a second load of the same screen. Other tests
 * cover field errors on empty input, a reply that is not profile XML, and requests dropped while
 * BackendStub is offline.
 */
package com.pelreria.king2020.profile;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.awaitDialog;
import static com.pelreria.king2020.Screens.enter;
import static com.pelreria.king2020.Screens.error;
import static com.pelreria.king2020.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.pelreria.king2020.R;
import com.pelreria.king2020.Screens;
import com.pelreria.king2020.StubServerRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;

@RunWith(StubServerRunner.class)
public class EditProfileTest {
    /**
     * Together with name, email, mobile and address, these are all the fields the offline test
     * fills by hand before sending.
     */
    static final int[] BANK = {R.id.tv_PAN, R.id.tv_BA, R.id.tv_AcName, R.id.tv_BName, R.id.tv_BranchName,
            R.id.tv_BranchCity, R.id.tv_IFC, R.id.et_google_pay_no};

    @Before
    public void setUp() throws Exception {
        BackendStub.reset();
        Screens.login();
    }

    static Activity open(Class<? extends Activity> screenClass) {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        EditText name = screen.findViewById(R.id.et_name);
        // Polls until the profile load has filled the name field, so typing starts only after the
        // server's values are in place.
        await(() -> name.getText().length() > 0);
        return screen;
    }

    static void submit(Activity screen, String expectedReply) {
        screen.findViewById(R.id.submitEdit1).performClick();
        AlertDialog reply = (AlertDialog) awaitDialog(expectedReply);
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the OK button's handler, which starts the screen that
        // callers then check with nextScreen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileEditedIsLoadedAgain() {
        Activity screen = open(EditProfile.class);
        assertEquals("9876543210", ((EditText) screen.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals("ravi@mail.example", ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
        enter(screen, R.id.et_name, "Ravi Kumar Singh");
        for (int id : BANK) {
            // X plus the last three digits of each resource id gives every field its own value, so
            // a value saved under the wrong field would show up on reload.
            enter(screen, id, "X" + id % 1000);
        }
        // The &, # and % must survive the request and BackendStub's XML reply, in which & travels
        // as &amp;.
        enter(screen, R.id.tv_BName, "Bank & Trust #2 100%");
        submit(screen, "Profile Updated Successfully");
        assertEquals(ProfileActivity.class, nextScreen(screen));

        Activity again = open(EditProfile.class);
        // BackendStub splits the message on spaces and stores each token as it is, so the name
        // comes back with the hyphens the screen put in place of its spaces; a space sent through
        // would shift every later field.
        assertEquals("Ravi-Kumar-Singh", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("X" + R.id.tv_IFC % 1000, ((EditText) again.findViewById(R.id.tv_IFC)).getText().toString());
        assertEquals("Bank-&-Trust-#2-100%", ((EditText) again.findViewById(R.id.tv_BName)).getText().toString());
    }

    @Test
    public void aLoginIdWithASpaceAfterItStillLoadsTheProfile() {
        Screens.login(Screens.USER + " ", "king123", "9876543210");
        Activity screen = open(EditProfile.class);
        assertEquals("Ravi-Kumar", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() {
        Activity screen = open(EditProfile.class);
        // A lone space counts as empty, and one click shows the errors of every empty field,
        // including IFSC and Google Pay, which the seed leaves blank.
        enter(screen, R.id.et_name, " ");
        screen.findViewById(R.id.submitEdit1).performClick();
        assertEquals("Please enter Name", error(screen, R.id.et_name));
        assertEquals("Please enter IFSC", error(screen, R.id.tv_IFC));
        assertEquals("Please Enter Google Pay No", error(screen, R.id.et_google_pay_no));
        // No dialog may still be open after the refused click.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replyThatIsNotXmlIsShownInADialog() {
        // KING9999 is not a seeded user, so BackendStub answers with the plain text "Invalid User"
        // instead of profile XML, and the screen must show that text.
        Screens.login("KING9999", "none", "9000000000");
        Robolectric.buildActivity(EditProfile.class).setup();
        awaitDialog("Profile\nInvalid User");
    }

    @Test
    public void aRequestThatGetsNoReplyIsTold() {
        BackendStub.offline = true;
        Activity screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        // The failed load's dialog is cancelled so the form can be filled by hand and sent anyway.
        awaitDialog("Profile\nProfile could not be loaded, please check your connection and try again").cancel();
        enter(screen, R.id.et_name, "Ravi");
        enter(screen, R.id.et_email, "ravi@mail.example");
        enter(screen, R.id.et_mobile, "9876543210");
        enter(screen, R.id.tv_address, "Ajmer");
        for (int id : BANK) {
            enter(screen, id, "X");
        }
        screen.findViewById(R.id.submitEdit1).performClick();
        await(() -> "Profile not saved, please check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));
        // A save that got no reply must not move on to another screen.
        assertEquals(null, nextScreen(screen));

        Robolectric.buildActivity(EditProfileBankDetails.class).setup();
        awaitDialog("Profile\nProfile could not be loaded, please check your connection and try again");
    }

    @Test
    public void bankDetailsAreSentWithoutGooglePayAndTheScreenReloads() {
        Activity screen = open(EditProfileBankDetails.class);
        for (int id : BANK) {
            enter(screen, id, "B" + id % 1000);
        }
        // BackendStub accepts editprofile with 13 tokens as well as 14 (the command, the login id
        // and twelve fields), so Google Pay may be left off the end.
        enter(screen, R.id.et_google_pay_no, "");
        // The space inside the IFSC is expected to be dropped, not hyphenated as in the name, as
        // the reload below checks.
        enter(screen, R.id.tv_IFC, "SBIN 0001");
        submit(screen, "Profile Updated Successfully");
        assertEquals(EditProfileBankDetails.class, nextScreen(screen));

        Activity again = open(EditProfileBankDetails.class);
        assertEquals("SBIN0001", ((EditText) again.findViewById(R.id.tv_IFC)).getText().toString());

        enter(again, R.id.tv_BA, "");
        again.findViewById(R.id.submitEdit1).performClick();
        // Unlike Google Pay, an empty bank account number is refused before anything is sent.
        assertEquals("Please enter Bank AC No", error(again, R.id.tv_BA));
    }
}
