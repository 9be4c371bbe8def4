/*
 * Runs a two-choice chip game in which the player stakes chips on one of two boxes through plain
 * HTTP GET requests to a game server. On start the screen reads the player's name and mobile
 * number from shared preferences and URL-encodes them. It then fetches the last winning result
 * into a text view. Tapping either box opens a pop-up that loads the chip wallet balance and takes
 * a chip count. Submitting sends an AddBox request, shows the server's reply in an alert, and
 * after the player confirms, relaunches this activity so every value is fetched fresh. Each
 * network call is its own AsyncTask subclass with the same download loop, and they differ only in
 * which field and view they write the reply to.
 */
package com.pelreria.king2020.funclube;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.R;
import com.pelreria.king2020.game.CustemAllPlayGameList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * The pop-up, its widgets and the progress dialog live in fields rather than locals, because the
 * AsyncTask callbacks below reach them after the click handler that built them has returned.
 */
public class BlackAndWhiteGame extends AppCompatActivity  {


    /**
     * Created only when a chip count is submitted; DownloadWebPageTask dismisses it and replaces
     * it with a fresh one during the timed restart.
     */
    private ProgressDialog pDialog;
    EditText enter_working_chips,enter_playing_chips;
    TextView show_Ticket,get_win_result,earn_chip,available_working_balance,available_playing_balance,available_mining_balance;
    Button button_Working_chips, button_playing_chips,btn_submit,btn_cancle;
    ImageView profilef, homef, logoutf, updatef,backbox_image,whitebox_image;
    MediaPlayer mp, clickmp;
    Animation animBlink;
    /**
     * Most of these strings hold request pieces: an msg keyword, the full URL built from it, and
     * the text parsed from the reply.
     */
    String stringName, passwords, loginid, mobilenumber,jsonStr,Tiket, xml, sendString, url, url2,str_enter_working_chips,mbbno,str_enter_playing_chips,EarnChip,resulchip,insert_book,s,send_chip,str_ChipWallet,str_playwallet,str_workingwallet,last_win,str_lastwin,str_working ,str_play,str_chip,url_str_ChipWallet,url_playwallet,url_workingwallet,url_book_1,url_book_2,url_book_3,url_last_win,book1,book2,book3,book4,book5,book6,book7,book8,book9,book10,book11,book12,book13,book14,book15,team1,tuid1,uid1,sss,ssss,tmbbno ;
    private CustemAllPlayGameList adapter;
    SharedPreferences pref;
    TextView book_1,book_2,book_3,book_4,book_5,book_6,book_7,book_8,book_9, book_10,book_11,book_12,book_13,book_14,book_15;
    /**
     * Sent to the server as the side the player picked: the black box sends Head and the white box
     * sends Tail.
     */
    String blackbox,Whitebox;
    ProgressDialog progressBar;
    SessionManager session;
    JSONArray contacts = null;
    ArrayList<HashMap<String, String>> usersList = new ArrayList<>();
    ListView listView;
    ScrollView textScroll;
    /**
     * Holds whichever chip pop-up was opened last, since each box tap builds a new Dialog and
     * overwrites this field.
     */
    Dialog dialog;
    EditText et_get_chip;


    /**
     * Sets the two box values before onCreate runs, so both click handlers can put them into the
     * request URL.
     */
    public BlackAndWhiteGame() {
        blackbox = "Head";
        Whitebox = "Tail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_and_white_game);

        backbox_image = (ImageView) findViewById(R.id.backbox_image);
        whitebox_image = (ImageView) findViewById(R.id.whitebox_image);
        get_win_result = (TextView) findViewById(R.id.black_whitegame_result);

        // Both values are Uri-encoded before they go into query strings. If a key is missing, the
        // matching field stays null and Java string concatenation writes it into the URL as the
        // text null.
        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            tuid1 = Uri.encode(pref.getString("name", ""));
        }
        if (pref.contains("mobile")) {
            tmbbno = Uri.encode(pref.getString("mobile", ""));
        }


//get Black  White Toss last win history
        last_win = "BlackWhiteLastWin";
        // The msg parameter is a keyword and the user name joined by an encoded space, so the
        // server reads it as msg=BlackWhiteLastWin <name>.
        url_last_win = "https://game-server.example//api/blackwhite.aspx?Mobile=" + tmbbno + "&msg=" + last_win + "%20" +
                tuid1;
        // Runs on every creation of the activity, including the relaunch after a played round,
        // which is how the last-win text refreshes.
        new  LastWinTask().execute(url_last_win);




