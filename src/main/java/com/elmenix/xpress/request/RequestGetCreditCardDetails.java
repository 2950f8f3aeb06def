/*
 * Loads the user's stored credit card details and reports them to a listener.
 * requestCreditCardDetails sends the user id and URL-encoded session in one RequestBase call.
 * parseCreditCardDetails then sorts the parsed body into success, a server-reported error or the
 * generic service error. Transport failures from the base skip parsing and go straight to the
 * error callback.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.CreditCardModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class RequestGetCreditCardDetails extends RequestBase {
	public static final String PARAMS_CALL_PASSWORD = "callPassword";
	public static final String PARAMS_USER_ID = "userID";
	public static final String PARAMS_SESSION = "session";

	CreditCardDetailsListener listener;


	public RequestGetCreditCardDetails(Context context, int requestId, CreditCardDetailsListener listener) {
		super(context, requestId);
		this.listener = listener;
	}


	public void requestCreditCardDetails(int userId, String session) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_CREDIT_CARD_INFO;
		RequestParams params = new RequestParams();
		params.put(PARAMS_CALL_PASSWORD, "");
		params.put(PARAMS_USER_ID, userId);
		// Encoded so characters such as '+' or '/' in the session token survive as form data, e.g.
		// "x/y" becomes "x%2Fy".
		params.put(PARAMS_SESSION, URLEncoder.encode(session));
		requestAsync(new RequestModel(url, params));
	}

	private void parseCreditCardDetails(String response) {
		Gson gson = new Gson();
		CreditCardModel item = gson.fromJson(response, CreditCardModel.class);
		// Only the hasError flag decides success here; unlike the card deletion request, no
		// separate result flag is checked.
		if (item != null && !item.isHasError()) {
			listener.onCreditCardDetailsResponseSuccess(item);
		} else if (item != null) {
			listener.onCreditCardDetailsResponseError(new ResponseModel(item.getErrorCode(), item.getErrorMessage()));
		} else {
			// Reached when Gson returns null, for example for an empty body, so the listener still
			// receives a non-null ResponseModel on this path.
			listener.onCreditCardDetailsResponseError(new ResponseModel(StatusCode.STATUS_SERVICE_ERROR, StatusCode.STATUS_SERVICE_ERROR_MESSAGE));
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel responseModel) {
		parseCreditCardDetails(responseModel.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onCreditCardDetailsResponseError(responseModel);
	}

	@Override
	public void onRequestStarted(int requestId) {
		listener.onRequestStarted(requestId);
	}

	@Override
	public void onRequestCompleted(int requestId) {
		listener.onRequestStopped(requestId);
	}

	public interface CreditCardDetailsListener {
		void onCreditCardDetailsResponseSuccess(CreditCardModel response);

		void onCreditCardDetailsResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
