package com.elmenix.xpress.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters kept in insertion order. toString() gives the form body "key=value&..." with
 * each value URL-encoded once, so raw values arrive unchanged; the server decodes the values that
 * callers encode themselves (session, card hash, encrypted card) a second time. A null value is
 * sent as an empty one.
 */
public class RequestParams {

    private Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        params.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return params.get(key);
    }

    public String replace(String key, String value) {
        return params.containsKey(key) ? params.put(key, value) : null;
    }

    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(entry.getKey()).append('=');
            try {
                body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return body.toString();
    }
}
