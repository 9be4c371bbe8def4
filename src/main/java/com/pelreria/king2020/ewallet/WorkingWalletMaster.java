/*
 * Shows a wallet screen. On start, if a network is up, it reads the saved name and mobile number
 * from the "PelreRia" preferences and starts two background requests to the same endpoint: one for
 * the chip balance text and one for an XML transaction report. The balance task writes a blinking
 * line into txtewamt. The report task shows a blocking progress dialog, turns each "row" element
 * into a map in dataList, and hands that list to a SingleMenuItemActivity2 list adapter. The two
 * tasks don't wait on each other, so their results may arrive in either order. Footer icons open
 * other screens or log the session out.
 */
package com.pelreria.king2020.ewallet;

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
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.SessionManager;
import com.pelreria.king2020.funclube.frontview;
import com.pelreria.king2020.game.SingleMenuItemActivity2;
import com.pelreria.king2020.newsupdate.NewsUpdateActivity;
import com.pelreria.king2020.profile.ProfileActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WorkingWalletMaster extends AppCompatActivity  {
    ListView listView;
    String uid1;
    String mbbno;
    private ProgressDialog pDialog;
    ProgressDialog progressBar;
    TextView txtewamt;
    SessionManager session;
   ImageView profilef,homef,updatef,logoutf;
    SharedPreferences pref;
    String ewallet1,url;
    /**
     * These names serve both as XML child tag names read from each row and as keys of the maps put
     * into dataList, so the server tags, these strings and the row adapter must agree.
     */
    public static String KEY_TRANSID = "TxnId";
    public static String KEY_DATE = "date";
    public static String KEY_DEBIT = "Debit";
    public static String KEY_CREDIT = "Credit";
    public static String KEY_REMARK = "remark";
    /**
     * Report rows are only appended here, by DownloadData.onPostExecute; nothing in this class
     * clears it.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private DownloadData downloadData = new DownloadData();
    String loginid,passwords,xml,mobilenumber;
    String chipBalance;
    Animation animBlink;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ewallets_activity);
        txtewamt = (TextView) findViewById(R.id.txt_ewallet_amt);
        listView = (ListView) findViewById(R.id.listHome);
        // Session class instance
        session = new SessionManager(getApplicationContext());
        // Connectivity
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active connection nothing is requested, so uid1, mbbno and the wallet text stay
        // unset and the list gets no adapter.
        if (!(networkInfo != null && networkInfo.isConnected())) {
            Toast.makeText(getApplicationContext(), "Network Connection Not Available", Toast.LENGTH_LONG).show();
        } else {

            pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
            if (pref.contains("name")) {
                // The URL-encoded copies go into the query string, so a space or an ampersand in
                // the name can't split the parameters; the raw copies read below are not used
                // further in this class.
                uid1 = Uri.encode(pref.getString("name", ""));
            }
            if (pref.contains("mobile")) {
                mbbno = Uri.encode(pref.getString("mobile", ""));
            }
            pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
            if (pref.contains("name")) {
                loginid = pref.getString("name", "");
            }
            if (pref.contains("mobile")) {
                mobilenumber = pref.getString("mobile", "");
            }
            if (pref.contains("password")) {
                passwords = pref.getString("password", "");
            }

            ewallet1 = "ChipBalance";
            // The msg parameter is the command word, an encoded space, then the user name; e.g.
            // name "ravi" gives msg=ChipBalance%20ravi.
            url ="https://wallet-backend.example//api/apiurlgame2.aspx?Mobile=" + mbbno + "&msg=" + ewallet1 + "%20" + uid1;
            new DownloadWebPageTask().execute(url);
            // DownloadData later overwrites ewallet1 and url, which doesn't affect the balance
            // task because it already received its URL as an argument.
            transactionDel();

        }

        homef = (ImageView)findViewById(R.id.home_footer);
        homef.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent in = new Intent(WorkingWalletMaster.this, frontview.class);
                startActivity(in);

            }
        });

        updatef = (ImageView)findViewById(R.id.update_footer);
        updatef.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent in = new Intent(WorkingWalletMaster.this, NewsUpdateActivity.class);
                startActivity(in);

            }
        });

        logoutf = (ImageView)findViewById(R.id.logout_footer);
        logoutf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                // Logout is only attempted with a network connection; otherwise only a toast is
                // shown.
                if (networkInfo != null && networkInfo.isConnected()) {
                    progressBar = ProgressDialog.show(WorkingWalletMaster.this, "Please wait ...", "Logout processing ...", false);
                    // Logout runs on a plain thread after a fixed two-second pause, then clears
                    // the session through SessionManager and closes this screen.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e) {
                            }
                            session.logoutUser();
                            progressBar.dismiss();
                            finish();
                        }
                    }).start();
                } else {
                    Toast.makeText(getApplicationContext(), "Network Connection Not Available", Toast.LENGTH_LONG).show();
                }
            }
        });

        profilef = (ImageView)findViewById(R.id.profile_footer);
        profilef.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent in = new Intent(WorkingWalletMaster.this, ProfileActivity.class);
                startActivity(in);

            }
        });


    }

    //******************************* Get Current ChipBalance ************************************//
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        /**
         * Fetches each given URL in turn and joins all bodies into one string; only one URL is
         * passed here.
         */
        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();

                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(content));
                    String s = "";
                    // readLine drops line breaks, so the lines of a multi-line body are joined
                    // with nothing between them.
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }

                } catch (Exception e) {
                    // On any failure the error is only printed, and whatever text was read so far,
                    // possibly "", is returned.
                    e.printStackTrace();
                } finally {
                    // Closes the client's connections after each URL, whether or not the request
                    // succeeded.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Html.fromHtml strips any markup in the body, so "<b>250</b>" shows as "250".
            chipBalance = Html.fromHtml(result).toString().trim();
            animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.blink);
                // The empty check is on the raw result, so a body that is only markup or spaces
                // still counts as loaded and shows an empty amount.
                txtewamt.setText(result.isEmpty() ? "Chips balance could not be loaded, please check your connection" : "Available Chips Amount : " + chipBalance);
                txtewamt.setVisibility(View.VISIBLE);
                txtewamt.startAnimation(animBlink);
            }
    }






    //******************************* Transaction Details ************************************//
    public void transactionDel() {
        // A new task object is made on each call because an AsyncTask instance can run only once.
        downloadData = new DownloadData();
        downloadData.execute();
    }

    private class DownloadData extends AsyncTask<String, Void, Document> {
        /**
         * Holds the parsed document; it stays null when fetching or parsing throws.
         */
        Document doc = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the fetch and not cancelable, so the user waits until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(WorkingWalletMaster.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Document doInBackground(String... strings) {
            // Reuses the shared ewallet1 and url fields with the report command, so after this
            // runs they no longer hold the balance request.
            ewallet1 = "chipsTransReport";
            url = "https://wallet-backend.example//api/apiurlgame2.aspx?Mobile=" + mbbno + "&msg=" + ewallet1 + "%20" + uid1;
            try {
                XMLParser xmlParser = new XMLParser();
                xml = xmlParser.getXmlFromUrl(url); // getting XML from URL
                doc = xmlParser.getDomElement(xml);
            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
                // This text replaces xml so that the null-document branch in onPostExecute shows
                // it in the alert.
                xml = "Transactions could not be loaded, please check your connection and try again";
            }
            return doc;
        }

        @Override
        protected void onPostExecute(Document doc) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                XMLParser xmlParser = new XMLParser();
                // A null document means no parsed report. The xml text, either the error message
                // or what was fetched, is shown in an alert with its markup stripped.
                if (doc == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(WorkingWalletMaster.this);
                    builder.setTitle("Chip Play Wallet");
                    builder.setMessage(Html.fromHtml(xml).toString().trim());
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // Each "row" element becomes one map; e.g. a row with Debit 0 and Credit 100
                    // gives "Debit : 0" and "Credit : 100", while TxnId is stored without a label.
                    NodeList nl = doc.getElementsByTagName("row");
                    for (int i = 0; i < nl.getLength(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        Element e = (Element) nl.item(i);
                        map.put(KEY_TRANSID, xmlParser.getValue(e, KEY_TRANSID));
                        map.put(KEY_DATE, "Date : " + xmlParser.getValue(e, KEY_DATE));
                        map.put(KEY_DEBIT, "Debit : " + xmlParser.getValue(e, KEY_DEBIT));
                        map.put(KEY_CREDIT, "Credit : " + xmlParser.getValue(e, KEY_CREDIT));
                        map.put(KEY_REMARK, "Remark : " + xmlParser.getValue(e, KEY_REMARK));
                        dataList.add(map);
                    }
                }

                // The adapter is set on both branches, so after a failure the list shows whatever
                // dataList already holds, which is empty on the first load.
                SingleMenuItemActivity2 single = new SingleMenuItemActivity2(WorkingWalletMaster.this, dataList);
                listView.setAdapter(single);

            } catch (Exception e) {
                Log.d("Exception", e.getMessage());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home or up button closes this screen.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
