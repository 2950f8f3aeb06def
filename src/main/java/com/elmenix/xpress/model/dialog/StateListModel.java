/*
 * Holds a state name and its abbreviation, readable through getters; nothing here sets them.
 */
package com.elmenix.xpress.model.dialog;

public class StateListModel {

    /**
     * List model needed for states
    * */

    private String name;

    private String abbreviation;

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

}
