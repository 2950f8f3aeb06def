/*
 * Response that carries saved cards as a list of CreditCardDetailsModel. Being Serializable also
 * requires the actual list instance to be serializable when it is written.
 */
package com.elmenix.xpress.model;

import java.io.Serializable;
import java.util.List;

public class CreditCardModel implements Serializable{

    private List<CreditCardDetailsModel> ReturnItem;
    private String ErrorMessage;
    private boolean HasError;
    private int ErrorCode;

    public int getErrorCode() {
        return ErrorCode;
    }

    public List<CreditCardDetailsModel> getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }


}
