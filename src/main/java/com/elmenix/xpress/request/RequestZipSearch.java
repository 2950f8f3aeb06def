/*
 * Looks up kiosks near a zip code. request() posts the zip, a result cap and an empty call
 * password to the zip-search URL through RequestBase's asynchronous call. The overridden start and
 * completion hooks are passed to the Listener as onRequestStarted and onRequestStopped. A response
 * body is parsed with Gson into NearestLocationModel. The model's error flag, a null body and a
 * parse failure all lead to the listener's error callback, and a clean model leads to the success
 * callback.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.NearestLocationModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.Params;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

public class RequestZipSearch extends RequestBase {

    Listener listener;

    public static final String PARAMS_MAX_COUNT = "maxCount";
    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";

    public RequestZipSearch(Context context, int requestId, Listener listener) {
        super(context, requestId);

        this.listener = listener;
    }

    public void request(String zipCode) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.API_ZIP_SEARCH;

        RequestParams requestParams = new RequestParams();
        requestParams.put(Params.PARAMS_ZIP, zipCode);
        // Asks for at most 10 locations.
        requestParams.put(PARAMS_MAX_COUNT, 10);
        // Sent as an empty value; RequestParams writes it as "sCallPassword=".
        requestParams.put(PARAMS_CALL_PASSWORD, "");

        RequestModel requestModel = new RequestModel(requestUrl, requestParams);
        requestAsync(requestModel);
    }

    private void parseZipSearch(String response) {

        try {
            // A malformed body makes Gson throw. An empty body makes Gson return null, and the
            // isHasError call below then throws. Both cases land in the catch.
            NearestLocationModel model = new Gson().fromJson(response, NearestLocationModel.class);

            if (!model.isHasError()) {
                listener.onZipSearchResponseSuccess(model);
            } else {
                // Passes on the server's own error code and text rather than the generic ones.
                ResponseModel responseModel = new ResponseModel(model.getErrorCode(), model.getErrorMessage());
                listener.onZipSearchResponseError(responseModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is reported with the generic status code and message.
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onZipSearchResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        // A null body counts as an error, not as an empty result.
        if (response.getResponse() != null) {
            parseZipSearch(response.getResponse());
        } else {
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onZipSearchResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        // Transport failures reach the listener unchanged.
        listener.onZipSearchResponseError(response);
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

        void onZipSearchResponseSuccess(NearestLocationModel list);
        void onZipSearchResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
