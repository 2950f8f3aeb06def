/*
 * Changes a signed-in user's password and reports the outcome to a ChangePasswordListener.
 * requestChangePassword sends the user ID, the URL-encoded session and both passwords to the
 * change-password URL through RequestBase.requestAsync. parseChangePassword sorts a received body
 * into success, a server-reported error or the generic service error. Transport failures and
 * start/stop notices go to the listener directly.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ChangePasswordModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class RequestChangePassword extends RequestBase {

	public static final String PARAMS_CALL_PASSWORD = "callPassword";
	public static final String PARAMS_USER_ID = "userID";
	public static final String PARAMS_SESSION = "session";
	public static final String PARAMS_OLD_PASSWORD = "oldPassword";
	public static final String PARAMS_NEW_PASSWORD = "newPassword";

	public interface ChangePasswordListener {
		public void onChangePasswordResponseSuccess(ChangePasswordModel model);

		public void onChangePasswordResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	ChangePasswordListener listener;

	public RequestChangePassword(Context context, int requestCode,
			ChangePasswordListener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * Both passwords are sent as plain form values. The session is the only URL-encoded value, and
	 * a null session throws before the request is queued.
	 */
	public void requestChangePassword(int userId, String previousPassword,
			String newPassword, String session) {
		String url = ServerUrl.BASE_URL + ServerUrl.CHANGE_PASSWORD;

		RequestParams params = new RequestParams();
		params.put(PARAMS_CALL_PASSWORD, "");
		params.put(PARAMS_USER_ID, userId);
		params.put(PARAMS_SESSION, URLEncoder.encode(session));
		params.put(PARAMS_OLD_PASSWORD, previousPassword);
		params.put(PARAMS_NEW_PASSWORD, newPassword);

		requestAsync(new RequestModel(url, params));
	}

	/**
	 * There are three outcomes. A model without the error flag is a success. A model with the flag
	 * becomes a ResponseModel built from the server's code and message. A null model, as from an
	 * empty body, becomes the generic service error. Malformed JSON is not caught and throws from
	 * here.
	 */
	private void parseChangePassword(String response) {
		Gson gson = new Gson();
		ChangePasswordModel model;
		model = gson.fromJson(response, ChangePasswordModel.class);
		if (model != null && !model.isHasError()) {
			listener.onChangePasswordResponseSuccess(model);
		} else if (model != null) {
			ResponseModel error = new ResponseModel(model.getErrorCode(),
					model.getErrorMessage());
			listener.onChangePasswordResponseError(error);
		} else {
			ResponseModel error = new ResponseModel(
					StatusCode.STATUS_SERVICE_ERROR,
					StatusCode.STATUS_SERVICE_ERROR_MESSAGE);
			listener.onChangePasswordResponseError(error);
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		parseChangePassword(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		// Transport failures already arrive as a ResponseModel and are forwarded without parsing.
		listener.onChangePasswordResponseError(error);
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
