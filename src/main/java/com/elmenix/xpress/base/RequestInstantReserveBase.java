/*
 * Routes InstantReserveModel results by the status code inside the model. A response that arrives
 * but carries a non-OK status still reaches onResponseFailed, and failures from the request itself
 * pass straight through.
 */
package com.elmenix.xpress.base;

import android.content.Context;

import com.elmenix.xpress.model.InstantReserveModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.AsyncInstantReserveMethod;
import com.elmenix.xpress.network.StatusCode;

public abstract class RequestInstantReserveBase extends AsyncInstantReserveMethod {
    public RequestInstantReserveBase(Context context, int requestCodeAsKey) {
        super(context, requestCodeAsKey);
    }

    @Override
    public void onFailed(ResponseModel error) {
        onResponseFailed(error);
    }

    @Override
    public void onSuccess(InstantReserveModel response) {
        // The failure built here keeps the model's own status code and message, so handlers see
        // the server's reason rather than a generic error.
        if(response.getStatusCode() == StatusCode.STATUS_OK)
            onResponseSuccess(response);
        else
            onResponseFailed(new ResponseModel(response.getStatusCode(), response.getMessage()));
    }

    protected abstract void onResponseFailed(ResponseModel error);

    protected abstract void onResponseSuccess(InstantReserveModel response);
}
