/*
 * run builds the launcher screen. For each tap it prints the screen, finds the row whose text
 * equals the trimmed tap, clicks it and drains the main looper. If a dialog opens after a tap, it
 * is printed and the run ends, since no screen was started; otherwise the intent the tap started
 * is built into the next screen. print polls up to 250 times at 20 ms, about five seconds, until
 * the list has an adapter or the table has rows, then returns the list so that run can search it.
 */
package com.calvemex.drawodds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the app from its launcher under Robolectric, prints each screen, and taps the
 * rows named in -Dtaps (comma separated) in turn. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SelectStateActivity.class).setup().get();
        String taps = System.getProperty("taps", "");
        // Splitting an empty string would give one empty tap, so with no taps the loop gets a
        // zero-length array and only the launcher is printed.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            ListView list = (ListView) print(screen);
            int position = 0;
            // A linear search over the rendered row texts; the tap is trimmed, so "Wyoming,
            // Resident" also finds "Resident".
            while (position < list.getCount() && !text(list.getAdapter(), position, list).equals(tap.trim())) {
                position++;
            }
            // The search ran off the end, so no row matched this tap.
            if (position == list.getCount()) {
                throw new IllegalArgumentException("No row \"" + tap + "\" to tap");
            }
            System.out.println("> tap " + tap.trim());
            // Clicks with an id equal to the position, the id the screens' adapters report.
            list.performItemClick(null, position, position);
            // Runs what the click posted, so a dialog or a started activity is visible to the
            // checks below.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                return;
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        print(screen);
    }

    /** Prints the screen's title and rows once its worker thread is done, and returns its list or table. */
    private static View print(Activity screen) throws InterruptedException {
        // Each screen's layout root is expected to hold the title TextView at child 0 and the
        // list, or a view wrapping the table, at child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View body = layout.getChildAt(1);
        for (int i = 0; i < 250 && (body instanceof ListView ? ((ListView) body).getAdapter() == null
                : ((ViewGroup) body).getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + ((TextView) layout.getChildAt(0)).getText());
        if (body instanceof ListView) {
            ListView list = (ListView) body;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + text(list.getAdapter(), i, list));
            }
            return body;
        }
        ViewGroup table = (ViewGroup) ((ViewGroup) body).getChildAt(0);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = ((ViewGroup) row.getChildAt(c)).getChildAt(0);
                // Cells are left-aligned and padded to seven characters, so "67%" prints as "67%
                // |"; a row child with no view inside prints as a blank cell.
                line.append(String.format("%-7s|", cell == null ? "" : ((TextView) cell).getText()));
            }
            System.out.println(line);
        }
        return body;
    }

    private static String text(ListAdapter adapter, int position, ListView list) {
        // Builds a fresh row view on each call, since convertView is null; the cast holds because
        // the adapters inflate simple_list_item_1, whose root is a TextView.
        return ((TextView) adapter.getView(position, null, list)).getText().toString();
    }
}
