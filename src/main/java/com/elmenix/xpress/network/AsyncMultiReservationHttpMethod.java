/*
 * Sends a batch of requests one after another on a background thread and collects one parsed
 * MultiResponseModel per request, in input order. Whenever a reply has status "0", its message
 * goes into the ReservationCode parameter of the requests that follow, until a later success
 * replaces it. requestAsync checks connectivity and starts the task. The AsyncTask steps then call
 * onRequestStarted, then onSuccess or onFailed, then onRequestCompleted.
 */
package com.elmenix.xpress.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.elmenix.xpress.dao.DatabaseConstant;
import com.elmenix.xpress.model.MultiResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.utils.Device;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class AsyncMultiReservationHttpMethod extends AsyncTask<RequestModel, Long, ArrayList<MultiResponseModel>> {

    protected Context context;
    protected int requestId;

    public AsyncMultiReservationHttpMethod(Context context, int requestId) {
        this.context = context;
        this.requestId = requestId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onRequestStarted(requestId);
    }

    @Override
    protected ArrayList<MultiResponseModel> doInBackground(RequestModel... requests) {
        // Gets exactly one entry per request, in request order; a failed step adds null instead of
        // being skipped, so index i always matches requests[i].
        ArrayList<MultiResponseModel> multiResponseModels = new ArrayList<MultiResponseModel>();
        // Starts as null, so the first request's ReservationCode is replaced with null; a failed
        // or non-zero step keeps the last successful code for later requests.
        String reservationCode = null;
        for (int i = 0;i< requests.length;i++) {
            ResponseModel responseModel = null;
            MultiResponseModel multiResponseModel = null;

            String url = requests[i].getRequestUrl();

            // Pass on the reservation code returned by the previous request
            RequestParams requestParams = requests[i].getRequestParams();
            requestParams.replace("ReservationCode",reservationCode);
            String postData = requestParams.toString();

            // A non-null url with non-null form data is sent as POST; GET is used only when the
            // data is null, and a null url sends nothing and records null.
            if (url != null && postData != null) {
                try {
                    responseModel = methodPost(url,postData);
                } catch (Exception e) {
                    // Any exception is only printed, which leaves responseModel null; the loop
                    // then records null and goes on to the next request.
                    e.printStackTrace();
                }
            } else if (url != null){
                try {
                    responseModel = methodGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (responseModel != null) {
                // Non-200 replies carry the HTTP reason phrase instead of a body, so they are not
                // parsed and add a null entry.
                if (responseModel.getStatusCode() == StatusCode.STATUS_OK) {
                    Gson gson = new Gson();
                    try {
                        multiResponseModel = gson.fromJson(responseModel.getResponse(), MultiResponseModel.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // An empty body, one that is not JSON or one with no status leaves a null entry.
                    if (multiResponseModel != null && multiResponseModel.getStatus() == null) {
                        multiResponseModel = null;
                    }
                    if (multiResponseModel != null) {
                        // Status "0" marks success. For example, a reply with status "0" and
                        // message "R123" makes every following request send R123 as its
                        // ReservationCode.
                        if (multiResponseModel.getStatus().equals("0")) {
                            // SUCCESS
                            reservationCode = multiResponseModel.getMessage();
                        }
                        // Every parsed result, including ones with a non-zero status, is tagged
                        // with the ProductID its own request sent, so callers can match results to
                        // products.
                        multiResponseModel.setProductId(requestParams.get(Params.PARAMS_PRODUCT_ID_LP));
                    }
                }
            }

            multiResponseModels.add(multiResponseModel);
        }

        return multiResponseModels;
    }

    @Override
    protected void onPostExecute(ArrayList<MultiResponseModel> multiResponseModels) {
        super.onPostExecute(multiResponseModels);
        if (multiResponseModels != null) {
            onSuccess(multiResponseModels);
        } else {
            onFailed(new ResponseModel(StatusCode.STATUS_SERVER_ERROR, "Internal Server Error."));
        }

        // Runs after either branch. A task stopped with cancel gets onCancelled instead of
        // onPostExecute, so it reaches neither this call nor onSuccess.
        onRequestCompleted(requestId);
    }

    /**
     * Returns the status code together with the whole body on 200, or the reason phrase otherwise;
     * writeBytes keeps only the low byte of each char, so params must already be ASCII.
     */
    private ResponseModel methodPost(String mUrl, String params) throws Exception {
        HttpURLConnection connURL = (HttpURLConnection) new URL(mUrl).openConnection();
        connURL.setRequestMethod("POST");
        connURL.setDoOutput(true);
        connURL.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connURL.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        connURL.setUseCaches(true);

        DataOutputStream wr = new DataOutputStream(connURL.getOutputStream());
        wr.writeBytes(params);
        wr.flush();
        wr.close();
        int responseCode = connURL.getResponseCode();
        String responseMessage = responseCode == HttpURLConnection.HTTP_OK ?
                generateResponse(connURL.getInputStream()) : connURL.getResponseMessage();
        return new ResponseModel(responseCode, responseMessage);
    }

    private ResponseModel methodGet(String mUrl) throws Exception {
        HttpURLConnection connURL = (HttpURLConnection) new URL(mUrl).openConnection();
        connURL.setRequestMethod("GET");
        connURL.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connURL.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        connURL.setUseCaches(true);

        int responseCode = connURL.getResponseCode();
        String responseMessage = responseCode == HttpURLConnection.HTTP_OK ?
                generateResponse(connURL.getInputStream()) : connURL.getResponseMessage();
        return new ResponseModel(responseCode, responseMessage);
    }

    /**
     * Reads to the end of the stream line by line with the platform default charset and drops the
     * line breaks, so a body "ab\ncd" comes back as "abcd".
     */
    private String generateResponse(InputStream inputStream) throws Exception {
        BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder responseBuilder = new StringBuilder();
        String inputStr;
        while ((inputStr = inputStreamReader.readLine()) != null)
            responseBuilder.append(inputStr);

        inputStreamReader.close();
        return responseBuilder.toString();
    }


    /**
     * When the device reports no connection, the task never starts: onFailed gets a network-error
     * ResponseModel on the calling thread, and neither onRequestStarted nor onRequestCompleted is
     * called.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void requestAsync(RequestModel... requests) {
        if (Device.isConnectingToInternet(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
            else
                execute(requests);
        } else {
            onFailed(new ResponseModel(StatusCode.STATUS_NETWORK_ERROR, StatusCode.STATUS_NETWORK_ERROR_MESSAGE));
        }
    }

    /**
     * Passing true also interrupts the worker thread while a request is blocked on I/O.
     */
    public void cancelRequest() {
        cancel(true);
    }

    public abstract void onRequestStarted(int requestCode);

    public abstract void onSuccess(ArrayList<MultiResponseModel> multiResponseModels);

    public abstract void onFailed(ResponseModel errorResponse);

    public abstract void onRequestCompleted(int requestCode);

}
