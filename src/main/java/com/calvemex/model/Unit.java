/*
 * One ZUNIT row: its key, parent species key and name.
 */
package com.calvemex.model;

public class Unit {
    public Integer unit_id;
    public Integer species_id;
    public String unitName;
}
