/*
 * Requests the user's maximum-rental data, sending only the user id and a blank call password, and
 * hands the parsed UserMaxRentalModel to the Listener. The success hook parses with Gson without
 * inspecting the result, failures are forwarded unchanged, and the start and completion hooks are
 * relayed.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.UserMaxRentalModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

/**
 * Loads the maximum number of rentals of a user and reports the parsed
 * {@link UserMaxRentalModel} to the {@link Listener}.
 */
public class RequestUserMaxRentals extends RequestBase {
    /**
     * userId : the id of the user
     * callPassword : sent blank
     */
    public static final String PARAMS_USER_ID = "userId";
    public static final String PARAMS_CALL_PASSWORD = "callPassword";
    /**
     * Set once in the constructor; all four hooks call it.
     */
    Listener listener;


    public RequestUserMaxRentals(Context context, int requestId, Listener listener) {
        super(context, requestId);
        this.listener = listener;
    }


    public void request(int userID) {
        String url = ServerUrl.BASE_URL + ServerUrl.API_USER_MAX_RESERVATION;

        RequestParams params = new RequestParams();
        // The id is put as an int, and no session is sent with this call.
        params.put(PARAMS_USER_ID, userID);
        params.put(PARAMS_CALL_PASSWORD, "");

        requestAsync(new RequestModel(url, params));

    }

    /**
     * There is no error-flag check here: whatever Gson yields, including null for an empty body,
     * reaches the success callback.
     */
    private void parseResponse(String response) {
        Gson gson = new Gson();
        UserMaxRentalModel model = gson.fromJson(response, UserMaxRentalModel.class);
        listener.onUserMaxReservationResponseSuccess(model);

    }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onUserMaxReservationResponseError(responseModel);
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

        void onRequestStarted(int requestId);

        void onRequestStopped(int requestId);

        void onUserMaxReservationResponseSuccess(UserMaxRentalModel responseData);

        void onUserMaxReservationResponseError(ResponseModel responseModel);

    }

}
