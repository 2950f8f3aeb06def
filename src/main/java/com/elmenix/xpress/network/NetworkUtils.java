/*
 * Loads error_codes.json from the assets into a static list of ErrorCodes with Gson, and looks up
 * an entry by its numeric code.
 */
package com.elmenix.xpress.network;

import android.content.Context;

import com.elmenix.xpress.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NetworkUtils {

    private static NetworkUtils instance;
    private static ArrayList<ErrorCodes> errorCodesList;

    public static NetworkUtils getInstance(Context context) {
        if (instance == null)
            return new NetworkUtils(context);

        return instance;
    }

    /**
     * errorCodesList is static, so each construction replaces the list shared by every instance.
     */
    private NetworkUtils(Context context) {
        String jsonString = Utils.getJSONStringFromAsset(context, "error_codes.json");
        Type listType = new TypeToken<ArrayList<ErrorCodes>>() {
        }.getType();
        errorCodesList = new Gson().fromJson(jsonString, listType);
    }

    /**
     * Linear search in which the first entry with a matching code wins; on an empty list the
     * fallback get(-1) throws IndexOutOfBoundsException.
     */
    public ErrorCodes checkErrorCode(int errorCode) {
        for (int i = 0; i < errorCodesList.size(); i++) {
            if (errorCode == errorCodesList.get(i).getErrorCode()) {
                return errorCodesList.get(i);
            }
        }
        // Unknown codes fall back to the last entry
        return errorCodesList.get(errorCodesList.size() - 1);

    }
}
