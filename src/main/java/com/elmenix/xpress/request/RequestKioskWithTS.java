/*
 * Requests the kiosk data tied to a timestamp and delivers the parsed KioskWithTSModel to a
 * listener. request sends the timestamp under TS and starts the async call. The success hook
 * checks that a body is present, and parseResponse then deserializes it and chooses success or
 * error from the model's error flag. Transport failures reach the listener unchanged, and start
 * and stop notices are relayed as they arrive.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.KioskWithTSModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

public class RequestKioskWithTS extends RequestBase{

    Listener listener;

    public RequestKioskWithTS(Context context, int reqId, Listener listener) {
        super(context, reqId);

        this.listener = listener;
    }

    public void request(long timeStamp) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.API_KIOSK_WITH_TS;

        RequestParams params = new RequestParams();
        // The timestamp is sent as a long, not converted to text first.
        params.put("TS", timeStamp);
        params.put("callPassword", "");

        RequestModel requestModel = new RequestModel(requestUrl, params);
        requestAsync(requestModel);
    }

    private void parseResponse(ResponseModel response) {



        try {
            // Gson returns null for an empty body, which makes the flag check throw. The catch
            // below turns that into the generic error.
            KioskWithTSModel model = new Gson().fromJson(response.getResponse(), KioskWithTSModel.class);

            if(!model.isHasError()) {

                listener.onGetKiosksResponseSuccess(model);
            } else  {


                // The server's own code and message become the error the listener sees.
                ResponseModel errorModel = new ResponseModel(model.getErrorCode(), model.getErrorMessage());
                listener.onGetKiosksResponseError(errorModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onGetKiosksResponseError(new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE));
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        // Only the body is checked here. An absent body therefore gets the general error message
        // instead of the parse-error message used in the catch.
        if(response.getResponse() != null) {
            parseResponse(response);
        } else {
            listener.onGetKiosksResponseError(new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_GENERAL_MESSAGE));
        }
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        listener.onGetKiosksResponseError(response);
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

        void onGetKiosksResponseSuccess(KioskWithTSModel model);
        void onGetKiosksResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
