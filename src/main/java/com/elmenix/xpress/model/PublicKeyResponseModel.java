/*
 * Reads a response envelope whose ReturnItem is a list of name and key pairs, next to HasError,
 * ErrorCode and ErrorMessage. Every member is a getter.
 */
package com.elmenix.xpress.model;

import java.util.List;

public class PublicKeyResponseModel {

    private List<PublicKeyData> ReturnItem;

    private String ErrorMessage;

    private boolean HasError;

    private int ErrorCode;

    public List<PublicKeyData> getPublicKeyData() {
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


    /**
     * A non-static inner class holding one Name and Key pair as strings, returned unchanged.
     */
    public class PublicKeyData {
        private String Name;
        private String Key;

        public String getName() {
            return Name;
        }

        public String getKey() {
            return Key;
        }

    }
}
