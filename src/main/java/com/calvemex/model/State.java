/*
 * One ZSTATE row: its key and name, the drill-down's top level.
 */
package com.calvemex.model;

public class State {
    public Integer state_id;
    public String stateName;
}