        // select black box and enter Chips for Game
        backbox_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // custom dialog
                dialog = new Dialog(BlackAndWhiteGame.this);
                // The same pop-up layout serves both boxes; only the side value in the submit URL
                // differs between the two handlers.
                dialog.setContentView(R.layout.blackwhitegamepoup);

                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);


                // Each time the pop-up opens, the wallet balance is fetched again, and
                // ChipWalletTask writes it into the balance view that was just looked up.
                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-server.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);



                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // click button submit chip Game play
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        send_chip = et_get_chip.getText().toString().trim();
                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                        // getText().toString() never returns null, so the first test always passes
                        // and only the length decides. Whitespace-only input is trimmed to empty
                        // and gets the error.
                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");
                        } else {
                            stringName = "mining";
                            sendString = "AddBox";
                            // With 50 chips on the black box, msg becomes
                            // AddBox%20<name>%20Head%2050, which the server reads as four
                            // space-separated words.
                            url_book_1 = "https://game-server.example//api/blackwhite.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + blackbox + "%20" + send_chip;
                            // The task starts before pDialog is built here. This still works
                            // because onPostExecute runs on the UI thread only after this click
                            // handler returns, so pDialog is already set when the task dismisses
                            // it.
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(BlackAndWhiteGame.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();

                        }
                    }
                });
                // click button cancel closes the dialog
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                // Shown last, after every listener is attached; the wallet request above may still
                // be running while the pop-up is already visible.
                dialog.show();

            }
        });

        // select White box and enter Chips for Game
        whitebox_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // custom dialog
                dialog = new Dialog(BlackAndWhiteGame.this);
                dialog.setContentView(R.layout.blackwhitegamepoup);

                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);


                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-server.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);



                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // click button submit chip Game play
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        send_chip = et_get_chip.getText().toString().trim();
                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");
                        } else {
                            stringName = "mining";
                            sendString = "AddBox";
                            // Same request as the black-box handler, except the side word is Tail.
                            url_book_1 = "https://game-server.example//api/blackwhite.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + Whitebox + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(BlackAndWhiteGame.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();

                        }
                    }
                });

                // click button cancel closes the dialog
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();

                    }
                });


                dialog.show();

            }
        });

    }



/*send a call to activity Report Toss */
    public  void slotsPlayReportToss(View view)
    {
        // Called by name from the layout's onClick attribute, so the method must stay public,
        // return void, and take a single View.
        startActivity(new Intent(this,com.pelreria.king2020.report.SecondGameReportToss.class));

    }


    // Get Working Chip balance
    public class WorkingChipBalanceTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            // The reply starts empty, so a failed request yields an empty string rather than null,
            // and onPostExecute can test it directly.
            String s = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet git = new HttpGet(url);
                try {
                    HttpResponse htres = client.execute(git);
                    HttpEntity get = htres.getEntity();
                    InputStream ims = get.getContent();
                    BufferedReader buf = new BufferedReader(new InputStreamReader(ims));
                    String lin = "";
                    // Lines are joined with no separator, so a multi-line reply becomes one
                    // string. A toast is queued on the UI thread for each line read.
                    while ((lin = buf.readLine()) != null) {
                        s = s + lin;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(BlackAndWhiteGame.this, "" + ims, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ij) {
                    ij.printStackTrace();
                } finally {
                    // The client is shut down after each URL whether the request succeeded or not,
                    // so every call opens a fresh connection.
                    client.getConnectionManager().shutdown();
                }
            }
            return s;

        }

        protected void onPostExecute(String result) {


            // Html.fromHtml turns the server's HTML reply into plain text before it is shown.
            str_working = Html.fromHtml(result).toString();
            available_working_balance.setText("" + str_working);

        }
    }

