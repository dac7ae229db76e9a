/*
 * through starts from the launcher and chains tap and open for each name, so each step uses the
 * intent the previous tap produced. Worker threads fill the lists and tables. So list and table
 * poll with idle, which sleeps 20 ms and then runs queued main-thread work, for up to 200 rounds,
 * about four seconds. content assumes the layout root's child 0 is the title and child 1 is the
 * list or the table's scroll view, and the other helpers rely on that.
 */
package com.calvemex.drawodds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvemex.model.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

/** Test helper: opens screens from intents as Android does and taps their rows. */
final class Screens {

    /** Opens the launcher and taps the named rows in turn, opening each screen that a tap starts. */
    static Activity through(String... taps) throws Exception {
        Activity screen = Robolectric.buildActivity(SelectStateActivity.class).setup().get();
        for (String tap : taps) {
            screen = open(tap(screen, tap));
        }
        return screen;
    }

    static Activity open(Intent intent) throws Exception {
        // A tap that shows a dialog starts nothing, so its null intent fails here with this
        // message.
        assertNotNull("no screen was started", intent);
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The class comes from the intent's component, and setup takes the activity through
        // create, start and resume, so onCreate runs and starts its worker thread.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row showing text and returns the intent the tap started, or null. */
    static Intent tap(Activity screen, String text) {
        ListView list = list(screen);
        // indexOf gives the first matching row, or -1 when none matches, which the next assertion
        // reports together with the rows.
        int position = rows(screen).indexOf(text);
        assertTrue(text + " is not in " + rows(screen), position >= 0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when the tap started no activity, as with a Coming
        // Soon row.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The texts of the screen's list rows, once its worker thread has filled it. */
    static List<String> rows(Activity screen) {
        ListView list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh view for each row, since convertView is null, and reads its text.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    static ListView list(Activity screen) {
        ListView list = (ListView) content(screen).getChildAt(1);
        // The adapter is set only in the screen's handler after its query, so while it is null the
        // query has not finished.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            idle(20);
        }
        assertNotNull("the list was never filled", list.getAdapter());
        return list;
    }

    static TextView title(Activity screen) {
        return (TextView) content(screen).getChildAt(0);
    }

    static ViewGroup content(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, then still drains the looper.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The draw odds table as rows of cell texts, the year column's empty header cell as "". */
    static List<List<TextView>> table(Activity screen) {
        ViewGroup scroll = (ViewGroup) content(screen).getChildAt(1);
        // The table is added to the scroll view only once its data is in, so zero children means
        // it is not ready yet.
        for (int i = 0; i < 200 && scroll.getChildCount() == 0; i++) {
            idle(20);
        }
        ViewGroup parent = (ViewGroup) scroll.getChildAt(0);
        List<List<TextView>> table = new ArrayList<>();
        for (int r = 0; r < parent.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) parent.getChildAt(r);
            List<TextView> cells = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = ((ViewGroup) row.getChildAt(c)).getChildAt(0);
                // A header or empty cell with no TextView becomes a blank TextView, so texts
                // reports it as "".
                cells.add(cell instanceof TextView ? (TextView) cell : new TextView(screen));
            }
            table.add(cells);
        }
        return table;
    }

    static List<List<String>> texts(List<List<TextView>> table) {
        List<List<String>> texts = new ArrayList<>();
        for (List<TextView> row : table) {
            List<String> cells = new ArrayList<>();
            for (TextView cell : row) {
                cells.add(cell.getText().toString());
            }
            texts.add(cells);
        }
        return texts;
    }

    /** Fails when a cursor or database that DataBaseHelper opened is still open. */
    static void assertNothingLeftOpen() {
        List<String> open = new ArrayList<>();
        // ShadowCloseGuard records a Throwable for each tracked resource that was not closed; only
        // those whose stack passes through DataBaseHelper count here.
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement frame : opened.getStackTrace()) {
                if (frame.getClassName().equals(DataBaseHelper.class.getName())) {
                    open.add(opened.getMessage() + " at " + frame);
                    break;
                }
            }
        }
        // Comparing with an empty list makes a failure print the leftover entries.
        assertEquals(new ArrayList<String>(), open);
    }

    private Screens() {
    }
}
