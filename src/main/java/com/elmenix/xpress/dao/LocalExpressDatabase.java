/*
 * Keeps a local SQLite copy of kiosk and product data for the app. The file at path is seeded from
 * a bundled asset. Kiosk and product rows are then bulk-loaded from model lists, and per-kiosk
 * inventory, new-release, top-renter and cart tables are filled row by row. Each query method
 * opens its own read-write connection to path and hands the Cursor to a private mapper that builds
 * model objects and closes both cursor and connection; the two methods that return a raw Cursor
 * leave that to the caller. Listing queries group PRODUCTS_INVENTORY rows by ParentID and join
 * member IDs, thumbnails and format IDs with '|', so a title sold on several disc formats shows as
 * one entry. Opening with OPEN_READWRITE and no create flag needs the file at path to exist, so
 * prepareDatabase has to run before the other calls.
 */
package com.elmenix.xpress.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elmenix.xpress.XpressApplication;
import com.elmenix.xpress.data.DiscTypeIntDef;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.KioskWithTSModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ViewReservationModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper but never uses the helper's own connection in this class: every method
 * opens path directly with SQLiteDatabase.openDatabase, so onCreate and onUpgrade do no schema
 * work here.
 */
public class LocalExpressDatabase extends SQLiteOpenHelper {

	private static final String TAG = "LOCAL_DB";
	private static final String DATABASE_NAME = "expressDatabase.db";
	/**
	 * Compared with the user_version stored in the existing file by prepareDatabase. Example:
	 * stored 2, constant 3, so the file is deleted and recopied from the asset, and everything
	 * written locally, cart included, is lost. The bundled asset must itself carry at least this
	 * version, or each prepareDatabase call will see a lower version and copy it again.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Used only to open the bundled asset in copyDataBase.
	 */
	private final Context context;
	/**
	 * Absolute file path shared by the copy, the delete, the version check and every query; it
	 * should name the same file the asset is copied to.
	 */
	private String path;
	/**
	 * Positional insert with 27 placeholders and no column list, so the bind positions in
	 * insertKioskListBulk must follow the declared column order of KIOSK_DETAILS. OR REPLACE turns
	 * a row that clashes on a unique key into an overwrite rather than an error.
	 */
	final static String KIOSK_DETAILS = ""
			+ "INSERT OR REPLACE INTO KIOSK_DETAILS VALUES "
			+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

	/**
	 * Positional insert with 36 placeholders matching the column order of PRODUCTS_INVENTORY;
	 * insertProductsBulk binds them in that order, the last one being ParentID.
	 */
	final static String PRODUCT_DETAILS = ""
			+ "INSERT OR REPLACE INTO PRODUCTS_INVENTORY VALUES "
			+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

