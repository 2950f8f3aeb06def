/*
 * Holds the reply to a Facebook account check: whether the user is registered and valid, plus
 * email, Facebook id, secret key and first and last names. With no setters, any field left
 * unfilled keeps its default.
 */
package com.elmenix.xpress.model;

public class FacebookStatusModel {

    private boolean isRegisteredUser;
    private boolean isValidUser;
    private String emailID;
    private String facebookID;
    private String secretKey;

    private String firstName;
    private String lastName;

    public boolean isRegisteredUser() {
        return isRegisteredUser;
    }


    public String getFacebookId() {
        return facebookID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailId() {
        return emailID;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isValidUser() {
        return isValidUser;
    }
}
