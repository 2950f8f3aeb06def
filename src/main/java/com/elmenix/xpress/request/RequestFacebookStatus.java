/*
 * Sends Facebook sign-in data to the server's Facebook login endpoint and passes the parsed
 * FacebookStatusModel to a listener. requestFacebookStatus puts six fields into one RequestBase
 * request. The success hook parses the body, the failure hook forwards the base's ResponseModel
 * unchanged, and start and completion are relayed under the request id.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.FacebookStatusModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

public class RequestFacebookStatus extends RequestBase {
	FacebookStatusListener listener;


	public RequestFacebookStatus(Context context, int requestId, FacebookStatusListener listener) {
		super(context, requestId);
		this.listener = listener;
	}

	public void requestFacebookStatus(String fbId, String email, String firstName, String lastName, String secretKey, boolean isValidUser) {
		String url = ServerUrl.BASE_URL + ServerUrl.FB_LOGIN_URL;
		RequestParams params = new RequestParams();
		params.put("facebookID", fbId);
		params.put("emailID", email);
		params.put("firstName", firstName);
		params.put("lastName", lastName);
		params.put("secretKey", secretKey);
		params.put("isValidUser", isValidUser);

		requestAsync(new RequestModel(url, params));
	}

	/**
	 * No error flag is checked here, unlike the card requests. Whatever Gson yields, including
	 * null for an empty body, goes to the success callback, so the listener must inspect the model
	 * itself.
	 */
	private void parseFacebookStatus(ResponseModel responseModel) {
		Gson gson = new Gson();
		// Malformed JSON makes fromJson throw JsonSyntaxException, which this method does not
		// catch.
		FacebookStatusModel facebookStatusModel = gson.fromJson(responseModel.getResponse(), FacebookStatusModel.class);
		listener.onFacebookStatusResponseSuccess(facebookStatusModel);
	}

	@Override
	protected void onResponseSuccess(ResponseModel responseModel) {
		parseFacebookStatus(responseModel);
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onFacebookStatusResponseError(responseModel);
	}

	@Override
	public void onRequestStarted(int requestId) {
		listener.onRequestStarted(requestId);
	}

	@Override
	public void onRequestCompleted(int requestId) {
		listener.onRequestStopped(requestId);
	}

	public interface FacebookStatusListener {
		void onFacebookStatusResponseSuccess(FacebookStatusModel responseModel);

		void onFacebookStatusResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
