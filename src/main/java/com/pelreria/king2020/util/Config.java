/*
 * Holds shared string constants, a base URL and key names, so other code can refer to these values
 * instead of repeating literals.
 */
package com.pelreria.king2020.util;

public class Config {

    /**
     * The trailing slash lets endpoint paths be appended directly to this base.
     */
    public static final String  URL= "https://backend.example/";

    public static final String KEY_PASSWORD = "password";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_OTP = "otp";
    public static final String KEY_OTPMOBILE = "otpmobile";
    public static final String KEY_NAME = "name";
    public static final String KEY_Pin = "Pin";
    public static final String KEY_RID = "id";
    public static final String KEY_SONG = "row";
    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String IS_OTP = "IsOTPIn";
    /**
     * Has the same value as IS_LOGIN, so both constants name one key.
     */
    public static final String IS_LOGIN3 = "IsLoggedIn";
    public static final String PREF_NAME = "PelreRia";
    public static final String PREF_SETPIN = "SETPIN";
    public static final String MYPIN = "MyPin";
    public static final String PREF_Referral = "Referral";
    public static final String PREF_NAME1 = "OTPAllegianceGroup";
}
