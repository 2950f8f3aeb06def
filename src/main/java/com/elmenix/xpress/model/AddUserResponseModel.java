/*
 * Holds the reply to adding a user: an error flag and message plus a ReturnItem that describes the
 * user record, with address parts, contact numbers, a session string and account flags.
 */
package com.elmenix.xpress.model;

public class AddUserResponseModel {
    public String ErrorMessage;
    public ReturnItem ReturnItem;
    public boolean HasError;

    /**
     * A non-static inner class, so each instance is tied to an enclosing AddUserResponseModel.
     */
    public class ReturnItem {
        public String Address;
        public String Phone;
        public int Number;
        public String LatestActivity;
        public String State;
        public String UserID;
        public boolean ForceChangePassword;
        public String Misc2;
        public String Suburb;
        public String StreetType;
        public String Misc3;
        public String Misc1;
        public String Building;
        public String ZipCode;
        public String Email;
        public boolean ReceiveUpdates;
        public String Name;
        public String Mobile;
        public String Session;
    }
}
