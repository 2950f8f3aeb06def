/*
 * Describes one reserved or cart product. The fields are public and also have getters and setters,
 * so callers can write them directly. The setters store values without any check, and nothing in
 * the class derives Price from RentalDays, ExtraDays or PriceType.
 */
package com.elmenix.xpress.model;

public class ReservedProductsModel {

    public String Title;
    public int ProductId;
    public double Price;
    public int Format;
    public boolean IsBuy;
    public int PriceType;
    public int RentalDays;
    public int ExtraDays;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getFormat() {
        return Format;
    }

    public void setFormat(int format) {
        Format = format;
    }

    /**
     * The getter is isBuy and the setter is setIsBuy, both reading and writing the public IsBuy
     * field.
     */
    public boolean isBuy() {
        return IsBuy;
    }

    public void setIsBuy(boolean isBuy) {
        IsBuy = isBuy;
    }

    public int getPriceType() {
        return PriceType;
    }

    public void setPriceType(int priceType) {
        PriceType = priceType;
    }

    public int getRentalDays() {
        return RentalDays;
    }

    public void setRentalDays(int rentalDays) {
        RentalDays = rentalDays;
    }

    public int getExtraDays() {
        return ExtraDays;
    }

    public void setExtraDays(int extraDays) {
        ExtraDays = extraDays;
    }
}
