/*
 * An Android screen for editing the user's profile and bank details. On start, if a network is
 * connected, DownloadData fetches the profile as XML for the mobile number and name saved in the
 * "PelreRia" preferences, and fills the twelve form fields from it. The submit button checks every
 * field, swaps spaces for hyphens in each value and sends them all in one GET request through
 * DownloadWebPageTask. It then shows the server's reply and, after OK, opens ProfileActivity. Both
 * tasks share the pDialog progress dialog, which each one dismisses when it finishes.
 */
package com.pelreria.king2020.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.ewallet.XMLParser;
import com.pelreria.king2020.funclube.AboutUs;
import com.pelreria.king2020.funclube.SessionManager;
import com.pelreria.king2020.funclube.Validate;
import com.pelreria.king2020.funclube.frontview;
import com.pelreria.king2020.funclubeHolidays.FunSupport;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EditProfile extends AppCompatActivity {
    /**
     * XML tag names read from each Profile element in DownloadData.onPostExecute. The tag-to-field
     * mapping is set there, not by these names: KEY_CITY fills the address field and KEY_BANKCITY
     * fills the branch city field.
     */
    static final String KEY_ACCNAM = "accname";
    static final String KEY_BANKACC = "bankacc";
    static final String KEY_BANKCITY = "bankcity";
    static final String KEY_BANKNAM = "bankname";
    static final String KEY_BRNAM = "branchnm";
    static final String KEY_CITY = "city";
    static final String KEY_GOOOGLEPAY = "googlepay";
    static final String KEY_IFSC = "ifscode";
    static final String KEY_PAN = "panNo";
    static final String KEY_PEMAIL = "Email";
    static final String KEY_PMOBILE = "Mobile";
    static final String KEY_PNAME = "Name";
    static final String KEY_PROFILE = "Profile";
    EditText et_name,et_email,et_mobile,tv_PAN,tv_address,tv_BA,tv_AcName,tv_BName,tv_BranchName,tv_BranchCity,et_google_pay_no,tv_IFC;
    Button submitEdit,submitEdit1;
    ImageView fc_footer_home, edit_home_profile, fc_footer_support,fc_footer_update,fc_footer_about;
    SessionManager session;
    SharedPreferences pref;
    ProgressDialog progressBar;
    /**
     * xml holds the raw response, or a message text when the fetch throws, and that text is shown
     * if no document was parsed. url is reused by both the fetch and the submit paths.
     */
    String xml, url,loginid;
    /**
     * Trimmed field texts (the e-prefixed names and a few others) and their hyphenated copies, all
     * rebuilt on each submit click. Only the hyphenated copies go into the request.
     */
    String mobile,ffname,emaill,mobilenumber,passwords,abaa,ecname,eacname,branchname,branchcity,namebank,bankname,ifce,eifc,pan,addresss,eaddress,eba,ename,eemail,emobile,epan,ebranchname,ebranchcity,str_et_google_pay_no,str_et_google_pay_no1;
    /**
     * puid1 and pmbbno are the URL-encoded saved name and mobile, used only to build the profile
     * fetch URL.
     */
    String profile1,pmbbno,puid1;
    private DownloadData downloadData = new DownloadData();
    String s,submitProfile;
    /**
     * One dialog field shared by both tasks. Each task replaces it when it starts and dismisses it
     * in its onPostExecute.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);


        et_name = (EditText) findViewById(R.id.et_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_PAN = (EditText) findViewById(R.id.tv_PAN);
        tv_address = (EditText) findViewById(R.id.tv_address);
        tv_BA = (EditText) findViewById(R.id.tv_BA);
        tv_AcName = (EditText) findViewById(R.id.tv_AcName);
        tv_BName = (EditText) findViewById(R.id.tv_BName);
        tv_BranchName = (EditText) findViewById(R.id.tv_BranchName);
        tv_BranchCity = (EditText) findViewById(R.id.tv_BranchCity);
        et_google_pay_no = (EditText) findViewById(R.id.et_google_pay_no);
        tv_IFC = (EditText) findViewById(R.id.tv_IFC);

        // A missing key leaves its field null. String concatenation then puts the text "null" into
        // the URL.
        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);

        // Uri.encode escapes reserved characters so the value can sit in a query string; a space,
        // for example, becomes %20.
        if (pref.contains("name")) {
            puid1 = Uri.encode(pref.getString("name", ""));
        }

        if (pref.contains("mobile")) {
            pmbbno = Uri.encode(pref.getString("mobile", ""));
        }

        session = new SessionManager(getApplicationContext());

        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);

        // loginid and mobilenumber feed the submit URL: mobilenumber as the Mobile parameter and
        // loginid as the second word of msg.
        if (pref.contains("name")) {
            loginid = Uri.encode(pref.getString("name", ""));
        }

        if (pref.contains("mobile")) {
            mobilenumber = Uri.encode(pref.getString("mobile", ""));
        }

        if (pref.contains("password")) {
            passwords = (pref.getString("password", ""));
        }



        // The profile is fetched only when an active network reports connected. Otherwise a toast
        // is shown and the form starts empty, though submit still works.
        final ConnectivityManager conMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();


        if (activeNetwork != null && activeNetwork.isConnected()) {
            // A fresh instance is needed because an AsyncTask instance can be executed only once.
            // Calling execute again on an instance that already ran throws.
            downloadData = new DownloadData();
            downloadData.execute();
        } else {
            Toast.makeText(getApplicationContext(), "Network Connection Not Available",
                    Toast.LENGTH_LONG).show();
        }



        /** Footer navigation */
        fc_footer_home = (ImageView)findViewById(R.id.fc_footer_home);
        // Each footer icon starts another activity on top of this one, without finishing it.
        fc_footer_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent frontdashboard = new Intent(EditProfile.this, frontview.class);
                startActivity(frontdashboard);
            }
        });

        edit_home_profile = (ImageView)findViewById(R.id.fc_footer_home_profile);
        edit_home_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editdashboard = new Intent(EditProfile.this, ProfileActivity.class);
                startActivity(editdashboard);
            }
        });

        fc_footer_support = (ImageView)findViewById(R.id.fc_footer_support);
        fc_footer_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent supportservice = new Intent(EditProfile.this, FunSupport.class);
                startActivity(supportservice);
            }
        });

        fc_footer_update = (ImageView)findViewById(R.id.fc_footer_update);
        fc_footer_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });

        fc_footer_about = (ImageView)findViewById(R.id.fc_footer_about);
        fc_footer_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent aboutus = new Intent(EditProfile.this, AboutUs.class);
                startActivity(aboutus);
            }
        });


        // On submit, every field is read, checked, and reformatted. Only if all twelve checks pass
        // is the request sent.
        submitEdit1 = (Button) findViewById(R.id.submitEdit1);
        submitEdit1.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        {
                            // Values are trimmed so that input made only of spaces counts as empty
                            // in the checks below.
                            ename = et_name.getText().toString().trim();
                            eemail = et_email.getText().toString().trim();
                            emobile = et_mobile.getText().toString().trim();
                            epan = tv_PAN.getText().toString().trim();
                            eaddress = tv_address.getText().toString().trim();
                            eba = tv_BA.getText().toString().trim();
                            eacname = tv_AcName.getText().toString().trim();
                            bankname = tv_BName.getText().toString().trim();
                            ebranchname = tv_BranchName.getText().toString().trim();
                            ebranchcity = tv_BranchCity.getText().toString().trim();
                            eifc = tv_IFC.getText().toString().trim();
                            str_et_google_pay_no = et_google_pay_no.getText().toString().trim();
                            
                            Validate validate = new Validate();
                            // valid starts true and any failed check clears it. Every check still
                            // runs, so each bad field shows its own error at the same time.
                            boolean valid = true;



                            if (validate.isNotEmpty(ename)) {
                                ename = et_name.getText().toString().trim();
                                // Spaces become hyphens, so "New Delhi" is sent as "New-Delhi".
                                // This keeps each value free of the %20 that separates parts of
                                // msg.
                                ffname = ename.replaceAll(" ", "-");
                            } else {
                                ffname="";
                                et_name.setError("Please enter Name");
                                valid = false;
                            }


                            // Email is the only field checked with isValidEmail rather than
                            // isNotEmpty.
                            if (validate.isValidEmail(eemail)) {
                                eemail = et_email.getText().toString().trim();
                                emaill = eemail.replaceAll(" ", "-");
                            } else {
                                emaill="";
                                et_email.setError("Please enter Email");
                                valid = false;
                            }


                            if (validate.isNotEmpty(emobile)) {
                                emobile = et_mobile.getText().toString().trim();
                                mobile = emobile.replaceAll(" ", "-");
                            } else {
                                mobile="";
                                et_mobile.setError("Please enter Mobile");
                                valid = false;
                            }


                            if (validate.isNotEmpty(epan)) {
                                epan = tv_PAN.getText().toString().trim();
                                pan = epan.replaceAll(" ", "-");
                            } else {
                                pan="";
                                tv_PAN.setError("Please enter PAN No");
                                valid = false;
                            }


                            if (validate.isNotEmpty(eaddress)) {
                                // The address is re-read here without trim. Surrounding spaces
                                // therefore stay and become hyphens: " Main St " turns into
                                // "-Main-St-".
                                eaddress = tv_address.getText().toString();
                                addresss = eaddress.replaceAll(" ", "-");
                            } else {
                                addresss="";
                                tv_address.setError("Please enter Address");
                                valid = false;
                            }


                            if (validate.isNotEmpty(eba)) {
                                eba = tv_BA.getText().toString().trim();
                                abaa = eba.replaceAll(" ", "-");
                            } else {
                                abaa="";
                                tv_BA.setError("Please enter Bank AC No");
                                valid = false;
                            }


                            if (validate.isNotEmpty(eacname)) {
                                eacname = tv_AcName.getText().toString().trim();
                                ecname = eacname.replaceAll(" ", "-");
                            } else {
                                ecname=""; tv_AcName.setError("Please enter Bank AC Name");
                                valid = false;
                            }


                            if (validate.isNotEmpty(bankname)) {
                                bankname = tv_BName.getText().toString().trim();
                                namebank = bankname.replaceAll(" ", "-");
                            } else {
                                namebank="";
                                tv_BName.setError("Please enter Bank Name");
                                valid = false;
                            }


                            if (validate.isNotEmpty(ebranchname)) {
                                // Like the address, the branch name is re-read without trim, so
                                // leading or trailing spaces turn into hyphens.
                                ebranchname = tv_BranchName.getText().toString();
                                branchname = ebranchname.replaceAll(" ", "-");
                            } else {
                                branchname="";
                                tv_BranchName.setError("Please enter Branch Name");
                                valid = false;
                            }


                            if (validate.isNotEmpty(ebranchcity)) {
                                ebranchcity = tv_BranchCity.getText().toString().trim();
                                branchcity = ebranchcity.replaceAll(" ", "-");
                            } else {
                                branchcity="";
                                tv_BranchCity.setError("Please enter Branch City");
                                valid = false;
                            }


                            if (validate.isNotEmpty(eifc)) {
                                eifc = tv_IFC.getText().toString().trim();
                                ifce = eifc.replaceAll(" ", "-");
                            } else {
                                ifce="";
                                tv_IFC.setError("Please enter IFSC");
                                valid = false;
                            }

                            // The Google Pay number is checked the same way. Its hyphenated copy,
                            // str_et_google_pay_no1, is the one placed in the URL.
                            if (validate.isNotEmpty(str_et_google_pay_no)) {
                                str_et_google_pay_no = et_google_pay_no.getText().toString().trim();
                                str_et_google_pay_no1 = str_et_google_pay_no.replaceAll(" ", "-");
                            } else {
                                str_et_google_pay_no="";
                                et_google_pay_no.setError("Please Enter Google Pay No");
                                valid = false;
                            }


                            // msg is "EditProfile" followed by loginid and the twelve hyphenated
                            // values, joined by %20, in a fixed order. Each value is encoded once
                            // more. Hyphens are left unchanged by Uri.encode, so "New-Delhi" is
                            // sent as is.
                            if (valid)
                            {
                                submitProfile = "EditProfile";
                                url = "https://api.example/api/Apiurl.aspx?Mobile="+mobilenumber+
                                        "&msg="+submitProfile+"%20"+loginid+"%20"+Uri.encode(ffname)+"%20"+Uri.encode(emaill)+"%20"+Uri.encode(mobile)+"%20"+Uri.encode(pan)+"%20"+Uri.encode(addresss)+"%20"+Uri.encode(abaa)+"%20"+Uri.encode(ecname)+"%20"+Uri.encode(namebank)+"%20"+Uri.encode(branchname)+"%20"+Uri.encode(branchcity)+"%20"+Uri.encode(ifce)+"%20"+Uri.encode(str_et_google_pay_no1);

                                // The task is started before the dialog is built. This is fine
                                // because its onPostExecute runs later on the UI thread, after
                                // this click handler has returned and pDialog has been shown.
                                new DownloadWebPageTask().execute(url);

                                pDialog = new ProgressDialog(EditProfile.this);
                                pDialog.setMessage("Please wait...");
                                pDialog.setCancelable(false);
                                pDialog.show();

                                Log.d("profile", "request" + url);

                            }

                }}
        });
    }


    /**
     * Fetches and parses the profile XML in the background, then fills the form on the UI thread.
     */
    private class DownloadData extends AsyncTask<String, Void, Document> {
        /**
         * Stays null when the fetch or parse throws. onPostExecute takes that as the signal to
         * show an alert instead of filling fields.
         */
        Document doc = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up for
            // the whole fetch.
            pDialog = new ProgressDialog(EditProfile.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Document doInBackground(String... urls) {

            profile1 = "profile";
            url = "https://api.example//api/Apiurl.aspx?Mobile="+pmbbno+"&"+ "msg="+profile1+"%20"+puid1;
            // If getXmlFromUrl or getDomElement throws, xml is overwritten with a message text. If
            // parsing just returns null, xml keeps the raw response, and that is what the alert
            // shows.
            try {
                XMLParser parser = new XMLParser();
                xml = parser.getXmlFromUrl(url);
                doc = parser.getDomElement(xml);
            } catch (Exception e) {

                Log.d("Exception", e.getMessage());
                xml = "Profile could not be loaded, please check your connection and try again";
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            // The dialog is dismissed before either result path, so it never stays up after a
            // finished fetch.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {
                XMLParser parser = new XMLParser();

                if(doc==null){


                    // Html.fromHtml strips any markup from xml before it is shown as plain text.
                    // For example, "<b>Error</b>" is shown as "Error".
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            EditProfile.this);
                    builder1.setTitle("Profile");
                    builder1.setMessage(Html.fromHtml(xml).toString().trim());
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder1.show();

                }else

                {
                    // Each Profile element overwrites all twelve fields. With several elements the
                    // last one wins, and with none the form stays as it was.
                    NodeList nl = doc.getElementsByTagName(KEY_PROFILE);

                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        // filling the form fields from the profile element
                        et_name.setText(parser.getValue(e, KEY_PNAME));
                        et_mobile.setText(parser.getValue(e, KEY_PMOBILE));
                        et_email.setText(parser.getValue(e, KEY_PEMAIL));
                        tv_PAN.setText(parser.getValue(e, KEY_PAN));
                        tv_address.setText(parser.getValue(e, KEY_CITY));
                        tv_BA.setText(parser.getValue(e, KEY_BANKACC));
                        tv_AcName.setText(parser.getValue(e, KEY_ACCNAM));
                        tv_BName.setText(parser.getValue(e, KEY_BANKNAM));
                        tv_BranchName.setText(parser.getValue(e, KEY_BRNAM));
                        tv_BranchCity.setText(parser.getValue(e, KEY_BANKCITY));
                        tv_IFC.setText(parser.getValue(e, KEY_IFSC));
                        et_google_pay_no.setText(parser.getValue(e, KEY_GOOOGLEPAY));
                    }
                }
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
        }

    }

    /**
     * Sends the built edit request as a GET and returns the response body as one string.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // Lines are appended without separators, so newlines in the body are lost. If several
            // URLs are passed, their bodies are joined the same way.
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                // A failed request is only printed, so the text read so far is still returned. A
                // failure before any text arrives returns "", which onPostExecute reports as "not
                // saved".
                try {
                    HttpResponse httpresponse = client.execute(httpGet);
                    HttpEntity entity = httpresponse.getEntity();
                    InputStream input = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response += line;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down in finally releases the client's connections whether or not
                    // the request succeeded.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Tags in the reply are stripped for display. The empty check below uses the
            // unstripped result.
            String str = Html.fromHtml(result).toString();

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (result.isEmpty()) {
                Toast.makeText(EditProfile.this, "Profile not saved, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditProfile.this);
            alertDialogBuilder.setTitle("Edit Profile");

            alertDialogBuilder.setMessage(str);
            // OK opens ProfileActivity and finishes this screen, so pressing back does not return
            // to the submitted form.
            alertDialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            Intent i = new Intent(EditProfile.this,
                                    ProfileActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });

            alertDialogBuilder.show();

        }
    }


}
