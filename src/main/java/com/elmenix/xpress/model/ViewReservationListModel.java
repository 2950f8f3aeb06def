/*
 * Pairs one reservation status string with a list of products. The setters store the given
 * references, so the getters return the same list and string objects.
 */
package com.elmenix.xpress.model;

import java.util.ArrayList;

public class ViewReservationListModel {

    private ArrayList<ProductModel> productList;
    private String reservationStatus;

    public void setReservationStatus(String reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public void setProductList(ArrayList<ProductModel> productList) {
        this.productList = productList;
    }

    public String getReservationStatus() {
        return reservationStatus;
    }

    public ArrayList<ProductModel> getProductList() {

        return productList;
    }
}
