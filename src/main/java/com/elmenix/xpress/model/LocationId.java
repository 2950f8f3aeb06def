/*
 * Public-field record of a location's ID, coordinates and distance, each also readable through a
 * getter.
 */
package com.elmenix.xpress.model;

public class LocationId {

    public int LocationID;
    public double Latitude;
    public double Longitude;
    /**
     * Defaults to 0.0 when never filled.
     */
    public double Distance;

    public int getLocationID() {
        return LocationID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getDistance() {
        return Distance;
    }
}
