/*
 * Carries one product record along with reservation, pick-up and kiosk details, and lets Android
 * pass it between components as a Parcelable. Most fields have a plain getter and setter. A few
 * have getters only, and two accessors do more than return a field: isEarlyRelease scans the
 * description and getTrailerURL trims. The Parcel constructor and writeToParcel move the fields as
 * one flat sequence of strings and primitives, so both must list the same fields in the same order
 * with the same types. toString builds a readable dump for logging and does not depend on that
 * order.
 */
package com.elmenix.xpress.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Product Model for parsed JSON response
 */
public class ProductModel implements Parcelable {

    /**
     * Fields are declared in the order the Parcel constructor and writeToParcel move them. Putting
     * a new field at the same position in all three places keeps the two sequences aligned.
     */
    private String Genres;
    private int ProductID;
    private String Title;
    private String Rating;
    private int RunTime;
    private String ReleaseYear;
    private String ReleaseDate;
    private String ReportReleaseDate;
    private String Cast;
    private String Director;
    /**
     * This is also the text isEarlyRelease searches, so it must be set before that method is
     * called.
     */
    private String Description;
    private String Image;
    private String Thumbnail;
    private String Misc1;
    private String Misc2;
    private String Misc3;
    private String Subtitles;
    private String Languages;
    private String DiscFormat;
    private String ScreenFormat;
    private String SoundSystem;
    /**
     * Stored exactly as given; trimming happens only when getTrailerURL reads it.
     */
    private String TrailerURL;
    private String RatingDescription;
    private String VendorID;
    private int ImportID;
    private boolean IsBuyable;
    /**
     * Prices, cost and TaxRate are doubles kept exactly as set; nothing in this class rounds them
     * or applies TaxRate to a price.
     */
    private double BuyPrice;
    private double RentalPrice;
    private double ProductCost;
    private int FormatID;
    private double TaxRate;
    /**
     * ParentID, IsSeries, isTopRendered, isNewRelease and isAvailable have getters but no setters
     * in this class, so within it only the Parcel constructor assigns them. A new instance
     * otherwise holds 0 or false for these.
     */
    private int ParentID;
    private boolean IsSeries;
    private boolean isTopRendered;
    private boolean isNewRelease;
    private boolean isAvailable;

    /**
     * The reservation fields are independent values set by callers; the class does not check that
     * they agree with each other or with ProductID.
     */
    private int reservationId;
    private String reservationDate;
    private String reservationStatus;
    private int reservationKioskId;

    /**
     * These String fields are stored and returned unchanged; nothing in this class splits or
     * parses them.
     */
    private String TitleType;
    private String ProductIDs;
    private String PriceTypes;
    private String ThumbnailTypes;
    private String reservationCode;
    private String DescriptionTypes;
    private String FormatIDTypes;

    /**
     * Held by reference, so getKioskModel returns the very object that was set, and changes made
     * to it are visible through this product.
     */
    private KioskListModel kioskModel;

    /**
     * Kept as text; no date parsing or validation happens in this class.
     */
    private String pickUpDate;

    /**
     * A plain int with no range check, so zero or negative values are stored as given.
     */
    private int reserveDuration;

    public KioskListModel getKioskModel() {
        return kioskModel;
    }

    public void setKioskModel(KioskListModel kioskModel) {
        this.kioskModel = kioskModel;
    }

