/*
 * Holds a kiosk inventory response: an error flag, code and message around a ReturnItem that names
 * the kiosk, its tax rate and a list of Product entries. Each Product has a title, an availability
 * flag, rental and buy prices and a position. Position and the kiosk id are the only values with
 * setters.
 */
package com.elmenix.xpress.model;

import java.util.List;

public class KioskBasedInventory {

    private KioskBasedInventory.ReturnItem ReturnItem;
    private String ErrorMessage;
    private boolean HasError;
    private int ErrorCode;

    public KioskBasedInventory.ReturnItem getReturnItem() {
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

    public class ReturnItem {

        private int KioskID;
        private List<KioskBasedInventory.Product> Products;
        /**
         * TaxRate reads 0.0 when it is not set.
         */
        private double TaxRate;

        public void setKioskID(int KioskID) {
            this.KioskID = KioskID;
        }

        public int getKioskID() {
            return KioskID;
        }

        public List<KioskBasedInventory.Product> getProducts() {
            return Products;
        }

        public double getTaxRate() {
            return TaxRate;
        }
    }

    public class Product {

        private int ProductID;
        private String TitleName;
        private boolean Availability;
        private double RentalPrice;
        private double BuyPrice;
        /**
         * Position can be written, so callers can renumber products after loading. The other
         * product fields stay read-only.
         */
        private int Position;
        /**
         * Children is kept as a raw string, not as a parsed list.
         */
        private String Children;

        public String getChildren() {
            return Children;
        }

        public void setPosition(int position) {
            Position = position;
        }

        public String getTitleName() {
            return TitleName;
        }

        public int getProductID() {
            return ProductID;
        }

        public boolean isAvailability() {
            return Availability;
        }

        public double getRentalPrice() {
            return RentalPrice;
        }

        public double getBuyPrice() {
            return BuyPrice;
        }

        public int getPosition() {
            return Position;
        }
    }
}
