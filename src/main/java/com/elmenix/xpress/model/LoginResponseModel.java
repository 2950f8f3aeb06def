/*
 * Models a login result: an error flag, code and message, plus a UserData payload that pairs the
 * signed-in User with a default card record. A caller checks isHasError or getErrorCode, then
 * reads getUserData, then getUser and getDefaultCard. Unlike KioskWithTSModel, every level here
 * also has setters, so the whole tree can be built or changed in code. UserData and User are inner
 * classes, so each instance needs an enclosing LoginResponseModel.
 */
package com.elmenix.xpress.model;

public class LoginResponseModel {
    private boolean HasError;
    private int ErrorCode;
    private String ErrorMessage;
    /**
     * The payload field is named ReturnItem but is reached only through getUserData and
     * setUserData, so the field name and the accessor names refer to the same value.
     */
    private UserData ReturnItem;

    /**
     * Null until setUserData is called or the field is filled from outside, so check it before
     * chaining getUser().
     */
    public UserData getUserData() {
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

    public void setUserData(UserData userData) {
        this.ReturnItem = userData;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public void setHasError(boolean hasError) {
        this.HasError = hasError;
    }

    public void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }


    /**
     * As an inner class it is created as outer.new UserData(). Its fields are public as well as
     * having accessors, so code can write them directly; the setters add nothing beyond the
     * assignment.
     */
    public class UserData {
        public User User;
        public CreditCardDetailsModel DefaultCard;

        /**
         * The qualified return type separates the nested User type from the public field of the
         * same name.
         */
        public LoginResponseModel.User getUser() {
            return User;
        }
        public CreditCardDetailsModel getDefaultCard() {
            return DefaultCard;
        }

        public void setUser(LoginResponseModel.User user) {
            this.User = user;
        }

        public void setDefaultCard(CreditCardDetailsModel defaultCard) {
            this.DefaultCard = defaultCard;
        }
    }

    /**
     * Holds the profile and account settings of the signed-in user; every field is private and
     * starts as null, false or 0 until set.
     */
    public class User {

        private int UserID;
        private String Name;
        private String Building;
        /**
         * Kept as text, so values with letters or leading zeros are stored unchanged.
         */
        private String Number;
        private String Address;
        private String StreetType;
        private String Suburb;
        private String State;
        private String City;
        private String FirstName;
        private String LastName;
        private String ZipCode;
        private String Email;
        private String Phone;
        private String Mobile;
        private boolean ReceiveUpdates;
        private String Misc1;
        private String Misc2;
        private String Misc3;
        /**
         * Also text; nothing here parses it into a date.
         */
        private String LatestActivity;
        /**
         * Only stored and returned; nothing in this class acts on it.
         */
        private boolean ForceChangePassword;
        /**
         * Stored exactly as given; nothing here checks its content.
         */
        private String Session;
        /**
         * Defaults to 0 when not set, and the class puts no bounds on it.
         */
        private int MaxRentals;

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public void setFirstName(String firstName) {
            this.FirstName= firstName ;
        }

        public void setLastName(String lastName) {
            this.LastName=lastName;
        }

        public String getFirstName()
        {
            return FirstName;
        }

        public String getLastName()
        {
            return LastName;
        }


        public void setUserID(int userID) {
            this.UserID = userID;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public void setBuilding(String building) {
            this.Building = building;
        }

        public void setNumber(String number) {
            this.Number = number;
        }

        public void setAddress(String address) {
            this.Address = address;
        }

        public void setStreetType(String streetType) {
            this.StreetType = streetType;
        }

        public void setSuburb(String suburb) {
            this.Suburb = suburb;
        }

        public void setState(String state) {
            this.State = state;
        }

        public void setZipCode(String zipCode) {
            this.ZipCode= zipCode;
        }

        public void setEmail (String email) {
            this.Email= email;
        }

        public void setPhone (String phone) {
            this.Phone= phone;
        }

        public void setMobile(String mobile) {
            this.Mobile=mobile;
        }

        public void setReceiveUpdates(boolean receiveUpdates) {
            this.ReceiveUpdates=receiveUpdates;
        }

        /**
         * As in KioskWithTSModel.Kiosk, the accessors for Misc1 to Misc3 use One/Two/Three in
         * their names.
         */
        public void setMiscOne(String miscOne) {
            this.Misc1=miscOne;
        }

        public void setMiscTwo(String miscTwo) {
            this.Misc2 = miscTwo;
        }

        public void setMiscThree(String miscThree) {
            this.Misc3 = miscThree;
        }

        public void setLatestActivity(String latestActivity) {
            this.LatestActivity= latestActivity;
        }

        public void setForceChangePassword(boolean forceChangePassword) {
            this.ForceChangePassword=forceChangePassword;
        }

        public void setSession(String session) {
            this.Session= session;
        }

        public void setMaxRentals(int maxRentals) {
            this.MaxRentals = maxRentals;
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
