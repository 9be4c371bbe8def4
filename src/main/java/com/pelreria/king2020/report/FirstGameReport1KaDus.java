/*
 * Loads a report for the stored user and lists it. onCreate builds a GET URL from the mobile
 * number and name saved in the "PelreRia" preferences, plus reportUrl and command. GetReport then
 * shows a blocking progress dialog and fetches with ServiceHandler off the main thread. It turns
 * each object in the JSON array named by command into a map of the keys fields. Back on the main
 * thread, it either sets createAdapter's adapter or shows the server text in a dialog that closes
 * the screen. Subclasses change these fields in their constructors, before onCreate reads them.
 */
package com.pelreria.king2020.report;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.ServiceHandler;
import com.pelreria.king2020.funclube.Next2Game;
import com.pelreria.king2020.game.CustemAllPlayGameList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The user's rows of the 1-to-10 game; the server's text in a dialog when there are none. */
public class FirstGameReport1KaDus extends AppCompatActivity {
    /**
     * Protected so that subclasses can point the same flow at another endpoint, array and column
     * set.
     */
    protected String reportUrl = "https://game-api.example//api/Apiurlgame2.aspx";
    protected String command = "ChipsReport";
    protected String[] keys = {Next2Game.TAG_Token, Next2Game.TAG_Chip, Next2Game.TAG_date, Next2Game.TAG_status};
    String url, jsonStr;
    ListView listView;
    ArrayList<HashMap<String, String>> usersList = new ArrayList<>();
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_report);
        listView = (ListView) findViewById(R.id.report_listview);

        SharedPreferences pref = getSharedPreferences("PelreRia", MODE_PRIVATE);
        // Mobile and name are URI-encoded, but command is inserted raw. For mobile "98765", name
        // "A B" and command "ChipsReport", the query is ?Mobile=98765&msg=ChipsReport%20A%20B.
        url = reportUrl + "?Mobile=" + Uri.encode(pref.getString("mobile", "")) + "&msg=" + command + "%20" + Uri.encode(pref.getString("name", ""));
        new GetReport().execute();
    }

    protected BaseAdapter createAdapter(ArrayList<HashMap<String, String>> rows) {
        return new CustemAllPlayGameList(getApplicationContext(), rows);
    }

    private class GetReport extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(FirstGameReport1KaDus.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The reply is kept in a field so that onPostExecute can show it when no rows were
            // parsed.
            jsonStr = new ServiceHandler().makeServiceCall(url, 1);
            if (jsonStr != null) {
                try {
                    // A missing array or a reply that is not JSON throws and is caught here.
                    JSONArray rows = new JSONObject(jsonStr).getJSONArray(command);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject c = rows.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        for (String key : keys) {
                            // getString throws when a key is absent, which ends parsing at that
                            // row. Rows added before it stay in usersList.
                            hashMap.put(key, c.getString(key));
                        }
                        usersList.add(hashMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed on the main thread before the result is shown.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // An empty list covers a null reply, unparseable text and an empty array, so all three
            // end in the dialog.
            if (usersList.size() != 0) {
                listView.setAdapter(createAdapter(usersList));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(FirstGameReport1KaDus.this);
                builder.setTitle(getTitle());
                // Html.fromHtml strips markup so the dialog shows plain text. A null reply gives
                // an empty message.
                builder.setMessage(jsonStr == null ? "" : Html.fromHtml(jsonStr).toString().trim());
                builder.setCancelable(false);
                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The screen is closed after the dialog, so the user does not stay on an
                        // empty list.
                        finish();
                    }
                });
                builder.show();
            }
        }
    }
}
