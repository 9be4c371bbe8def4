/*
 * Runs a betting screen with ten tappable choices. Tapping one opens a dialog where a chip count
 * is typed and sent to a remote game service over HTTP GET. On start the screen reads the name and
 * mobile number from shared preferences, URL-encodes them and puts them into every request's msg
 * query; it also starts looping background music and requests the last-win text. For each choice,
 * the dialog first loads the play-wallet balance through ChipWalletTask, and submitting sends the
 * choice's label and the chip count through DownloadWebPageTask, whose reply is shown in an alert
 * that restarts the screen six seconds after Ok. Every AsyncTask here reads the reply into one
 * string off the UI thread, then strips HTML from it and shows it in a view on the UI thread.
 */
package com.pelreria.king2020.funclube;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.pelreria.king2020.report.FirstGameReport1KaDus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Next2Game extends AppCompatActivity {


    /**
     * Progress indicator for an in-flight bid. A submit creates it,
     * DownloadWebPageTask.onPostExecute dismisses it, and the alert's Ok handler replaces it with
     * a new one that the delayed restart cancels.
     */
    private ProgressDialog pDialog;
    private static final String TAG_CONTACTS = "ChipsReport";
    public static final String TAG_date = "Date";
    public static final String TAG_Token = "Card_No";
    public static final String TAG_Chip = "Chips";
    public static final String TAG_status = "Status";


    // contacts JSONArray
    JSONArray contacts = null;

    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
    /**
     * Shared mutable state used by the listeners and tasks. tuid1 and tmbbno hold the URL-encoded
     * name and mobile number; if a preference key is absent the field stays null and string
     * concatenation writes the text null into the URL. book1 to book10 hold the label text
     * captured once in onCreate, and s holds the HTML-stripped reply to the last bid.
     */
    String s, uid1, mbbno, tuid1, tmbbno,stringName, jsonStr, xml, sss, ssss, passwords, loginid, team1, resulchip, mobilenumber,
            send_chip, last_win, str_lastwin,Tiket, book1,book2,book3,book4,book5,book6,book7,book8,book9,book10,book11,book12,book13,book14,book15,     insert_book;

    /**
     * book_1 to book_10 are looked up in onCreate and each gets the bid-dialog listener.
     */
    TextView book_1,book_2,book_3,book_4,book_5,book_6,book_7,book_8,book_9,book_10,book_11,book_12,book_13,book_14,book_15;

    /**
     * Bound to R.id.available_chip; AvailableChipTask writes its stripped reply here.
     */
    TextView show_Ticket;
    /**
     * Balance label inside the dialog that is currently open. Each tap on a choice reassigns it to
     * the new dialog's view, so ChipWalletTask writes into the most recently opened dialog.
     */
    TextView available_mining_balance;
    /**
     * Private preferences file that supplies the name and mobile number used in every request URL.
     */
    SharedPreferences pref;
    String str_enter_playing_chips, str_enter_working_chips, str_workingwallet;
    /**
     * et_get_chip is reassigned to the new dialog's input on each tap, so a submit reads whichever
     * dialog was opened last.
     */
    EditText enter_working_chips, enter_playing_chips, et_get_chip;
    String str_play, str_working, str_ChipWallet, url_str_ChipWallet, url_workingwallet, url_book_1 ,str_playwallet, url, url2, url_book_2 ,url_playwallet, url_last_win;
    /**
     * Targets of the result tasks: earn_chip receives EarnChipTask text, get_win_result receives
     * LastWinTask text, and the two balance views receive the play and working balance tasks'
     * text.
     */
    TextView available_working_balance, available_playing_balance, earn_chip, get_win_result;
    String str_chip;
    Animation animBlink;
    ListView listView;
    private CustemAllPlayGameList adapter;
    Button button_Working_chips, button_playing_chips, btn_submit, btn_cancle;
    /**
     * The chip-entry dialog that was opened last. It is a field rather than a local so that
     * DownloadWebPageTask can close it once a non-empty reply arrives.
     */
    Dialog dialog;
    String sendString;
    /**
     * mp plays looping background music for the life of the screen and clickmp plays a click on
     * taps. Both are released in onDestroy, so neither may be used after that.
     */
    MediaPlayer mp,clickmp;
    ImageView homef,updatef,profilef,logoutf;
    SessionManager session;
    ScrollView textScroll;
    ProgressDialog progressBar;



    /**
     * Binds the views, starts the music, fires the last-win request and wires the ten choices. The
     * preference fields must be filled before any URL is built, because each URL copies their
     * values at build time.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next2_game);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A field is set only when its key exists; otherwise it stays null.
        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            // Uri.encode percent-escapes the value so it can sit inside the query. For example,
            // the name A B becomes A%20B, which the server then sees as two space-separated words
            // after the keyword.
            tuid1 = Uri.encode(pref.getString("name", ""));
        }
        if (pref.contains("mobile")) {
            tmbbno = Uri.encode(pref.getString("mobile", ""));
        }



        // show_Ticket points at the view whose id is available_chip.
        show_Ticket = (TextView) findViewById(R.id.available_chip);

        earn_chip = (TextView)findViewById(R.id.earn_chip);

        get_win_result = (TextView) findViewById(R.id.get_win_result);
        textScroll=(ScrollView)findViewById(R.id.textScroll);

        // MediaPlayer.create returns a player that is already prepared, so start can be called at
        // once. Looping is switched on right after, while the track is playing.
        mp = MediaPlayer.create(this, R.raw.bgm);
        clickmp = MediaPlayer.create(this, R.raw.click);
        mp.start();
        mp.setLooping(true);

        //get last win
        last_win="ChipLastwin";
        // The msg parameter is a keyword, an encoded space and the name. With name Ann it decodes
        // on the server as "ChipLastwin Ann"; the mobile number travels separately in Mobile.
        url_last_win = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + last_win + "%20"+  tuid1;
        // The result lands in get_win_result, which was bound a few lines above. onPostExecute can
        // only run after onCreate returns, so the reply never arrives before the views exist.
        new LastWinTask().execute(url_last_win);



        // The ten choice labels from the layout; their text becomes the choice sent with a bid.
        book_1=(TextView)findViewById(R.id.book_1);
        book_2=(TextView)findViewById(R.id.book_2);
        book_3=(TextView)findViewById(R.id.book_3);
        book_4=(TextView)findViewById(R.id.book_4);
        book_5=(TextView)findViewById(R.id.book_5);
        book_6=(TextView)findViewById(R.id.book_6);
        book_7=(TextView)findViewById(R.id.book_7);
        book_8=(TextView)findViewById(R.id.book_8);
        book_9=(TextView)findViewById(R.id.book_9);
        book_10=(TextView)findViewById(R.id.book_10);

        // Label text is read once here, right after inflation. If a label's text is changed later,
        // bids still send the value captured now.
        book1=book_1.getText().toString().trim();
       book2=book_2.getText().toString().trim();
       book3=book_3.getText().toString().trim();
       book4=book_4.getText().toString().trim();
       book5=book_5.getText().toString().trim();
       book6=book_6.getText().toString().trim();
       book7=book_7.getText().toString().trim();
       book8=book_8.getText().toString().trim();
       book9=book_9.getText().toString().trim();
       book10=book_10.getText().toString().trim();

        // Each tap builds a fresh dialog, starts a wallet-balance request for it and wires its
        // buttons. A submit from that dialog sends book1 as the choice.
        book_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                // A new Dialog replaces the shared field on every tap, so later code such as
                // DownloadWebPageTask always refers to the newest dialog.
                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                // button and btn_cancle are found by the same id, so both names refer to one view.
                // A view keeps a single click listener, so the later cancel() listener replaces
                // the dismiss() one set just below.
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                // The wallet request has the same shape as the last-win request, with the keyword
                // Playwallet, sent to the e-wallet endpoint.
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                // The reply fills available_mining_balance, which was just pointed at this
                // dialog's balance label.
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        // getText().toString() never returns null, so the null test that follows
                        // is always true and only the emptiness test decides the branch.
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        // An empty or all-blank entry shows an inline error and keeps the dialog
                        // open. Any other text, such as 50, is sent as typed; the number input
                        // type limits the keyboard to digits.
                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // The msg parameter carries the keyword, the name, the choice label
                            // and the chip count, separated by encoded spaces. With name Ann,
                            // label 1 and 50 chips it decodes as "Bidon Ann 1 50".
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book1 + "%20" + send_chip;
                            // The task is started before pDialog is created. This is still ordered
                            // correctly, because onPostExecute runs on the UI thread only after
                            // this click handler has returned, and by then pDialog is assigned.
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            // Non-cancelable, so Back or an outside tap cannot hide the wait
                            // indicator while the bid is in flight.
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }

                    }
                });

                // This listener replaces the dismiss() one on the same view; cancel() also closes
                // the dialog.
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // The dialog appears at once and its balance text fills in whenever ChipWalletTask
                // completes.
                dialog.show();
            }
        });


        // Same flow as book_1, but the bid carries book2, the second label's captured text.
        book_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // The URL is stored in url_book_1 for every choice; only the label
                            // variable differs, here book2.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book2 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });




        // Same dialog-and-bid flow, sending book3 as the choice.
        book_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // With label 3 and 20 chips, msg decodes as "Bidon <name> 3 20".
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book3 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        // Same dialog-and-bid flow, sending book4 as the choice.
        book_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // The request shape matches the other choices; book4 is the only value
                            // that changes.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book4 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });



        // Same dialog-and-bid flow, sending book5 as the choice.
        book_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // The choice sent is book5, captured when the layout was inflated.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book5 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Same dialog-and-bid flow, sending book6 as the choice.
        book_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // Here the choice field carries book6.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book6 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Same dialog-and-bid flow, sending book7 as the choice.
        book_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // Here the choice field carries book7.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book7 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Same dialog-and-bid flow, sending book8 as the choice.
        book_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // Here the choice field carries book8.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book8 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Same dialog-and-bid flow, sending book9 as the choice.
        book_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // Here the choice field carries book9.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book9 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Same dialog-and-bid flow, sending book10 as the choice; this is the last label wired
        // here.
        book_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickmp.start();

                dialog = new Dialog(Next2Game.this);
                dialog.setContentView(R.layout.second_game_coustome);
                et_get_chip = (EditText) dialog.findViewById(R.id.et_chip_no);
                et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);
                Button button = (Button) dialog.findViewById(R.id.btn_cancle);
                btn_submit = (Button) dialog.findViewById(R.id.btn_submit_chip);
                btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
                available_mining_balance = (TextView) dialog.findViewById(R.id.available_mining_balance);

                //get Playwallet

                str_ChipWallet = "Playwallet";
                url_str_ChipWallet = "https://game-api.example//API/APIURLEwallet.aspx?Mobile=" + tmbbno + "&msg=" + str_ChipWallet + "%20" + tuid1;
                new ChipWalletTask().execute(url_str_ChipWallet);


                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // On click of submit button of dailog

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickmp.start();
                        send_chip = et_get_chip.getText().toString().trim();



                        et_get_chip.setInputType(InputType.TYPE_CLASS_NUMBER);

                        if (send_chip != null && send_chip.trim().length() == 0) {
                            et_get_chip.setError("Please Enter Chip");


                        }
                        else {
                            stringName = "mining";
                            sendString = "Bidon";
                            // Here the choice field carries book10.
                            url_book_1 = "https://game-api.example//api/Apiurlgame2.aspx?Mobile=" + tmbbno + "&msg=" + sendString + "%20" + tuid1 + "%20" + book10 + "%20" + send_chip;
                            new DownloadWebPageTask().execute(url_book_1);
                            pDialog = new ProgressDialog(Next2Game.this);
                            pDialog.setMessage("Please wait...");
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                });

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
    /**
     * Sends a bid URL and reports the outcome. It closes the entry dialog, shows the reply in a
     * blocking alert and, after Ok, waits and then restarts the screen. A failure or an empty
     * reply shows a toast and leaves the entry dialog open.
     */
    public class DownloadWebPageTask extends AsyncTask<String, Void, String> {



        @Override
        protected String doInBackground(String... urls) {
            // Starts empty. If the request throws before any line is read, the empty string is
            // what reaches onPostExecute.
            String response = "";
            // Each URL gets its own client, and the bodies are joined into one string; callers
            // here pass a single URL.
            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();

                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    // readLine drops line terminators, so a body of two lines, "OK" and "Done",
                    // becomes "OKDone".
                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;
                        // A Toast must be shown from the UI thread, so each line read posts one
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, "" + content, Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    // Runs whether or not the request succeeded and frees the connections of the
                    // client made for this URL.
                    client1.getConnectionManager().shutdown();
                }
            }
            return response;
        }



        @Override
        protected void onPostExecute(String result) {

            // HTML is stripped before the empty check; for an empty input the result is also
            // empty.
            s = Html.fromHtml(result).toString();
            // An empty reply is treated as a failed bid. The wait indicator closes, a toast asks
            // for a retry, and the entry dialog stays open so the user can submit again.
            if (result.isEmpty()) {
                pDialog.dismiss();
                Toast.makeText(Next2Game.this, "Chips not played, please check your connection and try again", Toast.LENGTH_LONG).show();
                return;
            }



            // Closes the chip-entry dialog before the alert is shown.
            dialog.cancel();
            // Dismisses the indicator only if it is still visible.
            if (pDialog.isShowing())
                pDialog.dismiss();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Next2Game.this);
            alertDialogBuilder.setTitle("Chip Play");

            alertDialogBuilder.setMessage(Html.fromHtml(s).toString().trim());

            // The alert can be closed only through its Ok button.
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Here dialog is the callback parameter, the alert itself, which shadows the
                    // activity's dialog field.
                    dialog.cancel();



                    // A new wait indicator covers the delay before the restart and replaces the
                    // reference to the bid's indicator.
                    pDialog = new ProgressDialog(Next2Game.this);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();


                    // After the delay it cancels the indicator, stops the music and relaunches
                    // this screen with its original intent. The fresh instance re-reads the labels
                    // and asks again for the last win.
                    final Runnable r = new Runnable() {

                        public void run() {

                            pDialog.cancel();

                            mp.stop();
                            // finish comes before startActivity, so the current instance is
                            // destroyed and onDestroy releases both players; stopping mp first
                            // means the music does not run on until then.
                            finish();
                            startActivity(getIntent());


                        }
                    };

                    // A Handler created without a Looper binds to the current thread's looper.
                    // This click runs on the UI thread, so the runnable runs there too.
                    final Handler handler = new Handler();
                    // Waits 6000 ms, that is six seconds, before the restart.
                    handler.postDelayed(r, 6000);




                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }



    /**
     * Fetches a URL the same way as the other tasks and puts the HTML-stripped reply into
     * show_Ticket.
     */
    public class AvailableChipTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty when the request fails, which leaves show_Ticket with empty text.
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, content + "", Toast.LENGTH_LONG).show();
                            }
                        });

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    client1.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            sss = Html.fromHtml(result).toString();
            // Appending "" leaves the text unchanged.
            show_Ticket.setText(sss + "");

        }


    }

    /**
     * Fetches the play-wallet balance for the bid dialog. The result goes into
     * available_mining_balance as that field stands when the reply arrives, so if a second dialog
     * opened in the meantime, the newer dialog shows it.
     */
    public class ChipWalletTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Returns the joined body, or an empty or partial string if an exception was caught.
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, content + "", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    client1.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // HTML is stripped so that markup in the reply is not shown as raw tags.
            str_chip = Html.fromHtml(result).toString();
            available_mining_balance.setText(str_chip + "");

        }


    }


    /**
     * Fetches the last-win text that onCreate requests and shows it in get_win_result.
     */
    public class LastWinTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // One client per URL, shut down in finally whatever the outcome.
            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, content + "", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    client1.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty reply from a failed request shows empty text.
            str_lastwin = Html.fromHtml(result).toString();
            get_win_result.setText(str_lastwin + "");

        }


    }

    /**
     * Fetches a URL and shows the HTML-stripped reply in earn_chip.
     */
    public class EarnChipTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    // Lines are joined without separators, as in the other tasks.
                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, content + "", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    client1.getConnectionManager().shutdown();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stored in resulchip before it is shown.
            resulchip = Html.fromHtml(result).toString();
            earn_chip.setText(resulchip + "");

        }


    }


    /**
     * Fetches a URL and writes the HTML-stripped reply into available_playing_balance.
     */
    public class PlayChipBalanceTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";

            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    // Lines are joined without separators, so a multi-line reply becomes one line
                    // of text.
                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, content + "", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    client1.getConnectionManager().shutdown();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Kept in str_play as well as shown.
            str_play = Html.fromHtml(result).toString();
            available_playing_balance.setText(str_play + "");

        }


    }

    /**
     * Fetches a URL and writes the HTML-stripped reply into available_working_balance.
     */
    public class WorkingChipBalanceTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";

            for (String url : urls) {
                DefaultHttpClient client1 = new DefaultHttpClient();
                HttpGet httpGetalluser = new HttpGet(url);
                try {

                    HttpResponse execute = client1.execute(httpGetalluser);
                    InputStream content = execute.getEntity().getContent();
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                    String stringName;

                    // Each line read also posts a toast on the UI thread, as in the other tasks.
                    while ((stringName = buffer.readLine()) != null) {

                        response += stringName;

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(Next2Game.this, content + "", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    client1.getConnectionManager().shutdown();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Kept in str_working as well as shown.
            str_working = Html.fromHtml(result).toString();
            available_working_balance.setText(str_working + "");

        }


    }

    /**
     * Opens the report screen. Its public void shape with a single View parameter is the one
     * Android requires for a handler named in a layout's onClick attribute.
     */
    public void slotsPlayReport(View view) {
        startActivity(new Intent(this, FirstGameReport1KaDus.class));
    }
    /**
     * Back stops the music and closes the screen without calling super; finish() gives the same
     * exit.
     */
    @Override
    public  void onBackPressed() {
        mp.stop();
        finish();
    }

    /**
     * Releases both players before the activity tears down. After this, neither may be started,
     * including by a pending click or restart callback.
     */
    @Override
    protected void onDestroy() {
        mp.release();
        clickmp.release();
        super.onDestroy();
    }
}
