/*
 * Keeps a local SQLite copy of the product catalogue, kiosk details, the kiosk's stock, new
 * releases, top rentals and a cart, and turns query results into model lists. Two bulk loaders
 * write catalogue and kiosk rows inside one transaction with a reused compiled statement, while
 * single-row inserters fill the smaller tables, each keyed by a unique ProductID so inserting a
 * product again replaces its row. Listing queries join the catalogue with one of those tables,
 * often folding the formats of one title into a single row by ParentID with pipe-joined columns. A
 * private mapper turns the rows into ProductModel objects and closes both the cursor and the
 * database. Methods that return a raw Cursor leave it open for the caller.
 */
package com.elmenix.xpress.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.elmenix.xpress.data.DiscTypeIntDef;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.KioskWithTSModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ViewReservationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method fetches a database from the helper itself, and many close it before
 * returning, so the next call opens it again.
 */
public class ExpressDatabase extends SQLiteOpenHelper {

    /**
     * Opens or creates expressDatabase.db at schema version 3; a device holding an older version
     * goes through onUpgrade on first access.
     */
    public ExpressDatabase(Context context) {
        super(context, "expressDatabase.db", null, 3);
    }

    /**
     * Runs only when the database file has no tables yet, creating all six tables that the methods
     * below read and write.
     */
    public void onCreate(SQLiteDatabase db) {
        // Column order is load-bearing: insertProductsBulk binds 36 values by position with no
        // column list, from _id through ParentID, so adding or moving a column means changing that
        // statement too. ProductID is UNIQUE, so INSERT OR REPLACE also replaces a row that shares
        // its ProductID.
        db.execSQL("CREATE TABLE PRODUCTS_INVENTORY(_id INTEGER PRIMARY KEY," +

                "Genres TEXT," +
                "ProductID INTEGER UNIQUE ," +
                "Title TEXT," +
                "Rating TEXT," +
                "RunTime INTEGER," +
                "ReleaseYear TEXT," +
                "ReleaseDate TEXT," +
                "ReportReleaseDate TEXT," +
                "Cast TEXT," +
                "Director TEXT," +
                "Description TEXT," +
                "Image TEXT," +
                "Thumbnail TEXT," +
                "Misc1 TEXT," +
                "Misc2 TEXT," +
                "Misc3 TEXT," +
                "Subtitles TEXT," +
                "Languages TEXT," +
                "DiscFormat TEXT," +
                "ScreenFormat TEXT," +
                "SoundSystem TEXT," +
                "TrailerURL TEXT," +
                "RatingDescription TEXT," +
                "VendorID TEXT," +
                "ImportID INTEGER," +
                "IsBuyable INTEGER DEFAULT 0," +
                "BuyPrice REAL," +
                "RentalPrice REAL," +
                "ProductCost REAL," +
                "isNewRelease INTEGER DEFAULT 0," +
                "isTopRendered INTEGER DEFAULT 0," +
                "isAvailable INTEGER DEFAULT 0," +
                "TaxRate REAL," +
                "FormatID INTEGER DEFAULT 0," +
                "ParentID INTEGER" +
                ")");

        // Products stocked at the current kiosk with their prices; the UNIQUE ProductID turns
        // CONFLICT_REPLACE inserts into upserts, so each product appears at most once.
        db.execSQL("CREATE TABLE KIOSK_INVENTORY(_id INTEGER PRIMARY KEY," +
                "ProductID INTEGER UNIQUE," +
                "BuyPrice REAL," +
                "RentalPrice REAL," +
                "TaxRate REAL" +
                ")");

        // One row per product in the cart; adding a product that is already there replaces its
        // prices instead of adding a second line.
        db.execSQL("CREATE TABLE CART(_id INTEGER PRIMARY KEY," +
                "ProductID INTEGER UNIQUE ," +
                "BuyPrice REAL," +
                "RentalPrice REAL," +
                "TaxRate REAL" +
                ")");

        // Same shape as KIOSK_INVENTORY; getNewReleased joins it with the catalogue to list only
        // the products stored here.
        db.execSQL("CREATE TABLE NEW_RELEASE(_id INTEGER PRIMARY KEY," +
                "ProductID INTEGER UNIQUE,"+
                "BuyPrice REAL," +
                "RentalPrice REAL," +
                "TaxRate REAL" +
                ")");

        // Position holds the product's rank; getTopRented takes the lowest Position across a
        // title's formats and sorts ascending, so rank 1 comes first.
        db.execSQL("CREATE TABLE TOP_RENTERS(_id INTEGER PRIMARY KEY," +
                "ProductID INTEGER UNIQUE,"+
                "BuyPrice REAL," +
                "RentalPrice REAL," +
                "TaxRate REAL," +
                "Position INTEGER" +
                ")");

        // The 27 columns match the positional placeholders in insertKioskListBulk, where both _id
        // and KioskID receive the kiosk ID. Distance is not loaded with the kiosk but filled later
        // by updateKioskDistance. Latitude and Longitude are stored as text and read back as
        // doubles by getKioskListData, which leaves the conversion to SQLite.
        db.execSQL("CREATE TABLE KIOSK_DETAILS(_id INTEGER PRIMARY KEY UNIQUE ," +
                "Name TEXT," +
                "KioskID INTEGER UNIQUE ," +
                "State TEXT," +
                "Suburb TEXT," +
                "LocationID INTEGER," +
                "Description TEXT," +
                "Latitude TEXT," +
                "Longitude TEXT," +
                "OpeningHours TEXT," +
                "Address TEXT," +
                "Image TEXT," +
                "Misc1 TEXT," +
                "Misc2 TEXT," +
                "Misc3 TEXT," +
                "ZipCode TEXT," +
                "KioskImage TEXT," +
                "KioskMap TEXT," +
                "KioskImages TEXT," +
                "Placement TEXT," +
                "PlacementNotes TEXT," +
                "DynamicColumns TEXT," +
                "City TEXT," +
                "ShortName TEXT," +
                "Distance REAL," +
                "isActive INTEGER DEFAULT 0," +
                "Status TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS PRODUCTS_INVENTORY");
        db.execSQL("DROP TABLE IF EXISTS KIOSK_INVENTORY");
        db.execSQL("DROP TABLE IF EXISTS NEW_RELEASE");
        db.execSQL("DROP TABLE IF EXISTS CART");
        db.execSQL("DROP TABLE IF EXISTS TOP_RENTERS");
        db.execSQL("DROP TABLE IF EXISTS KIOSK_DETAILS");
        onCreate(db);
    }