// Get last record win data
    public class LastWinTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String s = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet git = new HttpGet(url);
                try {
                    HttpResponse htres = client.execute(git);
                    HttpEntity get = htres.getEntity();
                    InputStream ims = get.getContent();
                    BufferedReader buf = new BufferedReader(new InputStreamReader(ims));
                    String lin = "";
                    while ((lin = buf.readLine()) != null) {
                        s = s + lin;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(BlackAndWhiteGame.this, "" + ims, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ij) {
                    ij.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return s;

        }

        protected void onPostExecute(String result) {


            // An empty reply, for example after a failed request, leaves the result view showing
            // an empty string.
            str_lastwin = Html.fromHtml(result).toString();
             get_win_result.setText("" + str_lastwin);

        }
    }


    // Get Play Chip balance
    public class PlayChipBalanceTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String s = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet git = new HttpGet(url);
                try {
                    HttpResponse htres = client.execute(git);
                    HttpEntity get = htres.getEntity();
                    InputStream ims = get.getContent();
                    BufferedReader buf = new BufferedReader(new InputStreamReader(ims));
                    String lin = "";
                    while ((lin = buf.readLine()) != null) {
                        s = s + lin;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(BlackAndWhiteGame.this, "" + ims, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ij) {
                    ij.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return s;

        }

        protected void onPostExecute(String result) {


            str_play = Html.fromHtml(result).toString();
            available_playing_balance.setText("" + str_play);

        }
    }


    // Get chip wallet balance shown in the chip dialog
    public class ChipWalletTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String s = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet git = new HttpGet(url);
                try {
                    HttpResponse htres = client.execute(git);
                    HttpEntity get = htres.getEntity();
                    InputStream ims = get.getContent();
                    BufferedReader buf = new BufferedReader(new InputStreamReader(ims));
                    String lin = "";
                    while ((lin = buf.readLine()) != null) {
                        s = s + lin;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(BlackAndWhiteGame.this, "" + ims, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ij) {
                    ij.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return s;

        }

        protected void onPostExecute(String result) {


            str_chip = Html.fromHtml(result).toString();
            // If the pop-up was closed before the reply arrived, the text still goes into that
            // detached view and nothing visible changes.
            available_mining_balance.setText("" + str_chip);

        }
    }
// Submit chips for the selected box, show the result and restart the screen
    public class DownloadWebPageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String s = "";
            for (String url : urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet git = new HttpGet(url);
                try {
                    HttpResponse htres = client.execute(git);
                    HttpEntity get = htres.getEntity();
                    InputStream ims = get.getContent();
                    BufferedReader buf = new BufferedReader(new InputStreamReader(ims));
                    String lin = "";
                    while ((lin = buf.readLine()) != null) {
                        s = s + lin;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(BlackAndWhiteGame.this, "" + ims, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ij) {
                    ij.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
            return s;

        }

        protected void onPostExecute(String result) {


            // The reply is stored in the shared field s, so the alert below shows the plain-text
            // form of the server's answer.
            s = Html.fromHtml(result).toString();
            // An empty reply means nothing was read, usually because the request failed. The
            // pop-up stays open here so the player can retry without typing the chips again.
            if (result.isEmpty()) {
                pDialog.dismiss();
                Toast.makeText(BlackAndWhiteGame.this, "Chips not played, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Closes the chip pop-up only after a non-empty reply, and before the result alert
            // appears.
            dialog.cancel();
            if (pDialog.isShowing())
                pDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(BlackAndWhiteGame.this);
            builder.setTitle("Chip Play");
            builder.setMessage(Html.fromHtml(s).toString().trim());
            // Not cancelable, so the player has to press Ok, which is the only path to the restart
            // below.
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                    // A new progress dialog covers the screen during the delay, so the finished
                    // round cannot be submitted a second time.
                    pDialog = new ProgressDialog(BlackAndWhiteGame.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    Runnable progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            pDialog.cancel();
                            // finish followed by startActivity with the same intent relaunches
                            // this screen. onCreate then refetches the last win, and the next
                            // pop-up refetches the wallet balance.
                            finish();
                            startActivity(getIntent());
                        }
                    };
                    Handler pdCanceller = new Handler();
                    // The relaunch waits 6000 ms, which is six seconds with the progress dialog
                    // showing.
                    pdCanceller.postDelayed(progressRunnable, 6000);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
