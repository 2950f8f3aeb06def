/*
 * Runs one HTTP request with Basic authentication on a background thread and reports the result on
 * the UI thread. requestAsync checks connectivity and starts the task. doInBackground reads only
 * the first RequestModel, chooses POST when it has params and GET otherwise, and on every path
 * produces a ResponseModel, turning exceptions and a missing URL into STATUS_NETWORK_ERROR.
 * onPostExecute then sends OK responses to onSuccess and every other result to onFailed, with
 * onRequestStarted and onRequestCompleted around them.
 */
package com.elmenix.xpress.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.elmenix.xpress.dao.DatabaseConstant;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.utils.Device;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AsyncHttpMethod extends AsyncTask<RequestModel,String,ResponseModel>{
    protected Context context;
    /**
     * Only echoed to onRequestStarted and onRequestCompleted.
     */
    protected int requestId;
    /**
     * Joined with password as "userName:password" and Base64-encoded into the Authorization header
     * of every request.
     */
    private String userName = "YOUR_USERNAME";
    private String password = "YOUR_PASSWORD";

    public AsyncHttpMethod(Context context, int requestId){
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onRequestStarted(requestId);
    }

    @Override
    protected ResponseModel doInBackground(RequestModel... params) {
        // Only params[0] is read; any further models passed to execute are ignored.
        String url = params[0].getRequestUrl();
        String postParams = params[0].getRequestParams().toString();
        ResponseModel response = null;

        if(postParams!=null){
            // These strings go to onProgressUpdate on the UI thread, which here only calls super,
            // so they appear only if a subclass overrides it.
            publishProgress("POST URL : "+ url);
            publishProgress("Parms : "+ postParams);
        }else{
            publishProgress("GET URL : "+ url);
        }

        if(url!=null&&postParams!=null){
            try{
                response = methodPost(url, postParams);
            }catch (Exception e){
                e.printStackTrace();
                // Failures become a network-error response carrying the exception message (which
                // can be null), so doInBackground never returns null.
                response = new ResponseModel(StatusCode.STATUS_NETWORK_ERROR,e.getMessage());
            }
        }else if(url!=null){
            try{
                response = methodGet(url);
            }catch (Exception e){
                e.printStackTrace();
                response = new ResponseModel(StatusCode.STATUS_NETWORK_ERROR,e.getMessage());
            }
        }else{
            // A null URL is also reported with the network-error code, but with the generic error
            // message.
            response = new ResponseModel(StatusCode.STATUS_NETWORK_ERROR,StatusCode.STATUS_ERROR_MESSAGE);
        }
        return response;
    }


    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(ResponseModel response) {
        super.onPostExecute(response);
        if(response!=null) {
            // Example: a 404 from the server arrives as ResponseModel(404, reason phrase) and goes
            // to onFailed, as does any network-error model built in doInBackground.
            if (response.getStatusCode() == StatusCode.STATUS_OK) {
                onSuccess(response);
            } else {
                onFailed(response);
            }
        }else{
            // Reached only for a null response, which onFailed then receives as null.
            onFailed(response);
        }
        onRequestCompleted(requestId);
    }

    private ResponseModel methodPost(String url,String params) throws Exception{
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoOutput(true);
        // Credentials are encoded again for each request; NO_WRAP keeps the Base64 text on one
        // line, since a line break inside a header value would split the header.
        String encoded = Base64.encodeToString((userName+":"+password).getBytes(), Base64.NO_WRAP);
        httpURLConnection.setRequestProperty("Authorization", "Basic "+encoded);

        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        // Both timeouts are 30 seconds; a timeout throws, and doInBackground turns that into a
        // network-error response.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);

        httpURLConnection.setUseCaches(true);

        DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
        os.writeBytes(params);
        os.flush();
        os.close();

        // Only an OK response has its body read; for other statuses only the reason phrase is
        // kept, and any error body from the server is dropped.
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
        String encoded = Base64.encodeToString((userName+":"+password).getBytes(), Base64.NO_WRAP);
        httpURLConnection.setRequestProperty("Authorization", "Basic "+encoded);

        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        httpURLConnection.setUseCaches(true);

        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);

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
     * Concatenates lines without separators in the platform default charset, holding the whole
     * body in memory.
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
     * Without a connection, onFailed runs immediately on the caller's thread and neither
     * onRequestStarted nor onRequestCompleted is called. On Honeycomb and later, the thread pool
     * executor lets this task run alongside other AsyncTasks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void requestAsync(RequestModel params){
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
     * After cancel(true), Android calls onCancelled instead of onPostExecute, so no result
     * callback and no onRequestCompleted follow.
     */
    public void cancelRequest(){
        cancel(true);
    }

    public abstract void onSuccess(ResponseModel response);
    public abstract void onFailed(ResponseModel failedResponse);
    public abstract void onRequestStarted(int requestId);
    public abstract void onRequestCompleted(int requestId);
}
