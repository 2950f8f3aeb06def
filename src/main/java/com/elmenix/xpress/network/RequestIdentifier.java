/*
 * Integer tags passed as requestId to the async tasks and returned through onRequestStarted and
 * onRequestCompleted, so a listener can tell calls apart.
 */
package com.elmenix.xpress.network;

public class RequestIdentifier {

    public static final int REQUEST_ID_PRODUCT_LIST = 5000;
    public static final int REQUEST_ID_GENRES = 5001;
    public static final int REQUEST_ID_PUBLIC_KEY = 5002;
    public static final int REQUEST_ID_REGISTER = 5003;
    /**
     * Out of numeric order; the values must stay distinct, and 5013 is the next unused one.
     */
    public static final int REQUEST_ID_UPDATE_USER = 5012;
    public static final int REQUEST_ID_KIOSK_LIST = 5004;
    public static final int REQUEST_ID_KIOSK_STATUS = 5005;
    public static final int REQUEST_ID_VIEW_RESERVATIONS = 5006;
    public static final int REQUEST_ID_CANCEL_RESERVATIONS = 5007;
    public static final int REQUEST_ID_USER_MAX = 5008;
    public static final int REQUEST_ID_RESERVATION_STATUS = 5009;
    public static final int REQUEST_ID_NEW_RELEASE = 5010;
    public static final int REQUEST_ID_APPLY_PROMO_CODE = 5011;
}
