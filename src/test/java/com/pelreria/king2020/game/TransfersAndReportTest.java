/*
 * Drives the fifty-fifty and income transfer screens, the game board report, the login check and
 * the pin list under Robolectric, with BackendStub answering their requests. Each test starts from
 * BackendStub.reset() and Screens.login(), so balances, drawn numbers and new login ids are the
 * seed's plus whatever that test itself changes. Screens are built with Robolectric and filled
 * through the Screens helpers. Results are read from field errors, dialogs, toasts, list rows and
 * the chip label of a freshly built wallet screen. Replies arrive after the click, so they are
 * polled with await or awaitDialog instead of being asserted at once.
 */
package com.pelreria.king2020.game;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.awaitDialog;
import static com.pelreria.king2020.Screens.enter;
import static com.pelreria.king2020.Screens.error;
import static com.pelreria.king2020.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelreria.king2020.PinPassword.PinPasswordFirst;
import com.pelreria.king2020.R;
import com.pelreria.king2020.Screens;
import com.pelreria.king2020.StubServerRunner;
import com.pelreria.king2020.ewallet.WorkingWalletMaster;
import com.pelreria.king2020.franchies.FCPinDetails;
import com.pelreria.king2020.funclube.ServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;

@RunWith(StubServerRunner.class)
public class TransfersAndReportTest {

    @Before
    public void setUp() throws Exception {
        // Resetting before the login also clears the drawn numbers and the user count, so the
        // first draw and the next registered id are the same in every test.
        BackendStub.reset();
        Screens.login();
    }

    /**
     * Builds a new wallet screen and polls until its label is exactly the prefix plus amount, so a
     * balance that loads after setup is still caught.
     */
    static void awaitChips(String amount) {
        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        TextView chips = wallet.findViewById(R.id.txt_ewallet_amt);
        await(() -> chips.getText().toString().equals("Available Chips Amount : " + amount));
        Screens.awaitTasks();
    }

    @Test
    public void fifty50SplitsTheAmountAndRefusesAnEmptyOne() {
        Activity screen = Robolectric.buildActivity(Fifity50.class).setup().get();
        // With the amount left empty, the click must stop at the field error; assertNull requires
        // that no dialog of any kind, not even a reply, was opened.
        screen.findViewById(R.id.btnSubmit_transfer1).performClick();
        assertEquals("Please enter transfer amount", error(screen, R.id.transfer_amt_edit1));
        assertNull(ShadowDialog.getLatestDialog());

        enter(screen, R.id.transfer_amt_edit1, "100");
        screen.findViewById(R.id.btnSubmit_transfer1).performClick();
        // BackendStub gives amount / 2 to the play wallet and the rest to the main wallet, so 100
        // splits into 50 and 50, and 101 would give 50 and 51.
        android.app.AlertDialog reply = (android.app.AlertDialog) awaitDialog("Rs. 100 transferred : 50 to Play Wallet, 50 to Main Wallet");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click is handled through the paused main looper, so the looper is idled
        // before the screen is checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // 50 moved to the play wallet gives 550, and the 200 in the next test gives 700, so both
        // tests start from 500 chips.
        awaitChips("550");
    }

    @Test
    public void amountTransferMovesIncomeToPlayWallet() {
        Activity screen = Robolectric.buildActivity(AmountTransfer.class).setup().get();
        screen.findViewById(R.id.btnSubmit_transfer).performClick();
        assertEquals("Please enter transfer amount", error(screen, R.id.transfer_amt_edit));

        // 5000 is more than the income wallet holds, so BackendStub refuses it without touching
        // any balance, and the 200 that follows is checked against the unchanged balances.
        enter(screen, R.id.transfer_amt_edit, "5000");
        screen.findViewById(R.id.btnSubmit_transfer).performClick();
        awaitDialog("Insufficient Income Wallet Balance");

        enter(screen, R.id.transfer_amt_edit, "200");
        screen.findViewById(R.id.btnSubmit_transfer).performClick();
        awaitDialog("Rs. 200 transferred from Income Wallet to Play Wallet");
        awaitChips("700");
    }

