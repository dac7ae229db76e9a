/*
 * One ZWEAPON row: its key, parent unit key and name.
 */
package com.calvemex.model;

public class Weapon {
    public Integer weapon_id;
    public Integer unit_id;
    public String weaponName;
}
