/*
 * Holds a payment-authorisation response: an error flag, code and message around a
 * PaymentResponse. That response carries a success flag and a ReserveResponse with the reservation
 * id, status, message, hold duration in hours and kiosk pickup text. All values are read-only
 * through getters.
 */
package com.elmenix.xpress.model;

public class AuthorisePaymentResponseModel {

    private PaymentResponse ReturnItem;
    private String ErrorMessage;
    private boolean HasError;
    private int ErrorCode;

    public PaymentResponse getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * getReserveResponse returns null unless that field was filled in.
     */
    public class PaymentResponse {

        private boolean Success;
        private ReserveResponse ReserveResponse;

        public boolean isSuccess() {
            return Success;
        }

        public ReserveResponse getReserveResponse() {
            return ReserveResponse;
        }


    }

    /**
     * Status and ReservationID read 0 when they are not set. The pickup date and the disclaimer
     * are kept as unparsed strings.
     */
    public class ReserveResponse {

        private int Status;
        private int ReservationID;
        private String Message;
        private int DurationHours;
        private String KioskPickupDate;
        private String DateDisclaimer;

        public String getDateDisclaimer() {
            return DateDisclaimer;
        }

        public String getKioskPickupDate() {
            return KioskPickupDate;
        }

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
}
