/*
 * Stores per-install settings and cached server data in one private SharedPreferences file: kiosk
 * and user ids, login state, session, sync timestamps and whole model objects. Plain values use
 * the typed put and get calls, while objects and collections are written as Gson JSON strings and
 * parsed back on read. Each setter opens an editor, writes one key and calls commit(), which
 * finishes the write before returning, so any instance created afterwards can read the value. On a
 * missing key, getters return a fixed default or, for objects, null.
 */
package com.elmenix.xpress.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmenix.xpress.model.CreditCardDetailsModel;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.LiveReservedModel;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.PublicKeyResponseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PreferenceData {

    /**
     * Every instance opens this same file name, so separate PreferenceData objects read and write
     * shared state.
     */
    private static final String PREFERENCE_NAME = "DVD_XPRESS_PREFERENCE";

    private static final String PREF_KIOSK_ID = "KIOSK_ID";
    private static final String PREF_USER_ID = "USER_ID";
    private static final String PREF_USER_CREDENTIALS = "USER_CREDENTIALS";
    private static final String PREF_CARD_DETAILS = "CARD_DETAILS";
    private static final String PREF_MAX_RENTALS = "MAX_RENTALS";
    private static final String PREF_USER_SESSION = "USER_SESSION";
    private static final String PREF_PUBLIC_KEY = "PUBLIC_KEY";
    private static final String PREF_KIOSK_LAST_UPDATED = "KIOSK_LAST_UPDATED";
    private static final String PREF_PRODUCT_LAST_UPDATED = "PRODUCTS_LAST_UPDATED";
    private static final String PREF_INVENTORY_LAST_UPDATED = "INVENTORY_LAST_UPDATED";
    private static final String PREF_LIVE_RESERVED = "LIVE_RESERVED";
    private static final String PREF_IS_LOGGED_IN = "IS_LOGGED_IN";
    private static final String PREF_IS_FB_LOGGED_IN = "IS_FB_LOGGED_IN";
    private static final String PREF_KIOSK_SELECTED = "KIOSK_SELECTED";
    private static final String PREF_GENRES_LIST = "GENRES_LIST";
    private static final String PREF_IS_FIRST = "IS_FIRST";
    private static final String PREF_LOGIN_DETAILS = "LOGIN_DETAILS";

    /**
     * Returned by getKioskLastUpdated and getProductLastUpdated until a timestamp has been stored;
     * nothing else in this class reads them.
     */
    private static final long DEF_VALUE_KIOSK_UPDATE = 1569324084000l;
    private static final long DEF_VALUE_PRODUCT_UPDATE = 6880393250l;

    private SharedPreferences sharedPreferences;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public PreferenceData(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to 1, not 0, so callers cannot tell an unset kiosk from kiosk 1.
     */
    public int getKioskID() {
        return sharedPreferences.getInt(PREF_KIOSK_ID, 1);
    }

    public void setKioskID(int kioskID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KIOSK_ID, kioskID);
        // commit() blocks the calling thread until the write finishes and returns whether it
        // succeeded; every setter here ignores that result.
        editor.commit();
    }

    /**
     * 0 marks that no user is stored; getUserMaxRentals uses the same default.
     */
    public int getUserID() {
        return sharedPreferences.getInt(PREF_USER_ID, 0);
    }

    public void setUserID(int userID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_USER_ID, userID);
        editor.commit();
    }

    /**
     * The anonymous TypeToken subclass keeps the HashMap<String, String> type arguments that
     * erasure would drop, so Gson builds a map of strings. There is no explicit null check here: a
     * missing key reaches Gson as null, and Gson returns null for it.
     */
    public HashMap<String, String> getUserCredentials() {
        String json = sharedPreferences.getString(PREF_USER_CREDENTIALS, null);
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setUserCredentials(HashMap<String, String> map) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_USER_CREDENTIALS, gson.toJson(map));
        editor.commit();
    }

    /**
     * Returns null when the key is absent; otherwise it builds a new CreditCardDetailsModel from
     * the JSON, so changes to the returned object are not saved until setDefaultCard is called
     * again.
     */
    public CreditCardDetailsModel getDefaultCard() {
        String json = sharedPreferences.getString(PREF_CARD_DETAILS, null);
        Gson gson = new Gson();
        return json != null ? gson.fromJson(json, CreditCardDetailsModel.class) : null;
    }

    public void setDefaultCard(CreditCardDetailsModel model) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_CARD_DETAILS, gson.toJson(model));
        editor.commit();
    }

    public void setUserMaxRentals(int rentalCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_MAX_RENTALS, rentalCount);
        editor.commit();
    }

    public int getUserMaxRentals() {
        return sharedPreferences.getInt(PREF_MAX_RENTALS, 0);
    }

    public void setPublicKey(PublicKeyResponseModel publicKeyModel) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_PUBLIC_KEY, gson.toJson(publicKeyModel));
        editor.commit();
    }

    public PublicKeyResponseModel getPublicKey() {
        String json = sharedPreferences.getString(PREF_PUBLIC_KEY, null);
        Gson gson = new Gson();
        return json != null ? gson.fromJson(json, PublicKeyResponseModel.class) : null;
    }

    /**
     * Returns an empty string rather than null when no session was stored, so callers can use
     * string methods on it without a null check.
     */
    public String getSession() {
        return sharedPreferences.getString(PREF_USER_SESSION, "");
    }

    public void setSession(String sessionID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_USER_SESSION, sessionID);
        editor.commit();
    }

    /**
     * Until setKioskLastUpdated runs, this returns DEF_VALUE_KIOSK_UPDATE, a fixed long rather
     * than 0.
     */
    public long getKioskLastUpdated() {
        return sharedPreferences.getLong(PREF_KIOSK_LAST_UPDATED, DEF_VALUE_KIOSK_UPDATE);
    }

    public void setKioskLastUpdated(long lastUpdated) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_KIOSK_LAST_UPDATED, lastUpdated);
        editor.commit();
    }

    public LiveReservedModel getLiveReserved() {
        String json = sharedPreferences.getString(PREF_LIVE_RESERVED, null);
        Gson gson = new Gson();
        return json != null ? gson.fromJson(json, LiveReservedModel.class) : null;
    }

    public void setLiveReserved(LiveReservedModel liveReservedModel) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_LIVE_RESERVED, gson.toJson(liveReservedModel));
        editor.commit();
    }

    /**
     * Until setProductLastUpdated runs, this returns DEF_VALUE_PRODUCT_UPDATE.
     */
    public long getProductLastUpdated() {
        return sharedPreferences.getLong(PREF_PRODUCT_LAST_UPDATED, DEF_VALUE_PRODUCT_UPDATE);
    }

    public void setProductLastUpdated(long lastUpdated) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_PRODUCT_LAST_UPDATED, lastUpdated);
        editor.commit();
    }

    /**
     * This timestamp is kept as a String, unlike the two long timestamps above, and defaults to an
     * empty string.
     */
    public String getInventoryLastUpdated() {
        return sharedPreferences.getString(PREF_INVENTORY_LAST_UPDATED, "");
    }

    public void setInventoryLastUpdated(String lastUpdated) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_INVENTORY_LAST_UPDATED, lastUpdated);
        editor.commit();
    }

    /**
     * The app login and Facebook login flags live under separate keys, so setting one never
     * changes the other; both read false until set.
     */
    public void setLogin(boolean isLogin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_IS_LOGGED_IN, isLogin);
        editor.commit();
    }

    public boolean isLogin() {
        return sharedPreferences.getBoolean(PREF_IS_LOGGED_IN, false);
    }

    public void setFacebookLogin(boolean isLogin) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_IS_FB_LOGGED_IN, isLogin);
        editor.commit();
    }

    public boolean isFacebookLogin() {
        return sharedPreferences.getBoolean(PREF_IS_FB_LOGGED_IN, false);
    }

    /**
     * The selected kiosk is kept as JSON beside the numeric id from getKioskID; separate setters
     * write the two keys, so they stay in step only if callers update both.
     */
    public KioskListModel getKioskDetails() {
        String json = sharedPreferences.getString(PREF_KIOSK_SELECTED, null);
        Gson gson = new Gson();
        return json != null ? gson.fromJson(json, KioskListModel.class) : null;
    }

    /**
     * Stores the list as a JSON array string under one key, replacing any earlier list whole.
     */
    public void setGenresList(ArrayList<String> genresList) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_GENRES_LIST, gson.toJson(genresList));
        editor.commit();
    }

    /**
     * Restores an ArrayList of strings using a TypeToken for the element type, or returns null if
     * no list was ever saved.
     */
    public ArrayList<String> getGenresList() {
        Gson gson = new Gson();
        Type arrayListType = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = sharedPreferences.getString(PREF_GENRES_LIST, null);
        return json != null ? gson.fromJson(json, arrayListType) : null;
    }

    public void setKioskDetails(KioskListModel kioskListModel) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KIOSK_SELECTED, gson.toJson(kioskListModel));
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first run until setFirstTime(false) is
     * stored.
     */
    public boolean isFirstTime() {
        return sharedPreferences.getBoolean(PREF_IS_FIRST, true);
    }

    public void setFirstTime(boolean isFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_IS_FIRST, isFirst);
        editor.commit();
    }

    /**
     * Stores the whole login response as JSON; getLoginDetails parses a new copy on each call, or
     * returns null before the first save.
     */
    public void setLoginDetails(LoginResponseModel loginResponseModel) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_LOGIN_DETAILS, gson.toJson(loginResponseModel));
        editor.commit();
    }

    public LoginResponseModel getLoginDetails() {
        String json = sharedPreferences.getString(PREF_LOGIN_DETAILS, null);
        Gson gson = new Gson();
        return json != null ? gson.fromJson(json, LoginResponseModel.class) : null;
    }
}
