/*
 * Screen that only shows the activity_fcpin_transfer layout; it has no data loading or input
 * handling.
 */
package com.pelreria.king2020.franchies;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelreria.king2020.R;

public class FCPinTransfer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcpin_transfer);
    }
}
