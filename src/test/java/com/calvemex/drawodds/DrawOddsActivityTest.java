/*
 * Two paths reach the odds table. The first test taps through every selection screen from the
 * launcher, while the others build the DrawOddsActivity intent directly with open. Screens.table
 * turns the table into rows of TextViews, with row 0 as the header, and Screens.texts reads their
 * text for comparison.
 */
package com.calvemex.drawodds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The draw odds table: its header, point columns, year rows and cells. */
@RunWith(RobolectricTestRunner.class)
public class DrawOddsActivityTest {

    @Test
    public void regularSeasonShowsOddsByYearNewestFirst() throws Exception {
        Activity screen = Screens.through("Wyoming", "Resident", "Elk", "Unit 7", "Rifle", "Regular");
        assertEquals("Wyoming / Resident / Elk / Unit 7 / Rifle", Screens.title(screen).getText().toString());
        // The header has an empty cell over the year column, then points from 5 down to 0. Years
        // run newest first, a cell is blank where a year has no figure for that point count, and a
        // value under one percent shows as "< 1%".
        assertEquals(Arrays.asList(
                Arrays.asList("", "5", "4", "3", "2", "1", "0"),
                Arrays.asList("2015", "100%", "67%", "25%", "6%", "2%", "0%"),
                Arrays.asList("2014", "", "", "100%", "", "38%", "< 1%"),
                Arrays.asList("2013", "", "", "", "", "45%", "1%")),
                Screens.texts(Screens.table(screen)));
        Screens.assertNothingLeftOpen();
    }

    @Test
    public void otherSeasonIsNamedInTheHeader() throws Exception {
        // Only a season other than Regular is added to the title; the Regular title in the test
        // above stops at the weapon.
        Activity screen = open("Wyoming", "Resident", "Late", "2");
        assertEquals("Wyoming / Resident / Elk / Unit 7 / Rifle / Late", Screens.title(screen).getText().toString());
    }

    @Test
    public void wyomingNonResidentColumnsUseItsOwnLabels() throws Exception {
        List<List<TextView>> table = Screens.table(open("Wyoming", "Non-Resident", "Regular", "9"));
        // The non-resident header places a "< n" column among the point columns, giving ten cells
        // instead of the resident seven.
        assertEquals(Arrays.asList("", "5", "< 5", "4", "< 3", "2", "< 2", "1", "< 1", "0"),
                Screens.texts(table).get(0));
    }

    @Test
    public void onlyHundredPercentIsRed() throws Exception {
        List<List<TextView>> table = Screens.table(open("Wyoming", "Resident", "Regular", "1"));
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.redColor);
        int green = RuntimeEnvironment.getApplication().getResources().getColor(R.color.greenColor);
        // Indices are row then column: (1,1) and (2,3) are cells the first test reads as 100%, and
        // (1,2) is one it reads as 67%.
        assertEquals(red, table.get(1).get(1).getCurrentTextColor());
        assertEquals(red, table.get(2).get(3).getCurrentTextColor());
        assertEquals(green, table.get(1).get(2).getCurrentTextColor());
    }

    private static Activity open(String state, String residency, String season, String seasonId) throws Exception {
        // All seven extras are Strings, the form in which SelectionTest shows the season screen
        // sending them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawOddsActivity.class)
                .putExtra("state", state).putExtra("residency", residency).putExtra("species", "Elk")
                .putExtra("unit", "Unit 7").putExtra("weapon", "Rifle")
                .putExtra("season", season).putExtra("season_id", seasonId);
        return Screens.open(intent);
    }
}
