/*
 * Loads the signed-in user's profile and bank details from a remote API as XML, fills an edit form
 * with them, and sends the edited values back in one GET request. onCreate reads the stored name
 * and mobile from shared preferences, checks the network and starts DownloadData, whose
 * onPostExecute copies each XML value into its EditText. The submit button checks every field,
 * turns each value into one space-free, URL-encoded token, joins them into the msg query parameter
 * and runs DownloadWebPageTask. Both tasks use the shared pDialog field: the caller shows it and
 * the task's onPostExecute dismisses it. After a save, the server reply appears in a dialog whose
 * OK button restarts the screen so the profile is fetched again.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen for viewing and editing profile and bank data. The request URL is built from the values
 * kept in the fields below, so they must be set before either task runs.
 */
public class EditProfileBankDetails extends AppCompatActivity {

    // All static variables
    static final String KEY_PROFILE = "Profile";
    /**
     * Child element names looked up inside each Profile element when the form is filled.
     * KEY_ADDRESS and KEY_CITY both hold "city", so the address field is filled from the city
     * element.
     */
    static final String KEY_PNAME = "Name";
    static final String KEY_PEMAIL = "Email";
    static final String KEY_PMOBILE = "Mobile";
    static final String KEY_PSPONCER = "Sponcer";
    static final String KEY_ADDRESS = "city";
    static final String KEY_CITY = "city";
    static final String KEY_STATE = "state";
    static final String KEY_DIST = "dist";
    static final String KEY_LAND = "landmark";
    static final String KEY_PIN = "pincode";
    static final String KEY_UPLINE = "upline";
    static final String KEY_PAN = "panNo";
    static final String KEY_DATE = "Dateofissue";
    static final String KEY_BANKACC = "bankacc";
    static final String KEY_BANKCITY = "bankcity";
    static final String KEY_BANKNAM = "bankname";
    static final String KEY_BRNAM = "branchnm";
    static final String KEY_ACCNAM = "accname";
    static final String KEY_IFSC = "ifscode";
    static final String KEY_GOOOGLEPAY = "googlepay";
    SessionManager session;
    SharedPreferences pref;
    Button submitEdit, submitEdit1;
    String userName, loginid;
    /**
     * url is written both by the load task on its background thread and by the submit handler. xml
     * holds the raw response, or an error text when loading fails, and is shown when no Document
     * is parsed.
     */
    String xml, savedMobile, mobilenumber, url;
    EditText et_name, et_email, et_mobile, tv_PAN, tv_address, tv_BA, tv_AcName,
            tv_BName, tv_BranchName, tv_BranchCity, tv_IFC;
    ProgressDialog progressBar;
    /**
     * Trimmed text of each field, captured again on every submit press.
     */
    String nameText, emailText, mobileText, panText, addressText, bankAccountText, accountNameText, bankNameText, branchNameText
            , branchCityText, ifscText;
    String passwords;
    String s;
    ImageView fc_footer_about, fc_footer_support, edit_home_profile, fc_footer_update, fc_footer_home;
    EditText et_google_pay_no;

    String str_et_google_pay_no, str_et_google_pay_no1;
    /**
     * One progress dialog shared by the load and save paths. Whichever path shows it last is the
     * one dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;
    /**
     * Per-field values ready for the URL. Spaces are replaced by hyphens, or removed for IFSC. An
     * invalid field gets "", but these values are used only when every field is valid.
     */
    String formattedName;
    String formattedEmail;
    String formattedMobile;
    String formattedPan;
    String formattedAddress;
    String formattedBankAccount;
    String formattedAccountName;
    String formattedBankName;
    String formattedBranchName;
    String formattedBranchCity;
    String formattedIfsc;
    String editMessage;
    String profileMessage;

    /**
     * Replaced in onCreate before execute is called, because an AsyncTask instance can run only
     * once.
     */
    private DownloadData downloadData = new DownloadData();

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

