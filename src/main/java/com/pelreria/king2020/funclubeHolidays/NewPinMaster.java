/*
 * Menu screen that routes to four pin-related screens. It inflates its layout, looks up four text
 * views and gives each a click listener that starts one fixed activity through an explicit intent
 * with no extras. Nothing is passed back and no state is shared. Each tap pushes a new activity on
 * top of this one, so pressing back returns here.
 */
package com.pelreria.king2020.funclubeHolidays;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.franchies.FCPinDetails;
import com.pelreria.king2020.franchies.FCPinGeneration;
import com.pelreria.king2020.franchies.FCPinRequest;
import com.pelreria.king2020.franchies.FCPinTransfer;

public class NewPinMaster extends AppCompatActivity {
    /**
     * Each view is bound once in onCreate and is only used to attach a click listener.
     */
    TextView tv_pin_details,tv_pin_transfer,tv_pin_generation,tv_pin_request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pin_master);


        // These lookups must come after setContentView, because findViewById searches the layout
        // that was just set and would find nothing before it.
        tv_pin_details=(TextView)findViewById(R.id.tv_pin_details);
        tv_pin_transfer=(TextView)findViewById(R.id.tv_pin_transfer);
        tv_pin_generation=(TextView)findViewById(R.id.tv_pin_generation);
        tv_pin_request=(TextView)findViewById(R.id.tv_pin_request);

        tv_pin_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit intent uses this activity as the context and adds no extras, so the
                // target screen has to load its own data.
                Intent intent=new Intent(NewPinMaster.this, FCPinDetails.class);
                startActivity(intent);
            }
        });
        tv_pin_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewPinMaster.this, FCPinTransfer.class);
                startActivity(intent);
            }
        });
        tv_pin_generation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewPinMaster.this, FCPinGeneration.class);
                startActivity(intent);
            }
        });
        tv_pin_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewPinMaster.this, FCPinRequest.class);
                startActivity(intent);
            }
        });
    }
}
