/*
 * Maps the AsyncHttpMethod callbacks onto protected abstract hooks. A subclass passes its request
 * code to the constructor and implements onResponseSuccess and onResponseFailed, which receive the
 * ResponseModel unchanged, so all per-request handling lives in the subclass.
 */
package com.elmenix.xpress.base;

import android.content.Context;

import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.AsyncHttpMethod;

public abstract class RequestBase extends AsyncHttpMethod {
    public RequestBase(Context context, int requestCodeAsKey) {
        super(context, requestCodeAsKey);
    }

    @Override
    public void onFailed(ResponseModel error) {
        onResponseFailed(error);
    }

    @Override
    public void onSuccess(ResponseModel response) {
        onResponseSuccess(response);
    }

    protected abstract void onResponseFailed(ResponseModel error);

    protected abstract void onResponseSuccess(ResponseModel response);
}
