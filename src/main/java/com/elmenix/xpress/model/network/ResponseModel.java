package com.elmenix.xpress.model.network;

/**
 * Result of a request: an HTTP or internal status code with the body, or the message to show
 * when it failed.
 */
public class ResponseModel {

    private int statusCode;

    private String response;

    public ResponseModel(int statusCode, String response) {
        this.statusCode = statusCode;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }
}
