/*
 * Plain holder for an instant reservation's answer, filled through its setters by whatever code
 * parses that answer. It carries the kiosk id, the reservation code, a reservation status flag,
 * the pickup date with its disclaimer, and a status code with a message.
 */
package com.elmenix.xpress.model;

/**
 * Outcome of an instant reservation. statusCode stays 0 unless every step succeeded, when it is
 * 200; message then holds the reason shown to the user.
 */
public class InstantReserveModel {

    /**
     * Fields never set keep Java's defaults: 0 for ints, false for the flag and null for strings.
     * A model that was never filled therefore reads as status 0 with a false reservation status.
     */
    private int statusCode;
    private String message;
    private int kioskID;
    private String reservationCode;
    private int reservationDuration;
    private boolean reservationStatus;
    private String kioskPickupDate;
    private String dateDisclaimer;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getKioskID() {
        return kioskID;
    }

    public void setKioskID(int kioskID) {
        this.kioskID = kioskID;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }

    public void setReservationDuration(int reservationDuration) {
        this.reservationDuration = reservationDuration;
    }

    public boolean isReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(boolean reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public String getKioskPickupDate() {
        return kioskPickupDate;
    }

    public void setKioskPickupDate(String kioskPickupDate) {
        this.kioskPickupDate = kioskPickupDate;
    }

    public String getDateDisclaimer() {
        return dateDisclaimer;
    }

    public void setDateDisclaimer(String dateDisclaimer) {
        this.dateDisclaimer = dateDisclaimer;
    }
}