    public void setPickUpDate(String pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    public String getPickUpDate() {

        return pickUpDate;
    }

    public int getReserveDuration() {
        return reserveDuration;
    }

    public void setReserveDuration(int reserveDuration) {
        this.reserveDuration = reserveDuration;
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public void setReservationCode(String reservationCode) {
        this.reservationCode = reservationCode;
    }

    public String getFormatIDTypes() {
        return FormatIDTypes;
    }

    public void setFormatIDTypes(String formatIDTypes) {
        FormatIDTypes = formatIDTypes;
    }

    public String getDescriptionTypes() {
        return DescriptionTypes;
    }

    public void setDescriptionTypes(String descriptionTypes) {
        DescriptionTypes = descriptionTypes;
    }

    public String getThumbnailTypes() {
        return ThumbnailTypes;
    }

    public void setThumbnailTypes(String thumbnailTypes) {
        ThumbnailTypes = thumbnailTypes;
    }

    public boolean isSeries() {
        return IsSeries;
    }

    public int getParentID() {
        return ParentID;
    }

    public int getReservationKioskId() {
        return reservationKioskId;
    }

    public void setReservationKioskId(int reservationKioskId) {
        this.reservationKioskId = reservationKioskId;
    }

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(String reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public double getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(double taxRate) {
        TaxRate = taxRate;
    }

    public int getFormatID() {
        return FormatID;
    }

    public void setFormatID(int formatID) {
        FormatID = formatID;
    }

    public boolean isTopRendered() {
        return isTopRendered;
    }

    public boolean isNewRelease() {
        return isNewRelease;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public String getTitleType() {
        return TitleType;
    }

    public void setTitleType(String titleType) {
        TitleType = titleType;
    }

    public String getProductIDs() {
        return ProductIDs;
    }

    public void setProductIDs(String productIDs) {
        ProductIDs = productIDs;
    }

    public void setPriceTypes(String priceTypes) {
        PriceTypes = priceTypes;
    }

    public String getPriceTypes() {
        return PriceTypes;
    }

    /**
     * Returns true when Description contains the fixed substring anywhere in its text, using a
     * case-sensitive match. The same word in different letter case yields false. Description must
     * be non-null, because contains is called on it directly.
     */
    public boolean isEarlyRelease() {

        return this.Description.contains("Netflix");
    }

    public String getGenres() {
        return Genres;
    }

    public void setGenres(String genres) {
        Genres = genres;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public int getRunTime() {
        return RunTime;
    }

    public void setRunTime(int runTime) {
        RunTime = runTime;
    }

    public String getReleaseYear() {
        return ReleaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        ReleaseYear = releaseYear;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        ReleaseDate = releaseDate;
    }

    public String getReportReleaseDate() {
        return ReportReleaseDate;
    }

    public void setReportReleaseDate(String reportReleaseDate) {
        ReportReleaseDate = reportReleaseDate;
    }

    public String getCast() {
        return Cast;
    }

    public void setCast(String cast) {
        Cast = cast;
    }

    public String getDirector() {
        return Director;
    }

    public void setDirector(String director) {
        Director = director;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getMiscOne() {
        return Misc1;
    }

    public void setMiscOne(String misc1) {
        Misc1 = misc1;
    }

    public String getMiscTwo() {
        return Misc2;
    }

    public void setMiscTwo(String misc2) {
        Misc2 = misc2;
    }

    public String getMiscThree() {
        return Misc3;
    }

    public void setMiscThree(String misc3) {
        Misc3 = misc3;
    }

    public String getSubtitles() {
        return Subtitles;
    }

    public void setSubtitles(String subtitles) {
        Subtitles = subtitles;
    }

    public String getLanguages() {
        return Languages;
    }

    public void setLanguages(String languages) {
        Languages = languages;
    }

    public String getDiscFormat() {
        return DiscFormat;
    }

    public void setDiscFormat(String discFormat) {
        DiscFormat = discFormat;
    }

    public String getScreenFormat() {
        return ScreenFormat;
    }

    public void setScreenFormat(String screenFormat) {
        ScreenFormat = screenFormat;
    }

    public String getSoundSystem() {
        return SoundSystem;
    }

    public void setSoundSystem(String soundSystem) {
        SoundSystem = soundSystem;
    }

    /**
     * Trims leading and trailing whitespace on every call, so a stored "  url " comes back as
     * "url". The field itself, toString and the Parcel keep the untrimmed text. TrailerURL must be
     * non-null here, because trim is called on it directly.
     */
    public String getTrailerURL() {
        return TrailerURL.trim();
    }

    public void setTrailerURL(String trailerURL) {
        TrailerURL = trailerURL;
    }

    public String getRatingDescription() {
        return RatingDescription;
    }

    public void setRatingDescription(String ratingDescription) {
        RatingDescription = ratingDescription;
    }

    public String getVendorID() {
        return VendorID;
    }

    public void setVendorID(String vendorID) {
        VendorID = vendorID;
    }

    public int getImportID() {
        return ImportID;
    }

    public void setImportID(int importID) {
        ImportID = importID;
    }

    public boolean isBuyable() {
        return IsBuyable;
    }

    public void setIsBuyable(boolean isBuyable) {
        IsBuyable = isBuyable;
    }

    public double getBuyPrice() {
        return BuyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        BuyPrice = buyPrice;
    }

    public double getRentalPrice() {
        return RentalPrice;
    }

    public void setRentalPrice(double rentalPrice) {
        RentalPrice = rentalPrice;
    }

    public double getProductCost() {
        return ProductCost;
    }

    public void setProductCost(double productCost) {
        ProductCost = productCost;
    }

    /**
     * Leaves every field at its Java default (null, 0, 0.0 or false) until setters run.
     */
    public ProductModel() {

    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Parcel
     * data carries no field names, so a read out of step shifts every later field. For example,
     * swapping the first two readString calls would put the title text into Genres. Strings
     * written as null come back as null.
     */
    protected ProductModel(Parcel in) {
        Genres = in.readString();
        ProductID = in.readInt();
        Title = in.readString();
        Rating = in.readString();
        RunTime = in.readInt();
        ReleaseYear = in.readString();
        ReleaseDate = in.readString();
        ReportReleaseDate = in.readString();
        Cast = in.readString();
        Director = in.readString();
        Description = in.readString();
        Image = in.readString();
        Thumbnail = in.readString();
        Misc1 = in.readString();
        Misc2 = in.readString();
        Misc3 = in.readString();
        Subtitles = in.readString();
        Languages = in.readString();
        DiscFormat = in.readString();
        ScreenFormat = in.readString();
        SoundSystem = in.readString();
        TrailerURL = in.readString();
        RatingDescription = in.readString();
        VendorID = in.readString();
        ImportID = in.readInt();
        // writeToParcel stores each boolean as one byte, 1 or 0; any nonzero byte is read back as
        // true.
        IsBuyable = in.readByte() != 0;
        // readDouble pairs with writeDouble, so prices and TaxRate come back with the same double
        // values that were written.
        BuyPrice = in.readDouble();
        RentalPrice = in.readDouble();
        ProductCost = in.readDouble();
        FormatID = in.readInt();
        TaxRate = in.readDouble();
        ParentID = in.readInt();
        IsSeries = in.readByte() != 0;
        isTopRendered = in.readByte() != 0;
        isNewRelease = in.readByte() != 0;
        isAvailable = in.readByte() != 0;
        // The reservation and type-list fields follow the product fields, in the same sequence
        // writeToParcel uses.
        reservationId = in.readInt();
        reservationDate = in.readString();
        reservationStatus = in.readString();
        reservationKioskId = in.readInt();
        TitleType = in.readString();
        ProductIDs = in.readString();
        PriceTypes = in.readString();
        ThumbnailTypes = in.readString();
        reservationCode = in.readString();
        DescriptionTypes = in.readString();
        FormatIDTypes = in.readString();
        pickUpDate = in.readString();
        reserveDuration = in.readInt();
    }

    /**
     * Writes the fields as a flat sequence that the Parcel constructor reads back in the same
     * order. Adding a field means adding a write here and a read at the matching position there.
     * The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Genres);
        dest.writeInt(ProductID);
        dest.writeString(Title);
        dest.writeString(Rating);
        dest.writeInt(RunTime);
        dest.writeString(ReleaseYear);
        dest.writeString(ReleaseDate);
        dest.writeString(ReportReleaseDate);
        dest.writeString(Cast);
        dest.writeString(Director);
        dest.writeString(Description);
        dest.writeString(Image);
        dest.writeString(Thumbnail);
        dest.writeString(Misc1);
        dest.writeString(Misc2);
        dest.writeString(Misc3);
        dest.writeString(Subtitles);
        dest.writeString(Languages);
        dest.writeString(DiscFormat);
        dest.writeString(ScreenFormat);
        dest.writeString(SoundSystem);
        dest.writeString(TrailerURL);
        dest.writeString(RatingDescription);
        dest.writeString(VendorID);
        dest.writeInt(ImportID);
        // A boolean becomes a single byte here because the reading side uses readByte and tests
        // for nonzero.
        dest.writeByte((byte) (IsBuyable ? 1 : 0));
        dest.writeDouble(BuyPrice);
        dest.writeDouble(RentalPrice);
        dest.writeDouble(ProductCost);
        dest.writeInt(FormatID);
        dest.writeDouble(TaxRate);
        dest.writeInt(ParentID);
        dest.writeByte((byte) (IsSeries ? 1 : 0));
        dest.writeByte((byte) (isTopRendered ? 1 : 0));
        dest.writeByte((byte) (isNewRelease ? 1 : 0));
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeInt(reservationId);
        dest.writeString(reservationDate);
        dest.writeString(reservationStatus);
        dest.writeInt(reservationKioskId);
        dest.writeString(TitleType);
        dest.writeString(ProductIDs);
        dest.writeString(PriceTypes);
        dest.writeString(ThumbnailTypes);
        dest.writeString(reservationCode);
        dest.writeString(DescriptionTypes);
        dest.writeString(FormatIDTypes);
        dest.writeString(pickUpDate);
        // reserveDuration is written last, and the constructor also reads it last.
        dest.writeInt(reserveDuration);
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors; only strings and
     * primitives are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild ProductModel objects
     * from a Parcel, so its name and type must stay as they are.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * The fields appear in a different order from the Parcel order. String values are wrapped in
     * single quotes, and null ones print as null.
     */
    @Override
    public String toString() {
        return "ProductModel{" +
                "Genres='" + Genres + '\'' +
                ", ProductID=" + ProductID +
                ", Title='" + Title + '\'' +
                ", Rating='" + Rating + '\'' +
                ", RunTime=" + RunTime +
                ", ReleaseYear='" + ReleaseYear + '\'' +
                ", ReleaseDate='" + ReleaseDate + '\'' +
                ", ReportReleaseDate='" + ReportReleaseDate + '\'' +
                ", Cast='" + Cast + '\'' +
                ", Director='" + Director + '\'' +
                ", Description='" + Description + '\'' +
                ", Image='" + Image + '\'' +
                ", Thumbnail='" + Thumbnail + '\'' +
                ", Misc1='" + Misc1 + '\'' +
                ", Misc2='" + Misc2 + '\'' +
                ", Misc3='" + Misc3 + '\'' +
                ", Subtitles='" + Subtitles + '\'' +
                ", Languages='" + Languages + '\'' +
                ", DiscFormat='" + DiscFormat + '\'' +
                ", ScreenFormat='" + ScreenFormat + '\'' +
                ", SoundSystem='" + SoundSystem + '\'' +
                ", TrailerURL='" + TrailerURL + '\'' +
                ", RatingDescription='" + RatingDescription + '\'' +
                ", VendorID='" + VendorID + '\'' +
                ", ImportID=" + ImportID +
                ", IsBuyable=" + IsBuyable +
                ", BuyPrice=" + BuyPrice +
                ", RentalPrice=" + RentalPrice +
                ", ProductCost=" + ProductCost +
                ", FormatID=" + FormatID +
                ", TaxRate=" + TaxRate +
                ", ParentID=" + ParentID +
                ", IsSeries=" + IsSeries +
                ", isTopRendered=" + isTopRendered +
                ", isNewRelease=" + isNewRelease +
                ", isAvailable=" + isAvailable +
                ", reservationId=" + reservationId +
                ", reservationDate='" + reservationDate + '\'' +
                ", reservationStatus='" + reservationStatus + '\'' +
                ", reservationCode='" + reservationCode + '\'' +
                ", pickUpDate='" + pickUpDate + '\'' +
                ", reservationKioskId=" + reservationKioskId +
                ", reserveDuration=" + reserveDuration +
                ", TitleType='" + TitleType + '\'' +
                ", ProductIDs='" + ProductIDs + '\'' +
                ", PriceTypes='" + PriceTypes + '\'' +
                ", ThumbnailTypes='" + ThumbnailTypes + '\'' +
                ", DescriptionTypes='" + DescriptionTypes + '\'' +
                ", FormatIDTypes='" + FormatIDTypes + '\'' +
                '}';
    }
}