	/**
	 * The name and version go to the helper, but the file actually used comes from the
	 * application's path, not from the helper's database directory.
	 */
	public LocalExpressDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Read once here, so this instance keeps the path that was set when it was built.
		path = XpressApplication.mPath;

	}

	/**
	 * Copies the bundled database when no file exists at path, or replaces it when the stored
	 * version is lower than DATABASE_VERSION. An equal or higher stored version keeps the file and
	 * its data. A failed copy is logged and rethrown.
	 */
	public void prepareDatabase() throws IOException {
		// Only existence is checked; a file at path that is not a valid database still counts as
		// present and then fails when getVersionId opens it.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.d(TAG, "Database exists.");
			// getVersionId opens and closes its own connection just to read the file's
			// user_version header.
			int currentDbVersionID = getVersionId();
			if (DATABASE_VERSION > currentDbVersionID) {
				Log.d(TAG, "Database version is higher than old.");
				// The old file is removed before the copy; if the copy then throws, the exception
				// is rethrown to the caller after logging.
				deleteDb();
				try {
					copyDataBase();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					throw e;
				}
			}
		} else {
			try {
				// First run: nothing exists at path yet, so the asset is copied without a version
				// check.
				copyDataBase();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw e;
			}
		}
	}

	/**
	 * Returns whether anything exists at path, without opening it.
	 */
	private boolean checkDataBase() {
		File dbFile = null;
		try {
			dbFile = new File(path);
		} catch (SQLiteException e) {
			Log.d(TAG, e.getMessage());
		}
		// dbFile is only null if the constructor threw, which leaves false.
		return dbFile != null ? dbFile.exists() : false;
	}

	/**
	 * Streams assets/db/expressDatabase.db to path. FileOutputStream creates the file or truncates
	 * an existing one, so the result is a byte-for-byte copy of the asset.
	 */
	private void copyDataBase() throws IOException {
		// Opened before the try, so the finally block can close it even if opening the asset
		// fails.
		OutputStream myOutput = new FileOutputStream(path);
		InputStream myInput = null;
		try {
			// The asset name is the same as DATABASE_NAME, under the db folder of the app's
			// assets.
			myInput = context.getAssets().open("db/" + DATABASE_NAME);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; with a 1024-byte buffer a
			// 3000-byte asset is written as 1024, 1024 and 952 bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			if (myInput != null) {
				myInput.close();
			}
			myOutput.close();
		}
	}

	/**
	 * Removes the file at path if present; the log line records whether File.delete reported
	 * success.
	 */
	private void deleteDb() {
		File f = new File(path);
		if (f.exists()) {
			Log.d(TAG, "Database deleted : " + f.delete());
		}
	}

	/**
	 * Tables come from the copied asset, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
	}

	/**
	 * Version changes are handled by prepareDatabase replacing the whole file, not by migration
	 * here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * for updating KIOSK_DETAILS within local DB
	 * 
	 * @param details
	 */
	public void insertKioskListBulk(ArrayList<KioskWithTSModel.Kiosk> details) {
		// One connection, one compiled statement and one transaction serve the whole list, so a
		// large batch avoids a commit per row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Compiled once and rebound for each kiosk; the SQL text never changes between rows.
		SQLiteStatement stmt = db.compileStatement(KIOSK_DETAILS);
		// Everything up to setTransactionSuccessful is one unit: if any bind or execute throws,
		// endTransaction rolls back all rows already inserted in this call.
		db.beginTransaction();
		try {

			for (int i = 0; i < details.size(); i++) {
				// Clears the previous kiosk's values so no stale binding carries into the next
				// row.
				stmt.clearBindings();

				// The kiosk ID is bound to both position 1 and position 3 of the row.
				stmt.bindLong(1, details.get(i).getKioskID());
				stmt.bindString(2,
						details.get(i).getName() == null ? "" : details.get(i)
								.getName());
				stmt.bindLong(3, details.get(i).getKioskID());
				stmt.bindString(4,
						details.get(i).getState() == null ? "" : details.get(i)
								.getState());

				stmt.bindString(5,
						details.get(i).getSuburb() == null ? "" : details.get(i)
								.getSuburb());

				// LocationID is stored as a floating value here; getKioskList later matches it
				// against text IDs and getSingleKiosk reads it back with getInt.
				stmt.bindDouble(6, details.get(i).getLocationID());

				stmt.bindString(7,
						details.get(i).getDescription() == null ? "" : details
								.get(i).getDescription());

				stmt.bindString(8,
						details.get(i).getLatitude() == null ? "" : details.get(i)
								.getLatitude());

				stmt.bindString(9,
						details.get(i).getLongitude() == null ? "" : details
								.get(i).getLongitude());

				stmt.bindString(10,
						details.get(i).getOpeningHours() == null ? "" : details
								.get(i).getOpeningHours());

				stmt.bindString(11,
						details.get(i).getAddress() == null ? "" : details.get(i)
								.getAddress());

				stmt.bindString(12,
						details.get(i).getImage() == null ? "" : details.get(i)
								.getImage());

				stmt.bindString(13,
						details.get(i).getMiscOne() == null ? "" : details.get(i)
								.getMiscOne());

				stmt.bindString(14,
						details.get(i).getMiscTwo() == null ? "" : details.get(i)
								.getMiscTwo());

				stmt.bindString(15,
						details.get(i).getMiscThree() == null ? "" : details
								.get(i).getMiscThree());

				stmt.bindString(16,
						details.get(i).getZipCode() == null ? "" : details.get(i)
								.getZipCode());

				stmt.bindString(17,
						details.get(i).getKioskImage() == null ? "" : details
								.get(i).getKioskImage());

				stmt.bindString(18,
						details.get(i).getKioskMap() == null ? "" : details.get(i)
								.getKioskMap());

				// Columns 19 and 22 are always written as NULL by this path.
				stmt.bindNull(19);

				stmt.bindString(20,
						details.get(i).getPlacement() == null ? "" : details
								.get(i).getPlacement());

				stmt.bindString(21,
						details.get(i).getPlacementNotes() == null ? "" : details
								.get(i).getPlacementNotes());

				stmt.bindNull(22);

				stmt.bindString(23,
						details.get(i).getCity() == null ? "" : details.get(i)
								.getCity());

				stmt.bindString(24,
						details.get(i).getShortName() == null ? "" : details.get(i)
								.getShortName());

				// Whatever distance the model carries is stored as is; updateKioskDistance later
				// rewrites this column for every kiosk.
				stmt.bindDouble(25, details.get(i).getDistance());

				// Booleans are stored as 1 or 0.
				stmt.bindLong(26, details.get(i).isActive() ? 1 : 0);

				// Unlike the other text fields there is no null guard here, so every kiosk must
				// carry a non-null status, since bindString rejects null. getKioskList only lists
				// rows whose Status equals 1.
				stmt.bindString(27, details.get(i).getStatus());

				stmt.execute();

			}
			// Reached only when every row executed; endTransaction in the finally block then
			// commits. An empty list commits an empty transaction.
			db.setTransactionSuccessful();
		} finally {
			// Ending the transaction before closing the statement and connection is the required
			// order; closing a connection with an open transaction would leave the batch
			// uncommitted.
			db.endTransaction();
			stmt.close();
			db.close();
		}
	}

	/**
	 * for updating PRODUCT_DETAILS within local DB
	 * 
	 * @param products
	 */
	public void insertProductsBulk(ArrayList<ProductModel> products) {
		// Same pattern as the kiosk insert: one connection, one compiled statement reused per
		// product, and one transaction that commits all rows or none.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLiteStatement stmt = db.compileStatement(PRODUCT_DETAILS);
		db.beginTransaction();
		try {

			for (int i = 0; i < products.size(); i++) {
				stmt.clearBindings();
				// The product ID is bound to both position 1 and position 3.
				stmt.bindLong(1, products.get(i).getProductID());
				stmt.bindString(2,
						products.get(i).getGenres() == null ? "" : products.get(i)
								.getGenres());
				stmt.bindLong(3, products.get(i).getProductID());
				// Removes the text "(BLU-RAY)" in any letter case and trims, so "Heat (Blu-ray)"
				// is stored as "Heat" and lines up with its DVD title in grouped listings.
				stmt.bindString(
						4,
						products.get(i).getTitle() == null ? "" : products.get(i)
								.getTitle()
								.replaceAll("(?i)\\(BLU-RAY\\)", "").trim());
				stmt.bindString(5,
						products.get(i).getRating() == null ? "" : products.get(i)
								.getRating());
				stmt.bindLong(6, products.get(i).getRunTime());
				stmt.bindString(7, products.get(i).getReleaseYear() == null ? ""
						: products.get(i).getReleaseYear());
				stmt.bindString(8, products.get(i).getReleaseDate() == null ? ""
						: products.get(i).getReleaseDate());
				stmt.bindString(
						9,
						products.get(i).getReportReleaseDate() == null ? ""
								: products.get(i).getReportReleaseDate());
				stmt.bindString(10,
						products.get(i).getCast() == null ? "" : products.get(i)
								.getCast());

				stmt.bindString(11,
						products.get(i).getDirector() == null ? "" : products.get(i)
								.getDirector());

				// Descriptions and trailer URLs are trimmed; other text fields are stored exactly
				// as received, with null turned into "".
				stmt.bindString(
						12,
						products.get(i).getDescription() == null ? "" : products
								.get(i).getDescription().trim());

				stmt.bindString(13,
						products.get(i).getImage() == null ? "" : products.get(i)
								.getImage());

				stmt.bindString(14,
						products.get(i).getThumbnail() == null ? "" : products
								.get(i).getThumbnail());

				stmt.bindString(15,
						products.get(i).getMiscOne() == null ? "" : products.get(i)
								.getMiscOne());

				stmt.bindString(16,
						products.get(i).getMiscTwo() == null ? "" : products.get(i)
								.getMiscTwo());

				stmt.bindString(17,
						products.get(i).getMiscThree() == null ? "" : products
								.get(i).getMiscThree());

				stmt.bindString(18,
						products.get(i).getSubtitles() == null ? "" : products
								.get(i).getSubtitles());

				stmt.bindString(19,
						products.get(i).getLanguages() == null ? "" : products
								.get(i).getLanguages());
				stmt.bindString(20,
						products.get(i).getDiscFormat() == null ? "" : products
								.get(i).getDiscFormat());

				stmt.bindString(21,
						products.get(i).getScreenFormat() == null ? "" : products
								.get(i).getScreenFormat());

				stmt.bindString(22,
						products.get(i).getSoundSystem() == null ? "" : products
								.get(i).getSoundSystem());
				// A null trailer becomes "", and the coming-soon queries exclude rows with
				// TrailerURL equal to "", so such products never appear there.
				stmt.bindString(23,
						products.get(i).getTrailerURL() == null ? "" : products
								.get(i).getTrailerURL().trim());

				stmt.bindString(
						24,
						products.get(i).getRatingDescription() == null ? ""
								: products.get(i).getRatingDescription());

				// bindString rejects null, so a missing vendor ID is stored as "".
				stmt.bindString(25, products.get(i).getVendorID() == null ? ""
						: products.get(i).getVendorID());

				stmt.bindLong(26, products.get(i).getImportID());

				// The flags at positions 27 and 31 to 33 are stored as 1 or 0; the readers map
				// IsBuyable back to true only when it equals 1.
				stmt.bindLong(27, products.get(i).isBuyable() ? 1 : 0);

				// Prices, cost and tax rate at positions 28 to 30 and 34 are bound as doubles.
				stmt.bindDouble(28, products.get(i).getBuyPrice());

				stmt.bindDouble(29, products.get(i).getRentalPrice());

				stmt.bindDouble(30, products.get(i).getProductCost());

				stmt.bindLong(31, products.get(i).isNewRelease() ? 1 : 0);

				stmt.bindLong(32, products.get(i).isTopRendered() ? 1 : 0);

				stmt.bindLong(33, products.get(i).isAvailable() ? 1 : 0);

				stmt.bindDouble(34, products.get(i).getTaxRate());

				// FormatID both fills its own column and selects the ParentID rule below.
				stmt.bindLong(35, products.get(i).getFormatID());

				// Position 36 stores the parent key that the listing queries group on. It is the
				// product's own ID, except for a Blu-ray with a parent ID other than -1 or 0, which
				// takes that parent. Example: product 100 on DVD and product 101 on Blu-ray with
				// parent 100 both store 100, so they list as one entry with ProductIDs "100|101".
				if (products.get(i).getFormatID() == DiscTypeIntDef.DVD) {
					stmt.bindLong(36, products.get(i).getProductID());
				} else if (products.get(i).getFormatID() == DiscTypeIntDef.BLU_RAY) {
					if (products.get(i).getParentID() == -1
							|| products.get(i).getParentID() == 0) {
						stmt.bindLong(36, products.get(i).getProductID());
					} else {
						stmt.bindLong(36, products.get(i).getParentID());
					}
				} else {
					stmt.bindLong(36, products.get(i).getProductID());
				}

				stmt.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			stmt.close();
			db.close();
		}
	}

	/**
	 * for getting Kiosk Details
	 * 
	 * @param kioskID
	 * @return KioskListModel
	 */
	public KioskListModel getKioskWithID(int kioskID) {
		// A new connection per call; getSingleKiosk closes it and the cursor.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// kioskID is an int, so the text formatted into the SQL holds only digits and an optional
		// minus sign.
		String sql = String.format(
				"SELECT * FROM KIOSK_DETAILS WHERE KioskID= %1$s",
				String.valueOf(kioskID));
		Cursor cur = db.rawQuery(sql, null);

		// Returns null when no kiosk has that ID, otherwise the first matching row.
		return getSingleKiosk(cur, db);
	}

	/**
	 * for updating KIOSK_INVENTORY within local DB
	 * 
	 * @param product
	 * @param taxRate
	 */
	public void insertKioskBasedProducts(KioskBasedInventory.Product product, double taxRate) {
		// Called once per product, so each call opens, writes one row and closes its own
		// connection without a shared transaction. TaxRate comes from the argument, not from the
		// product.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("ProductID", product.getProductID());
		values.put("RentalPrice", product.getRentalPrice());
		values.put("BuyPrice", product.getBuyPrice());
		// CONFLICT_REPLACE replaces a row that collides on the table's key, so sending a product
		// again updates its prices.
		values.put("TaxRate", taxRate);
		db.insertWithOnConflict("KIOSK_INVENTORY", null,
				values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();

	}

	/**
	 * for updating new_release within local DB
	 * 
	 * @param newRelease
	 * @param taxRate
	 */
	public void insertNewReleasedProducts(KioskBasedInventory.Product newRelease, double taxRate) {
		// Same single-row upsert as the kiosk inventory, into NEW_RELEASE; a product can appear in
		// both tables.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("ProductID", newRelease.getProductID());
		values.put("RentalPrice", newRelease.getRentalPrice());
		values.put("BuyPrice", newRelease.getBuyPrice());
		values.put("TaxRate", taxRate);

		db.insertWithOnConflict("NEW_RELEASE", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);

		db.close();

	}

	/**
	 * for updating top_renter within local DB
	 * 
	 * @param topRenter
	 * @param taxRate
	 */
	public void insertTopRentedProducts(KioskBasedInventory.Product topRenter, double taxRate) {
		// Also stores Position, which getTopRented and getSingleTopRented use through
		// min(TOP_RENTERS.Position) to order titles.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("ProductID", topRenter.getProductID());
		values.put("RentalPrice", topRenter.getRentalPrice());
		values.put("BuyPrice", topRenter.getBuyPrice());
		values.put("Position", topRenter.getPosition());
		values.put("TaxRate", taxRate);

		db.insertWithOnConflict("TOP_RENTERS", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		db.close();

	}

	// ****Cart

	/**
	 * For inserting products into CART Table
	 * 
	 * @param id
	 * @param product
	 * @param price
	 */
	public void insertCart(int id, ProductModel product, double price) {
		// Adds or, on a key clash, replaces one cart row; RentalPrice holds the given price, while
		// BuyPrice and TaxRate come from the product.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		// The cart key is the id argument, not product.getProductID(), so the caller decides which
		// ID of a grouped title goes into the cart.
		values.put("ProductID", id);
		values.put("BuyPrice", product.getBuyPrice());
		values.put("RentalPrice", price);
		values.put("TaxRate", product.getTaxRate());

		// With CONFLICT_REPLACE, adding the same product twice keeps one row when ProductID is a
		// unique key of CART, and the latest price wins.
		db.insertWithOnConflict("CART", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		db.close();

	}

	/**
	 * For getting count of CART
	 * 
	 * @return int
	 */
	public int getCartCount() {
		// count(*) without GROUP BY always returns exactly one row, so an empty cart gives 0.
		int count = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db
				.rawQuery("SELECT count(*) as CartCount FROM CART", null);

		// Always true for this query, so the cursor and connection are closed on this branch.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("CartCount"));
			cursor.close();
			db.close();
		}
		return count;
	}

	/**
	 * Counts CART rows with this ProductID; any nonzero count means true.
	 */
	public boolean isInCart(int productID) {
		int count = 0;
		boolean isInCart = false;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		String sql = String
				.format("SELECT count(*) as isProductInCart FROM CART"
						+ " WHERE ProductID == %1$s", String.valueOf(productID));
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("isProductInCart"));
			cursor.close();
			db.close();
		}
		// count is 0 both for a product not in the cart and before a row is read.
		if (count != 0)
			isInCart = true;

		return isInCart;
	}

	// **** Clear DB

	private void clearKioskInventory() {
		// Deletes every row; a null WHERE clause means no filter.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.delete("KIOSK_INVENTORY", null, null);
		db.close();
	}

	private void clearTopRenters() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.delete("TOP_RENTERS", null, null);
		db.close();
	}

	private void clearNewReleases() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.delete("NEW_RELEASE", null, null);
		db.close();
	}

	/**
	 * Empties KIOSK_INVENTORY, NEW_RELEASE and TOP_RENTERS through three separate connections with
	 * no shared transaction; PRODUCTS_INVENTORY, KIOSK_DETAILS and CART are untouched.
	 */
	public void clearAllInventory() {
		clearKioskInventory();
		clearNewReleases();
		clearTopRenters();
	}

	/**
	 * Removes every cart row, leaving the product and inventory tables as they are.
	 */
	public void clearCart() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		db.delete("CART", null, null);
		db.close();
	}

	/**
	 * For deleting specific item from CART
	 * 
	 * @param productId
	 */
	public void deleteItemFromCart(int productId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// The int is concatenated into the WHERE text, which is then deleted by exact ProductID
		// match.
		db.delete("CART", "ProductID="
				+ productId, null);
		db.close();
	}

	/*
	 * * Getting product details from local database
	 */

	public ArrayList<ProductModel> getTopRented() {

		// Grouped top-renter list, capped at 30 entries after mapping.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Groups rows by ParentID and orders by the lowest Position in each group. With a single
		// min() aggregate, SQLite takes the bare columns Title, Thumbnail and so on from the row
		// holding that minimum, so each entry shows the best-placed format.
		String sqls = "SELECT "
				+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes, "
				+ "min(TOP_RENTERS.Position) as PositionTypes "
				+ "FROM PRODUCTS_INVENTORY "
				+ "INNER JOIN TOP_RENTERS "
				+ "ON PRODUCTS_INVENTORY.ProductID = TOP_RENTERS.ProductID "
				+ "GROUP BY ParentID "
				+ "ORDER BY PositionTypes ASC";

		Cursor cur = db.rawQuery(sqls, null);

		ArrayList<ProductModel> productList = getProductDetailsData(cur, db,
				false);
		// Example: 45 grouped titles give the first 30; 12 give all 12.
		int limit = productList.size() < 30 ? productList.size() : 30;
		// subList is a view of productList, so its elements are copied into a separate list before
		// returning.
		return new ArrayList<ProductModel>(productList.subList(0, limit));
	}

	public ArrayList<ProductModel> getNewReleased() {

		// Grouped list of titles present in NEW_RELEASE, newest release first.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Without an aggregate choosing a row, the bare columns and the ReleaseDate used for
		// sorting come from one unspecified row of each ParentID group.
		String sqls = "SELECT "
				+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
				+ "FROM PRODUCTS_INVENTORY "
				+ "INNER JOIN NEW_RELEASE "
				+ "ON PRODUCTS_INVENTORY.ProductID = NEW_RELEASE.ProductID "
				+ "GROUP BY ParentID "
				+ "ORDER BY ReleaseDate DESC";

		Cursor cur = db.rawQuery(sqls, null);

		return getProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getNewReleasedWithKiosk() {

		// Same grouping and order as getNewReleased, but joined with KIOSK_INVENTORY, so it lists
		// every grouped title stocked in that table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// The only filter is the join, so an empty KIOSK_INVENTORY returns an empty list.
		String sqls = "SELECT "
				+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
				+ "FROM PRODUCTS_INVENTORY "
				+ "INNER JOIN KIOSK_INVENTORY "
				+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
				+ "GROUP BY ParentID "
				+ "ORDER BY ReleaseDate DESC";

		Cursor cur = db.rawQuery(sqls, null);

		return getProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getSingleNewReleased(String productIDs) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// HAVING compares the whole '|'-joined ID list as text. productIDs must be the exact ProductIDs
		// string of one group, such as "100|101"; a single ID only matches a group that holds one
		// product.
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.*"
						+ ",GROUP_CONCAT (  PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs "
						+ ",GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "INNER JOIN KIOSK_INVENTORY "
						+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
						+ "GROUP BY ParentID " + "HAVING ProductIDs = ? "
						+ "ORDER BY ReleaseDate";

		Cursor cur = db.rawQuery(sqls, new String[] { productIDs });

		return getSingleProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getSingleTopRented(String productIDs) {

		// Full detail for one top-renter group, found by its exact '|'-joined ID string as in
		// getSingleNewReleased.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Prices come from TOP_RENTERS.RentalPrice, so the PriceTypes here reflect what
		// insertTopRentedProducts stored, not the kiosk inventory price.
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.* "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|') as ProductIDs "
						+ ",GROUP_CONCAT (TOP_RENTERS.RentalPrice, '|') as PriceTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes, min(TOP_RENTERS.Position) as PositionTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "INNER JOIN TOP_RENTERS "
						+ "ON PRODUCTS_INVENTORY.ProductID = TOP_RENTERS.ProductID "
						+ "GROUP BY ParentID " + "HAVING ProductIDs = ? "
						+ "ORDER BY PositionTypes ASC";

		Cursor cur = db.rawQuery(sqls, new String[] { productIDs });

		return getSingleProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getSingleGenresTypeProduct(String productIDs,
			String genre) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.* "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
						+ "as ProductIDs ,GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "INNER JOIN KIOSK_INVENTORY "
						+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
						+ "WHERE Genres LIKE ? "
						+ "GROUP BY ParentID "
						+ "HAVING ProductIDs = ? "
						+ "ORDER BY ReleaseDate DESC";

		// Arguments bind in the order the ? marks appear, so the genre pattern comes first
		// for WHERE and the ID list second for HAVING. WHERE filters before grouping, so
		// ProductIDs here lists only the group members whose genres match.
		Cursor cur = db.rawQuery(sqls, new String[] { "%" + genre + "%", productIDs });

		return getSingleProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getSingleDiskTypeProduct(String productIDs,
			String discFormat) {

		// Like getSingleGenresTypeProduct, but filtered by disc format; the pattern is bound first
		// for WHERE and the ID list second for HAVING.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.* "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
						+ "as ProductIDs ,GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "INNER JOIN KIOSK_INVENTORY "
						+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
						+ "WHERE DiscFormat LIKE ? "
						+ "GROUP BY ParentID "
						+ "HAVING ProductIDs = ? "
						+ "ORDER BY ReleaseDate DESC";

		Cursor cur = db.rawQuery(sqls, new String[] { "%" + discFormat + "%", productIDs });

		return getSingleProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getSingleComingSoonProducts(String productIDs) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Not joined with any kiosk table, so prices come from PRODUCTS_INVENTORY itself. The
		// window is strict on both ends: a title released today or exactly 90 days from today is
		// excluded. Dates are compared as text against Date(), so ReleaseDate must be stored as
		// YYYY-MM-DD for the comparison to order correctly.
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.*"
						+ " ,GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
						+ "as ProductIDs ,GROUP_CONCAT (PRODUCTS_INVENTORY.RentalPrice, '|') as PriceTypes "
						+ ",GROUP_CONCAT "
						+ "(PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "WHERE ReleaseDate > Date('now','localtime') "
						+ "AND ReleaseDate < Date('now','localtime','+90 days') "
						+ "AND Thumbnail!='' "
						+ "AND TrailerURL!='' "
						+ "GROUP BY ParentID "
						+ "HAVING ProductIDs = ? "
						+ "ORDER BY ReleaseDate ASC";

		Cursor cur = db.rawQuery(sqls, new String[] { productIDs });

		return getSingleProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getRecommendedNewRelease() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// One row per stocked product, with no grouping, skipping anything already in CART, newest
		// first. The NOT IN subquery is rerun on each call, so the result follows the cart's
		// current contents.
		String sqls = "SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* FROM PRODUCTS_INVENTORY INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
				+ "WHERE KIOSK_INVENTORY.ProductID NOT IN (SELECT CART.ProductID FROM CART) "
				+ "ORDER BY ReleaseDate DESC";
		Cursor cur = db.rawQuery(sqls, null);

		return getProductDetailsData(cur, db, true);
	}

	public ArrayList<ProductModel> getRecommendedByGenre(String genre) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Rows whose genres match get their ReleaseDate as sort key; the rest get NULL, which
		// SQLite places last in descending order. Example: genre "Drama" lists drama titles newest
		// first, then all other stocked titles in no set order.
		String sqls = "SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* FROM PRODUCTS_INVENTORY INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
						+ "WHERE KIOSK_INVENTORY.ProductID NOT IN (SELECT CART.ProductID FROM CART) "
						+ "ORDER BY CASE WHEN Genres LIKE ?  THEN ReleaseDate END DESC";
		Cursor cur = db.rawQuery(sqls, new String[] { "%" + genre + "%" });

		// less is true because this query has no grouped columns; the mapper reads the full
		// product row instead.
		return getSingleProductDetailsData(cur, db, true);
	}

	public ArrayList<ProductModel> getDiskTypeProduct(String discFormat) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// DiscFormat LIKE '%x%' is a substring match and is case-insensitive for ASCII, so "blu"
		// matches "Blu-ray".
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
						+ "as ProductIDs "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "INNER JOIN KIOSK_INVENTORY "
						+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
						+ "WHERE DiscFormat LIKE ? "
						+ "GROUP BY ParentID " + "ORDER BY ReleaseDate DESC";

		// The percent signs are added here; any % or _ inside discFormat also act as wildcards.
		Cursor cur = db.rawQuery(sqls, new String[] { "%" + discFormat + "%" });

		return getProductDetailsData(cur, db, false);

	}

	public ArrayList<ProductModel> getComingSoonProducts() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Same release window and non-empty thumbnail and trailer rules as
		// getSingleComingSoonProducts, grouped by ParentID and soonest first; products need not be
		// in any kiosk inventory.
		String sqls = ""
				+ "SELECT "
				+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
				+ "as ProductIDs "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
				+ "FROM PRODUCTS_INVENTORY "
				+ "WHERE ReleaseDate > Date('now','localtime') "
				+ "AND ReleaseDate < Date('now','localtime','+90 days') "
				+ "AND Thumbnail!='' "
				+ "AND TrailerURL!='' "
				+ "GROUP BY ParentID " + "ORDER BY ReleaseDate ASC";

		Cursor cur = db.rawQuery(sqls, null);

		return getProductDetailsData(cur, db, false);
	}

	public ArrayList<ProductModel> getGenresTypeProduct(String genre) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Substring genre match over stocked products, grouped by ParentID and newest first.
		String sqls = "SELECT "
						+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.DiscFormat,PRODUCTS_INVENTORY.Description,PRODUCTS_INVENTORY.Thumbnail,PRODUCTS_INVENTORY.ProductID "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
						+ "as ProductIDs "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
						+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
						+ "FROM PRODUCTS_INVENTORY "
						+ "INNER JOIN KIOSK_INVENTORY "
						+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
						+ "WHERE Genres LIKE ? "
						+ "GROUP BY ParentID " + "ORDER BY ReleaseDate DESC";

		Cursor cur = db.rawQuery(sqls, new String[] { "%" + genre + "%" });

		return getProductDetailsData(cur, db, false);
	}

	public Cursor getSearchResult(String keyword) {
		// Returns the Cursor itself, so the connection stays open for it to read from; the caller
		// must close the cursor when done.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		System.out.println();

		// Title LIKE is a substring match, so a keyword containing % or _ widens it. Results are
		// grouped by ParentID with no ORDER BY, so row order is whatever SQLite produces.
		String sqls = "SELECT PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.* ,GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')as ProductIDs ,GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes ,GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes ,GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes ,GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes FROM PRODUCTS_INVENTORY INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID WHERE Title LIKE  ? "
				+ " GROUP BY ParentID;";

		// The keyword is bound as a parameter, wrapped in % on both sides.
		return db.rawQuery(sqls, new String[] { "%" + keyword + "%" });
	}

	public ArrayList<ProductModel> getAllInventoryProducts() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Lightweight list of stocked titles: only title, one ProductID and the joined ProductIDs
		// per group.
		String sqls = "SELECT "
				+ "PRODUCTS_INVENTORY.Title,PRODUCTS_INVENTORY.ProductID "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
				+ "as ProductIDs "
				+ "FROM PRODUCTS_INVENTORY "
				+ "INNER JOIN KIOSK_INVENTORY "
				+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
				+ "GROUP BY ParentID " + "ORDER BY ReleaseDate DESC";
		Cursor cur = db.rawQuery(sqls, null);

		// less is false, so the mapper reads ProductIDs, which this query does provide.
		return getAllInventoryLessDetails(cur, db, false);
	}

	public ArrayList<ProductModel> getCartProducts() {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// One row per cart item with no grouping; price and tax come from CART, so the price saved
		// by insertCart is what is shown.
		String query = "SELECT "
				+ "CART.TaxRate "
				+ ", CART.RentalPrice "
				+ ", PRODUCTS_INVENTORY.Title "
				+ ", PRODUCTS_INVENTORY.Thumbnail "
				+ ", PRODUCTS_INVENTORY.DiscFormat "
				+ ", PRODUCTS_INVENTORY.Genres "
				+ ", PRODUCTS_INVENTORY.ProductID "
				+ "  FROM PRODUCTS_INVENTORY "
				+ "INNER JOIN CART "
				+ "ON PRODUCTS_INVENTORY.ProductID = CART.ProductID";

		Cursor cur = db.rawQuery(query, null);

		// The mapper reads exactly the seven columns selected here; adding a read there needs the
		// column added to this query.
		return getCartProductDetailsData(cur, db, true);
	}

	public void updateKioskDistance(String caseQuery) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// caseQuery supplies the WHEN ... THEN branches. Example: "WHEN 5 THEN 1.2 WHEN 7 THEN
		// 3.4" sets Distance 1.2 for LocationID 5 and 3.4 for 7. With no ELSE and no WHERE, every
		// other kiosk's Distance becomes NULL.
		String query = String.format("UPDATE KIOSK_DETAILS "
				+ "SET Distance = CASE LocationID %1$s  END", caseQuery);
		// The string is executed as written, so caseQuery must already be valid SQL.
		db.execSQL(query);
		db.close();
	}

	public Cursor getKioskZipFilter(String zipCode) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Substring match on ZipCode; the returned Cursor keeps the connection open and the caller
		// must close it.
		String filterQuery = "SELECT * FROM KIOSK_DETAILS WHERE ZipCode LIKE ? ";

		return db.rawQuery(filterQuery, new String[] { "%" + zipCode + "%" });
	}

	public ArrayList<KioskListModel> getKioskList(String locationIds) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Example: "12, 15,18" becomes "12", "15" and "18", and the IN list becomes "?,?,?". An
		// empty string gives one empty ID, which matches nothing and returns an empty list.
		String[] ids = splitIdList(locationIds);
		// Only kiosks with Status 1 are listed, nearest first; kiosks with a NULL Distance sort
		// before all others in ascending order.
		String query = String.format("SELECT * FROM KIOSK_DETAILS WHERE LocationID IN (%1$s) AND Status = 1 ORDER BY Distance ASC", placeholders(ids.length));

		Cursor cur = db.rawQuery(query, ids);

		// Writes every row to standard output; getKioskList then calls moveToFirst itself, so the
		// cursor position left by the dump does not matter.
		DatabaseUtils.dumpCursor(cur);

		return getKioskList(cur, db);
	}

	public ArrayList<ProductModel> getSearchResultWithKioskID(String keyword) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Takes only a keyword; results are limited to products in KIOSK_INVENTORY and grouped by
		// ParentID, with no ORDER BY.
		String sqls = "SELECT "
				+ "PRODUCTS_INVENTORY.*,KIOSK_INVENTORY.*"
				+ " ,GROUP_CONCAT (PRODUCTS_INVENTORY.ProductID, '|')"
				+ "as ProductIDs ,GROUP_CONCAT (KIOSK_INVENTORY.RentalPrice, '|') as PriceTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Thumbnail, '|') as ThumbnailTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.FormatID, '|') as FormatTypes "
				+ ",GROUP_CONCAT (PRODUCTS_INVENTORY.Description, '|') as DescriptionTypes "
				+ "FROM PRODUCTS_INVENTORY "
				+ "INNER JOIN KIOSK_INVENTORY "
				+ "ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID "
				+ "WHERE Title LIKE  ? " + " GROUP BY ParentID;";

		Cursor cur = db.rawQuery(sqls, new String[] { "%" + keyword + "%" });

		return getProductDetailsData(cur, db, false);
	}

	/**
	 * Maps only the first row, or returns null when the cursor is empty; cursor and connection are
	 * closed either way.
	 */
	private KioskListModel getSingleKiosk(Cursor cur, SQLiteDatabase db) {
		KioskListModel kiosk = null;
		if (cur.moveToFirst()) {
			kiosk = new KioskListModel();
			kiosk.setName(cur.getString(cur.getColumnIndex("Name")));
			kiosk.setKioskID(cur.getInt(cur.getColumnIndex("KioskID")));
			kiosk.setState(cur.getString(cur.getColumnIndex("State")));
			kiosk.setSuburb(cur.getString(cur.getColumnIndex("Suburb")));
			kiosk.setLocationID(cur.getInt(cur.getColumnIndex("LocationID")));
			kiosk.setDescription(cur.getString(cur.getColumnIndex("Description")));
			// Latitude and Longitude are stored as text by insertKioskListBulk and read with
			// getDouble, which converts numeric text to a number.
			kiosk.setLatitude(cur.getDouble(cur.getColumnIndex("Latitude")));
			kiosk.setLongitude(cur.getDouble(cur.getColumnIndex("Longitude")));
			kiosk.setOpeningHours(cur.getString(cur.getColumnIndex("OpeningHours")));
			kiosk.setAddress(cur.getString(cur.getColumnIndex("Address")));
			kiosk.setImage(cur.getString(cur.getColumnIndex("Image")));
			kiosk.setMiscOne(cur.getString(cur.getColumnIndex("Misc1")));
			kiosk.setMiscTwo(cur.getString(cur.getColumnIndex("Misc2")));
			kiosk.setMiscThree(cur.getString(cur.getColumnIndex("Misc3")));
			kiosk.setZipCode(cur.getString(cur.getColumnIndex("ZipCode")));
			kiosk.setKioskImage(cur.getString(cur.getColumnIndex("KioskImage")));
			kiosk.setKioskMap(cur.getString(cur.getColumnIndex("KioskMap")));
			kiosk.setPlacement(cur.getString(cur.getColumnIndex("Placement")));
			kiosk.setPlacementNotes(cur.getString(cur.getColumnIndex("PlacementNotes")));
			kiosk.setCity(cur.getString(cur.getColumnIndex("City")));
			kiosk.setShortName(cur.getString(cur.getColumnIndex("ShortName")));
			kiosk.setDistance(cur.getDouble(cur.getColumnIndex("Distance")));
		}
		// Closing here ends the connection opened by getKioskWithID, so the returned model holds
		// copies and no live cursor.
		cur.close();
		db.close();
		return kiosk;
	}

	/**
	 * Maps the cart query's rows; it reads only the seven columns getCartProducts selects and
	 * returns an empty list for an empty cart.
	 */
	private ArrayList<ProductModel> getCartProductDetailsData(Cursor cur,
			SQLiteDatabase db, boolean cart) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		if (cur.moveToFirst()) {
			do {
				ProductModel productItem = new ProductModel();

				productItem.setProductID(cur.getInt(cur
						.getColumnIndex("ProductID")));
				productItem.setThumbnail(cur.getString(cur
						.getColumnIndex("Thumbnail")));
				productItem.setDiscFormat(cur.getString(cur
						.getColumnIndex("DiscFormat")));
				productItem.setRentalPrice(cur.getDouble(cur
						.getColumnIndex("RentalPrice")));
				productItem.setGenres(cur.getString(cur
						.getColumnIndex("Genres")));
				productItem.setTaxRate(cur.getDouble(cur
						.getColumnIndex("TaxRate")));
				productItem.setTitle(cur.getString(cur
						.getColumnIndex("Title")));

				products.add(productItem);

			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return products;
	}

	/**
	 * less must be true for queries without GROUP_CONCAT columns; otherwise getColumnIndex returns
	 * -1 for ProductIDs, ThumbnailTypes and FormatTypes and reading that index fails.
	 */
	private ArrayList<ProductModel> getProductDetailsData(Cursor cur,
			SQLiteDatabase db, boolean less) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		if (cur.moveToFirst()) {
			do {
				ProductModel productItem = new ProductModel();
				// Grouped queries carry the '|'-joined strings, such as ProductIDs "100|101" with
				// FormatTypes holding the matching format IDs.
				if (!less) {

					productItem.setProductIDs(cur.getString(cur
							.getColumnIndex("ProductIDs")));
					productItem
							.setThumbnailTypes(cur.getString(cur
									.getColumnIndex("ThumbnailTypes")));
					productItem.setFormatIDTypes(cur.getString(cur
							.getColumnIndex("FormatTypes")));
				}
				productItem.setProductID(cur.getInt(cur
						.getColumnIndex("ProductID")));
				productItem.setTitle(cur.getString(cur
						.getColumnIndex("Title")));
				productItem.setDiscFormat(cur.getString(cur
						.getColumnIndex("DiscFormat")));
				productItem.setDescription(cur.getString(cur
						.getColumnIndex("Description")));

				productItem.setThumbnail(cur.getString(cur
						.getColumnIndex("Thumbnail")));

				products.add(productItem);

			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return products;
	}

	/**
	 * Maps every column of a full product row, plus the '|'-joined groups when less is false. With
	 * less false the query must also provide PriceTypes and DescriptionTypes, which only the
	 * getSingle... queries alias.
	 */
	private ArrayList<ProductModel> getSingleProductDetailsData(Cursor cur,
			SQLiteDatabase db, boolean less) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		if (cur.moveToFirst()) {
			do {
				ProductModel productItem = new ProductModel();
				// getRecommendedByGenre passes true, because its query selects plain rows without
				// grouped columns.
				if (!less) {

					productItem.setProductIDs(cur.getString(cur
							.getColumnIndex("ProductIDs")));
					productItem
							.setThumbnailTypes(cur.getString(cur
									.getColumnIndex("ThumbnailTypes")));
					productItem.setPriceTypes(cur.getString(cur
							.getColumnIndex("PriceTypes")));
					productItem
							.setDescriptionTypes(cur.getString(cur
									.getColumnIndex("DescriptionTypes")));
					productItem.setFormatIDTypes(cur.getString(cur
							.getColumnIndex("FormatTypes")));

				}
				productItem.setGenres(cur.getString(cur
						.getColumnIndex("Genres")));
				productItem.setProductID(cur.getInt(cur
						.getColumnIndex("ProductID")));
				productItem.setTitle(cur.getString(cur
						.getColumnIndex("Title")));
				productItem.setDiscFormat(cur.getString(cur
						.getColumnIndex("DiscFormat")));
				productItem.setDescription(cur.getString(cur
						.getColumnIndex("Description")));

				productItem.setThumbnail(cur.getString(cur
						.getColumnIndex("Thumbnail")));
				productItem.setImage(cur.getString(cur
						.getColumnIndex("Image")));
				productItem.setRating(cur.getString(cur
						.getColumnIndex("Rating")));
				productItem.setRunTime(cur.getInt(cur
						.getColumnIndex("RunTime")));
				productItem.setReleaseYear(cur.getString(cur
						.getColumnIndex("ReleaseYear")));
				productItem.setReleaseDate(cur.getString(cur
						.getColumnIndex("ReleaseDate")));
				productItem.setReportReleaseDate(cur.getString(cur
						.getColumnIndex("ReportReleaseDate")));
				productItem
						.setCast(cur.getString(cur.getColumnIndex("Cast")));
				productItem.setDirector(cur.getString(cur
						.getColumnIndex("Director")));
				productItem.setDescription(cur.getString(cur
						.getColumnIndex("Description")));
				productItem.setImage(cur.getString(cur
						.getColumnIndex("Image")));
				productItem.setThumbnail(cur.getString(cur
						.getColumnIndex("Thumbnail")));
				productItem.setMiscOne(cur.getString(cur
						.getColumnIndex("Misc1")));
				productItem.setMiscTwo(cur.getString(cur
						.getColumnIndex("Misc2")));
				productItem.setMiscThree(cur.getString(cur
						.getColumnIndex("Misc3")));
				productItem.setSubtitles(cur.getString(cur
						.getColumnIndex("Subtitles")));
				productItem.setLanguages(cur.getString(cur
						.getColumnIndex("Languages")));
				productItem.setDiscFormat(cur.getString(cur
						.getColumnIndex("DiscFormat")));
				productItem.setScreenFormat(cur.getString(cur
						.getColumnIndex("ScreenFormat")));
				productItem.setSoundSystem(cur.getString(cur
						.getColumnIndex("SoundSystem")));
				productItem.setTrailerURL(cur.getString(cur
						.getColumnIndex("TrailerURL")));
				productItem.setRatingDescription(cur.getString(cur
						.getColumnIndex("RatingDescription")));
				productItem.setVendorID(cur.getString(cur
						.getColumnIndex("VendorID")));

				productItem.setImportID(cur.getInt(cur
						.getColumnIndex("ImportID")));

				// Any stored value other than 1 reads as false.
				productItem.setIsBuyable(cur
						.getInt(cur.getColumnIndex("IsBuyable")) == 1);

				productItem.setBuyPrice(cur.getDouble(cur
						.getColumnIndex("BuyPrice")));

				productItem.setRentalPrice(cur.getDouble(cur
						.getColumnIndex("RentalPrice")));

				productItem.setProductCost(cur.getDouble(cur
						.getColumnIndex("ProductCost")));
				productItem.setTaxRate(cur.getDouble(cur
						.getColumnIndex("TaxRate")));
				productItem.setFormatID(cur.getInt(cur
						.getColumnIndex("FormatID")));

				products.add(productItem);

			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return products;
	}

	/**
	 * Maps only ProductID, Title and, when less is false, ProductIDs; matches the narrow query in
	 * getAllInventoryProducts.
	 */
	private ArrayList<ProductModel> getAllInventoryLessDetails(Cursor cur,
			SQLiteDatabase db, boolean less) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		if (cur.moveToFirst()) {
			do {
				ProductModel productItem = new ProductModel();
				if (!less) {

					productItem.setProductIDs(cur.getString(cur
							.getColumnIndex("ProductIDs")));

				}

				productItem.setProductID(cur.getInt(cur
						.getColumnIndex("ProductID")));
				productItem.setTitle(cur.getString(cur
						.getColumnIndex("Title")));

				products.add(productItem);

			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return products;
	}

	/**
	 * Public mapper over any KIOSK_DETAILS cursor; it closes both the cursor and the connection
	 * passed in, so the caller must not reuse either afterwards.
	 */
	public ArrayList<KioskListModel> getKioskList(Cursor cur, SQLiteDatabase db) {
		ArrayList<KioskListModel> kiosks = new ArrayList<KioskListModel>();
		if (cur.moveToFirst()) {
			do {
				KioskListModel kioskItem = new KioskListModel();
				kioskItem.setName(cur.getString(cur.getColumnIndex("Name")));
				kioskItem.setKioskID(cur.getInt(cur.getColumnIndex("KioskID")));
				kioskItem.setState(cur.getString(cur.getColumnIndex("State")));
				kioskItem.setSuburb(cur.getString(cur.getColumnIndex("Suburb")));
				kioskItem.setLocationID(cur.getInt(cur
						.getColumnIndex("LocationID")));
				kioskItem.setDescription(cur.getString(cur
						.getColumnIndex("Description")));
				kioskItem.setLatitude(cur.getDouble(cur
						.getColumnIndex("Latitude")));
				kioskItem.setLongitude(cur.getDouble(cur
						.getColumnIndex("Longitude")));
				kioskItem.setOpeningHours(cur.getString(cur
						.getColumnIndex("OpeningHours")));
				kioskItem
						.setAddress(cur.getString(cur.getColumnIndex("Address")));
				kioskItem.setImage(cur.getString(cur.getColumnIndex("Image")));
				kioskItem
						.setMiscOne(cur.getString(cur.getColumnIndex("Misc1")));
				kioskItem
						.setMiscTwo(cur.getString(cur.getColumnIndex("Misc2")));
				kioskItem.setMiscThree(cur.getString(cur
						.getColumnIndex("Misc3")));
				kioskItem
						.setZipCode(cur.getString(cur.getColumnIndex("ZipCode")));
				kioskItem.setKioskImage(cur.getString(cur
						.getColumnIndex("KioskImage")));
				kioskItem.setKioskMap(cur.getString(cur
						.getColumnIndex("KioskMap")));
				kioskItem.setPlacement(cur.getString(cur
						.getColumnIndex("Placement")));
				kioskItem.setPlacementNotes(cur.getString(cur
						.getColumnIndex("PlacementNotes")));
				kioskItem.setCity(cur.getString(cur.getColumnIndex("City")));
				kioskItem.setShortName(cur.getString(cur
						.getColumnIndex("ShortName")));
				kioskItem.setDistance(cur.getDouble(cur
						.getColumnIndex("Distance")));

				kiosks.add(kioskItem);
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return kiosks;
	}

	public ArrayList<ProductModel> getCartReservedProducts(String reservedProductIDs) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// reservedProductIDs is a comma-separated list of product IDs
		String[] ids = splitIdList(reservedProductIDs);
		// Returns only IDs present both in reservedProductIDs and in CART. less is true because SELECT * has no
		// grouped columns.
		String sqls = String.format("SELECT * FROM PRODUCTS_INVENTORY WHERE ProductID IN (SELECT ProductID FROM CART WHERE ProductID IN ( %1$s ))", placeholders(ids.length));
		Cursor cur = db.rawQuery(sqls, ids);

		return getProductDetailsData(cur, db, true);
	}

	public ProductModel getReservedProducts(String productID, String kioskID, ViewReservationModel.ReservedProductsDetails reservationDetails) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);

		// Arguments bind in order: productID to ProductID, kioskID to KioskID. The two tables are listed
		// without a join condition, so the row pairs that product with that kiosk.
		String sqls = "SELECT * FROM PRODUCTS_INVENTORY,KIOSK_DETAILS WHERE ProductID = ? AND KioskID = ?";

		Cursor cur = db.rawQuery(sqls, new String[] { productID, kioskID });

		return getReservedSingleProduct(cur, db, reservationDetails);
	}

	/**
	 * Reads only the first row. reservationDetails must be non-null when a row is found. Cursor and
	 * database are closed whether or not a row was found.
	 */
	private ProductModel getReservedSingleProduct(Cursor cur, SQLiteDatabase db, ViewReservationModel.ReservedProductsDetails reservationDetails) {
		ProductModel product = null;

		if (cur.moveToFirst()) {
			product = new ProductModel();
			product.setGenres(cur.getString(cur.getColumnIndex("Genres")));
			product.setProductID(cur.getInt(cur.getColumnIndex("ProductID")));
			product.setTitle(cur.getString(cur.getColumnIndex("Title")));
			product.setRating(cur.getString(cur.getColumnIndex("Rating")));
			product.setRunTime(cur.getInt(cur.getColumnIndex("RunTime")));
			product.setReleaseYear(cur.getString(cur.getColumnIndex("ReleaseYear")));
			product.setReleaseDate(cur.getString(cur.getColumnIndex("ReleaseDate")));
			product.setReportReleaseDate(cur.getString(cur.getColumnIndex("ReportReleaseDate")));
			product.setCast(cur.getString(cur.getColumnIndex("Cast")));
			product.setDirector(cur.getString(cur.getColumnIndex("Director")));
			product.setDescription(cur.getString(cur.getColumnIndex("Description")));
			product.setImage(cur.getString(cur.getColumnIndex("Image")));
			product.setThumbnail(cur.getString(cur.getColumnIndex("Thumbnail")));
			product.setMiscOne(cur.getString(cur.getColumnIndex("Misc1")));
			product.setMiscTwo(cur.getString(cur.getColumnIndex("Misc2")));
			product.setMiscThree(cur.getString(cur.getColumnIndex("Misc3")));
			product.setSubtitles(cur.getString(cur.getColumnIndex("Subtitles")));
			product.setLanguages(cur.getString(cur.getColumnIndex("Languages")));
			product.setDiscFormat(cur.getString(cur.getColumnIndex("DiscFormat")));
			product.setScreenFormat(cur.getString(cur.getColumnIndex("ScreenFormat")));
			product.setSoundSystem(cur.getString(cur.getColumnIndex("SoundSystem")));
			product.setTrailerURL(cur.getString(cur.getColumnIndex("TrailerURL")));
			product.setRatingDescription(cur.getString(cur.getColumnIndex("RatingDescription")));
			product.setVendorID(cur.getString(cur.getColumnIndex("VendorID")));
			product.setImportID(cur.getInt(cur.getColumnIndex("ImportID")));
			product.setIsBuyable(cur.getInt(cur.getColumnIndex("IsBuyable")) == 1);
			product.setBuyPrice(cur.getDouble(cur.getColumnIndex("BuyPrice")));
			product.setRentalPrice(cur.getDouble(cur.getColumnIndex("RentalPrice")));
			product.setProductCost(cur.getDouble(cur.getColumnIndex("ProductCost")));
			product.setTaxRate(cur.getDouble(cur.getColumnIndex("TaxRate")));
			product.setFormatID(cur.getInt(cur.getColumnIndex("FormatID")));

			/*Get Reservation Data*/
			product.setReservationId(reservationDetails.getID());
			product.setReservationDate(reservationDetails.getReserveDate());
			product.setReservationStatus(reservationDetails.getStatus());
			product.setReservationKioskId(reservationDetails.getKioskID());
			product.setReservationCode(reservationDetails.getReservationCode());
			product.setReserveDuration(reservationDetails.getDurationHours());
			product.setPickUpDate(reservationDetails.getKioskPickupDate());

			KioskListModel kiosk = new KioskListModel();
			kiosk.setName(cur.getString(cur.getColumnIndex("Name")));
			kiosk.setKioskID(cur.getInt(cur.getColumnIndex("KioskID")));
			kiosk.setState(cur.getString(cur.getColumnIndex("State")));
			kiosk.setSuburb(cur.getString(cur.getColumnIndex("Suburb")));
			kiosk.setLocationID(cur.getInt(cur.getColumnIndex("LocationID")));
			kiosk.setDescription(cur.getString(cur.getColumnIndex("Description")));
			kiosk.setLatitude(cur.getDouble(cur.getColumnIndex("Latitude")));
			kiosk.setLongitude(cur.getDouble(cur.getColumnIndex("Longitude")));
			kiosk.setOpeningHours(cur.getString(cur.getColumnIndex("OpeningHours")));
			kiosk.setAddress(cur.getString(cur.getColumnIndex("Address")));
			kiosk.setImage(cur.getString(cur.getColumnIndex("Image")));
			kiosk.setMiscOne(cur.getString(cur.getColumnIndex("Misc1")));
			kiosk.setMiscTwo(cur.getString(cur.getColumnIndex("Misc2")));
			kiosk.setMiscThree(cur.getString(cur.getColumnIndex("Misc3")));
			kiosk.setZipCode(cur.getString(cur.getColumnIndex("ZipCode")));
			kiosk.setKioskImage(cur.getString(cur.getColumnIndex("KioskImage")));
			kiosk.setKioskMap(cur.getString(cur.getColumnIndex("KioskMap")));
			kiosk.setPlacement(cur.getString(cur.getColumnIndex("Placement")));
			kiosk.setPlacementNotes(cur.getString(cur.getColumnIndex("PlacementNotes")));
			kiosk.setCity(cur.getString(cur.getColumnIndex("City")));
			kiosk.setShortName(cur.getString(cur.getColumnIndex("ShortName")));
			kiosk.setDistance(cur.getDouble(cur.getColumnIndex("Distance")));

			product.setKioskModel(kiosk);
		}
		cur.close();
		db.close();
		return product;
	}

	/**
	 * Splits on commas and trims each part. Example: " 4 ,9" gives "4" and "9". String.split drops
	 * trailing empty parts, so "4,9," also gives two IDs, while "" gives one empty ID.
	 */
	private static String[] splitIdList(String ids) {
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Builds count comma-separated '?' marks for an IN list. Example: 3 gives "?,?,?"; 0 gives an
	 * empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Opens the file at path read-write only to read its user_version, then closes it.
	 */
	private int getVersionId() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		// Reads the header field that prepareDatabase compares with DATABASE_VERSION; a freshly
		// copied file reports whatever version the asset carries.
		int version = db.getVersion();
		db.close();
		return version;
	}
}
