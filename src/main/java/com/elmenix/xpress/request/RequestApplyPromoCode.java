/*
 * Asks the server to apply a promotion code to a basket and hands the decoded reply to a Listener.
 * request sends the user, the code, the kiosk and a product string built by the caller to the
 * promo-code URL through RequestBase.requestAsync. parseResponse handles received bodies, while
 * failures and start/stop notices are relayed unchanged.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.PromoCodeResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

public class RequestApplyPromoCode extends RequestBase {

	public static final String PARAMS_USER_ID = "userId";
	public static final String PARAMS_PROMOTION_CODE = "promotionCode";
	public static final String PARAMS_KIOSK_ID = "kioskId";
	public static final String PARAMS_PRODUCTS = "products";
	public static final String PARAMS_CALL_PASSWORD = "callpassword";

	public interface Listener {
		public void onPromoCodeResponseSuccess(PromoCodeResponseModel model);

		public void onPromoCodeResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	Listener listener;

	public RequestApplyPromoCode(Context context, int requestCode,
			Listener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * productsDataAsString is sent exactly as given, so its format is the caller's responsibility.
	 * kioskCode fills the kioskId key, and no value here is URL-encoded.
	 */
	public void request(int userId, String promocode, int kioskCode,
			String productsDataAsString) {
		String url = ServerUrl.BASE_URL + ServerUrl.APPLY_PROMO_CODE_URL;

		RequestParams params = new RequestParams();
		params.put(PARAMS_USER_ID, userId);
		params.put(PARAMS_PROMOTION_CODE, promocode);
		params.put(PARAMS_KIOSK_ID, kioskCode);
		params.put(PARAMS_PRODUCTS, productsDataAsString);
		params.put(PARAMS_CALL_PASSWORD, "");

		requestAsync(new RequestModel(url, params));
	}

	/**
	 * There is no error-flag check. Whatever Gson decodes is handed to onPromoCodeResponseSuccess,
	 * so the listener must work out from the model whether the code was accepted. Malformed JSON
	 * throws out of this method.
	 */
	private void parseResponse(String response) {
		Gson gson = new Gson();
		PromoCodeResponseModel model = gson.fromJson(response,
				PromoCodeResponseModel.class);

		listener.onPromoCodeResponseSuccess(model);

	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		parseResponse(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		listener.onPromoCodeResponseError(error);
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
