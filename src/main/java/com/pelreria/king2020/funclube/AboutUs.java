/*
 * Screen that only shows the activity_about_us layout; it loads no data and handles no input.
 */
package com.pelreria.king2020.funclube;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelreria.king2020.R;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
