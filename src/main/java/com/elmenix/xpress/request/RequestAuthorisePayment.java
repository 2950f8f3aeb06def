/*
 * Requests payment authorisation for a reservation and reports the outcome to a Listener. request
 * packs the customer, card-hash and product details into RequestParams and sends them to the
 * authorise-payment URL through RequestBase.requestAsync. parseResponse decodes received bodies
 * inside a catch-all, so a bad body produces a single error callback instead of an exception.
 * Transport failures and start/stop notices pass straight through to the listener.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.AuthorisePaymentResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class RequestAuthorisePayment extends RequestBase {

	public static final String PARAMS_SESSION = "session";
	public static final String PARAMS_CALL_PASSWORD = "callPassword";
	public static final String PARAMS_USER_ID = "userId";
	public static final String PARAMS_KIOSK_ID = "kioskId";
	public static final String PARAMS_EXPIRY_DATE = "expireDate";
	public static final String PARAMS_FIRST_NAME = "firstName";
	public static final String PARAMS_LAST_NAME = "lastName";
	public static final String PARAMS_CC_HASH = "CCHashSHA256";
	public static final String PARAMS_CARD_FIRST_SIX = "cardFirstSix";
	public static final String PARAMS_CARD_LAST_FOUR = "cardLastFour";
	public static final String PARAMS_PRODUCTS = "products";
	public static final String PARAMS_RESERVATION_CODE = "reservationCode";
	public static final String PARAMS_EMAIL = "email";
	public static final String PARAMS_ZIP = "zip";

	public interface Listener {
		public void onAuthorisePaymentResponseSuccess(
				AuthorisePaymentResponseModel model);

		public void onAuthorisePaymentResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	Listener listener;

	public RequestAuthorisePayment(Context context, int requestCode,
			Listener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * userId and kioskId are converted to decimal strings. session and creditCardHash are
	 * URL-encoded and throw on null, before any request is queued. Product data goes out in
	 * whatever string form the caller built.
	 */
	public void request(int userId, String session, int kioskId,
			String expiryDate, String firstName, String lastName,
			String reservationCode, String email, String zip,
			String creditCardHash, String cardFirstSix, String cardLastFour,
			String productDataAsString) {
		String url = ServerUrl.BASE_URL + ServerUrl.AUTHORISE_PAYMENT__URL;

		RequestParams params = new RequestParams();
		params.put(PARAMS_CALL_PASSWORD, "");
		params.put(PARAMS_USER_ID, String.valueOf(userId));
		params.put(PARAMS_SESSION, URLEncoder.encode(session));
		params.put(PARAMS_KIOSK_ID, String.valueOf(kioskId));
		params.put(PARAMS_EXPIRY_DATE, "");
		params.put(PARAMS_FIRST_NAME, firstName);
		params.put(PARAMS_LAST_NAME, lastName);
		params.put(PARAMS_RESERVATION_CODE, reservationCode);
		params.put(PARAMS_EMAIL, email);
		params.put(PARAMS_ZIP, zip);
		params.put(PARAMS_CC_HASH, URLEncoder.encode(creditCardHash));
		params.put(PARAMS_CARD_FIRST_SIX, cardFirstSix);
		params.put(PARAMS_CARD_LAST_FOUR, cardLastFour);
		params.put(PARAMS_PRODUCTS, productDataAsString);

		requestAsync(new RequestModel(url, params));
	}

	private void parseResponse(String response) {
		try {
			Gson gson = new Gson();
			AuthorisePaymentResponseModel model = gson.fromJson(response,
					AuthorisePaymentResponseModel.class);

			// Any non-null model counts as success, with no error-flag check, so the listener must
			// judge the authorisation result from the model's fields. A null, which Gson gives for
			// an empty body, becomes the generic service error.
			if(model != null)
			{
				listener.onAuthorisePaymentResponseSuccess(model);				
			}
			else {
				ResponseModel error = new ResponseModel(StatusCode.STATUS_SERVICE_ERROR, StatusCode.STATUS_SERVICE_ERROR_MESSAGE);
				listener.onAuthorisePaymentResponseError(error);
			}

		} catch (Exception e) {
			// Catching Exception covers malformed JSON and also anything the listener's own
			// callbacks throw inside the try. Such a listener exception is reported back to the
			// same listener as a JSON-parse error.
			e.printStackTrace();
			ResponseModel error = new ResponseModel(StatusCode.STATUS_JSON_PARSE_ERROR, StatusCode.STATUS_JSON_PARSE_ERROR_MESSAGE);
			listener.onAuthorisePaymentResponseError(error);
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		parseResponse(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		listener.onAuthorisePaymentResponseError(error);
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
