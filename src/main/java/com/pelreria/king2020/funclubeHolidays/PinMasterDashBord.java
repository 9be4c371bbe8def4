/*
 * Dashboard hub that only navigates. onCreate binds image views from its layout and gives each a
 * listener that starts another activity through a plain explicit intent. Two tiles open the pin
 * menu and the wallet menu in this package, and a footer row reaches the home, profile, support,
 * news and about screens. The profile and bank tiles also open the profile screen. No data is read
 * or passed, so each target screen stands on its own and back navigation returns here.
 */
package com.pelreria.king2020.funclubeHolidays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.AboutUs;
import com.pelreria.king2020.funclube.frontview;
import com.pelreria.king2020.newsupdate.NewsUpdateActivity;
import com.pelreria.king2020.profile.ProfileActivity;

public class PinMasterDashBord extends AppCompatActivity {
    /**
     * Dashboard tiles; imgpinwallet is bound further down, next to its listener.
     */
    ImageView imgpinmaster,imgpinwallet,imgprofile,imgbank;
    /**
     * Footer bar icons, each tied to one destination screen.
     */
    ImageView fc_footer_home,edit_home_profile,fc_footer_support,fc_footer_update,fc_footer_about;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_master_dash_bord);

        // Each lookup here must come after setContentView, and each view must be non-null before
        // its setOnClickListener call below.
        imgpinmaster=(ImageView)findViewById(R.id.pin_master);
        imgprofile=(ImageView)findViewById(R.id.profile_master);
        imgbank=(ImageView)findViewById(R.id.bank_detail);
        imgpinmaster=(ImageView)findViewById(R.id.pin_master);

        imgpinmaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pin menu, which in turn fans out to the four pin screens.
                Intent intent=new Intent(PinMasterDashBord.this, NewPinMaster.class);
                startActivity(intent);
            }
        });


        imgpinwallet=(ImageView)findViewById(R.id.e_wallet);

        imgpinwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wallet menu, whose single tile leads on to the e-wallet screen.
                Intent intent=new Intent(PinMasterDashBord.this, NewWalletMaster.class);
                startActivity(intent);
            }
        });

        fc_footer_home=(ImageView)findViewById(R.id.fc_footer_home);

        fc_footer_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set, so this starts a new home activity on top of the stack
                // rather than returning to an earlier instance.
                Intent intent=new Intent(PinMasterDashBord.this, frontview.class);
                startActivity(intent);
            }
        });


        edit_home_profile=(ImageView)findViewById(R.id.fc_footer_home_profile);

        edit_home_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PinMasterDashBord.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        fc_footer_support=(ImageView)findViewById(R.id.fc_footer_support);

        fc_footer_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PinMasterDashBord.this, FunSupport.class);
                startActivity(intent);
            }
        });

        fc_footer_update=(ImageView)findViewById(R.id.fc_footer_update);

        fc_footer_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PinMasterDashBord.this, NewsUpdateActivity.class);
                startActivity(intent);
            }
        });

        fc_footer_about=(ImageView)findViewById(R.id.fc_footer_about);

        fc_footer_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PinMasterDashBord.this, AboutUs.class);
                startActivity(intent);
            }
        });

        // The profile tile and the bank tile below both start ProfileActivity, the same target as
        // the footer profile icon.
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PinMasterDashBord.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        imgbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PinMasterDashBord.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
    }
}
