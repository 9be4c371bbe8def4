package com.pelreria.king2020.funclube;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelreria.king2020.PinPassword.PinPasswordFirst;
import com.pelreria.king2020.util.Config;

public class SessionManager {
    Context _context;
    SharedPreferences pref, pinPref, referralPref;

    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(Config.PREF_NAME, Context.MODE_PRIVATE);
        pinPref = context.getSharedPreferences(Config.PREF_SETPIN, Context.MODE_PRIVATE);
        referralPref = context.getSharedPreferences(Config.PREF_Referral, Context.MODE_PRIVATE);
    }

    /** Saves the confirmed PIN under "Pin", where EnterPin reads it, and marks a PIN as set. */
    public void createLoginSession2(String pin) {
        pinPref.edit().putString(Config.KEY_Pin, pin).putBoolean(Config.IS_LOGIN, true).apply();
    }

    public boolean isPinLoggedIn() {
        return pinPref.getBoolean(Config.IS_LOGIN, false);
    }

    /** Saves the referral code that came with the install. */
    public void createLoginSession3(String referrer) {
        referralPref.edit().putString(Config.KEY_RID, referrer).apply();
    }

    /** Clears the login and opens the launcher screen. */
    public void logoutUser() {
        pref.edit().clear().apply();
        Intent i = new Intent(_context, PinPasswordFirst.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }
}
