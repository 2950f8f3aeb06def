/*
 * Models a login response: an error code, message and flag around a ReturnItem that pairs one
 * LoginDetails record with a list of CreditCardModel cards. Unlike AddCardResponseModel, every
 * field here has a setter, so an instance can be assembled in code as well as read. Both nested
 * types are inner classes, so building one takes an existing response, for example response.new
 * ReturnItem(). The setters then link the parts: setLoginDetails and setCardDetails on the item,
 * then setReturnItem on the response.
 */
package com.elmenix.xpress.model.middle;

import java.util.List;

public class LoginMiddleResponseModel {

    private int ErrorCode;

    private String ErrorMessage;

    private boolean HasError;

    /**
     * Stays null until setReturnItem is called or a value is filled in from outside, so readers
     * should check it before calling getLoginDetails or getCardDetails.
     */
    private ReturnItem ReturnItem;

    /**
     * Stores the given object itself, so later changes made through that reference show up here.
     */
    public void setReturnItem(ReturnItem returnItem) {
        ReturnItem = returnItem;
    }

    public void setHasError(boolean hasError) {
        HasError = hasError;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public LoginMiddleResponseModel.ReturnItem getReturnItem() {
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

    /**
     * Inner class: it holds an implicit reference to the LoginMiddleResponseModel that created it,
     * though none of its methods use that reference.
     */
    public class ReturnItem{

        private LoginDetails login_details;

        private List<CreditCardModel> card_details;

        /**
         * Keeps the caller's list reference rather than copying it. getCardDetails returns that
         * same list, so edits made by either side are shared.
         */
        public void setCardDetails(List<CreditCardModel> card_details) {
            this.card_details = card_details;
        }

        public void setLoginDetails(LoginDetails login_details) {
            this.login_details = login_details;
        }

        public LoginDetails getLoginDetails() {
            return login_details;
        }

        public List<CreditCardModel> getCardDetails() {
            return card_details;
        }
    }

    /**
     * Also an inner class created through a response instance; it is reached through
     * ReturnItem.getLoginDetails, not from the response directly.
     */
    public class LoginDetails {

        private int UserID;

        private String Name;

        private String Building;

        private String Number;

        private String Address;

        private String StreetType;

        private String Suburb;

        private String State;

        private String ZipCode;

        private String Email;

        private String Phone;

        private String Mobile;

        /**
         * Defaults to false unless set, and the primitive cannot tell an absent value apart from
         * false. The same holds for ForceChangePassword, and for UserID and MaxRentals, which
         * default to 0.
         */
        private boolean ReceiveUpdates;

        /**
         * The numbered fields appear as MiscOne, MiscTwo and MiscThree in the accessor names, so a
         * search for Misc1 finds only the field and the bodies of its setter and getter.
         */
        private String Misc1;

        private String Misc2;

        private String Misc3;

        private String LatestActivity;

        private boolean ForceChangePassword;

        /**
         * Held alongside the profile fields; like every field here it is stored and returned
         * unchanged, with no checks.
         */
        private String Session;

        private int MaxRentals;

        public void setUserID(int userID) {
            UserID = userID;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setBuilding(String building) {
            Building = building;
        }

        public void setNumber(String number) {
            Number = number;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setStreetType(String streetType) {
            StreetType = streetType;
        }

        public void setSuburb(String suburb) {
            Suburb = suburb;
        }

        public void setState(String state) {
            State = state;
        }

        public void setZipCode(String zipCode) {
            ZipCode = zipCode;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public void setReceiveUpdates(boolean receiveUpdates) {
            ReceiveUpdates = receiveUpdates;
        }

        public void setMiscOne(String miscOne) {
            Misc1 = miscOne;
        }

        public void setMiscTwo(String miscTwo) {
            Misc2 = miscTwo;
        }

        public void setMiscThree(String miscThree) {
            Misc3 = miscThree;
        }

        public void setLatestActivity(String latestActivity) {
            LatestActivity = latestActivity;
        }

        public void setForceChangePassword(boolean forceChangePassword) {
            ForceChangePassword = forceChangePassword;
        }

        public void setSession(String session) {
            Session = session;
        }

        public void setMaxRentals(int maxRentals) {
            MaxRentals = maxRentals;
        }

        public int getUserID() {
            return UserID;
        }

        public String getName() {
            return Name;
        }

        public String getBuilding() {
            return Building;
        }

        public String getNumber() {
            return Number;
        }

        public String getAddress() {
            return Address;
        }

        public String getStreetType() {
            return StreetType;
        }

        public String getSuburb() {
            return Suburb;
        }

        public String getState() {
            return State;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public String getEmail() {
            return Email;
        }

        public String getPhone() {
            return Phone;
        }

        public String getMobile() {
            return Mobile;
        }

        public boolean isReceiveUpdates() {
            return ReceiveUpdates;
        }

        public String getMiscOne() {
            return Misc1;
        }

        public String getMiscTwo() {
            return Misc2;
        }

        public String getMiscThree() {
            return Misc3;
        }

        public String getLatestActivity() {
            return LatestActivity;
        }

        public boolean isForceChangePassword() {
            return ForceChangePassword;
        }

        public String getSession() {
            return Session;
        }

        public int getMaxRentals() {
            return MaxRentals;
        }

    }
}
