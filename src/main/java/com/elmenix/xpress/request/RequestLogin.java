/*
 * Sends a user name and password to the login endpoint and reports the parsed LoginResponseModel,
 * or an error, to a listener. requestLogin builds the parameters and starts the async call. The
 * success hook hands the raw body to parseLogin, which separates unreadable bodies,
 * server-reported errors and successful logins. Failures that happen before a body arrives are
 * forwarded unchanged. The start and completion hooks are relayed so the caller can track the
 * request's lifetime.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RequestLogin extends RequestBase {

    LoginListener listener;

    /**
     * Parameter keys for the server; they must match its expected names exactly.
     */
    public static final String PARAMS_USERNAME = "username";
    public static final String PARAMS_PASSWORD = "password";
    public static final String PARAMS_CALL_PASSWORD = "callPassword";


    public RequestLogin(Context context, int requestId, LoginListener listener) {
        super(context, requestId);

        this.listener = listener;
    }

    /**
     * Credentials are put exactly as given, with no trimming or empty check here, so any
     * validation must happen before this call.
     */
    public void requestLogin(String userName , String password) {

        String requestUrl = ServerUrl.BASE_URL + ServerUrl.LOGIN_URL;

        RequestParams requestParams = new RequestParams();
        requestParams.put(PARAMS_CALL_PASSWORD , "");
        requestParams.put(PARAMS_USERNAME , userName);
        requestParams.put(PARAMS_PASSWORD, password);

        RequestModel requestModel = new RequestModel(requestUrl , requestParams);

        requestAsync(requestModel);
    }


    private void parseLogin(String response){

        LoginResponseModel loginResponseModel = null;
        // Only JsonSyntaxException is caught. It leaves the model null, so the check below reports
        // it as an error.
        try {
            loginResponseModel = new Gson().fromJson(response , LoginResponseModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // An empty or malformed body parses to nothing and is reported as an error.
        if (loginResponseModel == null) {
            listener.onLoginResponseError(new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR, StatusCode.STATUS_ERROR_MESSAGE));
        } else if(!loginResponseModel.isHasError()) {
            // Server errors arrive in a normal body with hasError set, so success requires that
            // flag to be false.
            listener.onLoginResponseSuccess(loginResponseModel);
        } else {
            // The server's code and message are rewrapped so the listener receives the same
            // ResponseModel type as it does for transport failures.
            ResponseModel responseModel = new ResponseModel(loginResponseModel.getErrorCode(), loginResponseModel.getErrorMessage());
            listener.onLoginResponseError(responseModel);
        }
    }

    @Override
    protected void onResponseSuccess(ResponseModel response) {

        parseLogin(response.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel response) {

        listener.onLoginResponseError(response);
    }


    /**
     * onRequestStarted and onRequestStopped mirror the base-class start and completion hooks
     * overridden below.
     */
    public interface LoginListener {
        void onLoginResponseSuccess(LoginResponseModel userDetails);
        void onLoginResponseError(ResponseModel errorResponse);
        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
    }

    @Override
    public void onRequestStarted(int requestId) {

        listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {

        listener.onRequestStopped(requestId);
    }
}
