/*
 * Response whose boolean ReturnItem is read through isTrue. When unset, it and HasError read false
 * and ErrorCode reads zero.
 */
package com.elmenix.xpress.model;

public class CommonResponseModel {

    private int ErrorCode;
    private boolean ReturnItem;
    private String ErrorMessage;
    private boolean HasError;

    public int getErrorCode() {
        return ErrorCode;
    }

    public boolean isTrue() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }
}
