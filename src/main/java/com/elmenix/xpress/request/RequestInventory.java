/*
 * Loads kiosk inventory through RequestHomeMultiBase, which takes an array of requests and reports
 * one list of KioskBasedInventory. requestInventoryWithKiosk sends a single kiosk inventory
 * request. requestInventoryWithoutKiosk sends a top-renters request and a new-release request for
 * the same kiosk id. Results and errors go to an InventoryListener, and the start and stop of each
 * batch are relayed under the request id given to the constructor.
 */
package com.elmenix.xpress.request;

import android.content.Context;
import android.support.annotation.Nullable;

import com.elmenix.xpress.base.RequestHomeMultiBase;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;

import java.util.ArrayList;

public class RequestInventory extends RequestHomeMultiBase {

	InventoryListener listener;


	public RequestInventory(Context context, int requestId, InventoryListener listener) {
		super(context, requestId);
		this.listener = listener;
	}


	/**
	 * Sends a batch of one: the full inventory of the given kiosk.
	 */
	public void requestInventoryWithKiosk(int kioskId, int userId, int limit) {
		ArrayList<RequestModel> requestModels = new ArrayList<>();
		requestModels.add(makeRequestInventoryKiosk(kioskId));
		requestAsync(requestModels.toArray(new RequestModel[requestModels.size()]));
	}

	/**
	 * Asks the kiosk inventory endpoint about one kiosk; RequestKioskInventoryProduct calls the
	 * same endpoint with differently cased keys.
	 */
	private RequestModel makeRequestInventoryKiosk(@Nullable int kioskId) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_INVENTORY_KIOSK;
		RequestParams params = new RequestParams();
		params.put("kioskID", kioskId);
		params.put("callPassword", "");

		return new RequestModel(url, params);
	}

	/**
	 * Requests the top-renters list for one kiosk, keyed by the same kioskID and callPassword pair
	 * as the inventory request.
	 */
	private RequestModel makeRequestTopRenters(@Nullable int kioskId) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_TOP_RENTERS_KIOSK;
		RequestParams params = new RequestParams();
		params.put("kioskID", kioskId);
		params.put("callPassword", "");

		return new RequestModel(url, params);
	}

	private RequestModel makeRequestPublicKey(@Nullable int kioskId) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_PUBLIC_KEY;
		RequestParams params = new RequestParams();
		params.put("callPassword", "");
		params.put("kioskID", kioskId);

		return new RequestModel(url, params);
	}

	private RequestModel makeRequestMaxRentals(@Nullable int userId) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_USER_MAX_RESERVATION;
		RequestParams params = new RequestParams();
		params.put("callPassword", "");
		params.put("userId", userId);

		return new RequestModel(url, params);
	}


	/**
	 * Requests new releases for a kiosk, adding the user id and passing the caller's limit through
	 * unchanged, e.g. 20 is sent as 20.
	 */
	private RequestModel makeRequestNewRelease(@Nullable int kioskId, @Nullable int userId, int limit) {
		String url = ServerUrl.BASE_URL + ServerUrl.API_NEW_RELEASE;
		RequestParams params = new RequestParams();
		params.put("kioskID", kioskId);
		params.put("userID", userId);
		params.put("limit", limit);
		params.put("callPassword", "");

		return new RequestModel(url, params);
	}


	/**
	 * The array holds top renters first, then new releases; the base decides how the two responses
	 * become one list.
	 */
	public void requestInventoryWithoutKiosk(int kioskId, int userId, int limit) {
		ArrayList<RequestModel> requestModels = new ArrayList<>();
		requestModels.add(makeRequestTopRenters(kioskId));
		requestModels.add(makeRequestNewRelease(kioskId, userId, limit));
		requestAsync(requestModels.toArray(new RequestModel[requestModels.size()]));
	}

	@Override
	protected void onResponseSuccess(ArrayList<KioskBasedInventory> inventoryItem) {
		listener.onInventoryResponseSuccess(inventoryItem);
	}

	@Override
	protected void onResponseFailed(ResponseModel responseModel) {
		listener.onInventoryResponseError(responseModel);
	}

	@Override
	public void onRequestStarted(int requestId) {
		listener.onRequestStarted(requestId);
	}

	@Override
	public void onRequestCompleted(int requestId) {
		listener.onRequestStopped(requestId);
	}

	public interface InventoryListener {
		void onInventoryResponseSuccess(ArrayList<KioskBasedInventory> list);

		void onInventoryResponseError(ResponseModel responseModel);

		void onRequestStarted(int requestId);

		void onRequestStopped(int requestId);

	}

}
