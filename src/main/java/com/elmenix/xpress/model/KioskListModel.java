/*
 * Describes one kiosk location: ids, name and address parts, opening hours, coordinates, images,
 * placement text, status and a distance value. Every field has a setter, so an instance can be
 * filled one value at a time. The Misc fields are reached as MiscOne, MiscTwo and MiscThree rather
 * than by their field names. getZipCode is the only accessor that changes what it returns.
 */
package com.elmenix.xpress.model;

import android.text.TextUtils;

public class KioskListModel {

    private int LocationID;
    private String Name;
    private String Address;
    private String OpeningHours;
    /**
     * The coordinates are primitives that default to 0.0, so an unset kiosk reads as latitude 0
     * and longitude 0 rather than null.
     */
    private double latitude;
    private double longitude;
    private int KioskID;
    private String Image;
    private String ZipCode;
    private String Misc1;
    private String Misc2;
    private String Misc3;
    private String Suburb;
    private String KioskImage;
    private String KioskMap;
    private String Placement;
    private String PlacementNotes;
    private String State;
    private String City;
    private String ShortName;
    /**
     * isActive is separate from the Status string, and neither one updates the other.
     */
    private boolean isActive;
    private String Status;
    private String Description;
    /**
     * Nothing here computes distance. It holds whatever value the caller last set, and 0.0 before
     * that.
     */
    private double distance;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setKioskID(int kioskID) {
        KioskID = kioskID;
    }

    public void setState(String state) {
        State = state;
    }

    public void setLocationID(int locationID) {
        LocationID = locationID;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }


    public void setDescription(String description) {
        Description = description;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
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

    public void setMiscOne(String misc1) {
        Misc1 = misc1;
    }

    public void setMiscTwo(String misc2) {
        Misc2 = misc2;
    }

    public void setMiscThree(String misc3) {
        Misc3 = misc3;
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

    /**
     * Boxes the primitive, so the result is never null, even for an unset field. The same holds
     * for getLongitude.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return Description;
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

    /**
     * Pads short codes with one leading zero. Only values longer than four characters come back
     * unchanged, so "800" becomes "0800" and "1234" becomes "01234".
     */
    public String getZipCode() {
        if (!TextUtils.isEmpty(ZipCode)) {
            if (ZipCode.length() > 4) {
                return ZipCode;
            } else {
                return "0" + ZipCode;
            }

        }
        // Null or empty values fall through to here and are returned unchanged, without padding.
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