    /**
     * Writes or replaces one KIOSK_DETAILS row per kiosk in a single transaction. Null strings
     * become empty strings, and an empty list commits a transaction with no rows.
     */
    public void insertKioskListBulk(ArrayList<KioskWithTSModel.Kiosk> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 27 placeholders for the 27 columns, with no column list, so the binding positions below
        // must follow the table's column order exactly.
        String sql = "INSERT OR REPLACE INTO KIOSK_DETAILS VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement statement = db.compileStatement(sql);
        // Every row goes in one transaction: an exception thrown for any kiosk skips
        // setTransactionSuccessful, so endTransaction rolls back all rows written so far.
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                // The compiled statement is reused for every row, so the previous kiosk's bindings
                // are cleared before the new ones are set.
                statement.clearBindings();
                // The kiosk ID fills both _id and KioskID, so sending the same kiosk again
                // replaces its existing row instead of adding a duplicate.
                statement.bindLong(1, list.get(i).getKioskID());
                statement.bindString(2, (list.get(i).getName() == null) ? "" : list.get(i).getName());
                statement.bindLong(3, list.get(i).getKioskID());
                statement.bindString(4, (list.get(i).getState() == null) ? "" : list.get(i).getState());
                statement.bindString(5, (list.get(i).getSuburb() == null) ? "" : list.get(i).getSuburb());
                // LocationID is bound as a double, and the column's INTEGER affinity stores a
                // whole-number value as an integer, which the IN lists in getKioskList compare
                // against.
                statement.bindDouble(6, list.get(i).getLocationID());
                statement.bindString(7, (list.get(i).getDescription() == null) ? "" : list.get(i).getDescription());
                statement.bindString(8, (list.get(i).getLatitude() == null) ? "" : list.get(i).getLatitude());
                statement.bindString(9, (list.get(i).getLongitude() == null) ? "" : list.get(i).getLongitude());
                statement.bindString(10, (list.get(i).getOpeningHours() == null) ? "" : list.get(i).getOpeningHours());
                statement.bindString(11, (list.get(i).getAddress() == null) ? "" : list.get(i).getAddress());
                statement.bindString(12, (list.get(i).getImage() == null) ? "" : list.get(i).getImage());
                statement.bindString(13, (list.get(i).getMiscOne() == null) ? "" : list.get(i).getMiscOne());
                statement.bindString(14, (list.get(i).getMiscTwo() == null) ? "" : list.get(i).getMiscTwo());
                statement.bindString(15, (list.get(i).getMiscThree() == null) ? "" : list.get(i).getMiscThree());
                statement.bindString(16, (list.get(i).getZipCode() == null) ? "" : list.get(i).getZipCode());
                statement.bindString(17, (list.get(i).getKioskImage() == null) ? "" : list.get(i).getKioskImage());
                statement.bindString(18, (list.get(i).getKioskMap() == null) ? "" : list.get(i).getKioskMap());
                // KioskImages is left NULL for every kiosk.
                statement.bindNull(19);
                statement.bindString(20, (list.get(i).getPlacement() == null) ? "" : list.get(i).getPlacement());
                statement.bindString(21, (list.get(i).getPlacementNotes() == null) ? "" : list.get(i).getPlacementNotes());
                // DynamicColumns is left NULL as well.
                statement.bindNull(22);
                statement.bindString(23, (list.get(i).getCity() == null) ? "" : list.get(i).getCity());
                statement.bindString(24, (list.get(i).getShortName() == null) ? "" : list.get(i).getShortName());
                statement.bindDouble(25, list.get(i).getDistance());
                // The boolean becomes 1 or 0 for the INTEGER column.
                statement.bindLong(26, list.get(i).isActive() ? 1 : 0);
                // Status is the column getKioskList filters on with Status = 1.
                statement.bindString(27, list.get(i).getStatus());
                statement.execute();

            }

