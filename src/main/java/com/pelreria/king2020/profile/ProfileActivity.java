/*
 * Profile menu with two buttons: one opens EditProfile and the other opens EditProfileBankDetails.
 * The buttons are looked up after setContentView, because findViewById searches the inflated
 * layout.
 */
package com.pelreria.king2020.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pelreria.king2020.R;

public class ProfileActivity extends AppCompatActivity {
    Button btn_edit_profile, btn_bank_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        btn_edit_profile = (Button) findViewById(R.id.btn_edit_profile);
        btn_bank_details = (Button) findViewById(R.id.btn_bank_details);

        btn_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, EditProfile.class));
            }
        });
        btn_bank_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, EditProfileBankDetails.class));
            }
        });
    }
}
