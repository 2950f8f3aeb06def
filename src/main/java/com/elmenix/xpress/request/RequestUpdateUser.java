/*
 * Sends an edited profile of an existing user, including address and card fields, and reports the
 * server's answer as a LoginResponseModel. It builds the same fields as the sign-up request but
 * identifies the user by numeric id plus session instead of a user name. request() builds the post
 * and starts the base class's asynchronous call; the success hook parses the body with Gson, and
 * failures and the start and completion hooks go straight to the Listener.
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
 * Updates the profile and card data of a logged in user and reports the parsed
 * {@link LoginResponseModel} to the {@link Listener}.
 */
public class RequestUpdateUser extends RequestBase {

    Listener listener;

    public RequestUpdateUser(Context context, int requestId, Listener listener) {
        super(context, requestId);
        this.listener = listener;
    }

    /**
     * All seventeen arguments are sent along with a blank callPassword; userID goes in as an int,
     * ccHash, encCardNumber and session are URL-encoded, and the rest pass through unchanged.
     */
    public void request(int userId, String password, String firstName
            , String lastName, String phoneNumber, String ccHash, String lastFour
            , String firstSix, String keyID, String encCardNumber, String cardType
            , String expiryDate, String address, String city
            , String state, String zipCode, String session) {

        String url = ServerUrl.BASE_URL + ServerUrl.UPDATE_USER_URL;

        RequestParams params = new RequestParams();
        params.put("callPassword", "");
        System.out.println("userID : " + userId);
        params.put("userID", userId);
        params.put("password", password);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("phone", phoneNumber);
        params.put("address", address);
        params.put("city", city);
        params.put("state", state);
        params.put("zipCode", zipCode);
        params.put("ccHash", URLEncoder.encode(ccHash));
        params.put("lastFour", lastFour);
        params.put("firstSix", firstSix);
        params.put("KeyID", keyID);
        params.put("encCardNumber", URLEncoder.encode(encCardNumber));
        params.put("cardType", cardType);
        params.put("expireDate", expiryDate);
        // URLEncoder throws on a null session, so a signed-in session string is required; e.g.
        // "x/y" is sent as "x%2Fy".
        params.put("session", URLEncoder.encode(session));

        requestAsync(new RequestModel(url, params));
    }

    /**
     * A null model from an empty body is passed to the listener as is; malformed JSON throws
     * before the listener is reached.
     */
    private void parseResponse(String response) {
        Gson gson = new Gson();
        LoginResponseModel model = gson.fromJson(response, LoginResponseModel.class);
        listener.onUpdateResponseSuccess(model);
    }


    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
        listener.onUpdateResponseError(responseModel);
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

        void onUpdateResponseSuccess(LoginResponseModel responseData);

        void onUpdateResponseError(ResponseModel responseModel);
    }
}
