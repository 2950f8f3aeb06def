/*
 * Fetches one kiosk's product inventory and hands it to a listener as a single
 * ProductsInventoryModel. request() sends the kiosk id, given as a string, in one RequestBase
 * call. The success hook parses the body, and any transport failure is forwarded unchanged to the
 * error callback.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ProductsInventoryModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

public class RequestKioskInventoryProduct extends RequestBase {
	KioskProductInventoryListener listener;


	public RequestKioskInventoryProduct(Context context, int requestId, KioskProductInventoryListener listener) {
		super(context, requestId);
		this.listener = listener;
	}


	/**
	 * The kiosk id is a String here, so a caller holding an int must convert it, e.g. 7 to "7".
	 */
	public void request(String kioskId) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_INVENTORY_KIOSK;
		RequestParams params = new RequestParams();
		params.put("KioskID", kioskId);
		params.put("sCallPassword", "");
		requestAsync(new RequestModel(url, params));
	}

	private void parseResponse(String response) {
		Gson gson = new Gson();
		// No null or error check follows, so a null model, as Gson returns for an empty body,
		// still reaches the success callback.
		ProductsInventoryModel item = gson.fromJson(response, ProductsInventoryModel.class);
		listener.onKioskProductInventoryResponseSuccess(item);
	}

	@Override
	protected void onResponseSuccess(ResponseModel responseModel) {
		parseResponse(responseModel.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onKioskProductInventoryResponseError(responseModel);
	}

	@Override
	public void onRequestStarted(int requestId) {
		listener.onRequestStarted(requestId);
	}

	@Override
	public void onRequestCompleted(int requestId) {
		listener.onRequestStopped(requestId);
	}

	public interface KioskProductInventoryListener {
		void onKioskProductInventoryResponseSuccess(ProductsInventoryModel response);

		void onKioskProductInventoryResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