            // Marks the transaction for commit; this line is reached only after every kiosk has
            // executed.
            db.setTransactionSuccessful();
        } finally {
            // Commits when the transaction was marked successful and rolls back otherwise; the
            // statement is closed only after the transaction has ended.
            db.endTransaction();
            statement.close();
        }
    }

    /**
     * Writes or replaces one catalogue row per product in a single all-or-nothing transaction,
     * tidying some text fields and deriving ParentID. A product whose ProductID already exists is
     * replaced in full.
     */
    public void insertProductsBulk(ArrayList<ProductModel> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        // 36 placeholders for the 36 catalogue columns, bound by position in table order.
        String sql = "INSERT OR REPLACE INTO PRODUCTS_INVENTORY VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        SQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                statement.clearBindings();
                // ProductID fills both _id and the UNIQUE ProductID column, so a repeat product
                // replaces its earlier row.
                statement.bindLong(1, list.get(i).getProductID());
                statement.bindString(2, (list.get(i).getGenres() == null) ? "" : list.get(i).getGenres());
                statement.bindLong(3, list.get(i).getProductID());
                // Removes a "(Blu-ray)" tag in any letter case and trims the result. For example,
                // "Heat (Blu-Ray) " becomes "Heat  " after the removal and "Heat" after the trim.
                statement.bindString(4, (list.get(i).getTitle() == null) ? "" : list.get(i).getTitle().replaceAll("(?i)\\(BLU-RAY\\)","").trim());
                statement.bindString(5, (list.get(i).getRating() == null) ? "" : list.get(i).getRating());
                statement.bindLong(6, list.get(i).getRunTime());
                statement.bindString(7, (list.get(i).getReleaseYear() == null) ? "" : list.get(i).getReleaseYear());
                statement.bindString(8, (list.get(i).getReleaseDate() == null) ? "" : list.get(i).getReleaseDate());
                statement.bindString(9, (list.get(i).getReportReleaseDate() == null) ? "" : list.get(i).getReportReleaseDate());
                statement.bindString(10, (list.get(i).getCast() == null) ? "" : list.get(i).getCast());
                statement.bindString(11, (list.get(i).getDirector() == null) ? "" : list.get(i).getDirector());
                // Only the description and, below, the trailer URL are trimmed; the other text
                // fields are stored as received.
                statement.bindString(12, (list.get(i).getDescription() == null) ? "" : list.get(i).getDescription().trim());
                statement.bindString(13, (list.get(i).getImage() == null) ? "" : list.get(i).getImage());
                statement.bindString(14, (list.get(i).getThumbnail() == null) ? "" : list.get(i).getThumbnail());
                statement.bindString(15, (list.get(i).getMiscOne() == null) ? "" : list.get(i).getMiscOne());
                statement.bindString(16, (list.get(i).getMiscTwo() == null) ? "" : list.get(i).getMiscTwo());
                statement.bindString(17, (list.get(i).getMiscThree() == null) ? "" : list.get(i).getMiscThree());
                statement.bindString(18, (list.get(i).getSubtitles() == null) ? "" : list.get(i).getSubtitles());
                statement.bindString(19, (list.get(i).getLanguages() == null) ? "" : list.get(i).getLanguages());
                statement.bindString(20, (list.get(i).getDiscFormat() == null) ? "" : list.get(i).getDiscFormat());
                statement.bindString(21, (list.get(i).getScreenFormat() == null) ? "" : list.get(i).getScreenFormat());
                statement.bindString(22, (list.get(i).getSoundSystem() == null) ? "" : list.get(i).getSoundSystem());
                statement.bindString(23, (list.get(i).getTrailerURL() == null) ? "" : list.get(i).getTrailerURL().trim());
                statement.bindString(24, (list.get(i).getRatingDescription() == null) ? "" : list.get(i).getRatingDescription());
                statement.bindString(25, (list.get(i).getVendorID() == null) ? "" : list.get(i).getVendorID());
                statement.bindLong(26, list.get(i).getImportID());
                // Flags are stored as 1 or 0, and the mapper treats only 1 as true when reading
                // them back.
                statement.bindLong(27, list.get(i).isBuyable()?1:0);
                statement.bindDouble(28, list.get(i).getBuyPrice());
                statement.bindDouble(29, list.get(i).getRentalPrice());
                statement.bindDouble(30, list.get(i).getProductCost());
                statement.bindLong(31, list.get(i).isNewRelease()?1:0);
                statement.bindLong(32, list.get(i).isTopRendered()?1:0);
                statement.bindLong(33, list.get(i).isAvailable()?1:0);
                statement.bindDouble(34, list.get(i).getTaxRate());
                statement.bindLong(35, list.get(i).getFormatID());
                // ParentID as in LocalExpressDatabase: a Blu-ray with a parent takes it, any other product its own ID.
                statement.bindLong(36, list.get(i).getFormatID() == DiscTypeIntDef.BLU_RAY && list.get(i).getParentID() != -1 && list.get(i).getParentID() != 0 ? list.get(i).getParentID() : list.get(i).getProductID());
                statement.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
        }
    }

    /**
     * Upserts a product into the kiosk's stock, with the caller's tax rate in place of any rate on
     * the product. The database is closed afterwards, so calling this in a loop reopens it for
     * each product.
     */
    public void insertKioskBasedProducts(KioskBasedInventory.Product product, double taxRate) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("ProductID", product.getProductID());
        v.put("RentalPrice", product.getRentalPrice());
        v.put("BuyPrice", product.getBuyPrice());
        v.put("TaxRate", taxRate);
        db.insertWithOnConflict("KIOSK_INVENTORY", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

    }
    /**
     * Upserts a product with its rank into TOP_RENTERS; replacing an existing ProductID also
     * overwrites its Position.
     */
    public void insertTopRentedProducts(KioskBasedInventory.Product product, double taxRate) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("ProductID", product.getProductID());
        v.put("RentalPrice", product.getRentalPrice());
        v.put("BuyPrice", product.getBuyPrice());
        v.put("Position", product.getPosition());
        v.put("TaxRate", taxRate);
        db.insertWithOnConflict("TOP_RENTERS", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();

    }

    /**
     * Upserts a product into NEW_RELEASE under the same replace-on-ProductID rule.
     */
    public void insertNewReleasedProducts(KioskBasedInventory.Product product, double taxRate) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("ProductID", product.getProductID());
        v.put("RentalPrice", product.getRentalPrice());
        v.put("BuyPrice", product.getBuyPrice());
        v.put("TaxRate", taxRate);
        db.insertWithOnConflict("NEW_RELEASE", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Adds a product to the cart, taking its ID from the argument and its prices and tax rate from
     * the model. A product already in the cart is replaced, so the cart holds each product at most
     * once.
     */
    public void insertCart(int productID, ProductModel model) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("ProductID", productID);
        v.put("BuyPrice", model.getBuyPrice());
        v.put("RentalPrice", model.getRentalPrice());
        v.put("TaxRate", model.getTaxRate());
        // The values are printed to standard output before the insert.
        System.out.println("ProductID"+productID);

        System.out.println("BuyPrice"+model.getBuyPrice());
        System.out.println("RentalPrice"+model.getRentalPrice());
        System.out.println("TaxRate"+model.getTaxRate());
        db.insertWithOnConflict("CART", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }


    /**
     * A null where clause deletes every row in the table, leaving the table itself in place.
     */
    public void clearKioskInventory() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("KIOSK_INVENTORY", null, null);
        db.close();
    }
    public void clearTopRenters() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("TOP_RENTERS", null, null);
        db.close();
    }
    public void clearNewReleases() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("NEW_RELEASE", null, null);
        db.close();
    }

    /**
     * Empties the kiosk's stock, the new-release list and the top-rented list. The catalogue, the
     * kiosk details and the cart are left as they are.
     */
    public void clearAllInventory(){
        clearKioskInventory();
        clearNewReleases();
        clearTopRenters();
    }

    /**
     * Removes every cart row; unlike the other clear methods it leaves the database open.
     */
    public void clearCart() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("CART", null, null);
    }


    /**
     * Deletes the cart row for one product; the int is written into the where clause as digits,
     * and an ID that is not in the cart deletes nothing.
     */
    public void deleteItemFromCart(int productID) {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("CART", "ProductID=" + productID, null);
        db.close();
    }

    /**
     * Counts cart rows through the cursor's row count, so an empty cart gives 0.
     */
    public int getCartCount() {
        String query = "SELECT  * FROM CART";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        int cartCount = c.getCount();
        c.close();
        return cartCount;
    }

    /**
     * The argument must hold the WHEN and THEN branches of a CASE on LocationID. For example,
     * "WHEN 12 THEN 3.4 WHEN 15 THEN 7.1" sets kiosks at location 12 to 3.4 and location 15 to
     * 7.1. With no WHERE and no ELSE, every kiosk is updated, and a kiosk whose LocationID matches
     * no branch gets a NULL Distance.
     */
    public void updateKioskDistance(String query) {
        SQLiteDatabase db = getReadableDatabase();
        db.execSQL(String.format("UPDATE KIOSK_DETAILS SET Distance = CASE LocationID %1$s  END", query));
        db.close();

    }


    /**
     * Returns kiosks whose ZipCode contains the text anywhere; the cursor stays open for the
     * caller to close, and % or _ in the text act as LIKE wildcards.
     */
    public Cursor getKioskZipFilter(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM KIOSK_DETAILS WHERE ZipCode LIKE ? ", new String[]{"%" + query + "%"});
    }

    /**
     * The argument is a comma-separated list of location IDs placed inside IN (...). For example,
     * "12,15" keeps kiosks at those two locations, limited to Status 1 and ordered by the Distance
     * that updateKioskDistance stored, nearest first. The cursor is left open for the caller.
     */
    public Cursor getKioskList(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(String.format("SELECT * FROM KIOSK_DETAILS WHERE LocationID IN (%1$s) AND Status = 1 ORDER BY Distance ASC", query), null);
    }

    /**
     * The inner join drops cart rows whose product is not in the catalogue. Only seven columns are
     * selected, with the tax rate and rental price taken from CART, so the mapper's wrapper fills
     * the other fields, BuyPrice included, with null or 0. Passing true skips the grouped-ID
     * fields, which this query does not produce.
     */
    public ArrayList<ProductModel> getCartProducts() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT CART.TaxRate , CART.RentalPrice , PRODUCTS_INVENTORY.Title , PRODUCTS_INVENTORY.Thumbnail , PRODUCTS_INVENTORY.DiscFormat , PRODUCTS_INVENTORY.Genres , PRODUCTS_INVENTORY.ProductID   FROM PRODUCTS_INVENTORY INNER JOIN CART ON PRODUCTS_INVENTORY.ProductID = CART.ProductID", null);
        return getProductDetailsData(c, db, true);
    }

    /**
     * Looks up one reserved product at the kiosk where its reservation is held and attaches the
     * reservation details to the resulting model.
     */
    public ArrayList<ProductModel> getViewReservedProducts(String productID, List<ViewReservationModel.ReservedProductsDetails> reservationIDList) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The kiosk is the one the product's reservation is held at.
        String kioskID = "";
        // If several reservations carry the product ID, the kiosk of the last matching one is
        // used.
        for (ViewReservationModel.ReservedProductsDetails details : reservationIDList) {
            if (String.valueOf(details.getProductID()).equals(productID)) {
                kioskID = String.valueOf(details.getKioskID());
            }
        }
        // ProductID is unique in the catalogue and KioskID is unique in KIOSK_DETAILS, so
        // filtering on both gives at most one row.
        Cursor c = db.rawQuery("SELECT * FROM PRODUCTS_INVENTORY,KIOSK_DETAILS WHERE ProductID = ? AND KioskID = ?", new String[]{productID, kioskID});
        return getReservedProductData(c, db, reservationIDList);
    }

    /**
     * The argument is a comma-separated ID list. Only the listed products that are also in the
     * cart come back, with catalogue prices: "7,9" with a cart holding 9 and 11 returns product 9
     * alone.
     */
    public ArrayList<ProductModel> getCartReservedProducts(String reservedProductIDs) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(String.format("SELECT * FROM PRODUCTS_INVENTORY WHERE ProductID IN (SELECT ProductID FROM CART WHERE ProductID IN ( %1$s ))", reservedProductIDs), null);
        return getProductDetailsData(c, db, true);
    }

    /**
     * Returns up to count products stocked at the kiosk and not already in the cart, highest
     * ProductID first. LIMIT 0,count starts at offset 0, and aliasing ProductID as ProductIDs
     * gives the non-cart mapping a one-ID list for each row.
     */
    public ArrayList<ProductModel> getNewReleasedProductsForCart(int count) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(String.format("SELECT *,ProductID as ProductIDs FROM PRODUCTS_INVENTORY WHERE ProductID IN (SELECT ProductID FROM KIOSK_INVENTORY)  AND ProductID  NOT IN (SELECT ProductID FROM CART) ORDER BY ProductID DESC LIMIT 0,%1$s", String.valueOf(count)), null);
        return getProductDetailsData(c, db, false);
    }
    /**
     * Covers the whole catalogue, not just the kiosk's stock, filtering on Thumbnail and folding
     * formats into one row per ParentID, with their IDs pipe-joined as in "500|501". The other
     * columns come from whichever group row SQLite picks for bare columns, and at most count
     * groups are returned, highest ProductID first.
     */
    public ArrayList<ProductModel> getNewReleasedProducts(int count) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(String.format("SELECT PRODUCTS_INVENTORY.* ," +
                "GROUP_CONCAT (ProductID, '|') as ProductIDs FROM PRODUCTS_INVENTORY " +
                "WHERE Thumbnail !=\"\" " +
                "GROUP BY ParentID " +
                "ORDER BY ProductID DESC LIMIT 0,%1$s", String.valueOf(count)), null);
        return getProductDetailsData(c, db, false);
    }

    /**
     * Lists the top-rented titles, one row per ParentID, best rank first. If a title's DVD is
     * ranked 4 and its Blu-ray 2, the row gets PositionTypes 2, and ProductIDs, ThumbnailTypes and
     * FormatTypes each join that group's two values with '|'.
     */
    public ArrayList<ProductModel> getTopRented() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes, min(TOP_RENTERS.Position) as PositionTypes   FROM PRODUCTS_INVENTORY  INNER JOIN TOP_RENTERS ON PRODUCTS_INVENTORY.ProductID = TOP_RENTERS.ProductID GROUP BY ParentID ORDER BY PositionTypes ASC", null);
        return getProductDetailsData(c,db,false);

    }
    /**
     * Lists NEW_RELEASE titles, one row per ParentID, ordered by ReleaseDate descending. The same
     * query text is printed to standard output before mapping.
     */
    public ArrayList<ProductModel> getNewReleased() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes FROM PRODUCTS_INVENTORY INNER JOIN NEW_RELEASE ON PRODUCTS_INVENTORY.ProductID = NEW_RELEASE.ProductID GROUP BY ParentID ORDER BY ReleaseDate DESC", null);
        System.out.println("New Release : "+"SELECT PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes FROM PRODUCTS_INVENTORY INNER JOIN NEW_RELEASE ON PRODUCTS_INVENTORY.ProductID = NEW_RELEASE.ProductID GROUP BY ParentID ORDER BY ReleaseDate DESC");
        return getProductDetailsData(c,db,false);

    }

    /**
     * Every kiosk-stocked product not already in the cart, newest release first and without
     * grouping, so each format is a row of its own. Passing true skips the pipe-joined fields this
     * query does not select.
     */
    public ArrayList<ProductModel> getRecommendedNewRelease() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* " +
                "FROM PRODUCTS_INVENTORY  INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID " +
                "WHERE KIOSK_INVENTORY.ProductID NOT IN (SELECT CART.ProductID FROM CART) " +
                "ORDER BY ReleaseDate DESC", null);

        return getProductDetailsData(c, db, true);
    }

    /**
     * Filters nothing by genre; the genre only changes the order. Matching products get their
     * ReleaseDate as the sort key and the others get NULL, which SQLite places last in a
     * descending sort, so matches come first, newest first, followed by the rest.
     */
    public ArrayList<ProductModel> getRecommendedByGenre(String genre) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* " +
                "FROM PRODUCTS_INVENTORY  INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID " +
                "WHERE KIOSK_INVENTORY.ProductID NOT IN (SELECT CART.ProductID FROM CART) " +
                "ORDER BY CASE WHEN Genres LIKE ?  THEN ReleaseDate END DESC", new String[]{"%" + genre + "%"});
        return getProductDetailsData(c, db, true);
    }

    /**
     * Keeps kiosk-stocked products whose DiscFormat contains the argument, then folds them by
     * ParentID. The filter applies before grouping, so each row's pipe-joined lists hold only the
     * matching formats.
     */
    public ArrayList<ProductModel> getDiskTypeProduct(String discFormat) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')as ProductIDs " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes " +
                "FROM PRODUCTS_INVENTORY  INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID WHERE DiscFormat LIKE ? GROUP BY ParentID ORDER BY ReleaseDate DESC", new String[]{"%" + discFormat + "%"});
        return getProductDetailsData(c, db, false);
    }

    /**
     * Same as getDiskTypeProduct, but matching the argument anywhere in the Genres text.
     */
    public ArrayList<ProductModel> getGenresTypeProduct(String genres) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')as ProductIDs " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes " +
                "FROM PRODUCTS_INVENTORY  INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID WHERE Genres LIKE ? GROUP BY ParentID ORDER BY ReleaseDate DESC", new String[]{"%" + genres + "%"});
        return getProductDetailsData(c, db, false);
    }


    /**
     * Searches kiosk-stocked titles by a substring of Title, one row per ParentID, with
     * pipe-joined IDs, rental prices, thumbnails, format IDs and descriptions. The cursor is
     * returned open, so the caller must close it.
     */
    public Cursor getSearchResult(String keyword) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')as ProductIDs " +
                ",GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes  " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes " +
                "FROM PRODUCTS_INVENTORY  INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID WHERE Title LIKE ?  GROUP BY ParentID;", new String[]{"%" + keyword + "%"});
    }

    /**
     * Runs the same query as getSearchResult but maps it. Because the mapping is not the cart one,
     * the PriceTypes list from kiosk rental prices reaches the models.
     */
    public ArrayList<ProductModel> getSearchResultWithKioskID(String keyword) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')as ProductIDs " +
                ",GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes  " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes " +
                ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes " +
                "FROM PRODUCTS_INVENTORY  INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID WHERE Title LIKE ?  GROUP BY ParentID;", new String[]{"%" + keyword + "%"});
        return getProductDetailsData(c, db, false);
    }

    /**
     * Searches the whole catalogue regardless of kiosk stock. Only ProductIDs is joined here, so
     * the mapper sets ThumbnailTypes and PriceTypes to null through its wrapper.
     */
    public ArrayList<ProductModel> getSearchResultWithOutKiosk(String keyword) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT PRODUCTS_INVENTORY.* ," +
                "GROUP_CONCAT (ProductID, '|')as ProductIDs " +
                "FROM PRODUCTS_INVENTORY  " +
                " WHERE Title LIKE ? GROUP BY ParentID;", new String[]{"%" + keyword + "%"});

        return getProductDetailsData(c, db, false);
    }

    /**
     * MAX returns a single row even for an empty table, holding NULL in that case; 0 stays the
     * result if the cursor has no first row.
     */
    public int getLastProductId() {
       SQLiteDatabase db = this.getReadableDatabase();
       Cursor cursor = db.rawQuery("SELECT MAX(ProductID) FROM PRODUCTS_INVENTORY;", null);
       int lastProductId = 0;
       if (cursor.moveToFirst()) {
           lastProductId = cursor.getInt(0);
       }
       cursor.close();
       return lastProductId;
    }



    /**
     * Turns each cursor row into a ProductModel, in cursor order, and returns an empty list for an
     * empty cursor. Both the cursor and the database are closed before returning, so callers
     * cannot reuse either. With isCart false, the grouped ProductIDs, ThumbnailTypes and
     * PriceTypes columns are read as well.
     */
    private ArrayList<ProductModel> getProductDetailsData(Cursor c, SQLiteDatabase db, boolean isCart) {
        ArrayList<ProductModel> products = new ArrayList<>();
        // Listings select only some columns: one a query leaves out reads as null or 0.
        c = new CursorWrapper(c) {
            // getColumnIndex gives -1 for a column the query did not select, and these overrides
            // turn that into a default instead of reading index -1. In getCartProducts, for
            // example, Rating is not selected, so the model gets a null rating and a RunTime of 0.
            @Override
            public String getString(int columnIndex) {
                return columnIndex < 0 ? null : super.getString(columnIndex);
            }

            @Override
            public int getInt(int columnIndex) {
                return columnIndex < 0 ? 0 : super.getInt(columnIndex);
            }

            @Override
            public double getDouble(int columnIndex) {
                return columnIndex < 0 ? 0 : super.getDouble(columnIndex);
            }
        };
        // An empty cursor fails moveToFirst, so the loop is skipped and an empty list is returned.
        if (c.moveToFirst()) {
            do {
                ProductModel model = new ProductModel();
                if(!isCart) {
                    model.setProductIDs(c.getString(c.getColumnIndex("ProductIDs")));
                    model.setThumbnailTypes(c.getString(c.getColumnIndex("ThumbnailTypes")));
                    model.setPriceTypes(c.getString(c.getColumnIndex("PriceTypes")));
                }
                model.setGenres(c.getString(c.getColumnIndex("Genres")));
                model.setProductID(c.getInt(c.getColumnIndex("ProductID")));
                model.setTitle(c.getString(c.getColumnIndex("Title")));
                model.setRating(c.getString(c.getColumnIndex("Rating")));
                model.setRunTime(c.getInt(c.getColumnIndex("RunTime")));
                model.setReleaseYear(c.getString(c.getColumnIndex("ReleaseYear")));
                model.setReleaseDate(c.getString(c.getColumnIndex("ReleaseDate")));
                model.setReportReleaseDate(c.getString(c.getColumnIndex("ReportReleaseDate")));
                model.setCast(c.getString(c.getColumnIndex("Cast")));
                model.setDirector(c.getString(c.getColumnIndex("Director")));
                model.setDescription(c.getString(c.getColumnIndex("Description")));
                model.setImage(c.getString(c.getColumnIndex("Image")));
                model.setThumbnail(c.getString(c.getColumnIndex("Thumbnail")));
                model.setMiscOne(c.getString(c.getColumnIndex("Misc1")));
                model.setMiscTwo(c.getString(c.getColumnIndex("Misc2")));
                model.setMiscThree(c.getString(c.getColumnIndex("Misc3")));
                model.setSubtitles(c.getString(c.getColumnIndex("Subtitles")));
                model.setLanguages(c.getString(c.getColumnIndex("Languages")));
                model.setDiscFormat(c.getString(c.getColumnIndex("DiscFormat")));
                model.setScreenFormat(c.getString(c.getColumnIndex("ScreenFormat")));
                model.setSoundSystem(c.getString(c.getColumnIndex("SoundSystem")));
                model.setTrailerURL(c.getString(c.getColumnIndex("TrailerURL")));
                model.setRatingDescription(c.getString(c.getColumnIndex("RatingDescription")));
                model.setVendorID(c.getString(c.getColumnIndex("VendorID")));
                model.setImportID(c.getInt(c.getColumnIndex("ImportID")));
                // Only a stored 1 counts as buyable; 0, or the 0 the wrapper returns for an
                // unselected column, gives false.
                model.setIsBuyable(c.getInt(c.getColumnIndex("IsBuyable")) == 1);
                model.setBuyPrice(c.getDouble(c.getColumnIndex("BuyPrice")));
                model.setRentalPrice(c.getDouble(c.getColumnIndex("RentalPrice")));
                model.setProductCost(c.getDouble(c.getColumnIndex("ProductCost")));
                model.setTaxRate(c.getDouble(c.getColumnIndex("TaxRate")));
                model.setFormatID(c.getInt(c.getColumnIndex("FormatID")));
                products.add(model);
            } while (c.moveToNext());
        }
        // Closing the wrapper closes the cursor it wraps.
        c.close();
        db.close();
        return products;
    }

    /**
     * Maps the reserved-product rows and copies the reservation fields of the entry whose product
     * ID matches each model. This path has no default-returning wrapper, so every column read here
     * must be present in the cursor, as the SELECT * in getViewReservedProducts makes it.
     */
    private ArrayList<ProductModel> getReservedProductData(Cursor c, SQLiteDatabase db, List<ViewReservationModel.ReservedProductsDetails> reservationIDList) {
        ArrayList<ProductModel> products = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ProductModel model = new ProductModel();
                model.setGenres(c.getString(c.getColumnIndex("Genres")));
                model.setProductID(c.getInt(c.getColumnIndex("ProductID")));
                model.setTitle(c.getString(c.getColumnIndex("Title")));
                model.setRating(c.getString(c.getColumnIndex("Rating")));
                model.setRunTime(c.getInt(c.getColumnIndex("RunTime")));
                model.setReleaseYear(c.getString(c.getColumnIndex("ReleaseYear")));
                model.setReleaseDate(c.getString(c.getColumnIndex("ReleaseDate")));
                model.setReportReleaseDate(c.getString(c.getColumnIndex("ReportReleaseDate")));
                model.setCast(c.getString(c.getColumnIndex("Cast")));
                model.setDirector(c.getString(c.getColumnIndex("Director")));
                model.setDescription(c.getString(c.getColumnIndex("Description")));
                model.setImage(c.getString(c.getColumnIndex("Image")));
                model.setThumbnail(c.getString(c.getColumnIndex("Thumbnail")));
                model.setMiscOne(c.getString(c.getColumnIndex("Misc1")));
                model.setMiscTwo(c.getString(c.getColumnIndex("Misc2")));
                model.setMiscThree(c.getString(c.getColumnIndex("Misc3")));
                model.setSubtitles(c.getString(c.getColumnIndex("Subtitles")));
                model.setLanguages(c.getString(c.getColumnIndex("Languages")));
                model.setDiscFormat(c.getString(c.getColumnIndex("DiscFormat")));
                model.setScreenFormat(c.getString(c.getColumnIndex("ScreenFormat")));
                model.setSoundSystem(c.getString(c.getColumnIndex("SoundSystem")));
                model.setTrailerURL(c.getString(c.getColumnIndex("TrailerURL")));
                model.setRatingDescription(c.getString(c.getColumnIndex("RatingDescription")));
                model.setVendorID(c.getString(c.getColumnIndex("VendorID")));
                model.setImportID(c.getInt(c.getColumnIndex("ImportID")));
                model.setIsBuyable(c.getInt(c.getColumnIndex("IsBuyable")) == 1);
                model.setBuyPrice(c.getDouble(c.getColumnIndex("BuyPrice")));
                model.setRentalPrice(c.getDouble(c.getColumnIndex("RentalPrice")));
                model.setProductCost(c.getDouble(c.getColumnIndex("ProductCost")));
                model.setTaxRate(c.getDouble(c.getColumnIndex("TaxRate")));
                model.setFormatID(c.getInt(c.getColumnIndex("FormatID")));
                // Every entry is checked, so when several reservations share the product ID the
                // last one's ID, date, status and kiosk remain on the model.
                for (int i = 0; i < reservationIDList.size(); i++) {
                    if (model.getProductID() == reservationIDList.get(i).getProductID()) {
                        model.setReservationId(reservationIDList.get(i).getID());
                        model.setReservationDate(reservationIDList.get(i).getReserveDate());
                        model.setReservationStatus(reservationIDList.get(i).getStatus());
                        model.setReservationKioskId(reservationIDList.get(i).getKioskID());
                    }
                }
                products.add(model);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return products;
    }

    /**
     * Maps KIOSK_DETAILS rows to KioskListModel in cursor order, then closes the cursor and
     * database. Distance, Status and isActive are not copied into the model.
     */
    private ArrayList<KioskListModel> getKioskListData(Cursor c, SQLiteDatabase db) {
        ArrayList<KioskListModel> kiosks = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                KioskListModel model = new KioskListModel();
                model.setName(c.getString(c.getColumnIndex("Name")));
                model.setKioskID(c.getInt(c.getColumnIndex("KioskID")));
                model.setState(c.getString(c.getColumnIndex("State")));
                model.setSuburb(c.getString(c.getColumnIndex("Suburb")));
                model.setLocationID(c.getInt(c.getColumnIndex("LocationID")));
                model.setDescription(c.getString(c.getColumnIndex("Description")));
                // The coordinates are stored as TEXT, and getDouble leaves the numeric conversion
                // to SQLite.
                model.setLatitude(c.getDouble(c.getColumnIndex("Latitude")));
                model.setLongitude(c.getDouble(c.getColumnIndex("Longitude")));
                model.setOpeningHours(c.getString(c.getColumnIndex("OpeningHours")));
                model.setAddress(c.getString(c.getColumnIndex("Address")));
                model.setImage(c.getString(c.getColumnIndex("Image")));
                model.setMiscOne(c.getString(c.getColumnIndex("Misc1")));
                model.setMiscTwo(c.getString(c.getColumnIndex("Misc2")));
                model.setMiscThree(c.getString(c.getColumnIndex("Misc3")));
                model.setZipCode(c.getString(c.getColumnIndex("ZipCode")));
                model.setKioskImage(c.getString(c.getColumnIndex("KioskImage")));
                model.setKioskMap(c.getString(c.getColumnIndex("KioskMap")));
                model.setPlacement(c.getString(c.getColumnIndex("Placement")));
                model.setPlacementNotes(c.getString(c.getColumnIndex("PlacementNotes")));
                model.setCity(c.getString(c.getColumnIndex("City")));
                model.setShortName(c.getString(c.getColumnIndex("ShortName")));
                kiosks.add(model);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return kiosks;
    }
}
