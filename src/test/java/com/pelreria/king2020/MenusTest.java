/*
 * Robolectric checks of navigation and screen content. assertOpens builds a menu activity, clicks
 * each control in order, and compares the screen it started with the expected class at the same
 * index, using nextScreen. The other tests check that the listed screens show their title as the
 * first two lines of their view text, and that GamePlan loads the plan through its WebView and
 * hides its progress bar once the page finishes.
 */
package com.pelreria.king2020;

import static com.pelreria.king2020.Screens.nextScreen;
import static com.pelreria.king2020.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.pelreria.king2020.ewallet.WorkingWalletMaster;
import com.pelreria.king2020.franchies.FCPinDetails;
import com.pelreria.king2020.franchies.FCPinGeneration;
import com.pelreria.king2020.franchies.FCPinRequest;
import com.pelreria.king2020.franchies.FCPinTransfer;
import com.pelreria.king2020.franchies.FranchiseEwallet;
import com.pelreria.king2020.funclube.AboutUs;
import com.pelreria.king2020.funclube.BlackAndWhiteGame;
import com.pelreria.king2020.funclube.NewRegistration;
import com.pelreria.king2020.funclube.Next2Game;
import com.pelreria.king2020.funclube.PelreRiaAffiliate;
import com.pelreria.king2020.funclube.frontview;
import com.pelreria.king2020.funclubeHolidays.FunSupport;
import com.pelreria.king2020.funclubeHolidays.NewPinMaster;
import com.pelreria.king2020.funclubeHolidays.NewWalletMaster;
import com.pelreria.king2020.funclubeHolidays.PinMasterDashBord;
import com.pelreria.king2020.game.AllPlayGameReport;
import com.pelreria.king2020.game.AmountTransfer;
import com.pelreria.king2020.game.Fifity50;
import com.pelreria.king2020.game.GamePlan;
import com.pelreria.king2020.newsupdate.NewsUpdateActivity;
import com.pelreria.king2020.playfun.PlayFunDashboard;
import com.pelreria.king2020.profile.EditProfile;
import com.pelreria.king2020.profile.EditProfileBankDetails;
import com.pelreria.king2020.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Clicks each control of the menu and checks the screen it opens. */
    static void assertOpens(Class<? extends Activity> menuClass, int[] controls, Class<?>... screens) {
        // setup takes the activity through create, start and resume, so every listener set in
        // onCreate is in place.
        Activity menu = Robolectric.buildActivity(menuClass).setup().get();
        // screens must have at least as many entries as controls; extra entries are not checked.
        for (int i = 0; i < controls.length; i++) {
            menu.findViewById(controls[i]).performClick();
            // The message names the menu and the index (e.g. "AffilateMenu control 2"), so a
            // failure points at one button.
            assertEquals(menuClass.getSimpleName() + " control " + i, screens[i], nextScreen(menu));
        }
    }

    @Test
    public void homeAndMenusOpenTheirScreens() {
        // Same order as frontview's CONTROLS and SCREENS. Reordering either array without this one
        // fails at the first shifted index.
        assertOpens(frontview.class, new int[]{R.id.btn_next2game, R.id.btn_toss_game, R.id.btn_fifity50,
                        R.id.btn_amount_transfer, R.id.btn_game_report, R.id.btn_game_plan, R.id.btn_chip_wallet,
                        R.id.btn_add_money, R.id.btn_registration, R.id.btn_affiliate, R.id.btn_pin_master,
                        R.id.btn_play_fun, R.id.btn_profile},
                Next2Game.class, BlackAndWhiteGame.class, Fifity50.class, AmountTransfer.class,
                AllPlayGameReport.class, GamePlan.class, WorkingWalletMaster.class, AddMoney.class,
                NewRegistration.class, AffilateMenu.class, PinMasterDashBord.class, PlayFunDashboard.class,
                ProfileActivity.class);
        assertOpens(AffilateMenu.class, new int[]{R.id.btn_myteam, R.id.btn_teampreferance, R.id.btn_mybonus,
                R.id.btn_mytreaser}, PelreRiaAffiliate.class, TeamPerformance.class, MyBonus.class, MyTreasure.class);
        // Several controls share a destination: profile_master, bank_detail and
        // fc_footer_home_profile all open ProfileActivity, and fc_footer_home returns to
        // frontview.
        assertOpens(PinMasterDashBord.class, new int[]{R.id.pin_master, R.id.e_wallet, R.id.profile_master,
                        R.id.bank_detail, R.id.fc_footer_home, R.id.fc_footer_home_profile, R.id.fc_footer_support,
                        R.id.fc_footer_update, R.id.fc_footer_about},
                NewPinMaster.class, NewWalletMaster.class, ProfileActivity.class, ProfileActivity.class,
                frontview.class, ProfileActivity.class, FunSupport.class, NewsUpdateActivity.class, AboutUs.class);
        assertOpens(NewPinMaster.class, new int[]{R.id.tv_pin_details, R.id.tv_pin_transfer, R.id.tv_pin_generation,
                R.id.tv_pin_request}, FCPinDetails.class, FCPinTransfer.class, FCPinGeneration.class, FCPinRequest.class);
        assertOpens(NewWalletMaster.class, new int[]{R.id.wallet_details}, FranchiseEwallet.class);
        assertOpens(ProfileActivity.class, new int[]{R.id.btn_edit_profile, R.id.btn_bank_details},
                EditProfile.class, EditProfileBankDetails.class);
    }

    @Test
    public void titledScreensShowTheirTitle() {
        Class<?>[] screens = {PlayFunDashboard.class, AboutUs.class, PelreRiaAffiliate.class, FunSupport.class,
                NewsUpdateActivity.class, TeamPerformance.class, MyBonus.class, MyTreasure.class,
                FranchiseEwallet.class, FCPinGeneration.class, FCPinRequest.class, FCPinTransfer.class};
        // Each screen is built fresh, and its full view text is collected from the decor view
        // down.
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            String shown = text(activity.getWindow().getDecorView());
            // The first two lines must both equal the activity title. The whole text is the
            // failure message.
            assertTrue(shown, shown.startsWith(activity.getTitle() + "\n" + activity.getTitle()));
        }
    }

    @Test
    public void gamePlanHidesTheProgressBarWhenThePlanHasLoaded() {
        Activity plan = Robolectric.buildActivity(GamePlan.class).setup().get();
        WebView webview = plan.findViewById(R.id.webview);
        String url = shadowOf(webview).getLastLoadedUrl();
        // The PDF address is passed as a url parameter at the end of the loaded address, not
        // loaded directly.
        assertTrue(url, url.endsWith("url=http://plan-host.example/plan.pdf"));
        View progress = plan.findViewById(R.id.progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The client's onPageFinished is called directly to mark the page as loaded; the progress
        // bar must then be GONE.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, url);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
