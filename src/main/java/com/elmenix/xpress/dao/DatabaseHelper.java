/*
 * Holds the SQLite schema as constant strings: table and column names, CREATE TABLE statements,
 * and SELECT queries built by joining those names together. The inventory table carries the full
 * product details. The kiosk, new-release, top-renters and cart tables key their rows by the same
 * ProductID. Every query reads inventory rows whose ProductID appears among available kiosk rows.
 * Renaming a column constant changes every statement built from it at once, but a database file
 * created earlier keeps the names it was created with.
 */
package com.elmenix.xpress.dao;

public class DatabaseHelper {

    public static final String APPLICATION_NAME = "DVD Xpress";

    public static final String DATABASE_NAME = "xpressDatabase.db";
    public static final int DATABASE_VERSION_CODE = 1;

    /**
     * Required fields
     */
    public static final String FIELD_ID = "_id";
    /**
     * Join key shared by every table: inventory, kiosk, new-release, top-renters and cart rows are
     * matched on this column, and each CREATE statement declares it INTEGER UNIQUE.
     */
    public static final String FIELD_PRODUCT_ID = "ProductID";
    /**
     * Genres is a single TEXT column, so QUERY_GENRES_TYPE_PRODUCT matches a genre by substring
     * rather than by equality.
     */
    public static final String FIELD_GENRES = "Genres";

    /**
     * Tables Definitions
     */
    public static final String TABLE_INVENTORY_PRODUCTS = "INVENTORY_PRODUCTS";
    public static final String TABLE_NEW_RELEASE = "NEW_RELEASE";
    public static final String TABLE_TOP_RENTERS = "TOP_RENTERS";
    public static final String TABLE_PRODUCT_CART = "CART";
    public static final String TABLE_KIOSK_BASED_PRODUCTS = "KIOSK_BASED_PRODUCTS";

    /**
     * Fields of TABLE_INVENTORY_PRODUCTS and the aliases used in its queries.
     */
    public static final String FIELD_TITLE_TYPE = "ProductNames";
    /**
     * Aliases for the GROUP_CONCAT results: ProductIDs and PriceTypes hold the '|'-joined
     * ProductID and RentalPrice values of all rows sharing one Title.
     */
    public static final String FIELD_PRODUCT_ID_TYPE = "ProductIDs";
    public static final String FIELD_PRICE_TYPE = "PriceTypes";
    public static final String FIELD_TITLE = "Title";
    public static final String FIELD_RATING = "Rating";
    public static final String FIELD_RUNTIME = "RunTime";
    public static final String FIELD_RELEASE_YEAR = "ReleaseYear";
    public static final String FIELD_RELEASE_DATE = "ReleaseDate";
    public static final String FIELD_REPORT_RELEASE_DATE = "ReportReleaseDate";
    public static final String FIELD_CAST = "Cast";
    public static final String FIELD_DIRECTOR = "Director";
    public static final String FIELD_DESCRIPTION = "Description";
    public static final String FIELD_IMAGE = "Image";
    public static final String FIELD_THUMBNAIL = "Thumbnail";
    public static final String FIELD_MISC_ONE = "Misc1";
    public static final String FIELD_MISC_TWO = "Misc2";
    public static final String FIELD_MISC_THREE = "Misc3";
    public static final String FIELD_SUBTITLES = "Subtitles";
    public static final String FIELD_LANGUAGES = "Languages";
    public static final String FIELD_DISC_FORMAT = "DiscFormat";
    public static final String FIELD_SCREEN_FORMAT = "ScreenFormat";
    public static final String FIELD_SOUND_SYSTEM = "SoundSystem";
    public static final String FIELD_TRAILER_URL = "TrailerURL";
    public static final String FIELD_RATING_DESCRIPTION = "RatingDescription";
    public static final String FIELD_IMPORT_ID = "ImportID";
    public static final String FIELD_VENDOR_ID = "VendorID";
    public static final String FIELD_IS_BUYABLE = "IsBuyable";
    public static final String FIELD_BUY_PRICE = "BuyPrice";
    public static final String FIELD_RENTAL_PRICE = "RentalPrice";
    public static final String FIELD_PRODUCT_COST = "ProductCost";
    /**
     * Flag columns are stored as INTEGER and default to 0 in the inventory table; the queries test
     * the kiosk table's copies with = 1, so any other value is treated as not set.
     */
    public static final String FIELD_IS_NEW_RELEASE = "isNewRelease";
    public static final String FIELD_IS_TOP_RENTED = "isTopRendered";
    public static final String FIELD_IS_AVAILABLE = "isAvailable";
    public static final String FIELD_TAX_RATE = "TaxRate";
    /**
     * FormatId closes the inventory column list. In the CREATE statement below, _id is INTEGER
     * PRIMARY KEY, so SQLite fills it with the rowid when an insert leaves it out, and the flag
     * columns and FormatId default to 0.
     */
    public static final String FIELD_FORMAT_ID = "FormatId";


