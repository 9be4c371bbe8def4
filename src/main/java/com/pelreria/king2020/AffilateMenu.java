/*
 * A menu screen whose four buttons each open one affiliate screen: team, team performance, bonus
 * and treasure. The menu is not finished, so it stays beneath whichever screen the user opens.
 */
package com.pelreria.king2020;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pelreria.king2020.funclube.PelreRiaAffiliate;

public class AffilateMenu extends AppCompatActivity {
    Button btn_myteam,btn_teampreferance,btn_mybonus,btn_mytreaser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affilate_menu);

        // These lookups must come after setContentView, which inflates the layout that holds these
        // ids.
        btn_myteam=(Button)findViewById(R.id.btn_myteam);
        btn_teampreferance=(Button)findViewById(R.id.btn_teampreferance);
        btn_mybonus=(Button)findViewById(R.id.btn_mybonus);
        btn_mytreaser=(Button)findViewById(R.id.btn_mytreaser);

        // Each listener starts its target screen without closing this one, so pressing back
        // returns to the menu.
        btn_myteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AffilateMenu.this, PelreRiaAffiliate.class);
                startActivity(intent);
            }
        });

        btn_teampreferance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AffilateMenu.this, TeamPerformance.class);
                startActivity(intent);
            }
        });

        btn_mybonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AffilateMenu.this, MyBonus.class);
                startActivity(intent);
            }
        });
        btn_mytreaser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AffilateMenu.this, MyTreasure.class);
                startActivity(intent);
            }
        });

    }
}
