/*
 * Turns a list result from AsyncHomeMultiHttpMethod into a single success or a single failure.
 * onSuccess passes the list on only when every entry is non-null and reports no error; otherwise
 * it reports a generic service error. Failures from the request itself pass straight through to
 * onResponseFailed.
 */
package com.elmenix.xpress.base;

import android.content.Context;

import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.AsyncHomeMultiHttpMethod;
import com.elmenix.xpress.network.StatusCode;

import java.util.ArrayList;

public abstract class RequestHomeMultiBase extends AsyncHomeMultiHttpMethod {
    public RequestHomeMultiBase(Context context, int requestCodeAsKey) {
        super(context, requestCodeAsKey);
    }

    @Override
    public void onFailed(ResponseModel error) {
        onResponseFailed(error);
    }

    @Override
    public void onSuccess(ArrayList<KioskBasedInventory> response) {
        int countSuccess = 0;
        for (int i = 0; i < response.size(); i++) {
            if (response.get(i) != null) {
                if (!response.get(i).isHasError()) {
                    countSuccess++;
                }
            }
        }

        // An empty list gives 0 == 0 and is reported as success. With three entries where one has
        // an error, the count is 2 and not 3, so the generic service error replaces the list.
        if (countSuccess == response.size()) {
            onResponseSuccess(response);
        } else {
            onResponseFailed(new ResponseModel(StatusCode.STATUS_SERVICE_ERROR, StatusCode.STATUS_ERROR_MESSAGE));
        }

    }

    protected abstract void onResponseFailed(ResponseModel error);

    protected abstract void onResponseSuccess(ArrayList<KioskBasedInventory> response);
}
