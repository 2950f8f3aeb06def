/*
 * Contract for blocking GET and POST calls that return response text arrays.
 */
package com.elmenix.xpress.listener;

public interface RequestMethod {

    public String[] methodGet(String endPoint) throws Exception;
    public String[] methodPost(String endPoint, String jsonParams) throws Exception;
}
