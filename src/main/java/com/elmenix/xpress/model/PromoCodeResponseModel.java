/*
 * Reads a response envelope whose ReturnItem list of reserved products is exposed through
 * getCartProducts, while HasError, ErrorCode and ErrorMessage describe failure.
 */
package com.elmenix.xpress.model;

import java.util.ArrayList;

public class PromoCodeResponseModel {

    private ArrayList<ReservedProductsModel> ReturnItem;

    private String ErrorMessage;

    private boolean HasError;

    private int ErrorCode;

    public ArrayList<ReservedProductsModel> getCartProducts() {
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
}
