/*
 * Asks the server to start password recovery for a username and hands the parsed
 * ForgotPasswordResponseModel to a listener. One request goes through RequestBase. Only a
 * transport-level failure reaches onForgotPasswordResponseError; any body the server returns, even
 * one describing an error, is delivered through the success callback.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ForgotPasswordResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

public class RequestForgotPassword extends RequestBase {
	public static final String PARAMS_CALL_PASSWORD = "callPassword";
	/**
	 * Key under which the username is sent, without URL-encoding, unlike the session values of the
	 * card requests.
	 */
	public static final String PARAMS_USERNAME = "username";

	ForgotPasswordListener listener;


	public RequestForgotPassword(Context context, int requestId, ForgotPasswordListener listener) {
		super(context, requestId);
		this.listener = listener;
	}


	public void requestForgotPassword(String username) {
		String url = ServerUrl.BASE_URL + ServerUrl.FORGOT_PASSWORD;
		RequestParams params = new RequestParams();
		params.put(PARAMS_CALL_PASSWORD, "");
		params.put(PARAMS_USERNAME, username);

		requestAsync(new RequestModel(url, params));
	}

	private void parseForgotPassword(String response) {
		Gson gson = new Gson();
		// No null or error-flag check follows, so a null model or a server-side error reaches
		// onForgotPasswordResponseSuccess and the listener must tell them apart.
		ForgotPasswordResponseModel item = gson.fromJson(response, ForgotPasswordResponseModel.class);
		listener.onForgotPasswordResponseSuccess(item);
	}

	@Override
	protected void onResponseSuccess(ResponseModel responseModel) {
		parseForgotPassword(responseModel.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onForgotPasswordResponseError(responseModel);
	}

	@Override
	public void onRequestStarted(int requestId) {
		listener.onRequestStarted(requestId);
	}

	@Override
	public void onRequestCompleted(int requestId) {
		listener.onRequestStopped(requestId);
	}

	public interface ForgotPasswordListener {
		void onForgotPasswordResponseSuccess(ForgotPasswordResponseModel response);

		void onForgotPasswordResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
