/*
 * Request parameter names used as form keys when requests are built; the keys are case-sensitive,
 * so constants that differ only in case or spelling are not interchangeable.
 */
package com.elmenix.xpress.network;

public class Params {

    public static final String PARAMS_USERNAME = "userName";
    public static final String PARAMS_PASSWORD = "password";
    public static final String PARAMS_SECRET_KEY = "secretKey";
    public static final String PARAMS_FACEBOOK_ID = "facebookID";
    public static final String PARAMS_IS_VALID_USER = "isValidUser";
    public static final String PARAMS_FIRST_NAME = "firstName";
    public static final String PARAMS_LAST_NAME = "lastName";
    public static final String PARAMS_EMAIL_ID = "emailID";
    public static final String PARAMS_PHONE = "phone";
    public static final String PARAMS_SESSION = "session";
    /**
     * Differs from PARAMS_SESSION only by its capital S; a server that reads one of these keys
     * will not see a value sent under the other.
     */
    public static final String PARAMS_SESSION_LS = "Session";
    public static final String PARAMS_ADDRESS = "address";
    public static final String PARAMS_CITY = "city";
    public static final String PARAMS_STATE = "state";
    public static final String PARAMS_ZIP = "zipCode";
    public static final String PARAMS_SET_DEFAULT = "setDefault";
    public static final String PARAMS_LIMIT = "limit";
    public static final String PARAMS_CC_HASH = "ccHash";
    public static final String PARAMS_KIOSK_IDS = "kioskIDs";
    /**
     * Three spellings of the same ID sent under different keys; use the one the target endpoint
     * reads.
     */
    public static final String PARAMS_USER_ID_LD = "userID";
    public static final String PARAMS_USER_ID_SD = "userId";
    public static final String PARAMS_USER_ID_LU = "UserID";
    public static final String PARAMS_S_CALL_PASSWORD = "sCallPassword";
    public static final String PARAMS_I_KIOSK_ID = "iKioskID";
    public static final String PARAMS_TIMESTAMP = "TS";
    public static final String PARAMS_CALL_PASSWORD_LC = "CallPassword";
    public static final String PARAMS_CALL_PASSWORD_SC = "callPassword";
    public static final String PARAMS_KIOSK_ID_LK = "KioskID";
    public static final String PARAMS_KIOSK_ID_SK = "kioskID";
    /**
     * The multi-request tasks read this key back from each request to tag its result with a
     * product.
     */
    public static final String PARAMS_PRODUCT_ID_LP = "ProductID";
    public static final String PARAMS_ENC_CARD_NUMBER = "encCardNumber";
    public static final String PARAMS_CARD_TYPE = "cardType";
    public static final String PARAMS_EXPIRE_DATE_SE = "expireDate";
    public static final String PARAMS_EXPIRE_DATE_LE = "Expiredate";
    public static final String PARAMS_FIRST_SIX = "firstSix";
    public static final String PARAMS_LAST_FOUR = "lastFour";
    /**
     * Capital K and D; do not confuse it with the kiosk ID keys above.
     */
    public static final String PARAMS_KEY_ID = "KeyID";
}
