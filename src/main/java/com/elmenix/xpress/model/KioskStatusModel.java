/*
 * Response with a list of KioskStatus entries. Each entry gives a kiosk id, an online flag and the
 * last activity time as an unparsed string. All values are read-only through getters.
 */
package com.elmenix.xpress.model;

import java.util.List;

public class KioskStatusModel {

    private String ErrorMessage;
    private boolean HasError;
    private int ErrorCode;
    /**
     * Stays null, not an empty list, unless it is filled in.
     */
    private List<KioskStatusModel.KioskStatus> ReturnItem;

    public List<KioskStatusModel.KioskStatus> getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public class KioskStatus {

        private int KioskID;
        private boolean IsOnline;
        private String LastActivity;

        public int getKioskID() {
            return KioskID;
        }

        public String getLastActivity() {
            return LastActivity;
        }

        public boolean isOnline() {
            return IsOnline;
        }

    }
}
