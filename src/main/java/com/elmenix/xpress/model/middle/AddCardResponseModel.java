/*
 * Wraps an add-card response: an error code, message and flag, a newcard flag, and a ReturnItem
 * holding the card list. There are no setters, so values stay at their defaults unless set
 * reflectively.
 */
package com.elmenix.xpress.model.middle;

import java.util.List;

public class AddCardResponseModel {

    private int ErrorCode;

    private String ErrorMessage;

    private boolean HasError;

    private ReturnItem ReturnItem;

    private boolean newcard;

    public ReturnItem getReturnItem() {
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

    public boolean isNewcard() {
        return newcard;
    }

    /**
     * Nested class for ReturnItem
    * */

    public class ReturnItem{

        public List<CreditCardModel> card_details;

        /**
         * Returns the public card_details field directly, and it may be null.
         */
        public List<CreditCardModel> getCardDetails(){
            return this.card_details;
        }
    }
}
