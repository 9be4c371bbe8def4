/*
 * Activity for a sign-up form whose button stays hidden until the terms checkbox is ticked, either
 * directly or through the OK button of the terms dialog. On a click it reads and trims every
 * field, takes the stored mobile from the "PelreRia" shared preferences, and checks each field in
 * turn, collecting failures in one flag. When all checks pass and both passwords match, it builds
 * a GET address whose msg parameter joins "Regi" and the field values with encoded spaces, then
 * hands it to DownloadWebPageTask behind a non-cancelable progress dialog. The task gathers the
 * reply off the main thread; onPostExecute closes the dialog and shows either a failure toast or
 * an alert whose OK closes the screen. The footer icons only open other screens.
 */
package com.pelreria.king2020.funclube;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclubeHolidays.FunSupport;
import com.pelreria.king2020.newsupdate.NewsUpdateActivity;
import com.pelreria.king2020.profile.ProfileActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewRegistration extends AppCompatActivity {
    EditText refid, name, email, password, cpasword, mobile, city;
    /**
     * ffname and fname hold the password and name with spaces turned into hyphens; tmbbno is the
     * URL-encoded mobile from preferences, used as the Mobile parameter.
     */
    String id, ffname, fname, nam, city1, mob, email1, npass, cpass;
    /**
     * s receives the plain-text form of the server reply in onPostExecute and becomes the alert
     * message.
     */
    String url = "", tuid1, tmbbno, teams, s;
    Button register;
    String userid;
    SharedPreferences pref;
    private ProgressDialog pDialog;
    String emailPattern = "\"^[_A-Za-z0-9-]+(\\\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\\\.[A-Za-z0-9]+)*(\\\\.[A-Za-z]{2,})$\"";
    TextView tvTC;
    CheckBox checkBox;
 String planid;
    ImageView fc_footer_home,fc_footer_about,fc_footer_support,fc_footer_update,edit_home_profile;

    String districts;
    Spinner district;
    private ArrayList<String> district_options;
    TextView txtlogout;
    String getdistricts;
    EditText planshowid;
    String states;
    Spinner state;
    private ArrayList<String> statelist;
    String getstate;
 ImageView profilef,homef,updatef,logoutf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newregister_activity);
        // Locked to portrait, so the layout is only ever drawn in that orientation from here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The sign-up button is only shown once the terms are accepted
        checkBox = (CheckBox) findViewById(R.id.tearmCheck);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    register.setVisibility(View.VISIBLE);
                    Toast.makeText(NewRegistration.this, "Thanks", Toast.LENGTH_SHORT).show();
                } else {
                    // Unticking hides the button again, so a click can only happen while the terms
                    // stay accepted.
                    register.setVisibility(View.INVISIBLE);

                }
            }
        });

        tvTC = (TextView) findViewById(R.id.acceptTerms);
        refid = (EditText) findViewById(R.id.editrefid);
        name = (EditText) findViewById(R.id.editname);
        email = (EditText) findViewById(R.id.editEmail);
        city = (EditText) findViewById(R.id.editCity);
        password = (EditText) findViewById(R.id.editPassword);
        cpasword = (EditText) findViewById(R.id.cpassword);
        mobile = (EditText) findViewById(R.id.editmobile);
        register = (Button) findViewById(R.id.btnSignUp);
        // Hidden from the start, which leaves the checkbox listener as the only thing that reveals
        // it.
        register.setVisibility(View.INVISIBLE);
        LinearLayout mainlayout = (LinearLayout) findViewById(R.id.linearlayout1);
        mainlayout.setAlpha(0.90f);
        fc_footer_home = (ImageView) findViewById(R.id.fc_footer_home);
        fc_footer_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewRegistration.this, frontview.class);
                startActivity(i);

            }
        });

        edit_home_profile = (ImageView) findViewById(R.id.fc_footer_home_profile);
        edit_home_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewRegistration.this, ProfileActivity.class);
                startActivity(i);

            }
        });

        fc_footer_support = (ImageView) findViewById(R.id.fc_footer_support);
        fc_footer_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewRegistration.this, FunSupport.class);
                startActivity(i);
            }
        });

        fc_footer_update = (ImageView) findViewById(R.id.fc_footer_update);
        fc_footer_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewRegistration.this, NewsUpdateActivity.class);
                startActivity(i);
            }
        });

        fc_footer_about = (ImageView) findViewById(R.id.fc_footer_about);
        fc_footer_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewRegistration.this, AboutUs.class);
                startActivity(i);
            }
        });


        // Tapping the terms text opens the custom terms dialog; its OK ticks the checkbox, which
        // fires the listener above and reveals the sign-up button.
        tvTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog TnC = new Dialog(NewRegistration.this);
                TnC.setContentView(R.layout.customd);
                Button yes;
                yes = (Button) TnC.findViewById(R.id.dialogButtonOK);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        checkBox.setChecked(true);
                        TnC.dismiss();
                    }
                });


                TnC.show();


            }
        });


        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read fresh on every click, so edits made after a failed attempt are
                // picked up.
                userid = refid.getText().toString().trim();
                nam = name.getText().toString().trim();
                city1 = city.getText().toString().trim();
                mob = mobile.getText().toString().trim();
                email1 = email.getText().toString().trim();
                npass = password.getText().toString().trim();
                cpass = cpasword.getText().toString().trim();
                pref = getSharedPreferences("PelreRia", MODE_PRIVATE);

                // Each stored value is read only when its key exists; otherwise the field keeps
                // whatever it held before this click.
                if (pref.contains("name")) {
                    tuid1 = (pref.getString("name", ""));

                }

                if (pref.contains("mobile")) {
                    tmbbno = Uri.encode(pref.getString("mobile", ""));

                }


                // Every check below runs even after an earlier one fails, so all bad fields get
                // their error marks in one pass; only the final flag decides whether the request
                // is sent.
                boolean valid = true;

                Validate validate = new Validate();

                // The hint-like text "Enter City" counts as empty; a bad city gets a toast rather
                // than a field error.
                if (city1.equals("Enter City") || city1.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter your City", Toast.LENGTH_SHORT).show();
                    valid = false;

                }

                if (validate.isNotEmpty(userid) == true) {
                    userid = refid.getText().toString().trim();
                    // id is the reference with inner spaces removed, e.g. "AB 12" gives "AB12";
                    // the request itself sends the trimmed userid.
                    id = userid.replaceAll(" ", "");


                } else {
                    userid = "";
                    refid.setError("Please enter valid reference ID");
                    valid = false;
                }
                if (validate.isNotEmpty(npass) == true) {

                    // Re-read without trimming, so ffname keeps outer spaces as hyphens, e.g. "my
                    // pass" gives "my-pass"; the request sends cpass, the trimmed confirmation,
                    // not this value.
                    npass = password.getText().toString();
                    ffname = npass.replaceAll(" ", "-");

                } else {
                    ffname = "";
                    password.setError("Please enter your Password");
                    valid = false;
                }

                if (validate.isNotEmpty(nam) == true) {

                    nam = name.getText().toString().trim();
                    // Spaces become hyphens so the name stays one token between the %20
                    // separators, e.g. "new user" gives "new-user".
                    fname = nam.replaceAll(" ", "-");

                } else {
                    fname = "";
                    name.setError("Please enter your name");
                    valid = false;
                }


                if (validate.isValidPhone(mob)) {
                    mob = mobile.getText().toString().trim();
                } else {
                    mob = "";
                    mobile.setError("Please enter correct mobile number");
                    valid = false;
                }

                if (validate.isValidEmail(email1)) {
                    email1 = email.getText().toString().trim();
                } else {
                    email1 = "";
                    email.setError("Please Enter Your Mail Id");
                    valid = false;
                }


                // Compares the raw, untrimmed text of both password fields; a mismatch marks the
                // confirmation field and sends nothing, whatever the valid flag says.
                if (!password.getText().toString().equals(cpasword.getText().toString())) {
                    cpasword.setError("Please enter confirm Password");
                } else {
                    if (valid) {
                        // The request is built and sent whether or not a connection is reported;
                        // with none, the fetch throws, the empty reply comes back, and
                        // onPostExecute shows the failure toast.
                        ConnectivityManager connMgr = (ConnectivityManager)
                                getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected()) {
                            teams = "Regi";
                            // The msg value is "Regi", reference ID, hyphenated name, mobile,
                            // hyphenated city, email and confirmation password, each joined by
                            // %20; every part except mob passes through Uri.encode.
                            url = "https://registration.example/api/Apiurl.aspx?Mobile=" + tmbbno + "&msg=" + teams + "%20" + Uri.encode(userid) + "%20" + Uri.encode(fname)  + "%20" + mob + "%20" + Uri.encode(city1.replaceAll(" ", "-")) + "%20" + Uri.encode(email1) + "%20" + Uri.encode(cpass);

                        } else {
                            teams = "Regi";
                            url = "https://registration.example/api/Apiurl.aspx?Mobile=" + tmbbno + "&msg=" + teams + "%20" + Uri.encode(userid) + "%20" + Uri.encode(fname) + "%20" + mob + "%20" + Uri.encode(city1.replaceAll(" ", "-")) + "%20" + Uri.encode(email1) + "%20" + Uri.encode(cpass);

                        }
                        DownloadWebPageTask task = new DownloadWebPageTask();
                        task.execute(new String[]{"" + url});
                        // The dialog is created after execute, but onPostExecute runs on the main
                        // thread only after this click handler returns, so pDialog is set by the
                        // time it is checked there.
                        pDialog = new ProgressDialog(NewRegistration.this);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }

                }
            }

        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and reports the event handled; the home icon opens the
        // front view and then still falls through to the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.homeicon:
                startActivity(new Intent(NewRegistration.this, frontview.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration mconfig) {
        // Only shows a toast naming the new orientation; nothing in the layout changes here.
        super.onConfigurationChanged(mconfig);

        if (mconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // code for landscape mode
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (mconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // code for portrait mode
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches each given address in order on a background thread and returns the bodies joined
     * together; this screen always passes exactly one address.
     */
    public class DownloadWebPageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            // Stays empty when nothing is read, which is what onPostExecute treats as failure.
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);

                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();


                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        // Lines are appended with no separator, so a reply of "OK" and "Done" on
                        // two lines becomes "OKDone".
                        response += s;
                        // Toasts must be shown from the main thread, so each one read here is
                        // posted there with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(NewRegistration.this, "" + content, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any failure, including no network, is only logged; whatever was read before
                    // it is still returned.
                    e.printStackTrace();
                } finally {
                    // Runs for each address, success or failure, releasing that client's
                    // connections.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Html.fromHtml strips markup so an HTML reply shows as plain text in the alert.
            s = Html.fromHtml(result).toString();
            // The progress dialog is closed before either outcome, so it never stays on screen
            // after the request ends.
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (result.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Registration failed, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Non-cancelable, so the user must press OK, which also finishes the activity and
            // returns to the previous screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(NewRegistration.this);
            builder.setTitle("Registration");
            builder.setMessage(s.trim());


            // Shows the raw reply, markup included, alongside the alert's plain-text version.
            Toast.makeText(getApplicationContext(), "" + result, Toast.LENGTH_LONG).show();
            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });


            builder.show();

        }

    }


}
