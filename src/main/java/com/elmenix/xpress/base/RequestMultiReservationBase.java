/*
 * Forwards AsyncMultiReservationHttpMethod callbacks to abstract hooks. Unlike the home-multi
 * base, the MultiResponseModel list goes to onResponseSuccess without any check, so any inspection
 * of individual entries is left to the subclass.
 */
package com.elmenix.xpress.base;

import android.content.Context;

import com.elmenix.xpress.model.MultiResponseModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.AsyncMultiReservationHttpMethod;

import java.util.ArrayList;

public abstract class RequestMultiReservationBase extends AsyncMultiReservationHttpMethod {
    public RequestMultiReservationBase(Context context, int requestCodeAsKey) {
        super(context, requestCodeAsKey);
    }

    @Override
    public void onFailed(ResponseModel error) {
        onResponseFailed(error);
    }

    @Override
    public void onSuccess(ArrayList<MultiResponseModel> response) {
        onResponseSuccess(response);
    }

    protected abstract void onResponseFailed(ResponseModel error);

    protected abstract void onResponseSuccess(ArrayList<MultiResponseModel> response);

}
