/*
 * Static helpers for dp conversion, card-brand detection, the device name, reading a text asset
 * and formatting kiosk addresses. The address builders share join, which drops empty parts so no
 * stray separators appear.
 */
package com.elmenix.xpress.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elmenix.xpress.model.KioskListModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Utils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, so 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Card brand from the leading digits; "Unknown" when none matches.
     */
    public static String getCreditCardType(String cardNumber) {
        if (cardNumber == null || cardNumber.length() < 2) return "Unknown";
        // The first two characters must be digits or parseInt throws. With fewer than four
        // characters, four stays 0, which is in no range below.
        int two = Integer.parseInt(cardNumber.substring(0, 2));
        int four = cardNumber.length() >= 4 ? Integer.parseInt(cardNumber.substring(0, 4)) : 0;
        // Visa is checked first, so anything starting with 4 is Visa. "5555555555554444" has two =
        // 55 and is MasterCard, and a number starting with 2300 reaches MasterCard through four.
        if (cardNumber.startsWith("4")) return "Visa";
        if (two == 34 || two == 37) return "American Express";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MasterCard";
        // 6011 matches only through four, since its two is 60. 65 matches through two, and 6445
        // falls in the 6440 to 6499 range.
        if (four == 6011 || two == 65 || (four >= 6440 && four <= 6499)) return "Discover";
        return "Unknown";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The asset's whole text, or null when it can't be read.
     */
    public static String getJSONStringFromAsset(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) text.append(line).append('\n');
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // A '\n' is added after every line, so the text ends with a newline even when the asset's
        // last line had none.
        return text.toString();
    }

    /**
     * Name on the first line, street, city, state and zip on the second.
     */
    public static String kioskAddress(KioskListModel kiosk) {
        return kiosk.getName() + "\n" + lastKioskAddress(kiosk);
    }

    public static String kioskBottomBarAddress(KioskListModel kiosk) {
        return join(", ", kiosk.getName(), kiosk.getAddress(), kiosk.getCity());
    }

    public static String lastKioskAddress(KioskListModel kiosk) {
        // Address "1 Elm Street", city "Springfield", state "IL" and zip "62701" give "1 Elm
        // Street, Springfield, IL 62701". An empty state leaves only the zip after the last comma.
        return join(", ", kiosk.getAddress(), kiosk.getCity(), join(" ", kiosk.getState(), kiosk.getZipCode()));
    }

    public static String kioskAddressInReservation(KioskListModel kiosk) {
        // A null kiosk gives empty text instead of throwing.
        return kiosk == null ? "" : kioskBottomBarAddress(kiosk);
    }

    private static String join(String separator, String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) continue;
            if (text.length() > 0) text.append(separator);
            text.append(part);
        }
        return text.toString();
    }
}
