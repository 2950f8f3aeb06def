/*
 * Deletes a saved credit card on the server and reports the outcome to a listener.
 * requestDeleteCreditCard builds the form parameters, remembers the card id and hands one request
 * to RequestBase. The base's hooks then send the raw body through parseDeleteCreditCard, or pass a
 * transport failure straight to the error callback. The card id is kept in a field because the
 * success callback echoes it back rather than reading it from the server body.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.CommonResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class RequestDeleteCreditCard extends RequestBase {
	public static final String PARAMS_CALL_PASSWORD = "callPassword";
	public static final String PARAMS_USER_ID = "userID";
	public static final String PARAMS_SESSION = "session";
	public static final String PARAMS_CC_ID = "ccID";
	public static final String PARAMS_CC_HASH = "ccHash";


	DeleteCreditCardListener listener;
	/**
	 * Set by each requestDeleteCreditCard call and read back on success, so a second call made
	 * before the first response arrives overwrites it.
	 */
	private int ccID;


	public RequestDeleteCreditCard(Context context, int requestId, DeleteCreditCardListener listener) {
		super(context, requestId);
		this.listener = listener;
	}


	public void requestDeleteCreditCard(int userId, String session, int ccID, String ccHash) {
		String url = ServerUrl.BASE_URL + ServerUrl.REMOVE_CREDIT_CARD;
		RequestParams params = new RequestParams();
		params.put(PARAMS_CALL_PASSWORD, "");
		params.put(PARAMS_USER_ID, userId);
		// Session and hash are URL-encoded before being stored, e.g. "a b+c" becomes "a+b%2Bc".
		params.put(PARAMS_SESSION, URLEncoder.encode(session));
		params.put(PARAMS_CC_ID, ccID);
		params.put(PARAMS_CC_HASH, URLEncoder.encode(ccHash));
		this.ccID=ccID;

		requestAsync(new RequestModel(url, params));
	}

	private void parseDeleteCreditCard(String response) {
		Gson gson = new Gson();
		CommonResponseModel item = gson.fromJson(response, CommonResponseModel.class);
		// Success needs all three: a parsed body, no error flag and a true result. A body with no
		// error flag but a false result still goes to the error callback, carrying the body's own
		// code and message.
		if (item != null && !item.isHasError() && item.isTrue()) {
			listener.onDeleteCreditCardResponseSuccess(ccID, item);
		} else if (item != null) {
			listener.onDeleteCreditCardResponseError(new ResponseModel(item.getErrorCode(), item.getErrorMessage()));
		} else {
			// Gson returns null for a null or empty body, so that case is reported with the
			// generic service error instead.
			listener.onDeleteCreditCardResponseError(new ResponseModel(StatusCode.STATUS_SERVICE_ERROR, StatusCode.STATUS_SERVICE_ERROR_MESSAGE));
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel responseModel) {
		parseDeleteCreditCard(responseModel.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onDeleteCreditCardResponseError(responseModel);
	}

	@Override
	public void onRequestStarted(int requestId) {
		listener.onRequestStarted(requestId);
	}

	@Override
	public void onRequestCompleted(int requestId) {
		listener.onRequestStopped(requestId);
	}

	public interface DeleteCreditCardListener {
		void onDeleteCreditCardResponseSuccess(int ccId, CommonResponseModel item);

		void onDeleteCreditCardResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
