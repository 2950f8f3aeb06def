/*
 * Fetches the top products of one kiosk. requestTopKioskProductInventory() sends the kiosk id as a
 * decimal string with a blank call password through the base class's asynchronous post. The
 * success hook decodes the body as a JSON array of TopProductsModel and passes the list to the
 * listener; failures plus start and completion are relayed unchanged. The kiosk id is not stored,
 * so the delivered list does not say which kiosk it belongs to.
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
 * Loads the list of top products of a single kiosk and reports it to the
 * {@link TopKioskProductInventoryListener}.
 * iKioskID: the id of the kiosk being queried
 * sCallPassword: sent blank
 */
public class RequestTopProductKiosk extends RequestBase {

    public static final String PARAMS_I_KIOSK_ID = "iKioskID";
    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";
    TopKioskProductInventoryListener listener;

    public RequestTopProductKiosk(Context context, int requestId, TopKioskProductInventoryListener listener) {
        super(context, requestId);
        this.listener = listener;
    }

    /**
     * Callers that query several kiosks on one instance must keep track of order themselves, since
     * each response arrives without its kiosk id.
     */
    public void requestTopKioskProductInventory(int iKioskID) {
        String url = ServerUrl.BASE_URL + ServerUrl.TOP_PRODUCT_KIOSK_URL;

        RequestParams params = new RequestParams();
        // The id is converted to text, e.g. kiosk 7 is sent as "7".
        params.put(PARAMS_I_KIOSK_ID, String.valueOf(iKioskID));
        params.put(PARAMS_CALL_PASSWORD, "");

        requestAsync(new RequestModel(url, params));
    }


    /**
     * The TypeToken captures ArrayList<TopProductsModel> so Gson builds typed items; "[]" becomes
     * an empty list, an empty body becomes null, and a non-array body makes Gson throw before the
     * listener is reached.
     */
    private void parseTopKioskProductInventory(String response) {

        Gson gson = new Gson();

        ArrayList<TopProductsModel> arrayList = gson.fromJson(response, new TypeToken<ArrayList<TopProductsModel>>() {
        }.getType());
        listener.onTopKioskProductInventoryResponseSuccess(arrayList);

    }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseTopKioskProductInventory(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onTopKioskProductInventoryResponseError(responseModel);
    }

    @Override
    public void onRequestStarted(int requestId) {
        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {
        listener.onRequestStopped(requestId);
    }

    public interface TopKioskProductInventoryListener {
        void onRequestStopped(int requestId);

        void onRequestStarted(int requestId);

        void onTopKioskProductInventoryResponseSuccess(ArrayList<TopProductsModel> responseData);

        void onTopKioskProductInventoryResponseError(ResponseModel responseModel);
    }

}
