/*
 * Home screen that wires each button of activity_frontview to the screen it opens. CONTROLS and
 * SCREENS are parallel arrays: the control at index i starts the activity at the same index.
 * onCreate walks the arrays once and gives each button a listener that starts its screen with a
 * plain explicit Intent.
 */
package com.pelreria.king2020.funclube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelreria.king2020.AddMoney;
import com.pelreria.king2020.AffilateMenu;
import com.pelreria.king2020.R;
import com.pelreria.king2020.ewallet.WorkingWalletMaster;
import com.pelreria.king2020.funclubeHolidays.PinMasterDashBord;
import com.pelreria.king2020.game.AllPlayGameReport;
import com.pelreria.king2020.game.AmountTransfer;
import com.pelreria.king2020.game.Fifity50;
import com.pelreria.king2020.game.GamePlan;
import com.pelreria.king2020.playfun.PlayFunDashboard;
import com.pelreria.king2020.profile.ProfileActivity;

/** Home screen: one control for each screen of the app. */
public class frontview extends AppCompatActivity {
    /**
     * The order must match SCREENS entry for entry. For example, index 6 (btn_chip_wallet) opens
     * WorkingWalletMaster. If CONTROLS is longer, SCREENS[i] throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] CONTROLS = {R.id.btn_next2game, R.id.btn_toss_game, R.id.btn_fifity50,
            R.id.btn_amount_transfer, R.id.btn_game_report, R.id.btn_game_plan, R.id.btn_chip_wallet,
            R.id.btn_add_money, R.id.btn_registration, R.id.btn_affiliate, R.id.btn_pin_master,
            R.id.btn_play_fun, R.id.btn_profile};
    static final Class<?>[] SCREENS = {Next2Game.class, BlackAndWhiteGame.class, Fifity50.class,
            AmountTransfer.class, AllPlayGameReport.class, GamePlan.class, WorkingWalletMaster.class,
            AddMoney.class, NewRegistration.class, AffilateMenu.class, PinMasterDashBord.class,
            PlayFunDashboard.class, ProfileActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frontview);

        // The loop bound comes from CONTROLS, so a SCREENS entry without a matching control is
        // never wired.
        for (int i = 0; i < CONTROLS.length; i++) {
            // The anonymous listener cannot capture the changing loop index, so each pass copies
            // its screen into a final local.
            final Class<?> screen = SCREENS[i];
            // If the layout lacks one of these ids, findViewById returns null and onCreate fails
            // here.
            findViewById(CONTROLS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(frontview.this, screen));
                }
            });
        }
    }
}
