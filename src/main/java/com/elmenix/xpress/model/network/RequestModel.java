/*
 * Pairs a request URL with its RequestParams. Both are set once in the constructor and only read
 * afterwards, and unlike MultiRequestModel's inner type this class carries no response class.
 */
package com.elmenix.xpress.model.network;

import com.elmenix.xpress.network.RequestParams;

public class RequestModel {

    private String requestUrl;

    private RequestParams requestParams;

    public RequestModel(String requestUrl, RequestParams requestParams) {
        this.requestUrl = requestUrl;
        this.requestParams = requestParams;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

}
