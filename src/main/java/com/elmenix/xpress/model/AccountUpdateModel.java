/*
 * Holds an account-update response: an error flag, code and message plus a string ReturnItem. With
 * no setters, any field left unfilled keeps its Java default.
 */
package com.elmenix.xpress.model;

public class AccountUpdateModel {

    private int ErrorCode;
    private String ReturnItem;
    private String ErrorMessage;
    private boolean HasError;

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }
}
