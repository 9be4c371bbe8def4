/*
 * Robolectric tests of the AddMoney fund-request screen, run with StubServerRunner against
 * BackendStub. setUp logs in, opens AddMoney, and waits until the wallet line reads Rs. 250, so
 * every test starts with a loaded balance. The tests send requests with a camera receipt and check
 * the toast, the screen's imgresult field, and the row that later appears in WorkingWalletMaster.
 * They also cover a refused amount, a login id with a trailing space, a backend with no reply, and
 * the checks for required fields.
 */
package com.pelreria.king2020;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.enter;
import static com.pelreria.king2020.Screens.error;
import static com.pelreria.king2020.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.pelreria.king2020.ewallet.WorkingWalletMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;

@RunWith(StubServerRunner.class)
public class AddMoneyTest {
    Activity screen;

    @Before
    public void setUp() throws Exception {
        // The stub and the login come first, because building AddMoney loads the balance from them
        // during setup.
        BackendStub.reset();
        Screens.login();
        screen = Robolectric.buildActivity(AddMoney.class).setup().get();
        TextView wallet = screen.findViewById(R.id.tv_available_wallet);
        await(() -> wallet.getText().toString().equals("Wallet Available :-  Rs. 250"));
    }

    /** Takes the receipt with the camera, enters the amount and a transaction id, and sends the request. */
    void sendFundRequest(String amount) {
        // The camera intent is captured instead of launched. An 8x8 bitmap under "data" is then
        // returned as the capture result.
        screen.findViewById(R.id.front_img_fromcamera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        enter(screen, R.id.et_enter_amount, amount);
        // This field takes the transaction id, as the "Please Transaction Id" error further down
        // shows.
        enter(screen, R.id.getetEmail1, "UTR5521");
        screen.findViewById(R.id.btn_sendAmount).performClick();
    }

    @Test
    public void fundRequestWithCameraReceiptIsPostedAndShownInTheWallet() {
        sendFundRequest("300");
        await(() -> "Fund Request Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // imgresult holds the same reply text that the toast shows.
        assertEquals("Fund Request Submitted Successfully", ((AddMoney) screen).imgresult);

        Activity wallet = Robolectric.buildActivity(WorkingWalletMaster.class).setup().get();
        String row = rows(wallet, R.id.listHome);
        // rows joins the row's texts with newlines. The row is passed as the message, so a failure
        // prints what was shown.
        assertTrue(row, row.startsWith("UTR5521\n") && row.endsWith("Remark : Fund request of Rs. 300 pending\n"));
    }

    @Test
    public void aFundRequestTheServerRefusesIsToldAsRefused() {
        // The stub refuses an amount of 0, and the screen reports that refusal as "Please fill all
        // details".
        sendFundRequest("0");
        await(() -> "Please fill all details".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoginIdWithASpaceAfterItStillLoadsTheBalance() {
        // Logs in again, this time with a space after the user id, and expects the same balance.
        Screens.login(Screens.USER + " ", "king123", "9876543210");
        Activity again = Robolectric.buildActivity(AddMoney.class).setup().get();
        TextView wallet = again.findViewById(R.id.tv_available_wallet);
        await(() -> wallet.getText().toString().equals("Wallet Available :-  Rs. 250"));
    }

    @Test
    public void aRequestThatGetsNoReplyIsTold() {
        // With offline set, both the upload and the later balance load get no reply. Each must
        // show its own connection message.
        BackendStub.offline = true;
        sendFundRequest("300");
        await(() -> "Upload failed, please check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));

        Activity again = Robolectric.buildActivity(AddMoney.class).setup().get();
        TextView wallet = again.findViewById(R.id.tv_available_wallet);
        await(() -> wallet.getText().toString().equals("Wallet balance could not be loaded, please check your connection"));
    }

    @Test
    public void amountTransactionIdAndReceiptAreRequired() {
        // Submitting an empty form sets both field errors and shows the receipt toast.
        screen.findViewById(R.id.btn_sendAmount).performClick();
        assertEquals("Please Enter Amount", error(screen, R.id.et_enter_amount));
        assertEquals("Please Transaction Id", error(screen, R.id.getetEmail1));
        assertEquals("Upload Transaction Receipt", ShadowToast.getTextOfLatestToast());
        // The gallery pick is started but no result is delivered, so after background tasks run
        // the receipt is still missing.
        screen.findViewById(R.id.front_img_fromgallery).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        Screens.awaitTasks();
        assertEquals("Upload Transaction Receipt", ShadowToast.getTextOfLatestToast());
    }
}
