/*
 * Single-entry wallet screen: once the layout is set, one image view is bound, and tapping it
 * opens the franchise e-wallet activity through an explicit intent with no extras, leaving this
 * screen on the back stack.
 */
package com.pelreria.king2020.funclubeHolidays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.franchies.FranchiseEwallet;

public class NewWalletMaster extends AppCompatActivity {
    ImageView wallet_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wallet_master);

        // Bound after setContentView so the lookup finds the view in this layout.
        wallet_details=(ImageView)findViewById(R.id.wallet_details);

        wallet_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewWalletMaster.this, FranchiseEwallet.class);
                startActivity(intent);
            }
        });
    }
}
