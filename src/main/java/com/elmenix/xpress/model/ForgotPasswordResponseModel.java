/*
 * Forgot-password response. Its fields are public, so the getters and direct field access read the
 * same values.
 */
package com.elmenix.xpress.model;

public class ForgotPasswordResponseModel {

    public boolean ReturnItem;
    public String ErrorMessage;
    public boolean HasError;

    public boolean isReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }
}
