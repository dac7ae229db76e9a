/*
 * One ZSEASON row: its key, parent weapon key and type text.
 */
package com.calvemex.model;

public class Season {
    public Integer season_id;
    public Integer weapon_id;
    public String seasonType;
}
