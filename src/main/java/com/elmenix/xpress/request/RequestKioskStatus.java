/*
 * Asks the server for the status of a set of kiosks and reports the parsed KioskStatusModel to a
 * listener. A KioskListModel may be attached at construction. It is never sent: it is only carried
 * through and handed back next to the status on success, so the caller can match results to the
 * list it asked about. request adds one kioskIDs entry per id and starts the async call. The
 * success hook then routes a non-null response through parseResponse, which sorts server-flagged
 * errors, parse failures and successes into the listener's two result callbacks.
 */
package com.elmenix.xpress.request;

import android.content.Context;
import android.support.annotation.Nullable;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.KioskStatusModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

public class RequestKioskStatus extends RequestBase{

    Listener listener;
    /**
     * Optional context that is returned untouched with a successful status; it may be null.
     */
    KioskListModel kioskList;

    public RequestKioskStatus(Context context, int reqId, Listener listener, @Nullable KioskListModel kioskList) {
        super(context, reqId);

        this.listener = listener;
        this.kioskList = kioskList;
    }

    public void request(int[] kioskIds) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.API_KIOSK_STATUS;

        RequestParams params = new RequestParams();

        // Every id is put under the same kioskIDs key, so {3, 7} puts that key twice. An empty
        // array sends no ids at all.
        for (int i = 0; i < kioskIds.length; i++) {
            params.put("kioskIDs", kioskIds[i]);
        }

        params.put("callPassword", "");

        RequestModel requestModel = new RequestModel(requestUrl, params);
        requestAsync(requestModel);
    }

    private void parseResponse(ResponseModel response) {

        try {
            KioskStatusModel model = new Gson().fromJson(response.getResponse(), KioskStatusModel.class);

            // The server reports errors inside a normal body. Its code and message are rewrapped
            // as a ResponseModel, so error listeners get one type for every kind of failure.
            if (!model.isHasError()) {
                listener.onKioskStatusResponseSuccess(model, kioskList);
            } else {
                ResponseModel responseModel = new ResponseModel(model.getErrorCode(), model.getErrorMessage());
                listener.onKioskStatusResponseError(responseModel);
            }

        } catch (Exception e) {
            // Any exception lands here, including the one thrown when Gson returns null for an
            // empty body. It is reported with the generic response-error status.
            e.printStackTrace();
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onKioskStatusResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        // A missing response object is reported the same way as a failed parse, rather than passed
        // on.
        if(response != null) {
            parseResponse(response);
        } else {
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onKioskStatusResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        listener.onKioskStatusResponseError(response);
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

        void onKioskStatusResponseSuccess(KioskStatusModel list, KioskListModel kioskList);
        void onKioskStatusResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
