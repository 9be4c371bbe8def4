/*
 * Collects an amount and asks a wallet web service to move it, then shows the service's reply.
 * onCreate reads the stored login id and mobile from the PelreRia preferences and wires the submit
 * button only if a network is up at that moment. A click checks the amount, builds a GET URL whose
 * message is a fixed action word, the login id and the amount, starts DownloadWebPageTask and
 * shows a progress dialog that cannot be cancelled. The task reads the whole response on a worker
 * thread; onPostExecute closes the dialog and shows the reply, or a toast when nothing came back.
 */
package com.pelreria.king2020.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.Validate;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Fifity50 extends AppCompatActivity {

    EditText et1;
    Button btnsubmit;
    String userloginid,userloginmobile,tramt,tansfer,
            trnsframt,trid,s;

    private ProgressDialog pDialog;
    String Url,trnsfrid;
    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fifity50);

        et1=(EditText)findViewById(R.id.transfer_amt_edit1);
        btnsubmit=(Button)findViewById(R.id.btnSubmit_transfer1);

        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);

        // Keys missing from preferences leave these fields null; encodeQueryValue then sends them
        // as the text "null".
        if (pref.contains("name")) {
            userloginid = pref.getString("name", "");
        }
        if (pref.contains("mobile")) {
            userloginmobile = pref.getString("mobile", "");
        }


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Connectivity is checked once here; when offline the button gets no listener, so pressing
        // it later does nothing even after the network returns.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            btnsubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean success = true;
                    trnsframt = et1.getText().toString().trim();

                    // On failure the field shows an error and no request is sent.
                    if (!new Validate().isNotEmpty(trnsframt)) {
                        success = false;
                        trnsframt = "";
                        et1.setError("Please enter transfer amount");
                    } else {
                        success = true;
                        trnsframt = et1.getText().toString();
                        // Every space is removed, not only the ends, so an entry like "1 000" is
                        // sent as "1000".
                        tramt = trnsframt.replaceAll(" ", "");
                    }


                    if (success) {

                        tansfer="IncomeWallet50";

                        // Each part is encoded on its own and joined with a literal %20, so the
                        // separators reach the server as spaces while spaces or symbols inside a
                        // value are escaped.
                        Url = "https://wallet-api.example//api/Apiurl.aspx?Mobile="+ encodeQueryValue(userloginmobile) + "&msg="+encodeQueryValue(tansfer)+"%20"+encodeQueryValue(userloginid)+"%20"+encodeQueryValue(tramt);
                        new DownloadWebPageTask().execute(Url);
                        // The dialog is assigned after the task starts, which still works because
                        // onPostExecute runs on the main thread only after this click handler has
                        // returned.
                        pDialog = new ProgressDialog(Fifity50.this);
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }

                }
            });
        } else {
            Toast.makeText(this, "Network Connection Not Available", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * String.valueOf turns null into "null", so a missing value never throws here; UTF-8 is always
     * supported by Java, so the catch is not reached in practice.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    class DownloadWebPageTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {
            // Response lines are joined with no separator, and any failure is caught and printed,
            // so a failed request yields an empty string.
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
                    while ((s = buffer.readLine()) != null) {
                        response += s;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The client is shut down in finally so its connections are released whether
                    // the request worked or threw.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;


        }

        @Override
        protected void onPostExecute(String result) {

            // Html.fromHtml turns any markup in the reply into plain text for the dialog.
            s = Html.fromHtml(result).toString();

            if (pDialog.isShowing())
                pDialog.dismiss();
            // An empty result means the request failed or the server sent nothing; the toast is
            // shown and no dialog appears.
            if (result.isEmpty()) {
                Toast.makeText(Fifity50.this, "Transfer not made, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Fifity50.this);

            builder.setMessage(s.trim());
            builder.setCancelable(false);

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        // OK clears the amount and closes the screen.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            et1.setText("");
                            finish();

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }
}
