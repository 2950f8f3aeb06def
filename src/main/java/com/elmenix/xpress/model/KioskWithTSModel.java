/*
 * Holds a response with an error flag, code and message, plus a payload of a timestamp and a list
 * of kiosk records. A caller checks isHasError and the error fields first. It then goes through
 * getReturnItem to getNewTS and getKiosks, where each Kiosk carries location, address, image and
 * status text. The outer class and ReturnItem only have getters, so their values are set from
 * outside this code; Kiosk has setters too, and its distance is filled separately through
 * setDistance. Both nested classes are inner rather than static, so each instance is tied to an
 * enclosing KioskWithTSModel.
 */
package com.elmenix.xpress.model;

import java.util.ArrayList;

public class KioskWithTSModel {

    /**
     * Nothing in this class assigns these four fields, so they stay false, null, null and 0 unless
     * set from outside this code.
     */
    private boolean HasError;
    private ReturnItem ReturnItem;
    private String ErrorMessage;
    private int ErrorCode;

    /**
     * The return type is qualified because a field of the same name sits beside the nested type.
     * Nothing here guarantees a non-null value, so check isHasError before using it.
     */
    public KioskWithTSModel.ReturnItem getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return  ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * As an inner class it can only be created through an enclosing instance (outer.new
     * ReturnItem()), which matters to any code that builds one by hand.
     */
    public class ReturnItem {

        /**
         * It can only be read through getNewTS and is 0 if it was never filled.
         */
        private long NewTS;
        private ArrayList<Kiosk> Kiosks;


        public long getNewTS() {
            return NewTS;
        }

        /**
         * Returns the list itself, not a copy, so any changes the caller makes show up in this
         * object; it is null if no list was filled.
         */
        public ArrayList<Kiosk> getKiosks() {
            return Kiosks;
        }


    }

    /**
     * Also an inner class, but unlike ReturnItem it has a setter for each field, so a record can
     * be built or edited in place.
     */
    public class Kiosk {

        private int       KioskID;
        private String    Name;
        private String    ShortName;
        private String    State;
        private int       LocationID;
        private String    Description;
        /**
         * Coordinates are kept as text, unlike the double fields in LocationId, so callers must
         * parse them before doing arithmetic.
         */
        private String    latitude;
        private String    longitude;
        private String    Status;
        private String    Misc1;
        private String    Misc2;
        private String    Misc3;
        private String    Suburb;
        private String    Address;
        private String    OpeningHours;
        private String    Image;
        private String    ZipCode;
        private String    KioskImage;
        private String    KioskMap;
        private String    Placement;
        private String    PlacementNotes;
        private String    City;
        /**
         * Read through isActive() and written through setIsActive; unlike the capitalised fields
         * around it, the name starts in lower case.
         */
        private boolean   isActive;
        private String    UpdatedAt;


        /**
         * This is not one of the record's descriptive fields. It holds 0.0 until setDistance is
         * called, so a zero can mean either "not yet computed" or a real zero distance.
         */
        private double distance;

        public String getUpdatedAt() {
            return UpdatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            UpdatedAt = updatedAt;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public void setKioskID(int kioskID) {
            this.KioskID = kioskID;
        }

        public void setState(String state) {
            this.State = state;
        }

        public void setLocationID(int locationID) {
            LocationID = locationID;
        }

        public void setSuburb(String suburb) {
            this.Suburb = suburb;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setOpeningHours(String openingHours) {
            OpeningHours = openingHours;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setImage(String image) {
            Image = image;
        }

        /**
         * Misc1 to Misc3 are reached through setMiscOne/Two/Three and getMiscOne/Two/Three, not
         * through names that match the fields.
         */
        public void setMiscOne(String misc1) {
            this.Misc1= misc1;
        }

        public void setMiscTwo(String misc2) {
            this.Misc2= misc2;
        }

        public void setMiscThree(String misc3) {
            this.Misc3= misc3;
        }

        public void setZipCode(String zipCode) {
            ZipCode = zipCode;
        }

        public void setKioskImage(String kioskImage) {
            KioskImage = kioskImage;
        }

        public void setKioskMap(String kioskMap) {
            KioskMap = kioskMap;
        }

        public void setPlacement(String placement) {
            Placement = placement;
        }

        public void setPlacementNotes(String placementNotes) {
            PlacementNotes = placementNotes;
        }

        public void setCity(String city) {
            City = city;
        }

        public void setShortName(String shortName) {
            ShortName = shortName;
        }

        public void setIsActive(boolean isActive) {
            this.isActive = isActive;
        }

        public boolean isActive() {
            return isActive;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getName() {
            return Name;
        }

        public int getKioskID() {
            return KioskID;
        }
        public String getState() {
            return State;
        }

        public int getLocationID() {
            return LocationID;
        }
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDescription() {
            return Description;
        }

        public String getMiscOne() {
            return this.Misc1;
        }

        public String getMiscTwo() { return this.Misc2; }

        public String getMiscThree() { return this.Misc3; }

        public String getSuburb() {
            return Suburb;
        }

        public String getAddress() {
            return Address;
        }

        public String getOpeningHours() {
            return OpeningHours;
        }

        public String getImage() {
            return Image;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public String getKioskImage() {
            return KioskImage;
        }

        public String getKioskMap() {
            return KioskMap;
        }

        public String getPlacement() {
            return Placement;
        }

        public String getPlacementNotes() {
            return PlacementNotes;
        }

        public String getCity() {
            return City;
        }

        public String getShortName() {
            return ShortName;
        }
    }
}
