/*
 * Loads the reservation list of a signed-in user. request() posts the user id, URL-encoded session
 * and blank call password through the base class's asynchronous call. In the success hook the body
 * is parsed into a ViewReservationModel and routed by its error flag, with a null model mapped to
 * STATUS_SERVICE_ERROR. Transport failures and the start and completion hooks pass straight
 * through.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ViewReservationModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Loads the reservations of the user and reports them to the {@link Listener};
 * a response flagged with an error, or one that cannot be parsed, is reported
 * as an error.
 */
public class RequestViewReservations extends RequestBase {
    /**
     * Post params: "UserID", "Session" and "CallPassword".
     */
    public static final String PARAMS_USER_ID = "UserID";
    public static final String PARAMS_SESSION = "Session";
    public static final String PARAMS_CALL_PASSWORD = "CallPassword";
    Listener listener;


    public RequestViewReservations(Context context, int requestId, Listener listener) {
        super(context, requestId);
        this.listener = listener;
    }


    public void request(int userID, String session) {
        String url = ServerUrl.BASE_URL + ServerUrl.VIEW_RESERVATIONS_URL;

        RequestParams params = new RequestParams();
        // For example, user 15 is sent as "15", and a session "a b+c" as "a+b%2Bc".
        params.put(PARAMS_USER_ID, String.valueOf(userID));
        params.put(PARAMS_SESSION, URLEncoder.encode(session));
        params.put(PARAMS_CALL_PASSWORD, "");

        requestAsync(new RequestModel(url, params));

    }

    /**
     * No try/catch surrounds the parse, so malformed JSON throws JsonSyntaxException out of the
     * success hook instead of becoming an error callback.
     */
    private void parseResponse(String response) {
        Gson gson = new Gson();
        ViewReservationModel model = gson.fromJson(response, ViewReservationModel.class);

        if (model != null && !model.isHasError()) {
            listener.onViewReservationResponseSuccess(model);
        } else if (model != null) {
            // The server's own code and message are wrapped in a ResponseModel so the listener's
            // error path handles server-reported and transport failures with one type.
            listener.onViewReservationResponseError(new ResponseModel(model.getErrorCode(), model.getErrorMessage()));
        } else {
            listener.onViewReservationResponseError(new ResponseModel(StatusCode.STATUS_SERVICE_ERROR, StatusCode.STATUS_SERVICE_ERROR_MESSAGE));
        }

    }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onViewReservationResponseError(responseModel);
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

        void onViewReservationResponseSuccess(ViewReservationModel responseData);

        void onViewReservationResponseError(ResponseModel responseModel);
    }

}
