/*
 * Runs a four-digit PIN entry screen that checks the typed PIN against one saved in the private
 * SETPIN preferences under the key Pin. On a match it closes itself and opens frontview. Ten
 * TextView keys feed their text into four RadioButton slots: a checked slot is filled, and its
 * text holds the digit. Keys fill the lowest empty slot and removeC empties the highest filled
 * one, so while only these handlers change the slots, the filled ones run in order from slot 1.
 * testEnter reads the slots only once all four are checked.
 */
package com.pelreria.king2020.PinPassword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.SessionManager;
import com.pelreria.king2020.funclube.frontview;

public class EnterPin extends AppCompatActivity {

    SessionManager session;

    /**
     * rbu, rbu2, rbu3 and rbu4 are the first to fourth PIN slots; the checked state is what every
     * handler tests to decide whether a slot already holds a digit.
     */
    RadioButton rb, rbu, rbu2, rbu3, rbu4;
    TextView num1, num2, num3, num4, num5, num6, num7, num8, num9, num10;
    /**
     * Key labels captured in onCreate. Keys 3 to 10 always use these snapshots, while the num1 and
     * num2 listeners re-read their key text only when filling the first slot.
     */
    String num1_str, num2_str, num3_str, num4_str, num5_str, num6_str, num7_str, num8_str, num9_str, num10_str;


