/*
 * Checks the handling of the install-referrer broadcast. install sends
 * com.android.vending.INSTALL_REFERRER to this package with a referrer extra. It then idles the
 * main looper so the receiver runs, and returns the "Referral" preferences. A referral is stored
 * trimmed under "id"; an organic Play install stores nothing.
 */
package com.pelreria.king2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    static SharedPreferences install(String referrer) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        // Broadcasts are delivered through the main looper. Without idling it, the preferences
        // would be read before the receiver has run.
        shadowOf(Looper.getMainLooper()).idle();
        return app.getSharedPreferences("Referral", Context.MODE_PRIVATE);
    }

    @Test
    public void referralIsStored() {
        // The leading and trailing spaces in the sent referrer must not appear in the stored
        // value.
        assertEquals("utm_source=friend&utm_content=KING1001",
                install(" utm_source=friend&utm_content=KING1001 ").getString("id", null));
    }

    @Test
    public void organicInstallIsNotStored() {
        assertFalse(install("utm_source=google-play&utm_medium=organic").contains("id"));
    }
}
