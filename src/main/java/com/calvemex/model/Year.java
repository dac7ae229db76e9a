/*
 * One ZYEAR row plus a drawOdds slot that getAllYears does not fill.
 */
package com.calvemex.model;

public class Year {
    public Integer year_id;
    public Integer drawodds_id;
    public Integer season_id;
    public String yearName;
    public DrawOdds drawOdds;
}
