/*
 * Asks the server for the reservation state of one product for a user and returns, with the
 * answer, context the caller supplied: a disk type, the product id and the ProductModel. request()
 * stores that context in fields before starting the asynchronous call, and parseResponse reads it
 * when the success hook runs. The parsed body is checked: a model without its error flag is a
 * success, a flagged model becomes an error built from its own code and message, and a null model
 * or any exception becomes a fixed error.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ReservationStatusModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Queries the reservation status of a product for the user. The disk type,
 * product id and product passed to the request are handed back to the
 * {@link Listener} on success.
 */
public class RequestReservationStatus extends RequestBase {

    Listener listener;
    /**
     * productID, productModel and diskType hold the latest request() arguments; a second call
     * before the first response replaces them, so one instance serves one query at a time.
     */
    private int productID;
    private ProductModel productModel;


    public RequestReservationStatus(Context context, int requestId, Listener listener) {
        super(context, requestId);
        this.listener = listener;
    }


    /**
     * Returned to the listener unchanged; it is not sent to the server.
     */
    int diskType;

    public void request(int userID, String session, int productID, int diskType, ProductModel productModel) {
        String url = ServerUrl.BASE_URL + ServerUrl.API_RESERVATION_STATUS;

        RequestParams params = new RequestParams();
        params.put("CallPassword", "");
        // UserID and ProductID are put as ints, while the session is URL-encoded text.
        params.put("UserID", userID);
        params.put("ProductID", productID);
        params.put("Session", URLEncoder.encode(session));
        this.diskType = diskType;

        this.productID = productID;
        this.productModel = productModel;
        System.out.println("Product ID : " + this.productID);
        requestAsync(new RequestModel(url, params));

    }

    private void parseResponse(String response) {
        try {

            Gson gson = new Gson();
            ReservationStatusModel model = gson.fromJson(response, ReservationStatusModel.class);
            // For example, a body whose isHasError() is false gives success, one whose
            // isHasError() is true gives an error with its code and message, and an empty body,
            // which Gson turns into null, gives STATUS_SERVICE_ERROR.
            if (model != null && !model.isHasError()) {
                listener.onStatusResponseSuccess(model, diskType, this.productID, this.productModel);
            } else if (model != null) {
                listener.onStatusResponseError(new ResponseModel(model.getErrorCode(), model.getErrorMessage()));
            } else {
                listener.onStatusResponseError(new ResponseModel(StatusCode.STATUS_SERVICE_ERROR, StatusCode.STATUS_SERVICE_ERROR_MESSAGE));
            }
        } catch (Exception ex) {
            // The try also covers the listener calls, so an exception thrown inside the listener's
            // own callback lands here too and is reported again as STATUS_RESPONSE_ERROR.
            ex.printStackTrace();
            listener.onStatusResponseError(new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE));
        }
    }


    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onStatusResponseError(responseModel);
    }

    @Override
    public void onRequestStarted(int requestId) {
        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {
        listener.onRequestStopped(requestId);
    }

    public interface Listener {
        void onRequestStopped(int requestId);

        void onRequestStarted(int requestId);

        void onStatusResponseSuccess(ReservationStatusModel responseData, int diskType, int productID, ProductModel productModel);

        void onStatusResponseError(ResponseModel responseModel);
    }


}
