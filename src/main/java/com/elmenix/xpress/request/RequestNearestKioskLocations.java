/*
 * Looks up kiosks near a given position and passes the parsed NearestLocationModel to a listener.
 * requestNearestLocation sends the latitude and longitude strings together with fixed limits on
 * result count and distance, then starts the async call. The success hook rejects an absent body,
 * and parseNearestLocation deserializes the rest and branches on the model's error flag. Any
 * exception during parsing becomes a generic response error. Transport failures and the start and
 * completion notices go straight through to the listener.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.NearestLocationModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

public class RequestNearestKioskLocations extends RequestBase{

    NearestLocationListener listener;

    public static final String PARAMS_MAX_COUNT = "maxCount";
    public static final String PARAMS_MAX_DISTANCE = "maxDistance";
    public static final String PARAMS_CURRENT_LATITUDE = "currentLatitude";
    public static final String PARAMS_CURRENT_LONGITUDE = "currentLongitude";
    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";

    public RequestNearestKioskLocations(Context context, int requestId, NearestLocationListener listener) {
        super(context, requestId);

        this.listener = listener;
    }

    /**
     * Coordinates are taken as strings and sent without parsing, so their format is whatever the
     * caller supplies.
     */
    public void requestNearestLocation(String currentLat, String currentLong) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.GET_NEAREST_LOCATION_URL;

        RequestParams requestParams = new RequestParams();
        // Asks for at most ten kiosks per call. This is a constant, so changing it changes the
        // result size for every caller.
        requestParams.put(PARAMS_MAX_COUNT, 10);
        // The search radius is a fixed 100000, sent as-is; callers have no way to change it.
        requestParams.put(PARAMS_MAX_DISTANCE, 100000);
        requestParams.put(PARAMS_CURRENT_LATITUDE, currentLat);
        requestParams.put(PARAMS_CURRENT_LONGITUDE, currentLong);
        requestParams.put(PARAMS_CALL_PASSWORD, "");


        RequestModel requestModel = new RequestModel(requestUrl, requestParams);
        requestAsync(requestModel);
    }

    private void parseNearestLocation(String response){

        try {
            // A null model from an empty body and a malformed body both end up in the catch below.
            NearestLocationModel model = new Gson().fromJson(response, NearestLocationModel.class);

            if (!model.isHasError()) {
                listener.onNearestKioskLocationResponseSuccess(model);
            } else {
                // A server-flagged error keeps the server's own code and message.
                ResponseModel responseModel = new ResponseModel(model.getErrorCode(), model.getErrorMessage());
                listener.onNearestKioskLocationResponseError(responseModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onNearestKioskLocationResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        // This checks the body, not the response object. A null body skips parsing and gets the
        // same message as a parse failure.
        if(response.getResponse() != null) {
            parseNearestLocation(response.getResponse());
        } else {
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onNearestKioskLocationResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        listener.onNearestKioskLocationResponseError(response);
    }

    @Override
    public void onRequestStarted(int requestId) {

        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {

        listener.onRequestStopped(requestId);
    }



    public interface NearestLocationListener {

        void onNearestKioskLocationResponseSuccess(NearestLocationModel list);
        void onNearestKioskLocationResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
