/*
 * Places a reservation for one product at one kiosk and shows a blocking spinner while it runs.
 * The constructor creates and shows a non-cancelable SpotsDialog, requestReservation() posts the
 * product, kiosk, price, used-copy flag and reservation code through the base class, and each
 * response hook first dismisses the dialog and then notifies the ReservationListener. A success
 * body is parsed into a ReservationModel; the start and completion hooks only relay to the
 * listener.
 */
package com.elmenix.xpress.request;

import android.app.AlertDialog;
import android.content.Context;

import com.elmenix.xpress.R;
import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ReservationModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

/**
 * Creates a new reservation of a product at a kiosk. A progress dialog is shown
 * as soon as the request object is created.
 */
public class RequestReservation extends RequestBase {
    public static final String PARAMS_PRODUCT_ID = "ProductID";
    public static final String PARAMS_KIOSK_ID = "KioskID";
    public static final String PARAMS_PRICE = "Price";
    public static final String PARAMS_IS_BUY_USED = "IsBuyUsed";
    public static final String PARAMS_RESERVATION_CODE = "ReservationCode";
    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";
    /**
     * Shown in the constructor and dismissed only by the two response hooks.
     */
    private final AlertDialog progressDialog;
    ReservationListener listener;


    /**
     * Showing a dialog needs a context that can host a window, such as an Activity; because the
     * spinner appears here, create the object right before calling requestReservation, or it stays
     * up with no response to close it.
     */
    public RequestReservation(Context context, int requestId, ReservationListener listener) {
        super(context, requestId);
        this.listener = listener;

        progressDialog = new SpotsDialog(context,R.style.ProgressRequest);
        // Non-cancelable, so back presses and outside taps cannot hide the spinner while the
        // request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    public void requestReservation(String productId, int kioskId, String price,
                                   String isBuyUsed, String reservationCode) {

        String url = ServerUrl.BASE_URL + ServerUrl.PRE_LIVE_RESERVATION;
        System.out.println("productID:"+productId+",kioskID:"+kioskId+", price :"+price+",isBuyUsed:"+isBuyUsed+",reservationCode:"+reservationCode);
        System.out.println("Url :"+url);
        RequestParams params = new RequestParams();
        params.put(PARAMS_PRODUCT_ID, productId);
        // The kiosk id is the only numeric argument and is sent as its decimal string; price and
        // isBuyUsed pass through as the caller formatted them.
        params.put(PARAMS_KIOSK_ID, String.valueOf(kioskId));
        params.put(PARAMS_PRICE, price);
        params.put(PARAMS_IS_BUY_USED, isBuyUsed);
        params.put(PARAMS_RESERVATION_CODE, reservationCode);
        params.put(PARAMS_CALL_PASSWORD, "");
        requestAsync(new RequestModel(url, params));
    }

    private void parseReservation(String response) {
        System.out.println("Response:"+response);
        Gson gson = new Gson();
        ReservationModel model = gson.fromJson(response, ReservationModel.class);
        listener.onReservationResponseSuccess(model);
    }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {

        // Dismissed before parsing, so the spinner closes even if Gson throws on a malformed body.
        progressDialog.dismiss();
        parseReservation(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        progressDialog.dismiss();
        listener.onReservationResponseError(responseModel);
    }

    @Override
    public void onRequestStarted(int requestId) {
        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {
        listener.onRequestStopped(requestId);
    }

    public interface ReservationListener {
        void onRequestStopped(int requestId);

        void onRequestStarted(int requestId);

        void onReservationResponseSuccess(ReservationModel responseData);

        void onReservationResponseError(ResponseModel responseModel);
    }

}