    @Test
    public void aTransferThatGetsNoReplyIsToldAndTheScreenStays() {
        // While offline is set, BackendStub closes each request without a reply, so both screens
        // see a failed call instead of an error message.
        BackendStub.offline = true;
        Activity fifty = Robolectric.buildActivity(Fifity50.class).setup().get();
        enter(fifty, R.id.transfer_amt_edit1, "100");
        fifty.findViewById(R.id.btnSubmit_transfer1).performClick();
        await(() -> "Transfer not made, please check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fifty.isFinishing());
        // getLatestDialog() must not be null here, so the screen has to open a dialog for the
        // request, and that dialog has to be closed once the call fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts keeps the next wait from passing on the toast that Fifity50 left.
        ShadowToast.reset();
        Activity transfer = Robolectric.buildActivity(AmountTransfer.class).setup().get();
        enter(transfer, R.id.transfer_amt_edit, "200");
        transfer.findViewById(R.id.btnSubmit_transfer).performClick();
        await(() -> "Transfer not made, please check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gameReportRowsShowTheBoardAndChipsSent() {
        Activity empty = Robolectric.buildActivity(AllPlayGameReport.class).setup().get();
        awaitDialog("No Record Found");

        // Places a bid of 20 chips on 7 directly, so the report has a row; BackendStub collapses
        // the doubled slash in the path.
        new ServiceHandler().makeServiceCall("http://game-api.example//api/Apiurlgame2.aspx?Mobile=9876543210&msg=Bidon%20KING1001%207%2020", 1);
        Activity report = Robolectric.buildActivity(AllPlayGameReport.class).setup().get();
        String rows = rows(report, R.id.all_playgame_listview);
        // Only the start and end are compared because the date in the middle changes from run to
        // run.
        assertTrue(rows, rows.startsWith("Token No : 7\nChip : 20\nDate : "));
        // After reset the first number drawn is 1, so the bid on 7 loses and the status is Clear.
        assertTrue(rows, rows.endsWith("Status : Clear\n"));
    }

    @Test
    public void loginCheckSendsThePasswordWholeAndAFailureLogsTheUserOut() {
        // The password k&ng#1 is sent as %26 and %23, so the & and # stay inside the value instead
        // of ending it.
        new ServiceHandler().makeServiceCall("http://registration.example/api/Apiurl.aspx?Mobile=9000000001"
                + "&msg=Regi%20KING1001%20Amit%209000000001%20Ajmer%20amit@mail.example%20k%26ng%231", 1);
        // BackendStub numbers a new user 1001 plus the count of users it already holds, so with
        // two seeded users the new one is KING1003.
        Screens.login("KING1003", "k&ng#1", "9000000001");
        Robolectric.buildActivity(AllPlayGameReport.class).setup();
        android.app.Dialog boardDialog = awaitDialog("No Record Found");
        Screens.awaitTasks();
        // After all tasks end, the latest dialog must still be the report's, so no failed-login
        // dialog followed it.
        assertEquals(boardDialog, ShadowDialog.getLatestDialog());

        Screens.login(Screens.USER, "wrong", "9876543210");
        Activity report = Robolectric.buildActivity(AllPlayGameReport.class).setup().get();
        AlertDialog failed = (AlertDialog) awaitDialog("LoginId or Mobile No. Not Exist");
        // Confirming the failed login must log the user out: the saved name leaves the PelreRia
        // preferences, PinPasswordFirst starts and the report closes.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.awaitTasks();
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences("PelreRia", Context.MODE_PRIVATE).contains("name"));
        assertEquals(PinPasswordFirst.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void pinDetailsListTheUsersPins() {
        Activity pins = Robolectric.buildActivity(FCPinDetails.class).setup().get();
        assertEquals("Silver\n1000\n01/12/2026\nActive\nGold\n5000\n05/12/2026\nUsed\n", rows(pins, R.id.report_listview));

        // KING1002 has no pins, so BackendStub's empty list gives "No Record Found", which the
        // screen shows as a dialog instead of rows.
        Screens.login("KING1002", "queen456", "9123456780");
        Robolectric.buildActivity(FCPinDetails.class).setup();
        awaitDialog("No Record Found");
    }
}
