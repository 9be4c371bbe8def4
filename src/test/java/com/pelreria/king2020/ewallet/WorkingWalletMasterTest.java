/*
 * Drives the wallet screen against the backend stub with the seeded user logged in. Each test
 * resets the backend, opens WorkingWalletMaster, then waits through Screens for the asynchronous
 * balance and transaction replies to reach the views or a dialog. The tests cover the balance and
 * transaction list after a transfer, a reply the screen reports in a dialog, a backend that does
 * not answer, a login id with a trailing space, and the footer links with logout, which must clear
 * the stored session.
 */
package com.pelreria.king2020.ewallet;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.awaitDialog;
import static com.pelreria.king2020.Screens.nextScreen;
import static com.pelreria.king2020.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.pelreria.king2020.PinPassword.PinPasswordFirst;
import com.pelreria.king2020.R;
import com.pelreria.king2020.Screens;
import com.pelreria.king2020.StubServerRunner;
import com.pelreria.king2020.funclube.ServiceHandler;
import com.pelreria.king2020.funclube.frontview;
import com.pelreria.king2020.newsupdate.NewsUpdateActivity;
import com.pelreria.king2020.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.BackendStub;

@RunWith(StubServerRunner.class)
public class WorkingWalletMasterTest {

    @Before
    public void setUp() throws Exception {
        // Reset runs before login so that each test starts from the same backend data; the
        // balances asserted below depend on it, such as 500 when no transfer has been made.
        BackendStub.reset();
        Screens.login();
    }

    @Test
    public void balanceAndTransactionRows() {
        // The transfer goes straight through ServiceHandler before the screen opens, so the
        // screen's first load already sees it: 500 plus 300 gives the 800 awaited next, and the
        // list's single row credits 300.
        new ServiceHandler().makeServiceCall("http://gameserver.example//api/Apiurl.aspx?Mobile=9876543210&msg=IncomeWalletTR%20KING1001%20300", 1);
        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        TextView chips = wallet.findViewById(R.id.txt_ewallet_amt);
        await(() -> chips.getText().toString().equals("Available Chips Amount : 800"));
        String row = rows(wallet, R.id.listHome);
        // The row is checked at both ends only, because this test does not fix the date that sits
        // between them.
        assertTrue(row, row.startsWith("TXN1\nDate : "));
        assertTrue(row, row.endsWith("\nDebit : 0\nCredit : 300\nRemark : Transfer from Income Wallet\n"));
    }

    @Test
    public void replyThatIsNotXmlIsShownInADialog() {
        Robolectric.buildActivity(WorkingWalletMaster.class).setup();
        // With no transfer since the reset, the transaction request gets the reply this test
        // names, and the screen shows it in a dialog; text() gives that dialog's title and message
        // one per line.
        awaitDialog("Chip Play Wallet\nNo Record Found");
    }

    @Test
    public void aRequestThatGetsNoReplyIsTold() {
        // Set after setUp's reset, so only this test's requests go unanswered; the failure must
        // then show both in the transaction dialog and in the balance text.
        BackendStub.offline = true;
        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        awaitDialog("Chip Play Wallet\nTransactions could not be loaded, please check your connection and try again");
        assertEquals("Chips balance could not be loaded, please check your connection",
                ((TextView) wallet.findViewById(R.id.txt_ewallet_amt)).getText().toString());
    }

    @Test
    public void aLoginIdWithASpaceAfterItStillLoadsTheBalance() {
        // The stored login id ends in a space, yet the awaited balance is still 500, so the
        // screen's request must still find the user.
        Screens.login(Screens.USER + " ", "king123", "9876543210");
        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        TextView chips = wallet.findViewById(R.id.txt_ewallet_amt);
        await(() -> chips.getText().toString().equals("Available Chips Amount : 500"));
        // Lets any task the screen still has queued finish inside this test, so it cannot deliver
        // into the next one.
        Screens.awaitTasks();
    }

    @Test
    public void logoutWorksWhenTheScreenOpenedWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is reported absent only while the screen is built and is restored before
        // logout, so logout runs on a screen that opened without network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        wallet.findViewById(R.id.logout_footer).performClick();
        // The next screen may start asynchronously after logout, hence the wait; once it has
        // started, the stored "name" must be gone.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(wallet.getSharedPreferences("PelreRia", Context.MODE_PRIVATE).contains("name"));
    }

    @Test
    public void footerLinksAndLogout() {
        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        int[] footer = {R.id.home_footer, R.id.update_footer, R.id.profile_footer};
        Class<?>[] opens = {frontview.class, NewsUpdateActivity.class, ProfileActivity.class};
        for (int i = 0; i < footer.length; i++) {
            // nextScreen takes the started intent off the queue, so each round of the loop sees
            // only the screen that its own click opened.
            wallet.findViewById(footer[i]).performClick();
            assertEquals(opens[i], nextScreen(wallet));
        }
        wallet.findViewById(R.id.logout_footer).performClick();
        Context app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued, so getNextStartedActivity below can still read it and
        // check that logout leads to PinPasswordFirst.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertFalse(app.getSharedPreferences("PelreRia", Context.MODE_PRIVATE).contains("name"));
        assertEquals(PinPasswordFirst.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
