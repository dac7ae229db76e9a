/*
 * Each test starts from the launcher through Screens, on the sample database shipped with the app,
 * and checks what a screen lists and what a tap starts. A null intent from Screens.tap means the
 * tap started no screen, which is how Coming Soon rows are recognised; the dialog is then read
 * through ShadowAlertDialog. Tests that query the database end with Screens.assertNothingLeftOpen.
 */
package com.calvemex.drawodds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.Arrays;

/** The selection screens, from the launcher to the season list, on the shipped sample data. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    @Test
    public void statesAreListedByNameUnderTheTitle() throws Exception {
        Activity screen = Screens.through();
        assertEquals("Select State", Screens.title(screen).getText().toString());
        // Robolectric's legacy typeface shadow keeps the asset path as the family name, which lets
        // the test check which font file was loaded.
        ShadowLegacyTypeface font = Shadow.extract(Screens.title(screen).getTypeface());
        assertEquals("fonts/Muncie-Regular.otf", font.getFontDescription().getFamilyName());
        assertEquals(Arrays.asList("Colorado", "New Mexico", "Wyoming"), Screens.rows(screen));
        Screens.assertNothingLeftOpen();
    }

    @Test
    public void comingSoonStateShowsDialogAndStays() throws Exception {
        Activity screen = Screens.through();
        // Colorado starts no screen; the dialog below opens instead.
        assertNull(Screens.tap(screen, "Colorado"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Coming Soon", shadowOf(dialog).getTitle().toString());
        // The neutral button closes the dialog once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stateOpensItsResidencies() throws Exception {
        Intent intent = Screens.tap(Screens.through(), "Wyoming");
        assertEquals("Wyoming", intent.getStringExtra("state"));
        assertEquals(Arrays.asList("Non-Resident", "Resident"), Screens.rows(Screens.open(intent)));
        Screens.assertNothingLeftOpen();
    }

    @Test
    public void newMexicoBighornIsComingSoonAndOtherSpeciesGoOn() throws Exception {
        // Two taps stop on the species list for New Mexico residents.
        Activity screen = Screens.through("New Mexico", "Resident");
        assertEquals(Arrays.asList("Desert Bighorn", "Elk"), Screens.rows(screen));
        assertNull(Screens.tap(screen, "Desert Bighorn"));
        assertEquals("Coming Soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The same screen still responds after the dialog: tapping Elk opens a unit list with one
        // unit.
        assertEquals(Arrays.asList("Unit 16A"), Screens.rows(Screens.open(Screens.tap(screen, "Elk"))));
    }

    @Test
    public void speciesOpensItsUnits() throws Exception {
        // Comparing lowercased names character by character puts "Unit 100" before "Unit 7",
        // because '1' precedes '7'.
        assertEquals(Arrays.asList("Unit 100", "Unit 7"), Screens.rows(Screens.through("Wyoming", "Resident", "Elk")));
        Screens.assertNothingLeftOpen();
    }

    @Test
    public void unitOpensItsWeaponsAndWeaponSendsWhatTheSeasonScreenReads() throws Exception {
        Activity screen = Screens.through("Wyoming", "Resident", "Elk", "Unit 7");
        assertEquals(Arrays.asList("Archery", "Rifle"), Screens.rows(screen));
        Intent intent = Screens.tap(screen, "Rifle");
        // unit_id is absent, and the count check in assertExtras fails if any extra beyond these
        // six is sent.
        assertExtras(intent, "state", "Wyoming", "residency", "Resident", "species", "Elk", "unit", "Unit 7",
                "weapon", "Rifle", "weapon_id", "1");
        assertEquals(Arrays.asList("Late", "Regular"), Screens.rows(Screens.open(intent)));
        Screens.assertNothingLeftOpen();
    }

    @Test
    public void seasonOpensDrawOddsWithEveryChoice() throws Exception {
        Intent intent = Screens.tap(Screens.through("Wyoming", "Resident", "Elk", "Unit 7", "Rifle"), "Late");
        // The season tap opens DrawOddsActivity, carrying every choice, including the season id,
        // which is "2" for Late.
        assertEquals(DrawOddsActivity.class.getName(), intent.getComponent().getClassName());
        assertExtras(intent, "state", "Wyoming", "residency", "Resident", "species", "Elk", "unit", "Unit 7",
                "weapon", "Rifle", "season", "Late", "season_id", "2");
    }

    /** The intent carries exactly these extras, given as key, value, key, value. */
    private static void assertExtras(Intent intent, String... keysAndValues) {
        // The pairs halve the argument count, so twelve arguments mean exactly six extras; each
        // value is compared with its key as the failure message.
        assertEquals(keysAndValues.length / 2, intent.getExtras().size());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i], keysAndValues[i + 1], intent.getStringExtra(keysAndValues[i]));
        }
    }
}
