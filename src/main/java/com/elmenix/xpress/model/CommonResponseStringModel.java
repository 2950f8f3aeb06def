/*
 * Same response shape as the boolean variant, but ReturnItem is a String. isTrue returns that
 * text, or null when it is unset, not a boolean.
 */
package com.elmenix.xpress.model;

public class CommonResponseStringModel {

    private int ErrorCode;
    private String ReturnItem;
    private String ErrorMessage;
    private boolean HasError;

    public int getErrorCode() {
        return ErrorCode;
    }

    public String isTrue() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }
}
