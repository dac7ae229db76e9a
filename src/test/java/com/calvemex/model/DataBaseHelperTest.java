/*
 * Checks the cursor that getEmployees returns on the sample database: it has two rows, and the
 * first row's FirstName and LastName columns can be read straight away.
 */
package com.calvemex.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void employeesCursorStartsOnItsFirstRow() {
        Cursor cursor = new DataBaseHelper(RuntimeEnvironment.getApplication()).getEmployees();
        // A fresh cursor sits at -1, so position 0 means getEmployees already moved to the first
        // row and reads need no moveToFirst.
        assertEquals(0, cursor.getPosition());
        assertEquals(2, cursor.getCount());
        assertEquals("Ada", cursor.getString(cursor.getColumnIndex("FirstName")));
        assertEquals("Lovelace", cursor.getString(cursor.getColumnIndex("LastName")));
        cursor.close();
    }
}
