/*
 * Holds one ZDRAWODDS row: its key, the owning year's key and the percent columns, kept as the
 * strings Cursor.getString returned without numeric parsing.
 */
package com.calvemex.model;

public class DrawOdds {

    public Integer drawodds_id;
    public Integer year_id;
    public String percent0;
    public String percent1;
    public String percent2;
    public String percent3;
    public String percent4;
    public String percent5;
    public String percent6;
    public String percent7;
    public String percent8;
    public String percent9;
    public String percent10;
    public String percent11;
    public String percent12;
    public String percent13;
    public String percent14;
    public String percent15;
    public String percent16;
    public String percent17;
    public String percent18;
    public String percent19;
    public String percent20;
    public String percent21;
    public String percent22;
    public String percent23;
    public String percent24;
    public String percent25;
    public String percent26;
    public String percent27;
    /**
     * getDrawOdds reads only percent0 to percent27, so percent28 to percent30 stay null.
     */
    public String percent28;
    public String percent29;
    public String percent30;

}
