/*
 * Pin-details screen that reuses the parent report's fetch-and-list flow. The constructor replaces
 * the URL, the command (used both as the request word and as the JSON array name) and the column
 * keys. createAdapter supplies the pin list adapter.
 */
package com.pelreria.king2020.franchies;

import android.widget.BaseAdapter;

import com.pelreria.king2020.report.FirstGameReport1KaDus;

import java.util.ArrayList;
import java.util.HashMap;

/** The user's pins, fetched as the game reports fetch their rows. */
public class FCPinDetails extends FirstGameReport1KaDus {

    /**
     * These fields are set when the activity is constructed, which comes before onCreate builds
     * the request URL from them.
     */
    public FCPinDetails() {
        reportUrl = "https://backend.example//api/Apiurl.aspx";
        command = "PinDetails";
        keys = new String[]{"PinName", "PinAmount", "Date", "Status"};
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<HashMap<String, String>> rows) {
        return new CustemPinDetailsList(getApplicationContext(), rows);
    }
}
