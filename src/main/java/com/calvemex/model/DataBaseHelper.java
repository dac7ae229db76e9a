/*
 * Opens a SQLite database bundled as an app asset and turns its rows into plain model objects. The
 * read methods form a drill-down: getAllStates gives state ids, each later method takes the id
 * chosen one level above (state, residency, species, unit, weapon, season) and returns the rows
 * whose foreign-key column equals it, and a Year's drawodds_id finally selects one row through
 * getDrawOdds. Every method opens the readable database itself and maps columns by position from
 * select *, so the table column order is part of the contract.
 */
package com.calvemex.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteAssetHelper {

    /**
     * SQLiteAssetHelper looks for this file among the app's packaged database assets and copies it
     * into place on first open.
     */
    private static final String DATABASE_NAME = "Draw_Odds.sqlite";
    private static final int DATABASE_VERSION = 1;
    
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade, raising DATABASE_VERSION makes the library replace the installed
        // copy with the bundled one instead of running upgrade scripts, so local changes to the
        // file are lost.
        setForcedUpgrade();
    }

    /**
     * Returns the cursor still open and already on its first row, so the caller reads from it and
     * must close it.
     */
    public Cursor getEmployees() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // The constant alias gives every row an _id column, as Android cursor adapters require;
        // all rows share the value 0.
        String[] sqlSelect = {"0 _id", "FirstName", "LastName"};
        String sqlTables = "Employees";

        qb.setTables(sqlTables);
        Cursor c = qb.query(db, sqlSelect, null, null,
                null, null, null);

        c.moveToFirst();
        return c;
    }

    public ArrayList<State> getAllStates() {
        ArrayList<State> array_list = new ArrayList<State>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZSTATE", null );
        res.moveToFirst();

        // On an empty table the cursor reports isAfterLast right after moveToFirst, so the loop is
        // skipped and an empty list is returned.
        while(res.isAfterLast() == false){
            State state = new State();
            state.state_id = res.getInt(0);
            // Index 3 is read as the name, so columns 1 and 2 are skipped; adding or reordering
            // table columns shifts these positions.
            state.stateName = res.getString(3);
            array_list.add(state);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<Residency> getAllResidencies(Integer state_id) {
        ArrayList<Residency> array_list = new ArrayList<Residency>();

        SQLiteDatabase db = getReadableDatabase();
        // The id is bound as a string argument; a null state_id throws NullPointerException at
        // toString before any query runs.
        Cursor res =  db.rawQuery( "select * from ZRESIDENCY where ZSTATE = ?", new String[] { state_id.toString() } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Residency residency = new Residency();
            residency.residency_id = res.getInt(0);
            // Here index 3 is the parent state key and index 4 the status, one position later than
            // the name in ZSTATE.
            residency.state_id = res.getInt(3);
            residency.residentStatus = res.getString(4);
            array_list.add(residency);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * Called with a residency_id from getAllResidencies; returns an empty list when no species row
     * references it.
     */
    public ArrayList<Species> getAllSpecies(Integer residency_id) {
        ArrayList<Species> array_list = new ArrayList<Species>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZSPECIES where ZRESIDENCY = ?", new String[] { residency_id.toString() } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Species species = new Species();
            species.species_id = res.getInt(0);
            species.residency_id = res.getInt(3);
            species.speciesName = res.getString(4);
            array_list.add(species);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<Unit> getAllUnits(Integer species_id) {
        ArrayList<Unit> array_list = new ArrayList<Unit>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZUNIT where ZSPECIES = ?", new String[] { species_id.toString() } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Unit unit = new Unit();
            unit.unit_id = res.getInt(0);
            unit.species_id = res.getInt(3);
            unit.unitName = res.getString(4);
            array_list.add(unit);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * unit_id from getAllUnits selects weapon rows by ZUNIT, mapped from columns 0, 3 and 4.
     */
    public ArrayList<Weapon> getAllWeapons(Integer unit_id) {
        ArrayList<Weapon> array_list = new ArrayList<Weapon>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZWEAPON where ZUNIT = ?", new String[] { unit_id.toString() } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Weapon weapon = new Weapon();
            weapon.weapon_id = res.getInt(0);
            weapon.unit_id = res.getInt(3);
            weapon.weaponName = res.getString(4);
            array_list.add(weapon);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * weapon_id from getAllWeapons selects season rows by ZWEAPON.
     */
    public ArrayList<Season> getAllSeasons(Integer weapon_id) {
        ArrayList<Season> array_list = new ArrayList<Season>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZSEASON where ZWEAPON = ?", new String[] { weapon_id.toString() } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Season season = new Season();
            season.season_id = res.getInt(0);
            season.weapon_id = res.getInt(3);
            season.seasonType = res.getString(4);
            array_list.add(season);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<Year> getAllYears(Integer season_id) {
        ArrayList<Year> array_list = new ArrayList<Year>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZYEAR where ZSEASON = ?", new String[] { season_id.toString() } );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Year year = new Year();
            year.year_id = res.getInt(0);
            // ZYEAR has one more leading column, so the keys sit at 4 and 5 and the name at 6;
            // drawodds_id is the value to pass to getDrawOdds, while the drawOdds field of Year is
            // left unset.
            year.drawodds_id = res.getInt(4);
            year.season_id = res.getInt(5);
            year.yearName = res.getString(6);
            array_list.add(year);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * Looks up at most one row by Z_PK and returns null when none matches, so callers must check
     * the result before use.
     */
    public DrawOdds getDrawOdds(Integer drawodds_id) {
        DrawOdds drawOdds = null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from ZDRAWODDS where Z_PK = ?", new String[] { drawodds_id.toString() } );
        res.moveToFirst();

        if(res.isAfterLast() == false){
            drawOdds = new DrawOdds();
            drawOdds.drawodds_id = res.getInt(0);
            drawOdds.year_id = res.getInt(3);
            // Percent columns follow the table's alphabetical column order
            drawOdds.percent0 = res.getString(4);
            drawOdds.percent1 = res.getString(5);
            drawOdds.percent10 = res.getString(6);
            drawOdds.percent11 = res.getString(7);
            drawOdds.percent12 = res.getString(8);
            drawOdds.percent13 = res.getString(9);
            drawOdds.percent14 = res.getString(10);
            drawOdds.percent15 = res.getString(11);
            drawOdds.percent16 = res.getString(12);
            drawOdds.percent17 = res.getString(13);
            drawOdds.percent18 = res.getString(14);
            drawOdds.percent19 = res.getString(15);
            // Because of that ordering, percent10 to percent19 take indexes 6 to 15, which pushes
            // percent2 to 16 and percent3 to 25.
            drawOdds.percent2 = res.getString(16);
            drawOdds.percent20 = res.getString(17);
            drawOdds.percent21 = res.getString(18);
            drawOdds.percent22 = res.getString(19);
            drawOdds.percent23 = res.getString(20);
            drawOdds.percent24 = res.getString(21);
            drawOdds.percent25 = res.getString(22);
            drawOdds.percent26 = res.getString(23);
            drawOdds.percent27 = res.getString(24);
            drawOdds.percent3 = res.getString(25);
            drawOdds.percent4 = res.getString(26);
            drawOdds.percent5 = res.getString(27);
            drawOdds.percent6 = res.getString(28);
            drawOdds.percent7 = res.getString(29);
            drawOdds.percent8 = res.getString(30);
            drawOdds.percent9 = res.getString(31);
        }
        res.close();
        return drawOdds;
    }
}
