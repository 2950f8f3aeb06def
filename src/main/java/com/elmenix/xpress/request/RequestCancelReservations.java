/*
 * Cancels a reservation for one product at one kiosk and passes the server's decoded reply to a
 * Listener. request posts the product, kiosk and reservation code to the cancel URL through
 * RequestBase.requestAsync. parseResponse decodes received bodies, and transport failures and
 * start/stop notices are relayed unchanged.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.CancelResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

public class RequestCancelReservations extends RequestBase {

	public static final String PARAMS_KIOSK_ID = "KioskID";
	public static final String PARAMS_PRODUCT_ID = "ProductID";
	public static final String PARAMS_CALL_PASSWORD = "sCallPassword";
	/**
	 * The constant's name says ID, but the key actually sent is its value, ReservationCode.
	 */
	public static final String PARAMS_RESERVATION_ID = "ReservationCode";

	public interface Listener {
		public void onCancelReservationResponseSuccess(
				CancelResponseModel responseModel);

		public void onCancelReservationResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	Listener listener;

	public RequestCancelReservations(Context context, int requestCode,
			Listener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * productId and kioskId are put as ints, and the reservation string is sent without encoding.
	 */
	public void request(int productId, int kioskId, String reservationId) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_CANCEL_RESERVATION;

		RequestParams params = new RequestParams();
		params.put(PARAMS_PRODUCT_ID, productId);
		params.put(PARAMS_KIOSK_ID, kioskId);
		params.put(PARAMS_RESERVATION_ID, reservationId);
		params.put(PARAMS_CALL_PASSWORD, "");

		requestAsync(new RequestModel(url, params));
	}

	/**
	 * There is no error check. Whatever Gson decodes from CancelResponseModel goes to the success
	 * callback, so the listener must decide from its fields whether the cancellation took effect.
	 * Malformed JSON throws out of this method.
	 */
	private void parseResponse(String response) {
		Gson gson = new Gson();

		CancelResponseModel model = gson.fromJson(response,
				CancelResponseModel.class);

		listener.onCancelReservationResponseSuccess(model);
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		parseResponse(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		listener.onCancelReservationResponseError(error);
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
