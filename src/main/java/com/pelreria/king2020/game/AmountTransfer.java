/*
 * Sends a transfer request for the amount the user types and shows the server's answer. onCreate
 * reads the user's name and mobile from the "PelreRia" preferences and attaches the submit
 * listener only when a network is connected; otherwise it shows a toast and the button does
 * nothing. On submit, a non-empty amount has its spaces removed and is put into an
 * "IncomeWalletTR" request URL. DownloadWebPageTask fetches that URL while a non-cancelable
 * progress dialog is shown. onPostExecute dismisses the dialog and shows either a retry toast for
 * an empty reply or the reply text in an OK dialog that clears the field.
 */
package com.pelreria.king2020.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.Validate;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AmountTransfer extends AppCompatActivity {

    TextView et1;
    Button btnsubmit;
    /**
     * Fields shared by the click listener and the task: tramt is the amount without spaces, Url is
     * the request, and s is the reply with HTML removed.
     */
    String tansfer,s,Url,userloginid,trnsframt,userloginmobile,trid,trnsfrid,tramt;
    /**
     * Created in the click handler and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_transfer);

        et1=(TextView)findViewById(R.id.transfer_amt_edit);
        btnsubmit=(Button)findViewById(R.id.btnSubmit_transfer);

        pref =getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            userloginid = pref.getString("name", "");
        }
        if (pref.contains("mobile")) {
            userloginmobile = pref.getString("mobile", "");
        }

        ConnectivityManager userconnectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo usernetInfo = userconnectMgr.getActiveNetworkInfo();
        // The network is checked once, at creation; if it is down then, no listener is attached
        // even if the connection comes back later.
        if (usernetInfo != null && usernetInfo.isConnected()) {
            btnsubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean valid = true;
                    trnsframt = et1.getText().toString().trim();
                    Validate validate = new Validate();
                    // Validation uses the trimmed text; the raw text is then re-read and every
                    // space removed, so " 1 000 " becomes "1000".
                    if (validate.isNotEmpty(trnsframt)) {
                        trnsframt = et1.getText().toString();
                        tramt = trnsframt.replaceAll(" ", "");
                    } else {
                        trnsframt = "";
                        et1.setError("Please enter transfer amount");
                        valid = false;
                    }
                    if (valid) {
                        tansfer = "IncomeWalletTR";
                        // For name ab and amount 500 the msg parameter is
                        // IncomeWalletTR%20ab%20500: three words separated by encoded spaces, with
                        // the name and amount each encoded.
                        Url = "https://gameserver.example//api/Apiurl.aspx?Mobile="+Uri.encode(userloginmobile)+"&msg="+tansfer+"%20"+Uri.encode(userloginid)+"%20"+Uri.encode(tramt);
                        new DownloadWebPageTask().execute(Url);
                        // The dialog is created after execute is called, which still works:
                        // onPostExecute runs on the main thread, so it cannot run until this click
                        // handler has returned.
                        pDialog = new ProgressDialog(AmountTransfer.this);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();

                    } } });
        } else {
            Toast.makeText(AmountTransfer.this, "Network Connection Not Available", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Blocking GET that joins the body lines without line breaks. An exception returns whatever
     * was read so far, and the connection manager is shut down in finally.
     */
    class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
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
                        response += s; }
                } catch (Exception e) {
                    e.printStackTrace(); } finally { client.getConnectionManager().shutdown(); }  }
            return response; }
        @Override
        protected void onPostExecute(String result) {
            // Markup is stripped before display so an HTML reply appears as plain text.
            s = Html.fromHtml(result).toString();
            if (pDialog.isShowing())
                pDialog.dismiss();
            // An empty body means the request failed or returned nothing, so no dialog is shown
            // and the field keeps its value for a retry.
            if (result.isEmpty()) {
                Toast.makeText(AmountTransfer.this, "Transfer not made, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(AmountTransfer.this);
            builder.setMessage(s.trim());
            // Non-cancelable, so the user must press OK, which is the only place the amount field
            // gets cleared.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            et1.setText("");


                        } });
            builder.show();

        } } }
