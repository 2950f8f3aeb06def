/*
 * Describes one saved payment card: user and card ids, a hash, its first six and last four digits,
 * a default flag and the expiry text. It is Serializable so it can travel inside its list model.
 * getExpireDate reformats the stored expiry the first time it is read.
 */
package com.elmenix.xpress.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CreditCardDetailsModel implements Serializable {

    private int UserID;
    private int CCID;
    private String CCHash;
    private String FirstSix;
    private String LastFour;
    private boolean IsDefault;
    private String Expiredate;

    /**
     * Not a pure getter. The first call on a four-character value overwrites the field. Later
     * calls see a five-character YY/MM value, which the length check leaves as it is.
     */
    public String getExpireDate() {
        if (!TextUtils.isEmpty(Expiredate)) {
            // Stored as MMYY; rewritten in place as YY/MM
            if (Expiredate.length() == 4) {
                String month = Expiredate.substring(0, 2);
                String year = Expiredate.substring(2, 4);
                Expiredate = year + "/" + month;
            }
            return Expiredate;
        }
        // A null or empty expiry yields the literal NA, and the field is not changed.
        return "NA";
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setCCID(int CCID) {
        this.CCID = CCID;
    }

    public void setCCHash(String CCHash) {
        this.CCHash = CCHash;
    }

    public void setFirstSix(String FirstSix) {
        this.FirstSix = FirstSix;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean isDefault) {
        this.IsDefault = isDefault;
    }

    public int getUserID() {
        return UserID;
    }

    public int getCCID() {
        return CCID;
    }

    public String getCCHash() {
        return CCHash;
    }

    public String getFirstSix() {
        return FirstSix;
    }

    public String getLastFour() {
        return LastFour;
    }

    public void setLastFour(String LastFour) {
        this.LastFour = LastFour;
    }
}
