/*
 * Robolectric tests of the PIN flow. PinPasswordFirst takes a new PIN and passes it to ConfirmPin
 * in the "message" extra. ConfirmPin stores a matching PIN under "Pin" in the "SETPIN" preferences
 * and opens EnterPin, which opens frontview when the typed PIN matches. Once a PIN is stored,
 * launching PinPasswordFirst forwards to EnterPin and finishes. Digits are typed by clicking key
 * views from KEYS, or from ENTER_KEYS on EnterPin; the tests also cover the empty-slot toast, the
 * clear key, a mismatched confirmation and a wrong PIN.
 */
package com.pelreria.king2020.PinPassword;

import static com.pelreria.king2020.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.pelreria.king2020.R;
import com.pelreria.king2020.funclube.frontview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    /**
     * Indexed by digit: index 0 is num10, the zero key, and index d is num followed by d.
     */
    static final int[] KEYS = {R.id.num10, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
            R.id.num7, R.id.num8, R.id.num9};
    /**
     * EnterPin's keys use the same digit order, with ids ending in an extra 1.
     */
    static final int[] ENTER_KEYS = {R.id.num101, R.id.num11, R.id.num21, R.id.num31, R.id.num41, R.id.num51,
            R.id.num61, R.id.num71, R.id.num81, R.id.num91};

    static void type(Activity activity, int[] keys, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns each character into an index, so "1907" clicks num1, num9, num10 and
            // num7. A non-digit character would fall outside the array.
            activity.findViewById(keys[c - '0']).performClick();
        }
    }

    static Activity confirm(String pin) {
        // Starts ConfirmPin directly with the first PIN in "message", skipping PinPasswordFirst.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPin.class).putExtra("message", pin);
        return Robolectric.buildActivity(ConfirmPin.class, intent).setup().get();
    }

    @Test
    public void pinSetConfirmedAndEnteredReachesFrontview() {
        Activity first = Robolectric.buildActivity(PinPasswordFirst.class).setup().get();
        type(first, KEYS, "1907");
        first.findViewById(R.id.key_enter).performClick();
        Intent toConfirm = shadowOf(first).getNextStartedActivity();
        assertEquals(ConfirmPin.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals("1907", toConfirm.getStringExtra("message"));

        Activity confirm = Robolectric.buildActivity(ConfirmPin.class, toConfirm).setup().get();
        type(confirm, KEYS, "1907");
        confirm.findViewById(R.id.key_enter).performClick();
        assertEquals(EnterPin.class, nextScreen(confirm));
        // The confirmed PIN must be stored under "Pin" in "SETPIN", since EnterPin reads it from
        // there.
        assertEquals("1907", confirm.getSharedPreferences("SETPIN", Context.MODE_PRIVATE).getString("Pin", null));

        Activity enter = Robolectric.buildActivity(EnterPin.class).setup().get();
        type(enter, ENTER_KEYS, "1907");
        enter.findViewById(R.id.key_enter).performClick();
        assertEquals(frontview.class, nextScreen(enter));
        Robolectric.buildActivity(frontview.class).setup();

        // With a PIN stored, this launch must go straight on to EnterPin and finish itself.
        Activity again = Robolectric.buildActivity(PinPasswordFirst.class).setup().get();
        assertEquals(EnterPin.class, nextScreen(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptySlotAsksForTheWholePinAndRemoveClearsTheLastDigit() {
        Activity first = Robolectric.buildActivity(PinPasswordFirst.class).setup().get();
        // Three digits leave the fourth slot empty, so enter shows "Please Enter OTP" and starts
        // nothing.
        type(first, KEYS, "123");
        first.findViewById(R.id.key_enter).performClick();
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextScreen(first));

        // Clear removes the last digit. radio2 is the third slot, so it must be unchecked and
        // blank.
        first.findViewById(R.id.key_clear).performClick();
        RadioButton third = first.findViewById(R.id.radio2);
        assertFalse(third.isChecked());
        assertEquals("", third.getText().toString());
        // The slots now hold 1 and 2; typing 5 and 6 fills the third and fourth, giving "1256".
        type(first, KEYS, "56");
        first.findViewById(R.id.key_enter).performClick();
        assertEquals("1256", shadowOf(first).getNextStartedActivity().getStringExtra("message"));
    }

    @Test
    public void wrongConfirmationAndWrongPinAreRefused() {
        Activity confirm = confirm("1234");
        // "1243" does not match "1234", so nothing is stored and no screen starts.
        type(confirm, KEYS, "1243");
        confirm.findViewById(R.id.key_enter).performClick();
        assertEquals("something is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextScreen(confirm));
        assertFalse(confirm.getSharedPreferences("SETPIN", Context.MODE_PRIVATE).contains("Pin"));

        // Two clears leave "12"; typing "34" makes "1234", which matches.
        confirm.findViewById(R.id.key_clear).performClick();
        confirm.findViewById(R.id.key_clear).performClick();
        type(confirm, KEYS, "34");
        confirm.findViewById(R.id.key_enter).performClick();
        assertEquals(EnterPin.class, nextScreen(confirm));

        Activity enter = Robolectric.buildActivity(EnterPin.class).setup().get();
        // A PIN different from the stored "1234" is refused with a toast and no screen change.
        type(enter, ENTER_KEYS, "4321");
        enter.findViewById(R.id.key_enter).performClick();
        assertEquals("Something is Wrong..Please Check Pin", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextScreen(enter));
    }
}
