/*
 * Fetches the list of genre names and delivers it to a listener as an ArrayList of strings.
 * request() sends one call through RequestBase, and the base's success hook feeds the body to
 * parseGenres.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RequestGenres extends RequestBase {
	Listener listener;


	public RequestGenres(Context context, int requestId, Listener listener) {
		super(context, requestId);
		this.listener = listener;
	}


	public void request() {
		String url = ServerUrl.BASE_URL + ServerUrl.API_GENRES;
		RequestParams params = new RequestParams();
		params.put("sCallPassword", "");
		requestAsync(new RequestModel(url, params));
	}

	private void parseGenres(ResponseModel responseModel) {
		Gson gson = new Gson();
		// An anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
		// builds String elements for the list; e.g. ["Action","Drama"] becomes a two-element list.
		Type listType = new TypeToken<ArrayList<String>>() {
		}.getType();
		ArrayList<String> items = gson.fromJson(responseModel.getResponse(), listType);
		// The list is passed on as is, null when the body is null or empty; nothing here checks
		// it.
		listener.onGenresResponseSuccess(items);
	}

	@Override
	protected void onResponseSuccess(ResponseModel responseModel) {
		parseGenres(responseModel);
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onGenresResponseError(responseModel);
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
		void onGenresResponseSuccess(ArrayList<String> items);

		void onGenresResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
