/*
 * Screen that only shows the activity_team_performance layout; it loads no data and handles no
 * input.
 */
package com.pelreria.king2020;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TeamPerformance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_performance);
    }
}
