/*
 * Describes a user record from the user response. The fields are public and can be read or written
 * directly, while the getters only read. UserID and ForceChangePassword are boxed types, so they
 * can be null.
 */
package com.elmenix.xpress.model;

/**
 * UserModel for the user response
 */
public class UserModel {

    /**
     * Assigning getUserID() or getForceChangePassword() to an int or boolean unboxes the value and
     * throws NullPointerException when it is null.
     */
    public Integer UserID;
    public String Name;
    public String Building;
    public String Address;
    public String Number;
    public String StreetType;
    public String State;
    public String Suburb;
    public String ZipCode;
    public String Email;
    public String Mobile;
    /**
     * This field has no getter, so callers can read it only as a public field.
     */
    public String ContactsContract;
    /**
     * Held as a String, not a boolean, so callers compare its text themselves.
     */
    public String ReceiveUpdates;
    public String Misc2;
    public String Misc1;
    public String Misc3;
    public String Session;
    public String LatestActivity;
    public Boolean ForceChangePassword;

    public Integer getUserID() {
        return UserID;
    }

    public String getName() {
        return Name;
    }

    public String getBuilding() {
        return Building;
    }

    public String getAddress() {
        return Address;
    }

    public String getNumber() {
        return Number;
    }

    public String getStreetType() {
        return StreetType;
    }

    public String getState() {
        return State;
    }

    public String getSuburb() {
        return Suburb;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getReceiveUpdates() {
        return ReceiveUpdates;
    }

    public String getMisc2() {
        return Misc2;
    }

    public String getMisc1() {
        return Misc1;
    }

    public String getLatestActivity() {
        return LatestActivity;
    }

    public String getMisc3() {
        return Misc3;
    }

    public Boolean getForceChangePassword() {
        return ForceChangePassword;
    }

    public String getSession() {
        return Session;
    }
}
