/*
 * Runs an instant reservation as a chain of up to three HTTP requests in one background task and
 * reports the outcome as an InstantReserveModel. The first request fetches the reservation status;
 * its rental limit is stored in PreferenceData, and it can stop the chain. The second request
 * returns a reservation code. That code is written into the third request's params before it is
 * sent, and the third reply fills in the reservation details. Every stopping point returns a model
 * with a message, so onSuccess receives business failures as well as successes, and onFailed
 * covers only a null result or a missing connection.
 */
package com.elmenix.xpress.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;

import com.elmenix.xpress.dao.DatabaseConstant;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.AuthorisePaymentResponseModel;
import com.elmenix.xpress.model.InstantReserveModel;
import com.elmenix.xpress.model.MultiResponseModel;
import com.elmenix.xpress.model.ReservationStatusModel;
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

public abstract class AsyncInstantReserveMethod extends AsyncTask<RequestModel,Long,InstantReserveModel> {
    protected Context context;
    /**
     * Only echoed to onRequestStarted and onRequestCompleted.
     */
    protected int requestID;

    public AsyncInstantReserveMethod(Context context, int requestID){
        this.context = context;
        this.requestID = requestID;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onRequestStarted(requestID);
    }

    @Override
    protected InstantReserveModel doInBackground(RequestModel... requestModels) {
        // Needs at least one model. requestModels[1] and [2] are read only if the chain gets that
        // far, so callers must pass three for a reservation to complete.
        PreferenceData pref = new PreferenceData(context);
        Gson gson = new Gson();
        // Step one, the reservation status request: a null result (exception or null URL) or a
        // non-OK status ends the run with "Reservation Status Check Failed".
        ResponseModel responseModel = getResponseModel(requestModels[0]);
        if(responseModel!=null&&responseModel.getStatusCode()==StatusCode.STATUS_OK) {
            ReservationStatusModel resStatus = null;
            try {
                resStatus = gson.fromJson(responseModel.getResponse(), ReservationStatusModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (resStatus != null && !resStatus.isHasError()) {
                // The limit is written to preferences and read back, so the check below uses the
                // stored value, and the new limit is kept even if the chain stops later.
                pref.setUserMaxRentals(resStatus.getProductStatus().getMaxRentals());

                int maxRentals = pref.getUserMaxRentals();
                boolean isReserved = false;
                // Scans every reservation without breaking; one LIVE_PAID status in any letter
                // case is enough to treat the user as already reserved.
                for(int i=0;i<resStatus.getProductStatus().getReservations().size();i++){
                    if(resStatus.getProductStatus().getReservations().get(i).getStatus().equalsIgnoreCase("LIVE_PAID")){
                        isReserved = true;
                    }
                }

                // Values above 4 are capped at 4, so only a stored limit of exactly 0 blocks: 0
                // stops here, while 6 becomes 4 and 3 stays 3, and both continue. This check runs
                // before the LIVE_PAID one, so a user at the limit gets this message even if they
                // also hold a paid reservation.
                if(((maxRentals>4)?4:maxRentals)==0){
                    InstantReserveModel reserveModel = new InstantReserveModel();
                    reserveModel.setMessage("You can’t Reserve, Because you already have "+resStatus.getProductStatus().getMaxAllowedRentals()+" movies."+"Please go to My Account to see your Reserved Movies.");
                    return reserveModel;
                }else if(isReserved){
                    InstantReserveModel reserveModel = new InstantReserveModel();
                    reserveModel.setMessage("You have already reserved ,Please check My Reserved Movies.");
                    return reserveModel;
                }else {
                    // Step two, the pre-live reservation: a null or non-OK response ends the run
                    // with "Pre-Live Reservation Failed".
                    responseModel = getResponseModel(requestModels[1]);
                    if(responseModel!=null&&responseModel.getStatusCode()==StatusCode.STATUS_OK){
                        MultiResponseModel preLiveReservation = null;
                        try {
                            preLiveReservation = gson.fromJson(responseModel.getResponse(),MultiResponseModel.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // The status must be the string "0". Any other status, or an unparsable
                        // body, ends the run with the server's message or the fixed failure text.
                        // On success the message field holds the reservation code used below.
                        if(preLiveReservation!=null && "0".equals(preLiveReservation.getStatus())) {
                            RequestParams requestParams = requestModels[2].getRequestParams();
                            // Step three: the code from step two replaces reservationCode in the
                            // third request's params before getResponseModel turns them into the
                            // request string, so these two lines must stay in this order.
                            requestParams.replace("reservationCode", preLiveReservation.getMessage());
                            responseModel = getResponseModel(requestModels[2]);
                            if(responseModel!=null&&responseModel.getStatusCode()==StatusCode.STATUS_OK){
                                InstantReserveModel reserveModel = new InstantReserveModel();
                                // Only this path sets a status code. It marks an OK HTTP reply to
                                // step three, not a successful payment, since the branches below
                                // can still set a failure message.
                                reserveModel.setStatusCode(StatusCode.STATUS_OK);
                                // The kiosk id is read back from the same params that were just
                                // sent.
                                reserveModel.setKioskID(Integer.parseInt(requestParams.get("kioskId")));
                                reserveModel.setReservationCode(preLiveReservation.getMessage());
                                try {
                                    AuthorisePaymentResponseModel response = gson.fromJson(responseModel.getResponse(), AuthorisePaymentResponseModel.class);
                                    if (response != null) {
                                        if(response.getReturnItem()!=null) {
                                            // A NumberFormatException while copying fields
                                            // replaces the message with the exception's own.
                                            // Fields set before the throw stay set, and if the
                                            // throw comes after the success line, that success
                                            // message is overwritten.
                                            try {
                                                reserveModel.setReservationDuration(response.getReturnItem().getReserveResponse().getDurationHours());
                                                reserveModel.setReservationStatus(response.getReturnItem().isSuccess());
                                                reserveModel.setMessage("Successfully reserved, Please check My Reservations.");
                                                reserveModel.setKioskPickupDate(response.getReturnItem().getReserveResponse().getKioskPickupDate());
                                                reserveModel.setDateDisclaimer(response.getReturnItem().getReserveResponse().getDateDisclaimer());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                reserveModel.setMessage(e.getMessage());
                                            }
                                        }else{
                                            // An OK reply without a returnItem still carries
                                            // STATUS_OK and the reservation code, but gets this
                                            // failure message.
                                            reserveModel.setMessage("Authorise Payment Failed");
                                        }
                                    } else {
                                        reserveModel.setMessage("Authorise Payment Failed");
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    reserveModel.setMessage(e.getMessage());
                                }
                                return reserveModel;
                            }else{
                                InstantReserveModel reserveModel = new InstantReserveModel();
                                reserveModel.setMessage("Authorise Payment Failed");
                                return reserveModel;
                            }
                        }else{
                            InstantReserveModel reserveModel = new InstantReserveModel();
                            // Uses the server's message when the body parsed but its status was
                            // not "0".
                            reserveModel.setMessage(preLiveReservation == null ? "Pre-Live Reservation Failed" : preLiveReservation.getMessage());
                            return reserveModel;
                        }
                    }else{
                        InstantReserveModel reserveModel = new InstantReserveModel();
                        reserveModel.setMessage("Pre-Live Reservation Failed");
                        return reserveModel;
                    }
                }
            }else{
                InstantReserveModel reserveModel = new InstantReserveModel();
                // A parsed status with hasError set passes on the server's own error message.
                reserveModel.setMessage(resStatus == null ? "Reservation Status Check Failed" : resStatus.getErrorMessage());
                return reserveModel;
            }
        }else{
            InstantReserveModel reserveModel = new InstantReserveModel();
            reserveModel.setMessage("Reservation Status Check Failed");
            return reserveModel;
        }
    }

    @Nullable
    private ResponseModel getResponseModel(RequestModel requestModel) {
        String url = requestModel.getRequestUrl();
        String postParams = requestModel.getRequestParams().toString();
        ResponseModel response = null;

        if(url!=null&&postParams!=null){
            try{
                response = methodPost(url, postParams);
                return response;
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(url!=null){
            try{
                response = methodGet(url);
                return response;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(InstantReserveModel instantReserveModel) {
        super.onPostExecute(instantReserveModel);
        // doInBackground returns a model on every path, so all outcomes, failed checks included,
        // reach onSuccess and must be told apart by message and status code.
        if(instantReserveModel!=null){
            onSuccess(instantReserveModel);
        }else{
            onFailed(new ResponseModel(StatusCode.STATUS_SERVER_ERROR,"Internal Server Error."));
        }
        onRequestCompleted(requestID);
    }

    /**
     * Posts params as a form-encoded body; writeBytes keeps only the low byte of each char, so
     * params must already be ASCII. No timeouts are set here, so the connection's defaults apply.
     */
    private ResponseModel methodPost(String url,String params) throws Exception{
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        httpURLConnection.setUseCaches(true);


        DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
        os.writeBytes(params);
        os.flush();
        os.close();

        // Only OK responses have their body read; other statuses carry just the reason phrase,
        // which doInBackground never parses.
        int statusCode = httpURLConnection.getResponseCode();

        String message = null;

        if(statusCode==StatusCode.STATUS_OK){
            message = generateResponse(httpURLConnection.getInputStream());
        }else{
            message = httpURLConnection.getResponseMessage();
        }

        return new ResponseModel(statusCode,message);
    }

    private ResponseModel methodGet(String url) throws Exception{
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        httpURLConnection.setUseCaches(true);


        int statusCode = httpURLConnection.getResponseCode();

        String message = null;

        if(statusCode==StatusCode.STATUS_OK){
            message = generateResponse(httpURLConnection.getInputStream());
        }else{
            message = httpURLConnection.getResponseMessage();
        }
        return new ResponseModel(statusCode,message);
    }

    /**
     * Joins lines without separators in the platform default charset; dropping the line breaks
     * does not affect JSON parsing.
     */
    private String generateResponse(InputStream inputStream) throws Exception {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String line = null;
        while((line = bufferedReader.readLine())!=null) {
            response.append(line);
        }
        bufferedReader.close();
        return response.toString();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void requestAsync(RequestModel... params){
        if(Device.isConnectingToInternet(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            else
                execute(params);
        }else{
            onFailed(new ResponseModel(StatusCode.STATUS_NETWORK_ERROR,StatusCode.STATUS_NETWORK_ERROR_MESSAGE));
        }
    }

    /**
     * After cancel(true), Android calls onCancelled instead of onPostExecute, so neither result
     * callback nor onRequestCompleted runs. Requests already sent in earlier steps are not undone.
     */
    public void cancelRequest(){
        cancel(true);
    }

    public abstract void onSuccess(InstantReserveModel response);

    public abstract void onFailed(ResponseModel failedResponse);

    public abstract void onRequestStarted(int requestID);

    public abstract void onRequestCompleted(int requestID);
}
