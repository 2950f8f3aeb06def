/*
 * Fetches the list of top products, a call whose only parameter is the blank call password.
 * requestTopProducts() starts the asynchronous post through the base class; the success hook
 * decodes the body as a JSON array into an ArrayList of TopProductsModel and hands it to the
 * listener. Failures and the start and completion hooks are forwarded untouched.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.TopProductsModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/***
 * Loads the list of top products and reports it to the
 * {@link TopProductInventoryListener}.
 */
public class RequestTopProduct extends RequestBase {

    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";
    /**
     * Receives all callbacks; set only by the constructor.
     */
    TopProductInventoryListener listener;

    public RequestTopProduct(Context context, int requestId, TopProductInventoryListener listener) {
        super(context, requestId);
        this.listener = listener;
    }

    public void requestTopProducts() {
        String url = ServerUrl.BASE_URL + ServerUrl.TOP_PRODUCT_URL;

        RequestParams params = new RequestParams();
        params.put(PARAMS_CALL_PASSWORD, "");

        requestAsync(new RequestModel(url, params));
    }


    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson needs
     * to build TopProductsModel items; a two-element JSON array gives a list of two, "[]" an empty
     * list, an empty body null, and a JSON object instead of an array makes Gson throw.
     */
    private void parseTopProducts(String response) {

        Gson gson = new Gson();

        ArrayList<TopProductsModel> arrayList = gson.fromJson(response, new TypeToken<ArrayList<TopProductsModel>>() {
        }.getType());
        listener.onTopProductInventoryResponseSuccess(arrayList);

    }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseTopProducts(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onTopProductInventoryResponseError(responseModel);
    }

    @Override
    public void onRequestStarted(int requestId) {
        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {
        listener.onRequestStopped(requestId);
    }

    public interface TopProductInventoryListener {
        void onRequestStopped(int requestId);

        void onRequestStarted(int requestId);

        void onTopProductInventoryResponseSuccess(ArrayList<TopProductsModel> responseData);

        void onTopProductInventoryResponseError(ResponseModel responseModel);
    }

}
