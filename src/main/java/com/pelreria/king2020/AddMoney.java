/*
 * Lets a signed-in user top up a wallet by entering an amount, a transaction id and a photo of the
 * payment receipt, then posting them to a payment endpoint. On start it reads the user id from
 * shared preferences, fetches the current balance with a background GET, and blocks the screen
 * with a progress dialog until that reply arrives. The receipt image comes from the camera or the
 * gallery into img_upload_front. On submit the fields are validated, and the image is re-read from
 * that view, JPEG-compressed and Base64-encoded. It is then sent with fixed credentials in a form
 * POST. Server replies are stripped of HTML before they are shown.
 */
package com.pelreria.king2020;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreria.king2020.funclube.SessionManager;
import com.pelreria.king2020.funclube.Validate;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AddMoney extends AppCompatActivity {

    /**
     * Endpoint for the top-up POST; the key constants that follow are the form field names sent to
     * it, and STATUS is the key under which the Base64 receipt image travels.
     */
    public static final String UPLOAD_URL = "https://payments.example/API/findrequest.asmx/fundreq";
    public static final String STATUS = "img";
    public static final String CRRY = "currency";
    public static final String AMOUNT = "strAmount";
    public static final String TRANSID = "transactionid";
    public static final String Email = "email_id";
    public static final String Token_URL = "https://sandbox-icp-api.bankopen.co/api/payment_token/";

    public static final String ContactNumber = "contact_number";
    public static final String LOGIN_ID = "lgid";
    public static final String UPLOAD_KEY = "key";
    public static final String UPLOAD_PASSWORD = "pass";
    public static final String UPLOAD_PIN = "pin";
    public static final String MTX = "mtx";

    /**
     * These are the per-screen fields shared between onCreate, the click handlers and the
     * background tasks; the str_ values are filled on each submit tap and read by the upload task.
     */
    int myNum=0;
    int myNum2=100;

    String ordeid;
    String encodeImage,resultotp,resultotp2;
    SessionManager session;
    private ProgressDialog pDialog;

    ProgressDialog loading;
    TextView front_img_fromgallery, front_img_fromcamera;

    /**
     * The camera launched from front_img_fromcamera uses request code 1 and a gallery pick uses
     * RESULT_LOAD_IMAGE1 (2); onActivityResult tells them apart by these codes.
     */
    public static final int RequestPermissionCode = 1;
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    public static final int RESULT_LOAD_IMAGE1 = 2;
    ImageView img_upload_front, img_upload_adhar, img_upload_adharback, img_upload_pancard;
    /**
     * This holds the last camera thumbnail and is handed to the upload task, although the encoded
     * image is taken from img_upload_front.
     */
    Bitmap bmp;
    Button btn_100, btn_50, btn_500, btn_sendAmount;
    Intent intentt, i;
    EditText et_enter_amount, et_enter_remark, et_transaction_id;
    SharedPreferences pref;
    TextView tv_name, tv_mobile, tv_email, tv_userid, tv_available_wallet;
    String user_id, user_mobile;

    String imgresult;

    String   str_getetEmail2, str_tv_userid, str_et_enter_amount, str_tv_email, str_tv_mobile, str_et_enter_remark, password, status;


    /**
     * These fixed credentials are sent as the key, pass and pin fields of every top-up request.
     */
    String apikey = "YOUR_API_KEY";
    String apipassword = "YOUR_API_PASSWORD";
    String apipin = "YOUR_API_PIN";
    String accessKey = "YOUR_ACCESS_KEY";

    String str_enter_amount,str_enter_amount2, str_transaction_id;
    int sendAmount;

    String submitwallettopupURL, submitwallettopupURL2, wallettopup,wallettopup2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        // This allows network and disk work on the main thread for API levels above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        et_enter_amount = (EditText) findViewById(R.id.et_enter_amount);
        tv_available_wallet = (TextView) findViewById(R.id.tv_available_wallet);
        et_transaction_id = (EditText) findViewById(R.id.getetEmail1);

        btn_sendAmount = (Button) findViewById(R.id.btn_sendAmount);
        img_upload_front = (ImageView) findViewById(R.id.img_upload_front);
        front_img_fromcamera = (TextView) findViewById(R.id.front_img_fromcamera);
        front_img_fromcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentt, 1);

            }
        });
        front_img_fromgallery = (TextView) findViewById(R.id.front_img_fromgallery);
        front_img_fromgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE1);
            }
        });
        // Reads the signed-in user's id, mobile and password from the app's private preferences; a
        // missing key leaves the matching field null.
        pref = getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            user_id = pref.getString("name", "");
        }
        if (pref.contains("mobile")) {
            user_mobile = pref.getString("mobile", "");
        }

        if (pref.contains("password")) {
            password = pref.getString("password", "");
        }

        // Builds the balance query, whose message is "Wallet" and the URL-encoded user id, joined
        // by an encoded space.
        wallettopup2 = "Wallet";
        submitwallettopupURL2 = "https://payments.example/API/urla.aspx?Mobile=" + "123" + "&msg=" + wallettopup2 + "%20" + Uri.encode(user_id);

        // The balance fetch runs in the background, but its onPostExecute is posted to the main
        // thread, so pDialog is created and shown below before it runs. The dialog then stays up
        // until the reply, or an empty response, arrives.
        new DownloadWebPageTask().execute(submitwallettopupURL2);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // If any one listed permission is missing, all of them are requested again together; the
        // answer comes back in onRequestPermissionsResult with RequestPermissionCode.
        if(!checkPermission()){
            requestPermission();
        }

        btn_sendAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each input is checked independently, so one tap flags every missing field at
                // once. valid stays true only if the amount, the transaction id and a receipt
                // image are all present.
                str_enter_amount = et_enter_amount.getText().toString().trim();
                str_transaction_id = et_transaction_id.getText().toString().trim();

                Validate validate = new Validate();
                boolean valid = true;

                if (validate.isNotEmpty(str_enter_amount)) {
                    str_enter_amount = et_enter_amount.getText().toString().trim();
                    // Internal spaces become dashes here; for example, "1 000" becomes "1-000".
                    str_enter_amount2 = str_enter_amount.replaceAll(" ", "-");
                } else {
                    valid = false;
                    str_enter_amount = "";
                    et_enter_amount.setError("Please Enter Amount");
                }

                if (validate.isNotEmpty(str_transaction_id)) {
                    str_transaction_id = et_transaction_id.getText().toString().trim();
                } else {
                    valid = false;
                    str_transaction_id = "";
                    et_transaction_id.setError("Please Transaction Id");
                }

                // A receipt counts as present as soon as the image view holds any drawable,
                // whether it came from the camera or the gallery.
                if (img_upload_front.getDrawable() == null) {
                    valid = false;
                    Toast.makeText(AddMoney.this, "Upload Transaction Receipt", Toast.LENGTH_LONG).show();
                } else {
                    Log.d("MyResponse: ", "MyResponse " + encodeImage);
                }

                if (valid) {
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    // The upload runs only when there is an active, connected network; otherwise
                    // the user sees a toast and nothing is sent.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        uploadImage1();
                    } else {
                        Toast.makeText(getApplicationContext(), "Check Your Internet Connection ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }
    /**
     * Sends the top-up form on an AsyncTask. A cancelable progress dialog shows while the image is
     * encoded and posted, and the server's reply then appears as a toast.
     */
    private void uploadImage1() {

        class UploadImage extends AsyncTask<Bitmap, Void, String> {

            RequestHandler rh = new RequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(AddMoney.this, "Top-up Processing", "Please wait...", true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Html.fromHtml removes markup from the reply, and an empty result after trimming
                // is reported as a failed upload.
                String s1 = android.text.Html.fromHtml(s).toString().trim();
                imgresult = s1;

                loading.dismiss();
                Toast.makeText(getApplicationContext(), s1.isEmpty() ? "Upload failed, please check your connection and try again" : s1, Toast.LENGTH_LONG).show();
            }

            protected String doInBackground(Bitmap... params) {

                // getStringImage2 encodes the bitmap shown in img_upload_front, not params[0], so
                // a gallery image is still sent even though it never sets bmp.
                Bitmap bitmap = params[0];
                String uploadImage = getStringImage2(bitmap);

                HashMap<String,String> data = new HashMap<>();

                data.put(UPLOAD_KEY,apikey);
                data.put(UPLOAD_PASSWORD,apipassword);

                data.put(UPLOAD_PIN, apipin);
                data.put(LOGIN_ID, user_id);
                data.put(AMOUNT, str_enter_amount);
                data.put(STATUS, uploadImage);
                data.put(TRANSID, str_transaction_id);

                // The string returned here becomes the argument of onPostExecute.
                String result = rh.sendPostRequest(UPLOAD_URL,data);

                return result;
            }
        }
        UploadImage ui = new UploadImage();
        ui.execute(bmp);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The camera request code is handled first; if it was granted, the camera opens at once
        // with CAMERA_REQUEST.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }

        // For the bulk request, results follow the order of the array in requestPermission, so
        // index 0 is write storage and index 1 is camera. An empty array means the request was
        // interrupted, and then nothing is shown.
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {

                    boolean WriteStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean CAMERAPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (WriteStoragePermission && CAMERAPermission) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code is RESULT_OK only if the user selects an Image
        super.onActivityResult(requestCode, resultCode, data);
        // The capture intent returns only a small thumbnail under the extras key "data". It is
        // kept in bmp and shown in the view.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    bmp = (Bitmap) data.getExtras().get("data");
                    img_upload_front.setImageBitmap(bmp);
                }
                break;

            // A gallery pick resolves the chosen content URI to a file path through the DATA
            // column, then decodes that file into the view; bmp is left unchanged.
            case RESULT_LOAD_IMAGE1:
                if (requestCode == RESULT_LOAD_IMAGE1 && resultCode == RESULT_OK && data != null) {
                    Uri selectedImageUri = data.getData();

                    String[] projection = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    img_upload_front.setImageBitmap(BitmapFactory.decodeFile(picturePath));
                }
                break;

        }
    }

    /**
     * Compresses the bitmap in img_upload_front as JPEG at quality 100 and Base64-encodes it.
     * Base64.DEFAULT wraps lines with newlines, and trim removes only the leading and trailing
     * whitespace, so inner line breaks remain. The view must hold a BitmapDrawable, and the submit
     * handler checks for a drawable before any upload.
     */
    public String getStringImage2(Bitmap bmp) {

        BitmapDrawable drawable = (BitmapDrawable) img_upload_front.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        encodeImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        encodeImage = encodeImage.trim();

        return encodeImage;
    }

    /**
     * Requests the same six permission names that checkPermission tests, tagged with
     * RequestPermissionCode.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{ WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE,android.Manifest.permission.INTERNET,
                        "location", android.Manifest.permission.LOCATION_HARDWARE}, RequestPermissionCode);
    }

    /**
     * Returns true only when all six permissions are granted; a single denial makes onCreate
     * request them again.
     */
    public boolean checkPermission(){
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result0 = ContextCompat.checkSelfPermission(this, CAMERA);
        int result1 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET);
        int result3 = ContextCompat.checkSelfPermission(this, "location");
        int result4 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.LOCATION_HARDWARE);

        return result == PackageManager.PERMISSION_GRANTED &&
                result0 == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED &&
                result4 == PackageManager.PERMISSION_GRANTED;
    }




    /**
     * Fetches each URL with a blocking GET and joins the response lines with no separator. A
     * request that throws is logged and adds nothing, so a failure yields an empty string.
     */
    public class DownloadWebPageTask extends AsyncTask<String, Void, String> {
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

            // The raw result chooses the message: an empty body shows the error text, and
            // otherwise the HTML-stripped balance is shown. The dialog from onCreate is then
            // dismissed.
            resultotp = android.text.Html.fromHtml(result).toString().trim();

            tv_available_wallet.setText(result.isEmpty() ? "Wallet balance could not be loaded, please check your connection" : "Wallet Available :-  Rs. " + resultotp);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Performs the same GET as DownloadWebPageTask, but on completion it clears the amount,
     * restarts this screen and toasts the stripped reply.
     */
    public class WalletTopUpTask extends AsyncTask<String, Void, String> {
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

            resultotp2 = android.text.Html.fromHtml(result).toString().trim();
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            et_enter_amount.setText("");

            // Calling finish and then starting the original intent recreates the screen, which
            // runs onCreate and the balance fetch again.
            Intent i=getIntent();
            finish();
            startActivity(i);
            Toast.makeText(getApplicationContext(),""+resultotp2,Toast.LENGTH_LONG).show();

        }
    }

}
