/*
 * Mutable pair of a card id and its last four digits, set and read through plain accessors with no
 * validation.
 */
package com.elmenix.xpress.model;

public class DefaultCardModel {
    private int ccId;
    private String lastFourDigits;

    public int getCcId() {
        return ccId;
    }

    public void setCcId(int ccId) {
        this.ccId = ccId;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }
}
