/*
 * Runs a screen for choosing a four-digit PIN: ten keypad TextViews write their label text into
 * four RadioButtons that act as digit slots, with the checked flag marking a slot as filled and
 * the button text holding the digit. Each key press fills the first unfilled slot from rbu through
 * rbu4, remove clears the last filled slot, and test joins the four slot texts and hands the
 * result to ConfirmPin under the "message" extra. If the session already reports a PIN login, the
 * screen forwards to EnterPin and finishes instead.
 */
package com.pelreria.king2020.PinPassword;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.SessionManager;

public class PinPasswordFirst extends AppCompatActivity {
    /**
     * The four PIN slots in entry order; a slot counts as filled when checked, and its text is the
     * digit it holds.
     */
    RadioButton rbu, rbu2, rbu3, rbu4;
    String M = "3";

    String settext;

    /**
     * Trimmed slot texts read by test just before they are joined.
     */
    String settextrbu1, settextrbu2, settextrbu3, settextrbu4;
    String getall;

    /**
     * Built in onCreate and used only for the PIN-login check there.
     */
    SessionManager session;
    /**
     * Keypad keys; each key's digit is whatever text the layout gives it.
     */
    TextView num1,num2,num3,num4,num5,num6,num7,num8,num9,num10;

    /**
     * Digit labels captured once in onCreate, so later changes to a key's text are not seen by
     * handlers that only use these cached values.
     */
    String num1_str,num2_str,num3_str,num4_str,num5_str,num6_str,num7_str,num8_str,num9_str,num10_str;

    RadioGroup radioGroup;
    RadioButton rb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_password);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The session must exist before the check below, which decides whether this screen is
        // shown at all.
        session = new SessionManager(PinPasswordFirst.this);

        // With a PIN already set, the user is sent to PIN entry; finish() does not return from
        // onCreate, so the view setup below still runs before the activity is torn down.
        if (session.isPinLoggedIn()) {
            Intent i = new Intent(PinPasswordFirst.this, EnterPin.class);
            startActivity(i);
            finish();
        }

        // These IDs must match activity_main_password, or findViewById returns null and the first
        // key press throws.
        rbu = (RadioButton) findViewById(R.id.radio0);
        rbu2 = (RadioButton) findViewById(R.id.radio1);
        rbu3 = (RadioButton) findViewById(R.id.radio2);
        rbu4 = (RadioButton) findViewById(R.id.radio3);

        num1 = (TextView)findViewById(R.id.num1);
        num2 = (TextView)findViewById(R.id.num2);
        num3 = (TextView)findViewById(R.id.num3);
        num4 = (TextView)findViewById(R.id.num4);
        num5 = (TextView)findViewById(R.id.num5);
        num6 = (TextView)findViewById(R.id.num6);
        num7 = (TextView)findViewById(R.id.num7);
        num8 = (TextView)findViewById(R.id.num8);
        num9 = (TextView)findViewById(R.id.num9);
        num10 = (TextView)findViewById(R.id.num10);

        // Read after the views are bound, so each string holds the label the layout sets for that
        // key.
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

        // Each key writes its digit into the first unchecked PIN slot
        num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots are tried in order; pressing num1 with slots one and two filled writes its
                // digit into rbu3, and a press with all four filled does nothing.
                if (!rbu.isChecked()) {
                    // Only the first-slot branch refreshes num1_str from the key; the other
                    // branches reuse the cached value, which is the same text unless the key label
                    // changes.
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
                    // Same refresh as in num1: only the first-slot branch reloads the label from
                    // the key.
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
                // From num3 onward the handlers use only the labels cached in onCreate.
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

                // Same first-unfilled-slot order as the other keys.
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
                // Same first-unfilled-slot order as the other keys.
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
                // Same first-unfilled-slot order as the other keys.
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
                // Same first-unfilled-slot order as the other keys.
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
                // Same first-unfilled-slot order as the other keys.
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

                // Same first-unfilled-slot order as the other keys.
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
                // Tenth key follows the same order; with all four slots filled the press is
                // ignored.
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
     * Public with a single View parameter, the form a layout onClick attribute needs; it submits
     * the PIN only when all four slots are filled.
     */
    public void test(View view) {

        // Slots are checked in order and one toast appears for the first empty slot found, so any
        // missing digit gives the same message.
        if (!rbu.isChecked()) {
            Toast.makeText(PinPasswordFirst.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (!rbu2.isChecked()) {
            Toast.makeText(PinPasswordFirst.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (!rbu3.isChecked()) {
            Toast.makeText(PinPasswordFirst.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else if (!rbu4.isChecked()) {
            Toast.makeText(PinPasswordFirst.this, "Please Enter OTP", Toast.LENGTH_LONG).show();
        } else {
            // finish() only schedules teardown, so reading the slot texts afterwards still sees
            // their values and the next activity still starts.
            PinPasswordFirst.this.finish();
            settextrbu1 = rbu.getText().toString().trim();
            settextrbu2 = rbu2.getText().toString().trim();
            settextrbu3 = rbu3.getText().toString().trim();
            settextrbu4 = rbu4.getText().toString().trim();

            // Concatenation in slot order, e.g. slot texts "4", "0", "7", "1" give "4071"; trim
            // removes spaces around each digit but does not check that it is a digit.
            getall = settextrbu1 + settextrbu2 + settextrbu3 + settextrbu4;

            Intent intent = new Intent(PinPasswordFirst.this, ConfirmPin.class);
            // ConfirmPin reads the chosen PIN from the "message" extra.
            intent.putExtra("message", getall);
            startActivity(intent);
        }
    }


    /**
     * Works as a backspace: it undoes the highest filled slot, the reverse of the fill order the
     * keys use.
     */
    public void remove(View view) {

        // Checking from rbu4 down clears the last digit entered, e.g. with three slots filled rbu4
        // is skipped and rbu3 is cleared; with no slot filled nothing changes.
        if (rbu4.isChecked()) {
            rbu4.setChecked(false);
            // Both the flag and the text are reset, so the slot reads as empty to the key handlers
            // and to test.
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