    SharedPreferences pref;
    /**
     * Saved PIN, compared as a whole string in testEnter; it stays null when the preferences have
     * no Pin entry.
     */
    String pinid;
    String settextrbu1, settextrbu2, settextrbu3, settextrbu4;
    String message;
    String getall, settext;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        session = new SessionManager(EnterPin.this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The PIN is read once at creation, so a PIN saved after this activity starts is not seen
        // until the activity is created again.
        pref = getSharedPreferences("SETPIN", MODE_PRIVATE);
        if (pref.contains("Pin")) {
            pinid = pref.getString("Pin", "");
        }


        session = new SessionManager(this);

        rbu = (RadioButton) findViewById(R.id.radio01);
        rbu2 = (RadioButton) findViewById(R.id.radio11);
        rbu3 = (RadioButton) findViewById(R.id.radio21);
        rbu4 = (RadioButton) findViewById(R.id.radio31);


        num1 = (TextView) findViewById(R.id.num11);
        num2 = (TextView) findViewById(R.id.num21);
        num3 = (TextView) findViewById(R.id.num31);
        num4 = (TextView) findViewById(R.id.num41);
        num5 = (TextView) findViewById(R.id.num51);
        num6 = (TextView) findViewById(R.id.num61);
        num7 = (TextView) findViewById(R.id.num71);
        num8 = (TextView) findViewById(R.id.num81);
        num9 = (TextView) findViewById(R.id.num91);
        num10 = (TextView) findViewById(R.id.num101);

        // The labels are read here, after setContentView has inflated the views, so the listeners
        // below can reuse the strings instead of reading the views on each tap.
        num1_str = num1.getText().toString();
        num2_str = num2.getText().toString();
        num3_str = num3.getText().toString();
        num4_str = num4.getText().toString();
        num5_str = num5.getText().toString();
        num6_str = num6.getText().toString();
        num7_str = num7.getText().toString();
        num8_str = num8.getText().toString();
        num9_str = num9.getText().toString();
        num10_str = num10.getText().toString();


        // Each key fills the first unchecked PIN slot with its digit
        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The if-else chain stops at the first empty slot, so one tap fills exactly one
                // slot. For example, with slots 1 and 2 filled, a tap checks rbu3 and sets its
                // text. Once all four are checked, a tap does nothing.
                if (!rbu.isChecked()) {
                    // Only this first-slot branch refreshes num1_str; the later branches use
                    // whatever value it last held, which is the same key label.
                    num1_str = num1.getText().toString();
                    rbu.setChecked(true);
                    rbu.setText(num1_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num1_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num1_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num1_str);
                }
            }
        });

        num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    num2_str = num2.getText().toString();
                    rbu.setChecked(true);
                    rbu.setText(num2_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num2_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num2_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num2_str);
                }
            }
        });

        num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fill order as the keys above, but the digit always comes from the num3_str
                // snapshot taken in onCreate.
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num3_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num3_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num3_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num3_str);
                }
            }
        });

        num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num4_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num4_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num4_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num4_str);
                }
            }
        });

        num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num5_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num5_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num5_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num5_str);
                }
            }
        });

        num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num6_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num6_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num6_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num6_str);
                }
            }
        });

        num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num7_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num7_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num7_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num7_str);
                }
            }
        });

        num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num8_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num8_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num8_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num8_str);
                }
            }
        });

        num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num9_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num9_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num9_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num9_str);
                }
            }
        });


        // The tenth key follows the same lowest-empty-slot rule with the num10_str value read in
        // onCreate.
        num10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    rbu.setChecked(true);
                    rbu.setText(num10_str);
                } else if (!rbu2.isChecked()) {
                    rbu2.setChecked(true);
                    rbu2.setText(num10_str);
                } else if (!rbu3.isChecked()) {
                    rbu3.setChecked(true);
                    rbu3.setText(num10_str);
                } else if (!rbu4.isChecked()) {
                    rbu4.setChecked(true);
                    rbu4.setText(num10_str);
                }
            }
        });


    }

    /**
     * Its single View parameter matches the signature Android uses for a click handler named in a
     * layout's onClick attribute.
     */
    public void testEnter(View view) {

        // Any unchecked slot means the PIN is incomplete, so the same toast shows whichever slot
        // is empty, and no comparison is made.
        if (rbu.isChecked() == false) {
            Toast.makeText(EnterPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (rbu2.isChecked() == false) {
            Toast.makeText(EnterPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (rbu3.isChecked() == false) {
            Toast.makeText(EnterPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (rbu4.isChecked() == false) {
            Toast.makeText(EnterPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else {

            // Each slot text is trimmed so that stray whitespace in a label does not become part
            // of the compared string.
            settextrbu1 = rbu.getText().toString().trim();

            settextrbu2 = rbu2.getText().toString().trim();

            settextrbu3 = rbu3.getText().toString().trim();

            settextrbu4 = rbu4.getText().toString().trim();


            // Digits are joined in slot order, so slots holding 4, 7, 0 and 1 give "4701". This
            // must equal the saved string exactly, because no numeric parsing takes place.
            getall = settextrbu1 + settextrbu2 + settextrbu3 + settextrbu4;

            // If no PIN was saved, pinid is null and equals returns false, so every attempt takes
            // the mismatch branch.
            if (getall.equals(pinid)) {

                // finish only marks the activity to close, and the lines after it still run.
                // Starting frontview after finish leaves this PIN screen off the back stack.
                finish();
                rbu4.setText("");
                rbu3.setText("");
                rbu2.setText("");
                rbu.setText("");

                Intent intent = new Intent(EnterPin.this, frontview.class);
                startActivity(intent);



            } else {
                // On a mismatch the slots keep their digits and stay checked, so further key taps
                // do nothing until the user removes digits with removeC.
                Toast.makeText(EnterPin.this, "Something is Wrong..Please Check Pin", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts as backspace by checking from slot 4 down and emptying the first filled slot it finds,
     * the reverse of the fill order. With no slot filled it does nothing.
     */
    public void removeC(View view) {


        if (rbu4.isChecked()) {
            rbu4.setChecked(false);
            // Unchecking and clearing the text together return the slot to the empty state that
            // the key listeners look for, so the next key tap refills this same slot.
            rbu4.setText("");
        } else if (rbu3.isChecked()) {
            rbu3.setChecked(false);
            rbu3.setText("");
        } else if (rbu2.isChecked()) {
            rbu2.setChecked(false);
            rbu2.setText("");
        } else if (rbu.isChecked()) {
            rbu.setChecked(false);
            rbu.setText("");
        }
    }
}
