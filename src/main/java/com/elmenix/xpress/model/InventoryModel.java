/*
 * Mutable record of whether one product is available at one kiosk, keyed by kiosk id and product
 * id, with plain getters and setters.
 */
package com.elmenix.xpress.model;

public class InventoryModel {
    private int KioskID;
    private int ProductID;
    private boolean Availability;

    public int getKioskID() {
        return KioskID;
    }

    public void setKioskID(int kioskID) {
        this.KioskID = kioskID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        this.ProductID = productID;
    }

    public boolean isAvailability() {
        return Availability;
    }

    public void setAvailability(boolean availability) {
        this.Availability = availability;
    }
}
