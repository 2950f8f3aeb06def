/*
 * Declares only an inner request type that bundles a URL, parameters and an optional response
 * class; the outer class holds no state of its own.
 */
package com.elmenix.xpress.model.network;

import android.support.annotation.Nullable;

import com.elmenix.xpress.network.RequestParams;

public class MultiRequestModel {

    public class RequestModel {
        private String requestUrl;

        private RequestParams requestParams;

        private Class<?> responseModel;

        /**
         * Because the class is inner, it is built as new MultiRequestModel().new
         * RequestModel(...). responseModel may be null, and getResponseModel then returns null.
         */
        public RequestModel(String requestUrl, RequestParams requestParams,@Nullable Class<?> responseModel) {

            this.requestUrl = requestUrl;

            this.requestParams = requestParams;

            this.responseModel = responseModel;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public RequestParams getRequestParams() {
            return requestParams;
        }

        public Class<?> getResponseModel() {
            return responseModel;
        }

    }
}
