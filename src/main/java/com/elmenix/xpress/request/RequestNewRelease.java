/*
 * Fetches the new-release inventory for one kiosk and user and passes it to a listener. request
 * remembers the kiosk id in a field before sending. The parser later stamps that id onto the
 * returned item, so each result carries the kiosk it was asked for. Because the id lives in a
 * single field, each object should have only one request in flight at a time for that label to
 * stay correct. Unreadable bodies and server-flagged errors become error callbacks.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RequestNewRelease extends RequestBase {

    Listener listener;
    /**
     * Written by request and read by parseNewRelease; it stays zero until request is called.
     */
    private int kioskId;

    public RequestNewRelease(Context context, int reqId, Listener listener) {
        super(context, reqId);

        this.listener = listener;
    }

    public void request(int kioskId, int userId, int limit) {
        String requestUrl = ServerUrl.BASE_URL + ServerUrl.API_NEW_RELEASE;

        this.kioskId = kioskId;

        RequestParams params = new RequestParams();
        params.put("kioskID", kioskId);
        params.put("userID", userId);
        params.put("limit", limit);
        params.put("callPassword", "");

        RequestModel requestModel = new RequestModel(requestUrl, params);
        requestAsync(requestModel);
    }

    private void parseNewRelease(ResponseModel response) {
        // Only JsonSyntaxException is caught below. It leaves the model null, so the existing null
        // check reports it.
        KioskBasedInventory model = null;
        try {
            model = new Gson().fromJson(response.getResponse(), KioskBasedInventory.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // An empty or malformed body parses to nothing and is reported as an error.
        if (model == null) {
            listener.onNewReleaseResponseError(new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE));
        } else if (!model.isHasError()) {
            // The stored id overwrites whatever the body held: a request for kiosk 12 yields an
            // item whose kiosk id is 12.
            model.getReturnItem().setKioskID(kioskId);
            listener.onNewReleaseResponseSuccess(model);
        } else {
            // The server's error code and message are rewrapped for the listener.
            ResponseModel responseModel = new ResponseModel(model.getErrorCode(), model.getErrorMessage());
            listener.onNewReleaseResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {
        parseNewRelease(response);
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {
        listener.onNewReleaseResponseError(response);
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
        void onNewReleaseResponseSuccess(KioskBasedInventory model);
        void onNewReleaseResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