    /**
     * CREATION OF TABLE_INVENTORY_PRODUCTS
     */
    public static final String CREATE_TABLE_INVENTORY_PRODUCTS = "CREATE TABLE "
            + TABLE_INVENTORY_PRODUCTS + "(" + FIELD_ID
            + " INTEGER PRIMARY KEY" + "," + FIELD_GENRES + " TEXT" + "," + FIELD_PRODUCT_ID
            + " INTEGER UNIQUE " + "," + FIELD_TITLE + " TEXT" + ","
            + FIELD_RATING + " TEXT" + "," + FIELD_RUNTIME + " INTEGER" + "," + FIELD_RELEASE_YEAR + " TEXT" + "," + FIELD_RELEASE_DATE + " TEXT" + ","
            + FIELD_REPORT_RELEASE_DATE + " TEXT" + "," + FIELD_CAST + " TEXT" + ","
            + FIELD_DIRECTOR + " TEXT" + "," + FIELD_DESCRIPTION + " TEXT" + ","
            + FIELD_IMAGE + " TEXT" + "," + FIELD_THUMBNAIL + " TEXT" + ","
            + FIELD_MISC_ONE + " TEXT" + "," + FIELD_MISC_TWO + " TEXT" + "," + FIELD_MISC_THREE + " TEXT" + ","
            + FIELD_SUBTITLES + " TEXT" + "," + FIELD_LANGUAGES + " TEXT" + "," + FIELD_DISC_FORMAT + " TEXT" + ","
            + FIELD_SCREEN_FORMAT + " TEXT" + "," + FIELD_SOUND_SYSTEM + " TEXT" + "," + FIELD_TRAILER_URL + " TEXT" + ","
            + FIELD_RATING_DESCRIPTION + " TEXT" + "," + FIELD_VENDOR_ID + " TEXT" + "," + FIELD_IMPORT_ID + " INTEGER" + ","
            + FIELD_IS_BUYABLE + " INTEGER DEFAULT 0" + ","
            + FIELD_BUY_PRICE + " REAL" + "," + FIELD_RENTAL_PRICE + " REAL" + "," + FIELD_PRODUCT_COST + " REAL" + ","
            + FIELD_IS_NEW_RELEASE + " INTEGER DEFAULT 0" + "," + FIELD_IS_TOP_RENTED + " INTEGER DEFAULT 0" + ","
            + FIELD_IS_AVAILABLE + " INTEGER DEFAULT 0" + ","
            + FIELD_TAX_RATE + " REAL" + "," + FIELD_FORMAT_ID + " INTEGER DEFAULT 0)";

    /**
     * The cart holds only product ids. Because ProductID is UNIQUE, adding a product already in
     * the cart fails with a constraint error unless the insert uses a conflict rule such as IGNORE
     * or REPLACE.
     */
    public static final String CREATE_TABLE_CART = "CREATE TABLE "
            + TABLE_PRODUCT_CART + "(" + FIELD_ID + " INTEGER PRIMARY KEY" + ","
            + FIELD_PRODUCT_ID + " INTEGER UNIQUE )";

    /**
     * Keeps a per-product buy price, rental price and tax rate beside the UNIQUE ProductID; the
     * queries below do not read this table and take their release flags from the kiosk table
     * instead.
     */
    public static final String CREATE_TABLE_NEW_RELEASE = "CREATE TABLE "
            + TABLE_NEW_RELEASE + "(" + FIELD_ID + " INTEGER PRIMARY KEY" + ","
            + FIELD_PRODUCT_ID + " INTEGER UNIQUE," + FIELD_BUY_PRICE + " REAL" + "," + FIELD_RENTAL_PRICE + " REAL" + "," + FIELD_TAX_RATE + " REAL)";

    /**
     * Same layout as the new-release table, for the top-renters list.
     */
    public static final String CREATE_TABLE_TOP_RENTERS = "CREATE TABLE "
            + TABLE_TOP_RENTERS + "(" + FIELD_ID + " INTEGER PRIMARY KEY" + ","
            + FIELD_PRODUCT_ID + " INTEGER UNIQUE," + FIELD_BUY_PRICE + " REAL" + "," + FIELD_RENTAL_PRICE + " REAL" + "," + FIELD_TAX_RATE + " REAL)";

    /**
     * Per-kiosk availability. Unlike the inventory table, isAvailable defaults to 1 here, so a row
     * inserted without that column already passes the isAvailable = 1 filter of every query below.
     */
    public static final String CREATE_TABLE_KIOSK_BASED_PRODUCTS = "CREATE TABLE "
            + TABLE_KIOSK_BASED_PRODUCTS + "(" + FIELD_ID + " INTEGER PRIMARY KEY" + "," + FIELD_PRODUCT_ID + " INTEGER UNIQUE,"
            + FIELD_BUY_PRICE + " REAL" + "," + FIELD_RENTAL_PRICE + " REAL,"
            + FIELD_IS_NEW_RELEASE + " INTEGER DEFAULT 0" + ","
            + FIELD_IS_TOP_RENTED + " INTEGER DEFAULT 0" + "," + FIELD_IS_AVAILABLE + " INTEGER DEFAULT 1"
            + "," + FIELD_TAX_RATE + " REAL)";


