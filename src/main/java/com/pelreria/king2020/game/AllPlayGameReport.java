/*
 * Shows the signed-in user's game board report as a list and separately checks the stored login.
 * onCreate reads name, mobile and password from the "PelreRia" preferences. If a network is
 * connected, it builds the report URL and runs GetGameBoard, which shows a blocking progress
 * dialog, parses the "gamebordrpt" JSON array into row maps in usersList and hands them to
 * CustemAllPlayGameList. DownloadWebPageTask calls the login endpoint and, if the reply text
 * contains "Login Failed", logs the session out and closes the screen. When no rows arrive, the
 * raw server reply is shown in a dialog that also closes the screen.
 */
package com.pelreria.king2020.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.ServiceHandler;
import com.pelreria.king2020.funclube.SessionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPlayGameReport extends AppCompatActivity {
    /**
     * Raw preference values for the login-check URL; they are encoded where that URL is built.
     */
    String mobilenumber,loginid,passwords;
    /**
     * tmbbno and tuid1 hold the already URI-encoded mobile and name for the report URL; team1 is
     * the command word sent in the msg parameter.
     */
    String tmbbno, tuid1,team1;
    ProgressDialog progressBar;
    SessionManager session;
    SharedPreferences pref;
    String teams,s;
    String jsonStr;
    private ProgressDialog pDialog;
    ListView listteam;
    EditText edit_search;
    /**
     * Filled on the background thread by GetGameBoard and read in onPostExecute only after
     * doInBackground has finished; the adapter keeps a reference to this same list.
     */
    ArrayList<HashMap<String, String>> usersList = new ArrayList<>();
    /**
     * Static and set just before GetGameBoard runs, because that task reads this field instead of
     * taking a parameter.
     */
    private static String url;
    /**
     * Key of the JSON array in the report response, and also the command word sent in the request.
     */
    private static final String TAG_GAME_BOARD = "gamebordrpt";
    /**
     * Public keys that the adapter reuses; the JSON "Board" field is stored under "Card_No" in
     * each row map, while Date and Status keep their names.
     */
    public static final String TAG_ID = "Board";
    public static final String TAG_Date = "Date";
    public static final String TAG_Status = "Status";
    JSONArray gameBoard = null;
    ImageView updatef,homef,profilef,logoutf;
    TextView txttotal;

    private CustemAllPlayGameList adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_play_game_report);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        listteam= (ListView) findViewById(R.id.all_playgame_listview);

        // Encoded here because these values are concatenated straight into the report query
        // string; a missing key leaves its field null, which the concatenation below turns into
        // the text null.
        pref =getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            tuid1 = Uri.encode(pref.getString("name", ""));
        }
        if (pref.contains("mobile")) {
            tmbbno = Uri.encode(pref.getString("mobile", ""));
        }


        session = new SessionManager(getApplicationContext());
        // Re-reads the same preferences file to get the raw, unencoded values for the login check.
        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            loginid = pref.getString("name", "");
        } if (pref.contains("mobile")) {
            mobilenumber = pref.getString("mobile", "");
        } if (pref.contains("password")) {
            passwords = pref.getString("password", "");
        }


        ConnectivityManager userconnectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo usernetInfo = userconnectMgr.getActiveNetworkInfo();
        // Without an active connection only a toast is shown and the list stays empty; the login
        // check below is still started.
        if (usernetInfo != null && usernetInfo.isConnected()) {
            team1="gamebordrpt";

            // For name ab the msg parameter becomes gamebordrpt%20ab, which is the command and the
            // user id separated by an encoded space.
            url =  "https://gameserver.example//api/Apiurl.aspx?Mobile="+tmbbno+"&msg="+team1+"%20"+tuid1;
            new GetGameBoard().execute();
        }
        else {
            Toast.makeText(getApplicationContext(), "Network Connection Not Available", Toast.LENGTH_LONG).show();
        }

        // Runs whether or not the network check passed; each value is encoded on its own so
        // characters such as & or space cannot split the query.
        String url1 = "https://gameserver.example//api/apilogin.aspx?uid="+Uri.encode(loginid)+"&pass="+Uri.encode(passwords)+"&mbl="+Uri.encode(mobilenumber);
        new DownloadWebPageTask().execute(url1);
    }
    /**
     * Fetches each URL with a blocking GET and joins the body lines. On any exception it returns
     * the text collected so far, so an unreachable server yields an empty string.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();

                    // readLine strips line breaks, so a multi-line reply arrives as one joined
                    // string.
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) {
                        response += s;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down the connection manager in finally releases the connection
                    // whether the request succeeded or threw.
                    client.getConnectionManager().shutdown();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            // Html.fromHtml strips markup so the check matches the visible text of the reply; any
            // other reply, including an empty one, leaves the screen open.
            if (Html.fromHtml(result).toString().contains("Login Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AllPlayGameReport.this);
                builder.setTitle("Login");
                builder.setMessage("LoginId or Mobile No. Not Exist");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Clears the session through SessionManager before finishing, so the user
                        // has to log in again.
                        session.logoutUser();
                        finish();
                    }
                });
                builder.show();
            }
        }
    }
    /**
     * Loads the report rows off the main thread; the progress dialog is created in onPreExecute on
     * the UI thread and dismissed in onPostExecute.
     */
    private class GetGameBoard extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(AllPlayGameReport.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(url, 1);

            Log.d("Response: ", "> " + jsonStr);
            // A null reply skips parsing and leaves usersList empty, which onPostExecute turns
            // into the empty-report dialog.
            if (jsonStr != null) {
                try {

                    // A JSONException, such as a non-JSON error reply or a row missing Board,
                    // Date, Status or Chips, stops the loop; rows parsed before it stay in the
                    // list.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    gameBoard = jsonObj.getJSONArray(TAG_GAME_BOARD);

                    // Each array element becomes one map with the keys Card_No, Chips, Date and
                    // Status, which are the keys the adapter reads.
                    for (int i = 0; i < gameBoard.length(); i++) {
                        JSONObject c = gameBoard.getJSONObject(i);

                        String id = c.getString(TAG_ID);
                        String date = c.getString(TAG_Date);
                        String status = c.getString(TAG_Status);

                        // tmp hash map for single board row
                        HashMap<String, String> hashMap = new HashMap<>();

                        // adding each child node to HashMap key => value
                        hashMap.put("Card_No", id);
                        hashMap.put("Chips", c.getString("Chips"));
                        hashMap.put(TAG_Date, date);
                        hashMap.put(TAG_Status, status);



                        usersList.add(hashMap);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // With no rows the list adapter is cleared and the dialog shows the raw server text,
            // so a message string from the server still reaches the user.
            if(usersList.size()!=0){
                adapter = new CustemAllPlayGameList(getApplicationContext(),usersList);

                listteam.setAdapter(adapter);

            }else {
                listteam.setAdapter(null);
                alertPkgEmpty();
            }
        } }
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void alertPkgEmpty() {

        AlertDialog.Builder builder = new AlertDialog.Builder(AllPlayGameReport.this);
        builder.setTitle("Game Bord");
        // A null reply gives an empty message; otherwise HTML is stripped and the text is trimmed.
        builder.setMessage(jsonStr == null ? "" : Html.fromHtml(jsonStr).toString().trim());
        builder.setCancelable(false);
        builder.setPositiveButton("Okay",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        // Pressing Okay also finishes the activity, because a report with no rows
                        // has nothing more to show.
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
