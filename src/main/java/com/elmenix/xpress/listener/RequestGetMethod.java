/*
 * Sends a blocking HTTP GET to an endpoint URL and returns the reply as a two-element String
 * array. The input or error stream is picked by status and drained through a line-reading helper.
 * Because this is a blocking network call, it has to run off Android's main thread.
 */
package com.elmenix.xpress.listener;

import com.elmenix.xpress.dao.DatabaseConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class RequestGetMethod implements RequestMethod {

    /**
     * Returns {status code as text, body}. The body is read from the error stream for every status
     * except 200, and is empty when there is none.
     */
    @Override
    public String[] methodGet(String endPoint) throws Exception {
        URL url = new URL(endPoint);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("User-Agent", DatabaseConstant.USER_AGENT);
        connection.setUseCaches(true);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        // getResponseCode opens the connection and sends the request; which stream is read below
        // depends on the code it returns.
        int responseCode = connection.getResponseCode();
        StringBuffer response;
        if (responseCode == HttpURLConnection.HTTP_OK) { //success
            response = generateResponse(connection.getInputStream());
        } else if (connection.getErrorStream() != null) {
            response = generateResponse(connection.getErrorStream());
        } else {
            // A redirect or an error without a body has no error stream.
            response = new StringBuffer();
        }
        return new String[]{String.valueOf(responseCode), response.toString()};
    }

    private StringBuffer generateResponse(InputStream inputStream) throws Exception {
        // The reader decodes with the platform default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String inputLine;
        StringBuffer response = new StringBuffer();
        // Lines are appended without separators, so line breaks in the body are dropped from the
        // returned text.
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();
        return response;
    }

    @Override
    public String[] methodPost(String endPoint, String jsonParams) throws Exception {
        return null;
    }
}