    /**
     * Returns one row per Title among inventory products flagged new-release and available in the
     * kiosk table. Rows sharing a Title collapse into one: two rows with ProductIDs 101 and 102
     * and rental prices 1.5 and 2.0 give ProductIDs such as '101|102' and PriceTypes such as
     * '1.5|2.0'. The other columns come from one row of the group, and groups are ordered by that
     * row's ProductID, highest first.
     */
    public static final String QUERY_NEW_RELEASED = "SELECT " + TABLE_INVENTORY_PRODUCTS + ".* ," +
            "GROUP_CONCAT (" + FIELD_PRODUCT_ID + ", '|') as " + FIELD_PRODUCT_ID_TYPE + " ," +
            "GROUP_CONCAT (" + FIELD_RENTAL_PRICE + ", '|') as " + FIELD_PRICE_TYPE + " FROM "
            + TABLE_INVENTORY_PRODUCTS +
            " WHERE " + FIELD_PRODUCT_ID + " IN (SELECT " + FIELD_PRODUCT_ID +
            " FROM " + TABLE_KIOSK_BASED_PRODUCTS +
            " WHERE " + FIELD_IS_NEW_RELEASE + " = 1 AND " + FIELD_IS_AVAILABLE + " = 1 " +
            " ) GROUP BY " + FIELD_TITLE
            + " ORDER BY " + FIELD_PRODUCT_ID + " DESC";

    /**
     * Same shape as QUERY_NEW_RELEASED, but the kiosk filter is the top-rented flag instead of the
     * new-release flag.
     */
    public static final String QUERY_TOP_RENTED = "SELECT " + TABLE_INVENTORY_PRODUCTS + ".* ," +
            "GROUP_CONCAT (" + FIELD_PRODUCT_ID + ", '|') as " + FIELD_PRODUCT_ID_TYPE + " ," +
            "GROUP_CONCAT (" + FIELD_RENTAL_PRICE + ", '|') as " + FIELD_PRICE_TYPE + " FROM "
            + TABLE_INVENTORY_PRODUCTS +
            " WHERE " + FIELD_PRODUCT_ID + " IN (SELECT " + FIELD_PRODUCT_ID +
            " FROM " + TABLE_KIOSK_BASED_PRODUCTS +
            " WHERE " + FIELD_IS_TOP_RENTED + " = 1 AND " + FIELD_IS_AVAILABLE + " = 1 " +
            " ) GROUP BY " + FIELD_TITLE
            + " ORDER BY " + FIELD_PRODUCT_ID + " DESC";

    /**
     * This is a format string, not ready SQL: it must go through String.format with one argument,
     * where %% becomes a literal % and %1$s becomes the argument. So
     * String.format(QUERY_DISC_TYPE_PRODUCT, "Blu") yields LIKE '%Blu%' on DiscFormat. It covers
     * every available product regardless of release flags, groups by Title like the queries above,
     * and has no ORDER BY.
     */
    public static final String QUERY_DISC_TYPE_PRODUCT = "SELECT " + TABLE_INVENTORY_PRODUCTS + ".* ," +
            "GROUP_CONCAT (" + FIELD_PRODUCT_ID + ", '|')as " + FIELD_PRODUCT_ID_TYPE + " ," +
            "GROUP_CONCAT (" + FIELD_RENTAL_PRICE + ", '|') as " + FIELD_PRICE_TYPE + " FROM "
            + TABLE_INVENTORY_PRODUCTS +
            " WHERE " + FIELD_PRODUCT_ID + " IN (SELECT " + FIELD_PRODUCT_ID +
            " FROM " + TABLE_KIOSK_BASED_PRODUCTS +
            " WHERE " + FIELD_IS_AVAILABLE + " = 1 " +
            " ) AND " + FIELD_DISC_FORMAT + " LIKE '%%%1$s%%'"
            + " GROUP BY " + FIELD_TITLE + ";";

    /**
     * Same format-string pattern, matching the argument as a substring of Genres, so an argument
     * of "Drama" also matches a Genres text containing "Docudrama".
     */
    public static final String QUERY_GENRES_TYPE_PRODUCT = "SELECT " + TABLE_INVENTORY_PRODUCTS + ".* ," +
            "GROUP_CONCAT (" + FIELD_PRODUCT_ID + ", '|')as " + FIELD_PRODUCT_ID_TYPE + " ," +
            "GROUP_CONCAT (" + FIELD_RENTAL_PRICE + ", '|') as " + FIELD_PRICE_TYPE + " FROM "
            + TABLE_INVENTORY_PRODUCTS +
            " WHERE " + FIELD_PRODUCT_ID + " IN (SELECT " + FIELD_PRODUCT_ID +
            " FROM " + TABLE_KIOSK_BASED_PRODUCTS +
            " WHERE " + FIELD_IS_AVAILABLE + " = 1 " +
            " ) AND " + FIELD_GENRES + " LIKE '%%%1$s%%'"
            + " GROUP BY " + FIELD_TITLE + ";";
}
