/*
 * One ZRESIDENCY row: its key, parent state key and status text.
 */
package com.calvemex.model;

public class Residency {
    public Integer residency_id;
    public Integer state_id;
    public String residentStatus;
}
