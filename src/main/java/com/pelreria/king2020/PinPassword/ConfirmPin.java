/*
 * Confirms a PIN against the value passed in as the "message" intent extra. Ten tappable text
 * views act as a keypad, and four radio buttons act as display slots. Each key tap copies the
 * key's label into the first unchecked slot and checks it, while removeC clears the last checked
 * slot. testC needs all four slots checked; it joins their labels in slot order and compares the
 * result with the extra. On a match it stores the PIN through SessionManager and opens EnterPin,
 * and the entered digits live only in the slot widgets.
 */
package com.pelreria.king2020.PinPassword;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.SessionManager;

public class ConfirmPin extends AppCompatActivity {
    String settext;
    String settextrbu1;
    String settextrbu2;
    String settextrbu3;
    String settextrbu4;
    /**
     * Expected PIN read from the launching intent in onCreate; testC calls equals on it, so it
     * must be non-null by the time all four slots are filled.
     */
    String message;
    /**
     * Joined slot labels built in testC; slots "7", "0", "4", "2" give "7042", which is both
     * compared and, on a match, passed to the session.
     */
    String getall;

    /**
     * Key labels captured in onCreate. Most key handlers write these cached strings, so a later
     * change to a key's text would not reach the slots. num1 and num2 re-read their label only
     * when filling the first slot.
     */
    String num1_str, num2_str, num3_str, num4_str, num5_str, num6_str, num7_str, num8_str, num9_str, num10_str;

    /**
     * The four PIN slots in entry order rbu, rbu2, rbu3, rbu4; a checked slot counts as filled and
     * its text holds the digit.
     */
    RadioButton rbu, rbu2, rbu3, rbu4;

    TextView num1, num2, num3, num4, num5;
    TextView num6, num7, num8, num9, num10;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pin);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        session = new SessionManager(ConfirmPin.this);

        // Precondition: the intent must carry extras, since getExtras() returns null without them
        // and the chained getString call would then throw NullPointerException.
        message = getIntent().getExtras().getString("message");

        rbu = (RadioButton) findViewById(R.id.radio0);
        rbu2 = (RadioButton) findViewById(R.id.radio1);
        rbu3 = (RadioButton) findViewById(R.id.radio2);
        rbu4 = (RadioButton) findViewById(R.id.radio3);


        num1 = (TextView) findViewById(R.id.num1);
        num2 = (TextView) findViewById(R.id.num2);
        num3 = (TextView) findViewById(R.id.num3);
        num4 = (TextView) findViewById(R.id.num4);
        num5 = (TextView) findViewById(R.id.num5);
        num6 = (TextView) findViewById(R.id.num6);
        num7 = (TextView) findViewById(R.id.num7);
        num8 = (TextView) findViewById(R.id.num8);
        num9 = (TextView) findViewById(R.id.num9);
        num10 = (TextView) findViewById(R.id.num10);

        // Snapshots each key's label right after lookup, so the handlers below can copy it without
        // reading the view on each tap.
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

        // Every key handler uses this same cascade: the first unchecked slot, tested in order, is
        // checked and labelled, so taps fill slots left to right. Once all four are checked, a tap
        // matches no branch and is ignored.
        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rbu.isChecked()) {
                    // Only this first-slot branch refreshes num1_str; later branches reuse
                    // whatever it last held, either the onCreate snapshot or this refreshed value.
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

        // Same cascade as num1, including the label refresh in the first branch only.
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

        // From this key onward, the handlers use the onCreate snapshot in every branch.
        num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Submits the entered PIN. The four leading checks all show the same prompt, so any unfilled
     * slot blocks submission. Key taps fill from the front and removeC clears from the back, so
     * through these handlers the filled slots stay a leading run.
     */
    public void testC(View view) {
        if (!rbu.isChecked()) {
            Toast.makeText(ConfirmPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (!rbu2.isChecked()) {
            Toast.makeText(ConfirmPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (!rbu3.isChecked()) {
            Toast.makeText(ConfirmPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (!rbu4.isChecked()) {
            Toast.makeText(ConfirmPin.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else {
            // Trimming drops any surrounding whitespace in a slot label before joining, so only
            // the visible digits take part in the comparison.
            settextrbu1 = rbu.getText().toString().trim();
            settextrbu2 = rbu2.getText().toString().trim();
            settextrbu3 = rbu3.getText().toString().trim();
            settextrbu4 = rbu4.getText().toString().trim();
            // Order matters: with keys tapped 1, 2, 3, 4 the result is "1234"; tapping 1, 2, 4, 3
            // gives "1243".
            getall = settextrbu1 + settextrbu2 + settextrbu3 + settextrbu4;
            // An exact string match is needed. With extra "1234", input "1243" falls to the error
            // toast and leaves all slots filled, so the user corrects it with removeC.
            if (message.equals(getall)) {
                // finish() does not end this method; the lines below still run. The activity is
                // then destroyed, so going back from EnterPin does not return here.
                finish();
                // Hands the confirmed PIN string to SessionManager; what it stores and how is
                // decided there.
                session.createLoginSession2(getall);
                Toast.makeText(ConfirmPin.this, "YES Confirm", Toast.LENGTH_LONG).show();
                Intent go = new Intent(ConfirmPin.this, EnterPin.class);
                startActivity(go);
            } else {
                Toast.makeText(ConfirmPin.this, "something is wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Acts as backspace by testing slots from last to first and clearing only the highest checked
     * one, so the next key tap refills that same slot. With no slot checked, nothing happens.
     */
    public void removeC(View view) {
        if (rbu4.isChecked()) {
            rbu4.setChecked(false);
            // Blanking the label along with the check keeps a removed digit from staying on screen
            // until the slot is refilled.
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
