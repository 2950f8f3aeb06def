/*
 * Static helpers for short or long toasts, an e-mail format check and a connectivity check.
 */
package com.elmenix.xpress.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

public class Device {

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * isLong keeps the longer and more important messages on screen for longer.
     */
    public static void showBeautifulToast(Context context, String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty text fails before the pattern runs. Otherwise the whole text must match
        // Android's e-mail pattern, whose domain needs a dot, so "jane@example" fails.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false. A network that is
        // still connecting also gives false, because isConnected must be true.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
