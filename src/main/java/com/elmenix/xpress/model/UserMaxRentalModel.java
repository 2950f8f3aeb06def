/*
 * Reads a response envelope whose int ReturnItem is exposed as getMaxRentalCount. It reads 0 when
 * never assigned, alongside the error fields.
 */
package com.elmenix.xpress.model;

public class UserMaxRentalModel {

    private int ReturnItem;

    private String ErrorMessage;

    private boolean HasError;

    private int ErrorCode;

    public int getMaxRentalCount() {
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
