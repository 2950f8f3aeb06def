/*
 * Sends an account-profile update to the server and reports the parsed outcome to an
 * AccountUpdateListener. requestAccountUpdate builds a RequestParams form from the caller's fields
 * and a set of keys sent as empty strings, then hands it with the update URL to
 * RequestBase.requestAsync. The overridden RequestBase hooks at the bottom route the reply. A
 * transport failure goes straight to the listener's error callback, while a received body is
 * parsed by parseAccountUpdate into success or error. Start and completion notices are forwarded
 * so the caller can track progress by request code.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.AccountUpdateModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class RequestAccountUpdate extends RequestBase {

	/**
	 * These are the form keys for the update call, spelled exactly as they go out, including the
	 * mixed casing and the s prefix on the name keys. Changing any value changes the field name
	 * the server receives.
	 */
	public static final String PARAMS_CALL_PASSWORD = "CallPassword";
	public static final String PARAMS_USER_ID = "UserID";
	public static final String PARAMS_FIRST_NAME = "sFirstName";
	public static final String PARAMS_LAST_NAME = "sLastName";
	public static final String PARAMS_EMAIL = "Email";
	public static final String PARAMS_PHONE = "Phone";
	public static final String PARAMS_MOBILE = "Mobile";
	public static final String PARAMS_ADDRESS = "Address";
	public static final String PARAMS_ZIP_CODE = "ZipCode";
	public static final String PARAMS_STATE = "State";
	public static final String PARAMS_CITY = "City";
	public static final String PARAMS_NUMBER = "Number";
	public static final String PARAMS_STREET_TYPE = "StreetType";
	public static final String PARAMS_SUBURB = "Suburb";
	public static final String PARAMS_RECEIVE_UPDATES = "ReceiveUpdates";
	public static final String PARAMS_MISC_ONE = "Misc1";
	public static final String PARAMS_MISC_TWO = "Misc2";
	public static final String PARAMS_MISC_THREE = "Misc3";
	public static final String PARAMS_BUILDING = "Building";
	public static final String PARAMS_SESSION = "Session";

	public interface AccountUpdateListener {
		public void onAccountUpdateResponseSuccess(AccountUpdateModel model);

		public void onAccountUpdateResponseError(ResponseModel error);

		void onRequestStarted(int requestCode);

		void onRequestStopped(int requestCode);
	}

	/**
	 * This receives every callback in this class. It is set once in the constructor and used
	 * without a null check, so it must be non-null before a reply arrives.
	 */
	AccountUpdateListener listener;

	public RequestAccountUpdate(Context context, int requestCode,
			AccountUpdateListener listener) {
		super(context, requestCode);
		this.listener = listener;
	}

	/**
	 * The call password and the fields this method does not take (mobile, number, street type,
	 * suburb, building and the three misc slots) are sent as empty strings rather than left out.
	 * userId and the boolean are converted to text, so true goes out as "true".
	 */
	public void requestAccountUpdate(String firstName, String lastName,
			int userId, String session, String email, String phoneNumber,
			String address, String zipCode, String state, String city,
			boolean updateReceiveUpdate) {
		String url = ServerUrl.BASE_URL + ServerUrl.UPDATE_ACCOUNT_URL;

		RequestParams params = new RequestParams();
		params.put(PARAMS_CALL_PASSWORD, "");
		params.put(PARAMS_USER_ID, String.valueOf(userId));
		params.put(PARAMS_FIRST_NAME, firstName);
		params.put(PARAMS_LAST_NAME, lastName);
		params.put(PARAMS_EMAIL, email);
		params.put(PARAMS_PHONE, phoneNumber);
		params.put(PARAMS_MOBILE, "");
		params.put(PARAMS_ADDRESS, address);
		params.put(PARAMS_ZIP_CODE, zipCode);
		params.put(PARAMS_STATE, state);
		params.put(PARAMS_CITY, city);
		params.put(PARAMS_NUMBER, "");
		params.put(PARAMS_STREET_TYPE, "");
		params.put(PARAMS_SUBURB, "");
		params.put(PARAMS_RECEIVE_UPDATES, String.valueOf(updateReceiveUpdate));
		params.put(PARAMS_MISC_ONE, "");
		params.put(PARAMS_MISC_TWO, "");
		params.put(PARAMS_MISC_THREE, "");
		params.put(PARAMS_BUILDING, "");
		// The session token is the only value URL-encoded here. A null session throws at this
		// line, before any request is queued.
		params.put(PARAMS_SESSION, URLEncoder.encode(session));

		requestAsync(new RequestModel(url, params));
	}

	/**
	 * A reply body leads to exactly one listener call. A parsed model without its error flag is a
	 * success. A model with the flag becomes a ResponseModel carrying the server's code and
	 * message. A null result, which Gson returns for an empty body, becomes the generic service
	 * error. Malformed JSON is not caught here, so Gson's JsonSyntaxException propagates out of
	 * this method.
	 */
	private void parseAccountUpdate(String response) {
		Gson gson = new Gson();
		AccountUpdateModel model;
		model = gson.fromJson(response, AccountUpdateModel.class);

		if (model != null && !model.isHasError()) {
			listener.onAccountUpdateResponseSuccess(model);
		} else if (model != null) {
			ResponseModel error = new ResponseModel(model.getErrorCode(),
					model.getErrorMessage());
			listener.onAccountUpdateResponseError(error);
		} else {
			ResponseModel error = new ResponseModel(
					StatusCode.STATUS_SERVICE_ERROR,
					StatusCode.STATUS_SERVICE_ERROR_MESSAGE);
			listener.onAccountUpdateResponseError(error);
		}
	}

	@Override
	protected void onResponseSuccess(ResponseModel response) {
		// Only the raw body string is passed to the parser; the rest of the ResponseModel is not
		// used on this path.
		parseAccountUpdate(response.getResponse());
	}

	@Override
	protected void onResponseFailed(ResponseModel error) {
		// Transport-level failures skip parsing and reach the listener unchanged.
		listener.onAccountUpdateResponseError(error);
	}

	@Override
	public void onRequestStarted(int requestCode) {
		listener.onRequestStarted(requestCode);
	}

	@Override
	public void onRequestCompleted(int requestCode) {
		// The base class's completion hook is relayed under the listener's onRequestStopped name.
		listener.onRequestStopped(requestCode);
	}

}
