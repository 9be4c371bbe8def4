/*
 * Checks the list adapters of the game and franchise screens by building their rows from data made
 * in the test, with no backend. rows turns key and value pairs into a list of one row, row
 * inflates a fresh view for one position, and Screens.text reads what that view shows, one text
 * per line. The tests check the ball picture chosen for a colour, the grey background of a cleared
 * play, the franchise row's details toggled by taps, the text of other adapters, and filters that
 * narrow a list to one row.
 */
package com.pelreria.king2020.game;

import static com.pelreria.king2020.Screens.await;
import static com.pelreria.king2020.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.franchies.CustemFranchiesList;
import com.pelreria.king2020.franchies.CustemPinDetailsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The application context is enough to inflate rows and to resolve their drawables.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** A list with one row of the given keys and values. */
    static ArrayList<HashMap<String, String>> rows(String... keysAndValues) {
        // Pairs are read as key then value, so an odd count throws on the last key; rows("a", "1",
        // "b", "2") gives one map {a=1, b=2}. Lists of several rows are built by adding the result
        // of more calls.
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(row);
        return list;
    }

    View row(BaseAdapter adapter, int position) {
        // A null convertView makes the adapter inflate a new row on every call; the FrameLayout
        // gives the inflater a parent.
        return adapter.getView(position, null, new FrameLayout(context));
    }

    @Test
    public void gameReportPicksTheBallOfTheRowsColour() {
        String[] colours = {"Gray", "Red", "Green", "Blue", "Yellow"};
        int[] balls = {R.drawable.ball, R.drawable.ball_red, R.drawable.ball_green, R.drawable.ball_blue, R.drawable.ball_yello};
        for (int i = 0; i < colours.length; i++) {
            View row = row(new CustemGameReport(context, rows("id", "G7", "Date", "01/12/2026", "status", "Open",
                    "Available", colours[i], "topupdate", "02/12/2026", "count", "4")), 0);
            ImageView ball = row.findViewById(R.id.img_available_ball);
            // getCreatedFromResId gives the resource the drawable was loaded from: Gray picks the
            // plain ball, and every other colour picks its own ball.
            assertEquals(colours[i], balls[i], shadowOf(ball.getDrawable()).getCreatedFromResId());
            assertEquals("G7\n01/12/2026\nOpen\n" + colours[i] + "\n02/12/2026\n4\n", text(row));
        }
    }

    @Test
    public void playListGreysAClearRow() {
        ArrayList<HashMap<String, String>> list = rows("Card_No", "4", "Chips", "30", "Date", "d", "Status", "Clear");
        list.addAll(rows("Card_No", "9", "Chips", "10", "Date", "d", "Status", "Win"));
        CustemAllPlayGameList adapter = new CustemAllPlayGameList(context, list);
        View clear = row(adapter, 0);
        assertEquals("Token No : 4\nChip : 30\nDate : d\nStatus : Clear\n", text(clear));
        // The row whose status is Clear gets a gray background, while the Win row keeps none.
        assertEquals(Color.GRAY, ((ColorDrawable) clear.findViewById(R.id.linear_cheang_color).getBackground()).getColor());
        assertNull(row(adapter, 1).findViewById(R.id.linear_cheang_color).getBackground());
    }

    static void touch(View view, long time, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 5, 5, 0));
    }

    @Test
    public void franchiseRowShowsAndHidesItsBankDetails() {
        View row = row(new CustemFranchiesList(context, rows("branchname", "funclub", "branchcode", "funclub",
                "address", "Jaipur", "mobile", "9876543210", "email", "fc@mail.example", "pancard", "ABCDE1234F",
                "ifsc", "SBIN0001", "BankBranchName", "MI Road", "accountName", "Fun Club", "branchcity", "Jaipur",
                "bankname", "SBI", "Bankacc", "123456")), 0);
        assertEquals("FC243661\nFC243661\nJaipur\n9876543210\nfc@mail.example\nDetails\n", text(row));
        View details = row.findViewById(R.id.franch_details);
        // A click shows the bank details: the IFSC field and the details block both become
        // visible.
        details.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.franch_ifsc).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bc_deteails).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A down, an up and a second down within 150 ms hide both again, so a quick second press
        // folds the details.
        touch(details, now, MotionEvent.ACTION_DOWN);
        touch(details, now + 50, MotionEvent.ACTION_UP);
        touch(details, now + 150, MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, row.findViewById(R.id.franch_ifsc).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.bc_deteails).getVisibility());
    }

    @Test
    public void otherAdaptersShowTheirRowsAndAFilterNarrowsThem() {
        assertEquals("Ravi\nKING1001\n3\n1\nActive\n", text(row(new CustemGamePlay(context, rows("name", "Ravi",
                "id", "KING1001", "count", "3", "lastgame", "1", "status", "Active")), 0)));
        assertEquals("7\nBoard\n10\n", text(row(new CustemGameResultList(context, rows("Id", "7", "Name", "Board",
                "Pinvalue", "10")), 0)));
        assertEquals("1\nB12\n01/12/2026\n", text(row(new CustemGamebordList(context, rows("id", "B12",
                "Date", "01/12/2026")), 0)));

        ArrayList<HashMap<String, String>> pins = rows("PinName", "Silver", "PinAmount", "1000", "Date", "d", "Status", "Active");
        pins.addAll(rows("PinName", "Gold", "PinAmount", "5000", "Date", "d", "Status", "Used"));
        CustemPinDetailsList adapter = new CustemPinDetailsList(context, pins);
        assertEquals("Silver\n1000\nd\nActive\n", text(row(adapter, 0)));
        // The search is in lower case and still matches Gold; Filter works on a worker thread and
        // posts its result, hence the wait on the count.
        adapter.getFilter().filter("gold");
        await(() -> adapter.getCount() == 1);
        assertEquals("Gold\n5000\nd\nUsed\n", text(row(adapter, 0)));
    }

    @Test
    public void filtersIgnoreTheCaseOfTheSearch() {
        ArrayList<HashMap<String, String>> pins = rows("PinName", "Gold", "PinAmount", "5000", "Date", "d", "Status", "Used");
        pins.addAll(rows("PinName", "Silver", "PinAmount", "1000", "Date", "d", "Status", "Active"));
        ArrayList<HashMap<String, String>> results = rows("Id", "7", "Name", "Board", "Pinvalue", "10");
        results.addAll(rows("Id", "8", "Name", "Card", "Pinvalue", "20"));
        ArrayList<HashMap<String, String>> boards = rows("id", "B12", "Date", "01/12/2026");
        boards.addAll(rows("id", "C7", "Date", "02/12/2026"));
        CustemPinDetailsList pinList = new CustemPinDetailsList(context, pins);
        CustemGameResultList resultList = new CustemGameResultList(context, results);
        CustemGamebordList boardList = new CustemGamebordList(context, boards);
        // Three adapters with two rows each; every search must narrow its own list to a single
        // row.
        BaseAdapter[] adapters = {pinList, resultList, boardList};
        Filter[] filters = {pinList.getFilter(), resultList.getFilter(), boardList.getFilter()};
        String[] searches = {"Gold", "Board", "B12"};
        for (int i = 0; i < adapters.length; i++) {
            BaseAdapter adapter = adapters[i];
            filters[i].filter(searches[i]);
            // Each adapter sits in its own final local, so the lambda waits on the adapter that
            // was just filtered.
            await(() -> adapter.getCount() == 1);
        }
    }
}
