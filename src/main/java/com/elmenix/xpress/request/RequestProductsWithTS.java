/*
 * Requests product data for a timestamp and passes the parsed ProductsWithTSModel to a listener.
 * request sends the timestamp under TS and starts the async call. The success hook rejects a
 * missing response object and passes the body to parseResponse. parseResponse reports success when
 * the model's error flag is false, rewraps server errors, and turns any parse exception into a
 * generic response error. Failures and start and stop notices go straight to the listener.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ProductsWithTSModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

public class RequestProductsWithTS extends RequestBase{

    Listener listener;

    public RequestProductsWithTS(Context context, int reqId, Listener listener) {
        super(context, reqId);

        this.listener = listener;
    }

    public void request(long timeStamp) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.API_PRODUCTS_WITH_TS;

        RequestParams params = new RequestParams();
        // Sent as a long under TS, the same way as in the kiosk timestamp request.
        params.put("TS", timeStamp);
        params.put("callPassword", "");

        RequestModel requestModel = new RequestModel(requestUrl, params);
        requestAsync(requestModel);
    }

    private void parseResponse(String response) {

        try {
            // An empty body makes Gson return null; the flag check then throws into the catch
            // below.
            ProductsWithTSModel model = new Gson().fromJson(response, ProductsWithTSModel.class);
            if(!model.isHasError()) {
                listener.onProductsResponseSuccess(model);
            } else  {
                ResponseModel responseModel = new ResponseModel(model.getErrorCode(), model.getErrorMessage());
                listener.onProductsResponseError(responseModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onProductsResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        // Only the response object is checked here. A null body inside it is handled by the catch
        // in parseResponse.
        if(response != null) {
            parseResponse(response.getResponse());
        } else {
            ResponseModel responseModel = new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE);
            listener.onProductsResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        listener.onProductsResponseError(response);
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

        void onProductsResponseSuccess(ProductsWithTSModel model);
        void onProductsResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }
}
