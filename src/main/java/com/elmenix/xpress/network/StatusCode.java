/*
 * Status codes and messages that the network layer puts into ResponseModel. 200, 400 and 500 match
 * HTTP codes; the other values are local.
 */
package com.elmenix.xpress.network;

public class StatusCode {

    /**
     * Compared with HttpURLConnection codes; because the field is not final, it cannot appear as a
     * case label in a switch.
     */
    public static int STATUS_OK = 200;
    public static int STATUS_REQUEST_ERROR = 400;
    public static int STATUS_NETWORK_ERROR = 100;
    public static int STATUS_SERVER_ERROR = 500;
    public static int STATUS_SERVICE_ERROR = 50;
    public static int STATUS_RESPONSE_ERROR = 20;
    public static int STATUS_JSON_PARSE_ERROR = 49;
    /**
     * Message paired with STATUS_NETWORK_ERROR when requestAsync finds no connection.
     */
    public static String STATUS_NETWORK_ERROR_MESSAGE = "Check Internet Connection";
    public static String STATUS_SERVICE_ERROR_MESSAGE = "Broken Service.";
    public static String STATUS_JSON_PARSE_ERROR_MESSAGE = "Json Parse Error.";
    public static String STATUS_ERROR_GENERAL_MESSAGE = "Something wrong happened.";
    public static String STATUS_ERROR_MESSAGE = "System Maintenance - Try Back Later";
    public static int STATUS_SESSION_FAILED = 160;
    public static String STATUS_SESSION_FAILED_MESSAGE = "Session Failed.";
}
