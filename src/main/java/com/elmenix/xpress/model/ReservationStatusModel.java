/*
 * Reads a reservation status response. ReturnItem is a ProductStatus that holds a list of
 * Reservation entries and two rental counts, and HasError, ErrorCode and ErrorMessage describe
 * failure. The class has getters only, so the values come from outside these methods.
 */
package com.elmenix.xpress.model;

import java.util.List;

public class ReservationStatusModel {


    private ProductStatus ReturnItem;
    private String ErrorMessage;
    private boolean HasError;
    private int ErrorCode;

    public ReservationStatusModel.ProductStatus getProductStatus() {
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
     * A non-static inner class, so in Java code it can only be created with an enclosing
     * ReservationStatusModel. MaxRentals and MaxAllowedRentals are separate ints; nothing here
     * compares them with the size of Reservations.
     */
    public class ProductStatus {
        private List<Reservation> Reservations;
        private int MaxRentals;
        private int MaxAllowedRentals;

        public List<Reservation> getReservations() {
            return Reservations;
        }

        public int getMaxRentals() {
            return MaxRentals;
        }

        public int getMaxAllowedRentals() {
            return MaxAllowedRentals;
        }

    }

    /**
     * One reservation entry. ReserveDate and Status are returned as raw text and are not parsed or
     * checked against any set of values here.
     */
    public class Reservation {

        private int ID;
        private int KioskID;
        private String ReserveDate;
        private String Status;
        private String ReservationCode;
        private int ProductID;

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

    }
}
