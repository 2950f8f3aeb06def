/*
 * Registers a payment card for a user and reports the result to an AddCreditCardListener. request
 * assembles card details, which the caller has already hashed or encrypted, into RequestParams and
 * sends them with the add-card URL through RequestBase.requestAsync. parseResponse decodes a
 * received body into a CommonResponseModel. Transport failures and start/stop notices are
 * forwarded to the listener directly.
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

public class RequestAddCreditCard extends RequestBase {

	/**
	 * Only the name keys are constants; the other keys are written inline in request, so renaming
	 * a server field means editing them there.
	 */
	public static final String PARAMS_FIRST_NAME = "firstName";
	public static final String PARAMS_LAST_NAME = "lastName";

	public interface AddCreditCardListener {
		public void onAddCreditCardResponseSuccess(CommonResponseModel model);

		public void onAddCreditCardResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	AddCreditCardListener listener;

	public RequestAddCreditCard(Context context, int requestCode,
			AddCreditCardListener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * ccHash256, encryptedCardNumber and session are URL-encoded and throw on null. The last four
	 * and first six digits, key ID, card type and expiry go in unchanged. userId and setDefault
	 * are put as int and boolean, so RequestParams decides their text form.
	 */
	public void request(int userId, String firstName, String lastName,
			String session, String ccHash256, String cardLastFour,
			String cardFirstSix, String keyID, String encryptedCardNumber,
			String cardType, String expiryDate, boolean setDefault) {

		String url = ServerUrl.BASE_URL + ServerUrl.API_ADD_CREDIT_CARD;

		RequestParams params = new RequestParams();
		params.put("callPassword", "");
		params.put("userID", userId);
		params.put(PARAMS_FIRST_NAME, firstName);
		params.put(PARAMS_LAST_NAME, lastName);
		params.put("session", URLEncoder.encode(session));
		params.put("ccHash", URLEncoder.encode(ccHash256));
		params.put("lastFour", cardLastFour);
		params.put("firstSix", cardFirstSix);
		params.put("KeyID", keyID);
		params.put("encCardNumber",
				URLEncoder.encode(encryptedCardNumber));
		params.put("cardType", cardType);
		params.put("Expiredate", expiryDate);
		params.put("setDefault", setDefault);

		requestAsync(new RequestModel(url, params));
	}

	private void parseResponse(String response) {
		Gson gson = new Gson();
		CommonResponseModel model = gson.fromJson(response,
				CommonResponseModel.class);

		// Success needs three things: a parsed model, no error flag, and isTrue() returning true.
		// A model with no error flag but isTrue() false still takes the error branch, using
		// whatever code and message the reply carried.
		if (model != null && !model.isHasError() && model.isTrue()) {
			listener.onAddCreditCardResponseSuccess(model);
		} else if (model != null) {
			ResponseModel error = new ResponseModel(model.getErrorCode(),
					model.getErrorMessage());
			listener.onAddCreditCardResponseError(error);
		} else {
			// Gson yields null for an empty body, which lands here as the generic service error.
			// Malformed JSON throws instead and is not caught.
			ResponseModel error = new ResponseModel(
					StatusCode.STATUS_SERVICE_ERROR,
					StatusCode.STATUS_SERVICE_ERROR_MESSAGE);
			listener.onAddCreditCardResponseError(error);
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		parseResponse(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		listener.onAddCreditCardResponseError(error);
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
