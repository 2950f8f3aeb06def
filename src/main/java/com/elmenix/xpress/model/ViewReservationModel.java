/*
 * Holds a response with an error code, message and flag plus a list of reservation records, each
 * exposing kiosk, product, dates, status, code and duration through getters. There are no setters
 * or constructors, so fields keep their defaults (0, null, false) unless something fills them
 * reflectively.
 */
package com.elmenix.xpress.model;

import java.util.List;

public class ViewReservationModel {

    private int ErrorCode;

    private String ErrorMessage;

    private boolean HasError;

    private List<ReservedProductsDetails> ReturnItem;

    /**
     * Returns the list held in ReturnItem itself, not a copy; it is null when nothing has set it.
     */
    public List<ReservedProductsDetails> getReservedMovies() {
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
     * Inner, not static: each instance is tied to an enclosing ViewReservationModel and cannot be
     * built without one.
     */
    public class ReservedProductsDetails{

        /**
         * Nested class. ReturnItem data
         * */

        private int DurationHours;

        private int ID;

        private int KioskID;

        private String KioskPickupDate;

        private int ProductID;

        private String ReservationCode;

        private String ReserveDate;

        private String Status;

        public String getKioskPickupDate() {
            return KioskPickupDate;
        }

        public int getID() {
            return ID;
        }

        public int getProductID() {
            return ProductID;
        }

        public int getKioskID() {
            return KioskID;
        }

        public String getReserveDate() {
            return ReserveDate;
        }

        public String getStatus() {
            return Status;
        }

        public String getReservationCode() {
            return ReservationCode;
        }

        public int getDurationHours() {
            return DurationHours;
        }

    }

}
