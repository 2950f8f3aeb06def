/*
 * Holds a password-change response. Its string ReturnItem is exposed as getNewSession, with the
 * error flag, code and message alongside.
 */
package com.elmenix.xpress.model;

public class ChangePasswordModel {

    private int ErrorCode;
    private String ReturnItem;
    private String ErrorMessage;
    private boolean HasError;

    public int getErrorCode() {
        return ErrorCode;
    }

    public String getNewSession() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }
}
