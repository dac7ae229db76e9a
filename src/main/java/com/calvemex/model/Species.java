/*
 * One ZSPECIES row: its key, parent residency key and name.
 */
package com.calvemex.model;

public class Species {
    public Integer species_id;
    public Integer residency_id;
    public String speciesName;
}
