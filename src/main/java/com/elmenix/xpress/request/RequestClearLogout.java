/*
 * Logs a user out on the server and reports the decoded reply to a Listener. request sends the
 * e-mail and session to the logout URL through RequestBase.requestAsync. parseResponse decodes the
 * reply into a LoginResponseModel and picks the success or error callback. Transport failures and
 * start/stop notices are forwarded unchanged.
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

public class RequestClearLogout extends RequestBase {

	public interface Listener {
		public void onLogoutResponseSuccess(LoginResponseModel responseModel);

		public void onLogoutResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	Listener listener;

	public RequestClearLogout(Context context, int requestCode,
			Listener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * The e-mail goes out under the userID key. The session is sent as given, without the URL
	 * encoding applied to it by the other requests here.
	 */
	public void request(String userEmail, String session) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_LOGOUT;

		RequestParams params = new RequestParams();
		params.put("callPassword", "");
		params.put("userID", userEmail);
		params.put("session", session);

		requestAsync(new RequestModel(url, params));
	}

	private void parseResponse(String response) {
		Gson gson = new Gson();

		LoginResponseModel model = null;
		// Malformed JSON is caught and logged, which leaves model null so the reply falls into the
		// generic-error branch below rather than throwing out of this method.
		try {
			model = gson.fromJson(response,
					LoginResponseModel.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		// A reply with the error flag goes to the error callback with the server's code and
		// message; an empty or malformed one with the generic error.
		if (model == null) {
			// This path reports STATUS_RESPONSE_ERROR with the generic error message, not the
			// service-error code the other parsers use for a null model.
			listener.onLogoutResponseError(new ResponseModel(StatusCode.STATUS_RESPONSE_ERROR,
					StatusCode.STATUS_ERROR_MESSAGE));
		} else if (!model.isHasError()) {
			listener.onLogoutResponseSuccess(model);
		} else {
			ResponseModel error = new ResponseModel(model.getErrorCode(),
					model.getErrorMessage());
			listener.onLogoutResponseError(error);
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		parseResponse(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		listener.onLogoutResponseError(error);
	}

	@Override
	public void onRequestStarted(int requestCode) {
		listener.onRequestStarted(requestCode);
	}

	@Override
	public void onRequestCompleted(int requestCode) {
		listener.onRequestStopped(requestCode);
	}

}
