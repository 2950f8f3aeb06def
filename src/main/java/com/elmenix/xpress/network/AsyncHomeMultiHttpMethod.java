/*
 * Fetches several inventory lists in one background task and rebuilds the local inventory tables
 * from them. requestAsync checks connectivity and starts the task. doInBackground clears the
 * stored inventory, then takes each RequestModel in order: it picks POST or GET, parses an OK body
 * into a KioskBasedInventory with Gson, and sends every product to insert methods chosen by how
 * the URL ends. The parsed objects are collected and passed to onSuccess on the UI thread, between
 * onRequestStarted and onRequestCompleted, which both get the same requestId.
 */
package com.elmenix.xpress.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.elmenix.xpress.dao.DatabaseConstant;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.model.KioskBasedInventory;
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

/**
 * This AsyncTask class works for multiple background HTTP connection and return an ArrayList of KioskBasedInventory.
 */
public abstract class AsyncHomeMultiHttpMethod extends AsyncTask<RequestModel,Long,ArrayList<KioskBasedInventory>> {
    /**
     * Used on the worker thread to open LocalExpressDatabase and by requestAsync for the
     * connectivity check.
     */
    protected Context context;
    /**
     * Only echoed to onRequestStarted and onRequestCompleted; this class reads it nowhere else.
     */
    protected int requestId;

    public AsyncHomeMultiHttpMethod(Context context, int requestId){
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; it is not reached when requestAsync finds
        // no connection, because the task is then never executed.
        onRequestStarted(requestId);
    }

    @Override
    protected ArrayList<KioskBasedInventory> doInBackground(RequestModel... params) {
        ArrayList<KioskBasedInventory> inventories = new ArrayList();
        int length = params.length;
        LocalExpressDatabase db = new LocalExpressDatabase(context);
        // Stored inventory is cleared before any request is made, so if every request fails the
        // local tables are left empty rather than holding the previous data.
        db.clearAllInventory();

        for(int i=0;i<length;i++){
            String url = params[i].getRequestUrl();
            String postParams = params[i].getRequestParams().toString();
            ResponseModel response = null;

            // A non-null params string selects POST, and GET is used only when params is null; a
            // null URL skips the request. Connection, timeout and I/O exceptions are printed and
            // leave response null, which drops that entry.
            if(url!=null&&postParams!=null){
                try{
                    response = methodPost(url, postParams);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if(url!=null){
                try{
                    response = methodGet(url);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Only OK responses are parsed; for any other status the body was never read and the
            // message holds just the status-line reason.
            if(response!=null&&response.getStatusCode()==StatusCode.STATUS_OK){
                KioskBasedInventory inventory = null;
                try {
                    inventory = new Gson().fromJson(response.getResponse(), KioskBasedInventory.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if(inventory!=null){
                    if(!inventory.isHasError()) {
                        // Each product is inserted with the list's shared tax rate. Example: a
                        // kiosk-endpoint response with 3 products gives 3 kiosk inserts and 3
                        // top-rented inserts. A new-release response with 3 products gives 3
                        // new-release inserts. A URL matching none of the three endings inserts
                        // nothing, but its inventory is still added to the result.
                        for(int j=0;j<inventory.getReturnItem().getProducts().size();j++){
                            // The kiosk ending is tested first, so a kiosk URL feeds both the
                            // kiosk and top-rented tables and never reaches the later branches.
                            if(url.endsWith(ServerUrl.API_INVENTORY_KIOSK)){
                                db.insertKioskBasedProducts(inventory.getReturnItem().getProducts().get(j),inventory.getReturnItem().getTaxRate());
                                db.insertTopRentedProducts(inventory.getReturnItem().getProducts().get(j),inventory.getReturnItem().getTaxRate());
                            }else if(url.endsWith(ServerUrl.API_TOP_RENTERS_KIOSK)){
                                db.insertTopRentedProducts(inventory.getReturnItem().getProducts().get(j),inventory.getReturnItem().getTaxRate());
                            }else if(url.endsWith(ServerUrl.API_NEW_RELEASE)){
                                db.insertNewReleasedProducts(inventory.getReturnItem().getProducts().get(j),inventory.getReturnItem().getTaxRate());
                            }
                        }
                    }
                }
                // Added even when hasError is set, and even when the body parses to null. Non-OK or
                // failed requests are skipped, so the list can be shorter than params and its
                // indexes need not match the request order.
                inventories.add(inventory);
            }
        }

        return inventories;
    }


    @Override
    protected void onPostExecute(ArrayList<KioskBasedInventory> inventories) {
        super.onPostExecute(inventories);
        // doInBackground here returns a list even when every request fails, so an empty list
        // reaches onSuccess; onFailed covers only a null result.
        if(inventories!=null)
            onSuccess(inventories);
        else
            onFailed(new ResponseModel(StatusCode.STATUS_SERVER_ERROR,"Internal Server Error."));
        // Called after whichever callback ran.
        onRequestCompleted(requestId);
    }

    /**
     * Sends params as a form-encoded body and returns the status together with either the full
     * body (OK) or the reason phrase. DataOutputStream.writeBytes keeps only the low byte of each
     * char, so params must already be ASCII, e.g. percent-encoded.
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

        // getResponseCode completes the exchange and throws IOException on connection failure,
        // which doInBackground catches.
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
     * Lines are joined without separators, so a body of "ab", newline, "cd" becomes "abcd"; the
     * reader uses the platform default charset.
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


    /**
     * Without a connection, onFailed is called at once on the caller's thread and neither
     * onRequestStarted nor onRequestCompleted runs. From Honeycomb on, the thread pool executor
     * lets this task run alongside other AsyncTasks instead of in the default serial queue.
     */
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
     * After cancel(true), Android calls onCancelled instead of onPostExecute, so neither onSuccess
     * nor onRequestCompleted fires for a cancelled task.
     */
    public void cancelRequest(){
        cancel(true);
    }

    public abstract void onSuccess(ArrayList<KioskBasedInventory> inventory);
    public abstract void onFailed(ResponseModel failedResponse);
    public abstract void onRequestStarted(int requestId);
    public abstract void onRequestCompleted(int requestId);
}
