/*
 * Screen that only shows the activity_pelre_ria_affiliate layout; it has no data loading or input
 * handling.
 */
package com.pelreria.king2020.funclube;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelreria.king2020.R;

public class PelreRiaAffiliate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelre_ria_affiliate);
    }
}
