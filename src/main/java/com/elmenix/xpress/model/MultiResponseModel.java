/*
 * Carries a reservation result (message, status, reservation ID, product ID and duration) and can
 * be flattened into an Android Parcel and rebuilt from one. writeToParcel writes the five strings
 * in a fixed order. The Parcel constructor, used by CREATOR, reads them back in that same order.
 */
package com.elmenix.xpress.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiResponseModel implements Parcelable {

    private String Message;
    private String Status;
    private String ReservationID;
    private String ProductId;
    private String DurationHours;

    public String getDurationHours() {
      return DurationHours;
    }

    /**
     * The only setter; the value is written out by writeToParcel like the other fields.
     */
    public void setProductId(String productId) {
     this.ProductId = productId;
    }


    public String getProductId() {
      return ProductId;
    }


    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }

    public String getReservationID() {
        return ReservationID;
    }

    /**
     * Reads must follow the exact order of writeToParcel. Adding or reordering a field on one side
     * but not the other shifts every later value into the wrong field.
     */
    protected MultiResponseModel(Parcel in) {
        Message = in.readString();
        Status = in.readString();
        ReservationID = in.readString();
        ProductId = in.readString();
        DurationHours = in.readString();
    }

    /**
     * Required by Parcelable; newArray returns an array of nulls of the given size.
     */
    public static final Creator<MultiResponseModel> CREATOR = new Creator<MultiResponseModel>() {
        @Override
        public MultiResponseModel createFromParcel(Parcel in) {
            return new MultiResponseModel(in);
        }

        @Override
        public MultiResponseModel[] newArray(int size) {
            return new MultiResponseModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Message);
        dest.writeString(Status);
        dest.writeString(ReservationID);
        dest.writeString(ProductId);
        dest.writeString(DurationHours);
    }
}
