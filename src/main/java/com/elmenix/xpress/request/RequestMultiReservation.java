/*
 * Sends one reservation request per product in a single batch and reports the collected replies to
 * a listener. The constructor shows a non-cancelable spinner dialog at once, so the object should
 * be created right before requestReservation is called. The dialog is dismissed when either the
 * success hook or the failure hook runs. requestReservation builds one request model per product
 * from the parallel product and price arrays; the kiosk, the used flag and the reservation code
 * are shared by all of them. The models go to the multi-request base class, which returns a list
 * of MultiResponseModel on success.
 */
package com.elmenix.xpress.request;

import android.app.AlertDialog;
import android.content.Context;

import com.elmenix.xpress.R;
import com.elmenix.xpress.base.RequestMultiReservationBase;
import com.elmenix.xpress.model.MultiResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class RequestMultiReservation extends RequestMultiReservationBase {

    ReservationListener listener;

    public static final String PARAMS_PRODUCT_ID = "ProductID";
    public static final String PARAMS_KIOSK_ID = "KioskID";
    public static final String PARAMS_PRICE = "Price";
    public static final String PARAMS_IS_BUY_USED  = "IsBuyUsed";
    public static final String PARAMS_RESERVATION_CODE = "ReservationCode";
    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";


    /**
     * Created and shown in the constructor, so it is visible from the moment the object exists,
     * not from when the request starts.
     */
    private final AlertDialog progressDialog;

    public RequestMultiReservation(Context context, int requestId, ReservationListener listener) {
        super(context, requestId);

        this.listener= listener;

        progressDialog = new SpotsDialog(context, R.style.ProgressRequest);
        // Not cancelable, so the back key cannot close it; it stays up until dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * productIds and prices are parallel arrays: prices[i] belongs to productIds[i]. prices must
     * be at least as long as productIds, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public void requestReservation(String[] productIds, int kioskId, String[] prices, boolean isBuyUsed, String reservationCode) {
        String requestUrl = ServerUrl.BASE_URL + ServerUrl.PRE_LIVE_RESERVATION;

        // make a list of request model
        ArrayList<RequestModel> list = new ArrayList<>();

        for (int i = 0 ; i < productIds.length; i++) {
            RequestParams requestParams = new RequestParams();
            requestParams.put(PARAMS_PRODUCT_ID, productIds[i]);
            requestParams.put(PARAMS_KIOSK_ID, String.valueOf(kioskId));
            requestParams.put(PARAMS_PRICE, prices[i]);
            // The flag travels as the text "true" or "false".
            requestParams.put(PARAMS_IS_BUY_USED,String.valueOf(isBuyUsed));
            requestParams.put(PARAMS_RESERVATION_CODE, reservationCode);
            requestParams.put(PARAMS_CALL_PASSWORD, "");



            list.add(new RequestModel(requestUrl , requestParams));
        }


        // The array is sized to the product count, so two products give a two-element array
        // holding one model per product in input order.
        requestAsync(list.toArray(new RequestModel[productIds.length]));
    }

    @Override
    protected void onResponseSuccess(ArrayList<MultiResponseModel> response) {
        dismissProgress();
        listener.onReservationResponseSuccess(response);

    }

    @Override
    protected void onResponseFailed(ResponseModel response) {
        dismissProgress();
        listener.onReservationResponseError(response);
    }

    @Override
    public void onRequestStarted(int requestId) {
        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {

        listener.onRequestStopped(requestId);
    }

    private void dismissProgress() {
        // The isShowing check means that calling this after the dialog is already gone does
        // nothing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    public interface ReservationListener {
        void onReservationResponseSuccess(ArrayList<MultiResponseModel> responseModels);
        void onReservationResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
