/*
 * Receives the install referrer broadcast and stores any referrer string other than the organic
 * Play value in the session through createLoginSession3.
 */
package com.pelreria.king2020;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelreria.king2020.funclube.SessionManager;

public class InstallReferrerReceiver extends BroadcastReceiver {
     public String referrer;
    SessionManager session;
    @Override
    public void onReceive(Context context, Intent intent)  {

        session = new SessionManager(context);
        referrer = intent.getStringExtra("referrer").trim();

        // Organic installs carry no referral code to store
        if(referrer.equals("utm_source=google-play&utm_medium=organic")){
        }else{
            // Any other referrer is stored exactly as received, apart from the trim.
            session.createLoginSession3(referrer);
        }
    }
    }
