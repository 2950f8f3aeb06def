/*
 * Holds an error flag, code and message plus a list of LocationId entries, each with coordinates
 * and a distance, exposed both as public fields and through getters.
 */
package com.elmenix.xpress.model;

import java.util.List;

public class NearestLocationModel {

    public int ErrorCode;
    public String ErrorMessage;
    public boolean HasError;
    /**
     * Returned as is, not copied, and null if never filled.
     */
    public List<LocationId> ReturnItem;

    public int getErrorCode() {
        return ErrorCode;
    }

    public List<LocationId> getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }
}
