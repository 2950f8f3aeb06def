/*
 * Holds the outcome of cancelling a reservation: a status code, the reservation id, message text
 * and a duration in hours, all read only through getters.
 */
package com.elmenix.xpress.model;

public class CancelResponseModel {

    private int Status;
    private int ReservationID;
    private String Message;
    private int DurationHours;

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public int getReservationID() {
        return ReservationID;
    }

    public int getDurationHours() {
        return DurationHours;
    }
}
