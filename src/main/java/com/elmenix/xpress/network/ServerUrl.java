/*
 * Server base addresses and endpoint paths that are joined by string concatenation to form request
 * URLs. The fields are static but not final, so any code can reassign them at runtime, and every
 * later read sees the new value.
 */
package com.elmenix.xpress.network;

public class ServerUrl {

    /**
     * Has no trailing slash, and each path starts with one, so BASE_MIDDLE_URL + KIOSK_LIST_URL
     * gives exactly one slash between them.
     */
    public static String BASE_MIDDLE_URL = "https://api.kiosk-rental.example/V1";
    public static String ALL_PRODUCTS_LOCAL_URL = "/getAllProducts.php";
    public static String KIOSK_LIST_URL = "/getAllKiosks.php";
    public static String INVENTORY_URL = "/getInventory.php";
    public static String MIDDLE_REGISTER_USER_URL = "/newuser.php";
    public static String MIDDLE_LOGIN_USER_URL = "/login.php";
    public static String MIDDLE_ADD_CARD_URL = "/addCardData.php";
    public static String MIDDLE_ALL_CARDS_LIST_URL = "/getAllCardInfoForUser.php";
    public static String MIDDLE_REMOVE_CARD_URL = "/deleteUserCard.php";
    /**
     * A String.format pattern with positional arguments: format(MIDDLE_DEFAULT_CARD_URL, "12",
     * "7") gives "/setDefault.php?userID=12&CCID=7"; the values are not URL-encoded.
     */
    public static String MIDDLE_DEFAULT_CARD_URL = "/setDefault.php?userID=%1$s&CCID=%2$s";

    /**
     * Has the same value as BASE_MIDDLE_URL, but the two fields can be changed separately.
     */
    public static String BASE_URL = "https://api.kiosk-rental.example/V1";
    /**
     * Ends with a slash, unlike the other bases, so names appended to it must not start with one.
     */
    public static String BASE_IMAGE_URL = "https://api.kiosk-rental.example/m/";
    public static String ALL_PRODUCTS_URL = "/JSON_GetProducts";
    public static String GET_KIOSK_URL = "/JSON_GetKiosks";
    public static String KIOSK_INVENTORY_URL = "/JSON_GetInventoryForKiosk";
    public static String GET_NEAREST_LOCATION_URL = "/JSON_FindXNumberOfClosestLocationsWithinYRadius";
    public static String TOP_PRODUCT_KIOSK_URL = "/JSON_GetToplistForKiosk";
    public static String TOP_PRODUCT_URL = "/JSON_GetToplist";
    public static String LOGIN_URL = "/JSON_LoginUser";
    public static String UPDATE_USER_URL = "/JSON_UpdateUser";
    public static String UPDATE_ACCOUNT_URL = "/JSON_UpdateProfileUsingSession";
    public static String REMOVE_RESERVATIONS_URL = "/JSON_RemoveReservationUsingSession";
    public static String FORGOT_PASSWORD = "/JSON_ForgotPassword";
    public static String FB_LOGIN_URL = "/CheckUser";
    public static String PRE_LIVE_RESERVATION = "/JSON_PreLiveReservation";
    public static String VIEW_RESERVATIONS_URL = "/JSON_ViewReservationsUsingSession";
    /**
     * The double underscore is part of the field name, and references must use it as written.
     */
    public static String AUTHORISE_PAYMENT__URL = "/JSON_AuthorizePayment";

    public static String CHANGE_PASSWORD = "/JSON_ChangePassword";
    public static String ADD_USER_URL = "/JSON_AddUser";
    public static String API_PUBLIC_KEY = "/JSON_GetPublicKeys";
    public static String API_GENRES = "/JSON_GetGenres";
    public static String API_LOGOUT = "/JSON_LogoutUser";
    public static String API_ADD_CREDIT_CARD = "/JSON_AddCreditCard";
    public static String API_CREDIT_CARD_INFO = "/JSON_GetCreditCardInfo";
    public static String API_SET_DEFAULT_CARD = "/JSON_SetDefaultCard";
    public static String REMOVE_CREDIT_CARD = "/JSON_RemoveCreditCard";
    public static String API_KIOSK_WITH_TS = "/JSON_GetKiosksWithStatusByTS";
    public static String API_INVENTORY_KIOSK = "/JSON_GetInventoryForKioskWithPrice";
    public static String API_PRODUCTS_WITH_TS = "/JSON_GetProductsWithTS";
    public static String API_TOP_RENTERS_KIOSK = "/JSON_GetToplistForKioskWithPrice";
    public static String API_KIOSK_STATUS = "/JSON_CheckKioskActivity";
    public static String API_RESERVATION_STATUS = "/JSON_GetReservationStatus";
    public static String API_USER_MAX_RESERVATION = "/JSON_GetUserMaxRentals";
    public static String API_CANCEL_RESERVATION = "/JSON_CancelLiveReservation";
    public static String API_NEW_RELEASE = "/JSON_GetNewReleases";
    public static String APPLY_PROMO_CODE_URL = "/JSON_GenerateCartWithPromotion";
    public static String API_ZIP_SEARCH = "/JSON_FindClosestLocationsFromZipCode";
}
