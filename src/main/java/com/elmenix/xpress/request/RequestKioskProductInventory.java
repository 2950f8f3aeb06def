/*
 * Fetches one kiosk's product inventory from the server and passes it to a listener. A caller
 * builds the object with a request id and a listener, then calls requestKioskProductInventory to
 * start the async call. The overridden base-class hooks forward each outcome to the listener: a
 * successful body is read by Gson as a JSON array of InventoryModel entries, and a failed response
 * is passed on unchanged.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.InventoryModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RequestKioskProductInventory extends RequestBase{

    /**
     * Set once in the constructor and used by every callback below.
     */
    KioskProductInventoryListener listener;

    public static final String PARAMS_KIOSK_ID = "KioskID";
    public static final String PARAMS_CALL_PASSWORD = "sCallPassword";


    public RequestKioskProductInventory(Context context, int requestId, KioskProductInventoryListener listener) {
        super(context, requestId);

        this.listener = listener;
    }

    public void requestKioskProductInventory(int kioskId) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.KIOSK_INVENTORY_URL;

        RequestParams requestParams = new RequestParams();
        // The kiosk id is sent as its decimal text, so 42 becomes "42".
        requestParams.put(PARAMS_KIOSK_ID, String.valueOf(kioskId));
        requestParams.put(PARAMS_CALL_PASSWORD, "");



        RequestModel requestModel = new RequestModel(requestUrl , requestParams);

        requestAsync(requestModel);
    }

    private void parseKioskProductInventory(String response){

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // InventoryModel objects rather than plain maps. The body must therefore be a JSON array.
        ArrayList<InventoryModel> kiosks = new Gson().fromJson(response, new TypeToken<ArrayList<InventoryModel>>(){}.getType());
        listener.onKioskProductInventoryResponseSuccess(kiosks);
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        parseKioskProductInventory(response.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        listener.onKioskProductInventoryResponseError(response);
    }

    @Override
    public void onRequestStarted(int requestId) {

        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {

        // The base class's completion hook maps to onRequestStopped, so a listener can pair it
        // with onRequestStarted for the same requestId.
        listener.onRequestStopped(requestId);
    }

    public interface KioskProductInventoryListener {

        void onKioskProductInventoryResponseSuccess(ArrayList<InventoryModel> inventories);
        void onKioskProductInventoryResponseError(ResponseModel error);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }

}
