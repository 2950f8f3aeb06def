/*
 * Asks the server to delete one reservation of a signed-in user and reports the outcome to a
 * Listener. request() posts the user id, URL-encoded session and reservation id through the base
 * class's asynchronous call and remembers the reservation id. When the success hook fires, the
 * body is parsed into a CommonResponseModel and delivered with that remembered id, so the caller
 * can tell which entry the answer is about. Failures and the start and completion hooks are
 * forwarded unchanged.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.CommonResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Removes a reservation of the user and reports the removed reservation id
 * together with the parsed {@link CommonResponseModel} to the {@link Listener}.
 */
public class RequestRemoveReservations extends RequestBase {

    public static final String PARAMS_USER_ID = "UserID";
    public static final String PARAMS_SESSION = "Session";
    public static final String PARAMS_RESERVATION_ID = "ReservationID";
    public static final String PARAMS_CALL_PASSWORD = "CallPassword";
    Listener listener;
    /**
     * Reservation id of the latest request() call; a second call before the first response
     * overwrites it, so one instance tracks one removal at a time.
     */
    private int reservationId;
    public RequestRemoveReservations(Context context, int requestId, Listener listener) {
        super(context, requestId);
        this.listener = listener;
    }


    public void request(int userID, String session, int reservationID) {
        String url = ServerUrl.BASE_URL + ServerUrl.REMOVE_RESERVATIONS_URL;

        RequestParams params = new RequestParams();
        // Both ids are sent as decimal strings, e.g. 42 becomes "42".
        params.put(PARAMS_USER_ID, String.valueOf(userID));
        params.put(PARAMS_SESSION, URLEncoder.encode(session));
        params.put(PARAMS_RESERVATION_ID, String.valueOf(reservationID));
        params.put(PARAMS_CALL_PASSWORD, "");

        requestAsync(new RequestModel(url, params));
        // Recorded after the request is queued; parseResponse reads it back when the response
        // arrives.
        reservationId = reservationID;
    }


    /**
     * Gson gives null for an empty body, so the listener may get a null model alongside the id.
     */
    private void parseResponse(String response) {
        Gson gson=new Gson();
        CommonResponseModel model= gson.fromJson(response, CommonResponseModel.class);
        listener.onRemoveReservationResponseSuccess(reservationId,model);

    }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onRemoveReservationResponseError(responseModel);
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
        void onRemoveReservationResponseSuccess(int reservationId, CommonResponseModel responseData);
        void onRemoveReservationResponseError(ResponseModel responseModel);
    }
}