        // If a key is absent, userName or savedMobile stays null. encodeParam then sends the text
        // "null" in its place.
        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            userName = pref.getString("name", "");

        }
        if (pref.contains("mobile")) {
            savedMobile = pref.getString("mobile", "");
        }


        session = new SessionManager(getApplicationContext());
        pref = this.getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            loginid = pref.getString("name", "");
        }
        if (pref.contains("mobile")) {
            mobilenumber = pref.getString("mobile", "");
        }
        if (pref.contains("password")) {
            passwords = pref.getString("password", "");
        }
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The profile is fetched only when there is an active network that reports connected.
        // Otherwise a toast is shown and the form stays empty, but submit still works.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {

            downloadData = new DownloadData();
            downloadData.execute();

        } else {
            Toast.makeText(getApplicationContext(), "Network Connection Not Available", Toast.LENGTH_LONG).show();
        }

        fc_footer_home = (ImageView) findViewById(R.id.fc_footer_home);
        // Each footer icon starts another activity without finishing this one, so Back returns
        // here.
        fc_footer_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditProfileBankDetails.this, frontview.class);
                startActivity(intent);
            }


        });
        edit_home_profile = (ImageView) findViewById(R.id.fc_footer_home_profile);
        edit_home_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileBankDetails.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        fc_footer_support = (ImageView) findViewById(R.id.fc_footer_support);
        fc_footer_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileBankDetails.this, FunSupport.class);
                startActivity(intent);
            }
        });

        fc_footer_update = (ImageView) findViewById(R.id.fc_footer_update);
        fc_footer_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        fc_footer_about = (ImageView) findViewById(R.id.fc_footer_about);
        fc_footer_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileBankDetails.this, AboutUs.class);
                startActivity(intent);
            }
        });

        submitEdit1 = (Button) findViewById(R.id.submitEdit1);
        submitEdit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what the Validate checks below receive.
                nameText = et_name.getText().toString().trim();
                emailText = et_email.getText().toString().trim();
                mobileText = et_mobile.getText().toString().trim();
                panText = tv_PAN.getText().toString().trim();
                addressText = tv_address.getText().toString().trim();
                bankAccountText = tv_BA.getText().toString().trim();
                accountNameText = tv_AcName.getText().toString().trim();
                bankNameText = tv_BName.getText().toString().trim();
                branchNameText = tv_BranchName.getText().toString().trim();
                branchCityText = tv_BranchCity.getText().toString().trim();
                ifscText = tv_IFC.getText().toString().trim();


                Validate validate = new Validate();
                // valid starts true and any failed check clears it. Every check still runs, so
                // each bad field shows its own error at once.
                boolean valid = true;

                if (validate.isNotEmpty(nameText)) {
                    nameText = et_name.getText().toString().trim();
                    // Values are later joined with encoded spaces, so a space inside a value would
                    // split it into two tokens. Replacing spaces with hyphens keeps each value as
                    // one token.
                    formattedName = nameText.replaceAll(" ", "-");
                } else {
                    formattedName = "";
                    et_name.setError("Please enter Name");
                    valid = false;
                }
                if (validate.isValidEmail(emailText)) {
                    emailText = et_email.getText().toString().trim();
                    formattedEmail = emailText.replaceAll(" ", "-");
                } else {
                    formattedEmail = "";
                    et_email.setError("Please enter Email");
                    valid = false;
                }
                if (validate.isNotEmpty(mobileText)) {
                    mobileText = et_mobile.getText().toString().trim();
                    formattedMobile = mobileText.replaceAll(" ", "-");
                } else {
                    formattedMobile = "";
                    et_mobile.setError("Please enter Mobile");
                    valid = false;
                }
                if (validate.isNotEmpty(panText)) {
                    panText = tv_PAN.getText().toString().trim();
                    formattedPan = panText.replaceAll(" ", "-");
                } else {
                    formattedPan = "";
                    tv_PAN.setError("Please enter PAN No");
                    valid = false;
                }
                if (validate.isNotEmpty(addressText)) {
                    // Unlike most fields, this re-read skips trim, so leading or trailing spaces
                    // become hyphens. For example, " Main Rd " becomes "-Main-Rd-".
                    addressText = tv_address.getText().toString();
                    formattedAddress = addressText.replaceAll(" ", "-");
                } else {
                    formattedAddress = "";
                    tv_address.setError("Please enter Address");
                    valid = false;
                }
                if (validate.isNotEmpty(bankAccountText)) {
                    bankAccountText = tv_BA.getText().toString().trim();
                    formattedBankAccount = bankAccountText.replaceAll(" ", "-");
                } else {
                    formattedBankAccount = "";
                    tv_BA.setError("Please enter Bank AC No");
                    valid = false;
                }
                if (validate.isNotEmpty(accountNameText)) {
                    accountNameText = tv_AcName.getText().toString().trim();
                    formattedAccountName = accountNameText.replaceAll(" ", "-");
                } else {
                    formattedAccountName = "";
                    tv_AcName.setError("Please enter Bank AC Name");
                    valid = false;
                }
                if (validate.isNotEmpty(bankNameText)) {
                    bankNameText = tv_BName.getText().toString().trim();
                    formattedBankName = bankNameText.replaceAll(" ", "-");
                } else {
                    formattedBankName = "";
                    tv_BName.setError("Please enter Bank Name");
                    valid = false;
                }
                if (validate.isNotEmpty(branchNameText)) {
                    // Same as the address: the untrimmed text is used here, so outer spaces turn
                    // into hyphens.
                    branchNameText = tv_BranchName.getText().toString();
                    formattedBranchName = branchNameText.replaceAll(" ", "-");
                } else {
                    formattedBranchName = "";
                    tv_BranchName.setError("Please enter Branch Name");
                    valid = false;
                }
                if (validate.isNotEmpty(branchCityText)) {
                    branchCityText = tv_BranchCity.getText().toString().trim();
                    // For example, "New Delhi" becomes "New-Delhi".
                    formattedBranchCity = branchCityText.replaceAll(" ", "-");
                } else {
                    formattedBranchCity = "";
                    tv_BranchCity.setError("Please enter Branch City");
                    valid = false;
                }
                if (validate.isNotEmpty(ifscText)) {
                    ifscText = tv_IFC.getText().toString().trim();
                    // For IFSC, spaces are dropped rather than hyphenated. For example, "ABCD
                    // 0123456" becomes "ABCD0123456".
                    formattedIfsc = ifscText.replaceAll(" ", "");
                } else {
                    formattedIfsc = "";
                    tv_IFC.setError("Please enter IFSC");
                    valid = false;
                }


                if (valid) {
                    editMessage = "EditProfile";
                    // msg reads "EditProfile", then the stored userName, then the eleven form
                    // values in a fixed order, separated by %20. The values are told apart only by
                    // their position, so this order must not change. Each value passes through
                    // encodeParam, and editMessage is inserted as it is.
                    url = "https://backend.example/api/Apiurl.aspx?Mobile=" + encodeParam(savedMobile)
                            + "&msg=" + editMessage + "%20"
                            + encodeParam(userName) + "%20" + encodeParam(formattedName) + "%20"
                            + encodeParam(formattedEmail) + "%20"
                            + encodeParam(formattedMobile) + "%20" + encodeParam(formattedPan) + "%20"
                            + encodeParam(formattedAddress) + "%20" + encodeParam(formattedBankAccount) + "%20"
                            + encodeParam(formattedAccountName) + "%20" + encodeParam(formattedBankName) + "%20"
                            + encodeParam(formattedBranchName) + "%20" + encodeParam(formattedBranchCity) + "%20"
                            + encodeParam(formattedIfsc);
                    // The task starts before pDialog is assigned. This still works because
                    // onPostExecute is posted to the main thread and cannot run until this click
                    // handler returns.
                    new DownloadWebPageTask().execute(url);
                    pDialog = new ProgressDialog(EditProfileBankDetails.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    Log.d("tracer", "trace" + url);
                }


            }
        });

    }

    /**
     * Encodes one query value as UTF-8. String.valueOf turns a null into the four characters
     * "null". UTF-8 is always supported, so the checked exception is only rethrown as an unchecked
     * one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches the profile on a background thread and returns the parsed Document, or null when
     * fetching or parsing throws.
     */
    private class DownloadData extends AsyncTask<String, Void, Document> {
        Document doc = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole fetch.
            pDialog = new ProgressDialog(EditProfileBankDetails.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Document doInBackground(String... strings) {

            // The request message is "profile" followed by an encoded space and the stored user
            // name.
            profileMessage = "profile";

            url = "https://backend.example//api/Apiurl.aspx?Mobile=" + encodeParam(savedMobile)
                    + "&msg=" + profileMessage + "%20" + encodeParam(userName);

            try {
                XMLParser xmlParser = new XMLParser();
                xml = xmlParser.getXmlFromUrl(url);
                doc = xmlParser.getDomElement(xml);
            } catch (Exception e1) {
                Log.d("Exception", e1.getMessage());
                xml = "Profile could not be loaded, please check your connection and try again";
            }

            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {

            // The dialog is dismissed before branching, so it closes whether the load succeeded or
            // failed.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                XMLParser xmlParser = new XMLParser();
                if (doc == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileBankDetails.this);
                    builder.setTitle("Profile");

                    // Html.fromHtml strips any markup from the text before it is shown.
                    builder.setMessage(Html.fromHtml(xml).toString().trim())
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {

                                            dialog.cancel();
                                        }
                                    });
                    builder.show();

                } else {

                    // Each Profile element overwrites the same fields, so with several elements
                    // the last one wins. With none, the fields stay empty.
                    NodeList nl = doc.getElementsByTagName(KEY_PROFILE);
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        et_name.setText(xmlParser.getValue(e, KEY_PNAME));
                        et_mobile.setText(xmlParser.getValue(e, KEY_PMOBILE));
                        et_email.setText(xmlParser.getValue(e, KEY_PEMAIL));
                        tv_PAN.setText(xmlParser.getValue(e, KEY_PAN));
                        tv_address.setText(xmlParser.getValue(e, KEY_ADDRESS));
                        tv_BA.setText(xmlParser.getValue(e, KEY_BANKACC));
                        tv_AcName.setText(xmlParser.getValue(e, KEY_ACCNAM));
                        tv_BName.setText(xmlParser.getValue(e, KEY_BANKNAM));
                        tv_BranchName.setText(xmlParser.getValue(e, KEY_BRNAM));
                        tv_BranchCity.setText(xmlParser.getValue(e, KEY_BANKCITY));
                        tv_IFC.setText(xmlParser.getValue(e, KEY_IFSC));
                        // The Google Pay number is shown here but is not part of the edit request.
                        et_google_pay_no.setText(xmlParser.getValue(e, KEY_GOOOGLEPAY));

                    }
                }


            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
        }
    }

    /**
     * Sends a GET for each URL given and returns all response lines joined together. A failed
     * request adds nothing, so a total failure returns "".
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            for (String url : urls) {
                // A new client is made per URL, and its connection manager is shut down in
                // finally, so connections are released even when the request throws.
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        // Line breaks are dropped while joining. For example, the lines "Saved"
                        // and "Done" become "SavedDone".
                        response += s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Converted before the empty check. For "", it gives empty text, which is never shown
            // because of the early return.
            String mytext = Html.fromHtml(result).toString();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // An empty result means no body was read, so only a toast is shown and the form keeps
            // the user's edits.
            if (result.isEmpty()) {
                Toast.makeText(EditProfileBankDetails.this, "Profile not saved, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    EditProfileBankDetails.this);
            builder.setTitle("Edit Profile");
            builder.setMessage(mytext).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {

                            dialog.cancel();

                            // reload this screen to show the updated profile
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);

                        }
                    });
            builder.show();
        }
    }


}
