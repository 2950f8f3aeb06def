/*
 * Plain holder that pairs a kiosk ID with a reservation code and a product ID string, set and read
 * through matching accessors with no checks.
 */
package com.elmenix.xpress.model;

public class LiveReservedModel {
    private int kioskID;
    private String reservationCode;
    /**
     * All product IDs share one String rather than a list, so any splitting or joining is left to
     * callers.
     */
    private String productIDs;

    public int getKioskID() {
        return kioskID;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public String getProductIDs() {
        return productIDs;
    }

    public void setKioskID(int kioskID) {
        this.kioskID = kioskID;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }

    public void setProductIDs(String productIDs) {
        this.productIDs = productIDs;
    }
}
