/*
 * Plays the two chip games and their reports against the backend stub with the seeded user logged
 * in. play opens a game's chip dialog, waits for the play-wallet balance and submits chips;
 * acceptReplyAndRestart confirms the reply and lets the game's delayed restart fire. Because the
 * backend keeps plays across the screens of one test, later asserts build on earlier ones: a 500
 * balance drops to 450 after a 50-chip bid, and the last result shows on the next game screen.
 * Other tests cover refused bids, a backend that does not answer, and releasing the media players.
 */
package com.pelreria.king2020.funclube;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.awaitDialog;
import static com.pelreria.king2020.Screens.nextScreen;
import static com.pelreria.king2020.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.Screens;
import com.pelreria.king2020.StubServerRunner;
import com.pelreria.king2020.report.FirstGameReport1KaDus;
import com.pelreria.king2020.report.SecondGameReportToss;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.BackendStub;

@RunWith(StubServerRunner.class)
public class GamesTest {

    @Before
    public void setUp() throws Exception {
        BackendStub.reset();
        Screens.login();
        // Gives every media source a 500 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play the games' sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Waits rather than reading once, because the text is filled in by a reply that arrives
     * through an AsyncTask.
     */
    static void awaitText(Activity screen, int id, String expected) {
        TextView view = screen.findViewById(id);
        await(() -> view.getText().toString().equals(expected));
    }

    /** Opens the chip dialog from the control, waits for the play-wallet balance and sends the chips. */
    static Dialog play(Activity screen, int control, String balance, String chips) {
        screen.findViewById(control).performClick();
        // The chip dialog is taken as the latest dialog right after the click, so the click has to
        // show it synchronously.
        Dialog chipDialog = ShadowDialog.getLatestDialog();
        // An empty expected balance stands for a balance that never loads, as when the backend
        // does not answer.
        await(() -> ((TextView) chipDialog.findViewById(R.id.available_mining_balance)).getText().toString().equals(balance));
        ((EditText) chipDialog.findViewById(R.id.et_chip_no)).setText(chips);
        chipDialog.findViewById(R.id.btn_submit_chip).performClick();
        return chipDialog;
    }

    /** Accepts the reply to a play; the game then restarts itself after six seconds. */
    static void acceptReplyAndRestart(Activity game, String reply) {
        ((AlertDialog) awaitDialog(reply)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first idle runs what the button click posted; idleFor then moves the main looper's
        // clock six seconds forward, so the game's delayed restart runs and nextScreen finds the
        // same game class.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(game.getClass(), nextScreen(game));
    }

    @Test
    public void numberGameBidIsPlayedFromThePlayWalletAndReported() {
        Activity game = Robolectric.buildActivity(Next2Game.class).setup().get();
        // Music plays as soon as the game opens, and it must have stopped once the reply is
        // accepted and the game restarts.
        assertTrue(((Next2Game) game).mp.isPlaying());
        awaitText(game, R.id.get_win_result, "No Result Yet");

        play(game, R.id.book_3, "500", "50");
        acceptReplyAndRestart(game, "Chips 50 played on 3. Result : 1. Better luck next time");
        assertFalse(((Next2Game) game).mp.isPlaying());

        Activity again = Robolectric.buildActivity(Next2Game.class).setup().get();
        awaitText(again, R.id.get_win_result, "Last Win : 1");
        // 450 is the 500 balance minus the 50 chips played on 3; the result 1 of that play is the
        // Last Win awaited just above.
        play(again, R.id.book_1, "450", "10");
        awaitDialog("Chips 10 played on 1. Result : 2. Better luck next time");

        ((Next2Game) again).slotsPlayReport(null);
        assertEquals(FirstGameReport1KaDus.class, nextScreen(again));
        Activity report = Robolectric.buildActivity(FirstGameReport1KaDus.class).setup().get();
        String rows = rows(report, R.id.report_listview);
        // The first row is the 50-chip bid on 3, reported as Clear, and the next row begins the
        // bid on 1.
        assertTrue(rows, rows.startsWith("Token No : 3\nChip : 50\nDate : ") && rows.contains("\nStatus : Clear\nToken No : 1\n"));
    }

    @Test
    public void numberGameRefusesEmptyChipsAndABidAboveTheBalance() {
        Activity game = Robolectric.buildActivity(Next2Game.class).setup().get();
        // Empty chips leave the dialog open with an error on its field; the 501 below is one more
        // than the 500 balance and is refused in a dialog.
        Dialog chipDialog = play(game, R.id.book_5, "500", "");
        assertEquals("Please Enter Chip", ((EditText) chipDialog.findViewById(R.id.et_chip_no)).getError().toString());
        assertTrue(chipDialog.isShowing());

        ((EditText) chipDialog.findViewById(R.id.et_chip_no)).setText("501");
        chipDialog.findViewById(R.id.btn_submit_chip).performClick();
        awaitDialog("Insufficient Chips Balance");
        // Both bids were refused, so the report has no play to list.
        Robolectric.buildActivity(FirstGameReport1KaDus.class).setup();
        awaitDialog("No Record Found");
    }

    @Test
    public void aPlayThatGetsNoReplyIsToldAndTheChipDialogStays() {
        for (Class<? extends Activity> screenClass : List.of(Next2Game.class, BlackAndWhiteGame.class)) {
            // Set again on every round; the balance is awaited as empty because it never loads.
            BackendStub.offline = true;
            Activity game = Robolectric.buildActivity(screenClass).setup().get();
            Dialog chipDialog = play(game, game instanceof Next2Game ? R.id.book_2 : R.id.backbox_image, "", "10");
            await(() -> "Chips not played, please check your connection and try again".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(chipDialog.isShowing());
            // The chip dialog stays open while the latest dialog, which opened after it, is
            // closed, and no restart has been started.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, nextScreen(game));
            // Clears the toast so that the next round's wait cannot pass on this round's message.
            ShadowToast.reset();
        }
    }

    @Test
    public void leavingTheNumberGameReleasesItsPlayers() {
        ActivityController<Next2Game> controller = Robolectric.buildActivity(Next2Game.class).setup();
        Next2Game game = controller.get();
        game.onBackPressed();
        // Back press and then the rest of the lifecycle down to destroy; both players must reach
        // END, the state of a released MediaPlayer.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mp).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.clickmp).getState());
    }

    @Test
    public void tossBoxIsPlayedAndReported() {
        Activity toss = Robolectric.buildActivity(BlackAndWhiteGame.class).setup().get();
        awaitText(toss, R.id.black_whitegame_result, "No Result Yet");
        // An empty bid on the black box is refused with the same field error as in the number
        // game.
        Dialog chipDialog = play(toss, R.id.backbox_image, "500", "");
        assertEquals("Please Enter Chip", ((EditText) chipDialog.findViewById(R.id.et_chip_no)).getError().toString());

        play(toss, R.id.whitebox_image, "500", "40");
        acceptReplyAndRestart(toss, "Chips 40 played on Tail. Result : Head. Better luck next time");

        Activity again = Robolectric.buildActivity(BlackAndWhiteGame.class).setup().get();
        awaitText(again, R.id.black_whitegame_result, "Last Win : Head");
        // 460 is 500 minus the 40 chips lost on Tail; the 20-chip play on Tail then wins 40.
        play(again, R.id.whitebox_image, "460", "20");
        awaitDialog("Chips 20 played on Tail. Result : Tail. You won 40 chips");

        ((BlackAndWhiteGame) again).slotsPlayReportToss(null);
        assertEquals(SecondGameReportToss.class, nextScreen(again));
        Activity report = Robolectric.buildActivity(SecondGameReportToss.class).setup().get();
        // Only the start is checked: the first row is the 40-chip play on Tail.
        assertTrue(rows(report, R.id.report_listview).startsWith("Token No : Tail\nChip : 40\n"));
    }
}
