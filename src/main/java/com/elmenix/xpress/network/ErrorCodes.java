package com.elmenix.xpress.network;

/**
 * One entry of the asset error_codes.json, read by NetworkUtils.
 */
public class ErrorCodes {

    private int ErrorCode;

    public int getErrorCode() {
        return ErrorCode;
    }
}
