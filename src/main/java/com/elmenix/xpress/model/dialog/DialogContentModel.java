/*
 * Carries the settings for one dialog (title, message, edit hint, two button labels with their
 * visibility flags, an arbitrary payload object, an id, and cancel and edit-with-message flags)
 * and lets them cross Android Parcel boundaries. Callers fill it through the no-argument
 * constructor and the setters. writeToParcel flattens it, and CREATOR rebuilds it through the
 * protected Parcel constructor, which must read the fields in exactly the order they were written.
 */
package com.elmenix.xpress.model.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogContentModel implements Parcelable {

    /**
     * model needed for dialog
     * */

    private String dialogTitle;

    private String dialogMessage;

    private String dialogEditHint;

    private String dialogButtonOneText;

    private String dialogButtonTwoText;

    private boolean dialogHasButtonOne;

    private boolean dialogHasButtonTwo;

    /**
     * Can hold any value, but it is written with Parcel.writeValue, so it must be a type that
     * method can marshal or writing throws a RuntimeException.
     */
    private Object dialogObject;

    private int dialogID;

    private boolean dialogCancelable;

    private boolean dialogEditWithMessage;

    public String getDialogEditHint() {
        return dialogEditHint;
    }

    public void setDialogEditHint(String dialogEditHint) {
        this.dialogEditHint = dialogEditHint;
    }

    public boolean isDialogEditWithMessage() {
        return dialogEditWithMessage;
    }

    public void setDialogEditWithMessage(boolean dialogEditWithMessage) {
        this.dialogEditWithMessage = dialogEditWithMessage;
    }

    public int getDialogID() {
        return dialogID;
    }

    public void setDialogID(int dialogID) {
        this.dialogID = dialogID;
    }

    public boolean isDialogCancelable() {
        return dialogCancelable;
    }

    public void setDialogCancelable(boolean dialogCancelable) {
        this.dialogCancelable = dialogCancelable;
    }

    public DialogContentModel() {
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public String getDialogButtonOneText() {
        return dialogButtonOneText;
    }

    public void setDialogButtonOneText(String dialogButtonOneText) {
        this.dialogButtonOneText = dialogButtonOneText;
    }

    public String getDialogButtonTwoText() {
        return dialogButtonTwoText;
    }

    public void setDialogButtonTwoText(String dialogButtonTwoText) {
        this.dialogButtonTwoText = dialogButtonTwoText;
    }

    public boolean isDialogHasButtonOne() {
        return dialogHasButtonOne;
    }

    public void setDialogHasButtonOne(boolean dialogHasButtonOne) {
        this.dialogHasButtonOne = dialogHasButtonOne;
    }

    public boolean isDialogHasButtonTwo() {
        return dialogHasButtonTwo;
    }

    public void setDialogHasButtonTwo(boolean dialogHasButtonTwo) {
        this.dialogHasButtonTwo = dialogHasButtonTwo;
    }

    public Object getDialogObject() {
        return dialogObject;
    }

    public void setDialogObject(Object dialogObject) {
        this.dialogObject = dialogObject;
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them: five strings, four flag bytes,
     * the payload, then the id. Moving or adding a field on one side only shifts every later read
     * and corrupts the rebuilt object.
     */
    protected DialogContentModel(Parcel in) {
        dialogTitle = in.readString();
        dialogMessage = in.readString();
        dialogEditHint = in.readString();
        dialogButtonOneText = in.readString();
        dialogButtonTwoText = in.readString();
        // A flag byte counts as true when it is non-zero, so true written as 1 comes back true and
        // false written as 0 comes back false.
        dialogHasButtonOne = in.readByte() != 0;
        dialogHasButtonTwo = in.readByte() != 0;
        dialogCancelable = in.readByte() !=0;
        dialogEditWithMessage = in.readByte() !=0;
        // The class's own loader is passed so that payload types from the app's code can be
        // resolved when the value is unmarshalled.
        dialogObject = in.readValue(DialogContentModel.class.getClassLoader());
        dialogID = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialogTitle);
        dest.writeString(dialogMessage);
        dest.writeString(dialogEditHint);
        dest.writeString(dialogButtonOneText);
        dest.writeString(dialogButtonTwoText);
        // Booleans go out as single bytes, 1 for true and 0 for false, because each is decoded by
        // a non-zero test.
        dest.writeByte((byte) (dialogHasButtonOne ? 1 : 0));
        dest.writeByte((byte) (dialogHasButtonTwo ? 1 : 0));
        dest.writeByte((byte) (dialogCancelable ? 1 : 0));
        dest.writeByte((byte) (dialogEditWithMessage ? 1 : 0));
        dest.writeValue(dialogObject);
        dest.writeInt(dialogID);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the flattened contents.
        return 0;
    }

    /**
     * Parcelable requires this public static field. Android calls createFromParcel to rebuild an
     * instance and newArray for typed arrays, whose slots start null.
     */
    public static final Creator<DialogContentModel> CREATOR = new Creator<DialogContentModel>() {
        @Override
        public DialogContentModel createFromParcel(Parcel in) {
            return new DialogContentModel(in);
        }

        @Override
        public DialogContentModel[] newArray(int size) {
            return new DialogContentModel[size];
        }
    };
}
