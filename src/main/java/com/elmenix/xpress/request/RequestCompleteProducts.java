/*
 * Fetches the full product list from one of two servers and hands it to a
 * CompleteProductsListener. requestCompleteProducts chooses the endpoint and its form fields from
 * isLocal, then queues the call with RequestBase.requestAsync. parseCompleteProducts decodes the
 * JSON array reply into a list of ProductModel. Transport failures and start/stop notices are
 * forwarded directly.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RequestCompleteProducts extends RequestBase {

	public static final String PARAMS_DATE_TIME = "datetime";
	private static final String PARAMS_CALL_PASSWORD = "sCallPassword";

	public interface CompleteProductsListener {
		public void onCompleteProductsResponseSuccess(
				ArrayList<ProductModel> productList);

		public void onCompleteProductsResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	CompleteProductsListener listener;

	public RequestCompleteProducts(Context context, int requestCode,
			CompleteProductsListener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * With isLocal true, the middle server's products URL is called with just the datetime value.
	 * Otherwise the main server's URL is called with just an empty call password, and datetime is
	 * ignored.
	 */
	public void requestCompleteProducts(boolean isLocal, String datetime) {
		String url;

		if (isLocal) {
			url = ServerUrl.BASE_MIDDLE_URL + ServerUrl.ALL_PRODUCTS_LOCAL_URL;

			RequestParams params = new RequestParams();
			params.put(PARAMS_DATE_TIME, datetime);

			requestAsync(new RequestModel(url, params));
		} else {
			url = ServerUrl.BASE_URL + ServerUrl.ALL_PRODUCTS_URL;

			RequestParams params = new RequestParams();
			params.put(PARAMS_CALL_PASSWORD, "");

			requestAsync(new RequestModel(url, params));
		}

	}

	private void parseCompleteProducts(ResponseModel response) {
		Gson gson = new Gson();
		ArrayList<ProductModel> completeProductList;
		// The TypeToken keeps the list's element type, which a plain ArrayList.class would lose to
		// erasure. Without it Gson would build generic maps instead of ProductModel objects.
		Type listType = new TypeToken<ArrayList<ProductModel>>() {
		}.getType();

		// The reply must be a JSON array at the top level; any other JSON shape makes Gson throw
		// out of this method.
		completeProductList = gson.fromJson(response.getResponse(), listType);

		listener.onCompleteProductsResponseSuccess(completeProductList);
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		// This parser takes the whole ResponseModel and reads the body itself, whereas the other
		// requests pass only the body string.
		parseCompleteProducts(response);
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		listener.onCompleteProductsResponseError(error);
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
