/*
 * Reserves a product at a kiosk and authorises payment for it in one batched call.
 * requestInstantReservation builds three RequestModels: a product status check, a pre-live
 * reservation and a payment authorisation. It passes them in that order, as one array, to
 * RequestInstantReserveBase, which reports a single InstantReserveModel or a ResponseModel error
 * through the overridden hooks. Each endpoint spells its keys differently, so user id, kiosk id,
 * call password and reservation code each have two spellings.
 */
package com.elmenix.xpress.request;

import android.content.Context;
import android.support.annotation.Nullable;

import com.elmenix.xpress.base.RequestInstantReserveBase;
import com.elmenix.xpress.model.InstantReserveModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RequestInstantReserve extends RequestInstantReserveBase {
	/**
	 * Used by the pre-live reservation request; the status request writes its own literal keys,
	 * and the payment request uses PARAMS_AUTH_CALL_PASSWORD.
	 */
	public static final String PARAMS_CALL_PASSWORD = "sCallPassword";
	public static final String PARAMS_AUTH_CALL_PASSWORD = "callPassword";
	public static final String PARAMS_PRODUCT_ID = "ProductID";
	public static final String PARAMS_USER_ID = "userId";
	public static final String PARAMS_KIOSK_ID = "KioskID";
	public static final String PARAMS_RESERVATION_CODE = "ReservationCode";
	public static final String PARAMS_PRICE = "Price";
	public static final String PARAMS_IS_BUY_USED = "IsBuyUsed";
	public static final String PARAMS_SESSION = "session";
	public static final String PARAMS_FIRST_NAME = "firstName";
	public static final String PARAMS_LAST_NAME = "lastName";
	public static final String PARAMS_EMAIL = "email";
	public static final String PARAMS_ZIP = "zip";
	public static final String PARAMS_CC_HASH = "CCHashSHA256";
	public static final String PARAMS_CARD_FIRST_SIX = "cardFirstSix";
	public static final String PARAMS_CARD_LAST_FOUR = "cardLastFour";
	public static final String PARAMS_EXPIRY_DATE = "expireDate";
	public static final String PARAMS_AUTH_KIOSK_ID = "kioskId";
	public static final String PARAMS_PRODUCTS = "products";
	public static final String PARAMS_AUTH_RESERVATION_CODE = "reservationCode";

	Listener listener;


	public RequestInstantReserve(Context context, int requestId, Listener listener) {
		super(context, requestId);
		this.listener = listener;
	}

	public void requestInstantReservation(int productID, int userId, double price, boolean isBuyUsed, String session, int kioskId, String firstName, String lastName, String email, String zip, String ccHash, String cardFirstSix, String cardLastFour, String products) {
		ArrayList<RequestModel> requestModels = new ArrayList<>();
		requestModels.add(makeRequestProductStatus(userId, productID, session));
		requestModels.add(makeRequestPreLiveReservation(productID, kioskId, price, isBuyUsed));
		requestModels.add(makeRequestAuthorisePayment(userId, session, kioskId, firstName, lastName, email, zip, ccHash, cardFirstSix, cardLastFour, products));

		// The array keeps the add order, status first and payment last; toArray fills the
		// correctly sized array it is given.
		requestAsync(requestModels.toArray(new RequestModel[requestModels.size()]));
	}

	/**
	 * Builds the status query for one product and user, with literal capitalised keys rather than
	 * the class constants.
	 */
	private RequestModel makeRequestProductStatus(@Nullable int uid, int productId, String session) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_RESERVATION_STATUS;
		RequestParams params = new RequestParams();
		params.put("CallPassword", "");
		params.put("UserID", uid);
		params.put(PARAMS_PRODUCT_ID, productId);
		params.put("Session", URLEncoder.encode(session));

		return new RequestModel(url, params);
	}

	/**
	 * Builds the reservation request for a product at a kiosk, carrying the price and whether the
	 * used copy is bought.
	 */
	private RequestModel makeRequestPreLiveReservation(@Nullable int ProductID, int kioskId, double price, boolean isBuyUsed) {
		String url = ServerUrl.BASE_URL + ServerUrl.PRE_LIVE_RESERVATION;
		RequestParams params = new RequestParams();
		params.put(PARAMS_PRODUCT_ID, ProductID);
		params.put(PARAMS_KIOSK_ID, kioskId);
		// The price goes as decimal text, e.g. 2.5 becomes "2.5" and 3 becomes "3.0".
		params.put(PARAMS_PRICE, String.valueOf(price));
		params.put(PARAMS_IS_BUY_USED, isBuyUsed);
		params.put(PARAMS_RESERVATION_CODE, "");
		params.put(PARAMS_CALL_PASSWORD, "");

		return new RequestModel(url, params);
	}

	/**
	 * Builds the payment authorisation from the customer's name, email and zip and from card
	 * fragments. Of the card, only a hash, the first six and the last four digits are put into the
	 * parameters.
	 */
	private RequestModel makeRequestAuthorisePayment(@Nullable int userId, String session, int kioskId, String firstName, String lastName, String email, String zip, String ccHash, String cardFirstSix, String cardLastFour, String products) {
		String url = ServerUrl.BASE_URL + ServerUrl.AUTHORISE_PAYMENT__URL;
		RequestParams params = new RequestParams();
		params.put(PARAMS_AUTH_CALL_PASSWORD, "");
		// This endpoint takes ids as text, so 42 is sent as "42", while the status request passes
		// the int itself.
		params.put(PARAMS_USER_ID, String.valueOf(userId));
		params.put(PARAMS_SESSION, URLEncoder.encode(session));
		params.put(PARAMS_AUTH_KIOSK_ID, String.valueOf(kioskId));
		params.put(PARAMS_EXPIRY_DATE, "");
		params.put(PARAMS_FIRST_NAME, firstName);
		params.put(PARAMS_LAST_NAME, lastName);
		params.put(PARAMS_AUTH_RESERVATION_CODE, "");
		params.put(PARAMS_EMAIL, email);
		params.put(PARAMS_ZIP, zip);
		// The hash is URL-encoded, as is the session above, e.g. "a+b" becomes "a%2Bb"; the other
		// strings go in unchanged.
		params.put(PARAMS_CC_HASH, URLEncoder.encode(ccHash));
		params.put(PARAMS_CARD_FIRST_SIX, cardFirstSix);
		params.put(PARAMS_CARD_LAST_FOUR, cardLastFour);
		// products is passed through exactly as the caller built it; its format is not checked
		// here.
		params.put(PARAMS_PRODUCTS, products);

		return new RequestModel(url, params);

	}

	@Override
	protected void onResponseSuccess(InstantReserveModel inventoryItem) {
		listener.onInstantReservationSuccess(inventoryItem);
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onInstantReservationError(responseModel);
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
		void onInstantReservationSuccess(InstantReserveModel response);

		void onInstantReservationError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
