package com.pelreria.king2020;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests share: a stored login, waiting for the server's replies, reading what a screen shows. */
public final class Screens {
    public static final String USER = "KING1001";

    private Screens() {
    }

    /** The session that the app's login (not part of this code) leaves behind. */
    public static void login(String name, String password, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PelreRia", Context.MODE_PRIVATE).edit()
                .putString("name", name).putString("password", password).putString("mobile", mobile).commit();
    }

    public static void login() {
        login(USER, "king123", "9876543210");
    }

    /** Runs the main looper until the condition holds, so that AsyncTasks deliver their results. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting, latest dialog: " + describe(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every AsyncTask started so far has run and delivered its result. */
    public static void awaitTasks() {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        try {
            marker.get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest dialog shows the expected text, and returns that dialog. */
    public static Dialog awaitDialog(String expected) {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(expected);
        });
        return ShadowDialog.getLatestDialog();
    }

    static String describe() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "none" : d.getClass().getName() + " showing=" + d.isShowing() + " " + text(d.getWindow().getDecorView());
    }

    /** Every text that the view and its children show, one per line. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    sb.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /** Waits for the list's adapter and returns the text of all its rows. */
    public static String rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        await(() -> list.getAdapter() != null);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(text(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    public static EditText enter(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
        return field;
    }

    public static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    public static Class<?> nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }
}
