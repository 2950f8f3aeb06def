/*
 * Describes the outcome of a reservation call. The no-arg constructor leaves every field empty.
 * The two-argument constructor fills only statusCode and response, leaving Message, Status and
 * ReservationID null, since no setters exist.
 */
package com.elmenix.xpress.model;

/**
 * Reservation Model for the JSON response
 */
public class ReservationModel {
    private String Message;

    private String Status;

    /**
     * Kept as text, whereas ProductModel stores reservationId as an int, so moving a value between
     * them needs parsing.
     */
    private String ReservationID;

    private int statusCode;

    private String response;

    public ReservationModel() {

    }

    public ReservationModel(int statusCode, String response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }

    public String getReservationID() {
        return ReservationID;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }
}
