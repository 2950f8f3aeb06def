/*
 * Requests a public key for a kiosk and passes the parsed PublicKeyResponseModel to a listener.
 * request sends the kiosk id and starts the async call. The success hook deserializes the body and
 * passes the model on as is, without checking an error flag, so the listener has to inspect the
 * model itself. Transport failures and start and stop notices are forwarded unchanged.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.PublicKeyResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

public class RequestPublicKey extends RequestBase{

    Listener listener;

    public RequestPublicKey(Context context, int reqId, Listener listener) {
        super(context, reqId);

        this.listener = listener;
    }

    public void request(int kioskId) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.API_PUBLIC_KEY;

        RequestParams params = new RequestParams();
        params.put("callPassword", "");
        // The id is put as an int, not converted to text.
        params.put("kioskID", kioskId);

        RequestModel requestModel = new RequestModel(requestUrl, params);
        requestAsync(requestModel);
    }

    private void parseResponse(String response) {

        // Gson returns null for an empty body, in which case the listener receives null.
        PublicKeyResponseModel model = new Gson().fromJson(response, PublicKeyResponseModel.class);
        listener.onPublicKeyResponseSuccess(model);
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        parseResponse(response.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {
        listener.onPublicKeyResponseError(response);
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

        void onPublicKeyResponseSuccess(PublicKeyResponseModel model);
        void onPublicKeyResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
