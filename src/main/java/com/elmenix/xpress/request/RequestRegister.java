/*
 * Builds a sign-up call from the caller's profile, address and card fields and hands it to the
 * base class's asynchronous request. The base class then drives the overridden hooks: start and
 * completion go straight to the Listener, a success body is parsed with Gson into a
 * LoginResponseModel, and a failure is forwarded unchanged. Nothing but the listener is kept
 * between calls.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Registers a new user together with the encrypted card data and reports the
 * parsed {@link LoginResponseModel} to the {@link Listener}.
 */
public class RequestRegister extends RequestBase {

    /**
     * Set once in the constructor and used by all four hooks.
     */
    Listener listener;

    public RequestRegister(Context context, int requestId, Listener listener) {
        super(context, requestId);
        this.listener = listener;
    }

    /**
     * Every argument is sent as given except ccHash and encCardNumber, which are URL-encoded
     * first; phoneNumber and expiryDate go out under the keys "phone" and "expireDate".
     */
    public void request(String userName, String password, String firstName
            , String lastName, String phoneNumber, String ccHash, String lastFour
            , String firstSix, String keyID, String encCardNumber, String cardType
            , String expiryDate, String address, String city
            , String state, String zipCode) {

        String url = ServerUrl.BASE_URL + ServerUrl.ADD_USER_URL;

        RequestParams params = new RequestParams();
        params.put("callPassword", "");
        params.put("userName", userName);
        params.put("password", password);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("phone", phoneNumber);
        params.put("address", address);
        params.put("city", city);
        params.put("state", state);
        params.put("zipCode", zipCode);
        // URL-encoding turns '+', '/' and '=' into %XX forms and spaces into '+', so "a+b/c=" is
        // sent as "a%2Bb%2Fc%3D"; a null value makes URLEncoder throw.
        params.put("ccHash", URLEncoder.encode(ccHash));
        params.put("lastFour", lastFour);
        params.put("firstSix", firstSix);
        params.put("KeyID", keyID);
        params.put("encCardNumber", URLEncoder.encode(encCardNumber));
        params.put("cardType", cardType);
        params.put("expireDate", expiryDate);

        requestAsync(new RequestModel(url, params));
    }

    /**
     * Gson returns null for an empty body, so the listener can receive a null model; malformed
     * JSON throws before the listener is reached.
     */
    private void parseResponse(String response) {
        Gson gson = new Gson();
        LoginResponseModel model = gson.fromJson(response, LoginResponseModel.class);
        listener.onRegisterResponseSuccess(model);
    }


    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onRegisterResponseError(responseModel);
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
        void onRequestStopped(int requestId);

        void onRequestStarted(int requestId);

        void onRegisterResponseSuccess(LoginResponseModel responseData);

        void onRegisterResponseError(ResponseModel responseModel);
    }
}
