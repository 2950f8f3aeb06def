/*
 * Holds the schema, column names and SQL text for a local SQLite store of kiosks, products, cart
 * items and rankings, plus shared symbols and a user-agent string. Most listing queries join
 * PRODUCTS_INVENTORY to a ranking or kiosk table and collapse rows that share a ParentID into one
 * row, joining their ProductIDs, thumbnails and format IDs with '|' through GROUP_CONCAT. Each
 * matching _WITH_ID query then fetches the full columns of one such group. Templates containing
 * %1$s or %2$s must go through String.format before they run, while a "?" is left for a bound
 * argument. Static fields are set when the class loads, which reads system properties and Build
 * values and calls Utils.getDeviceName.
 */
package com.elmenix.xpress.dao;

import android.os.Build;

import com.elmenix.xpress.utils.Utils;

public final class DatabaseConstant {
	/**
	 * Throwing AssertionError means even a reflective call cannot create an instance, so the class
	 * only serves its static members.
	 */
	private DatabaseConstant() { throw new AssertionError(); }
	// table Names
	public static final String TABLE_PRODUCT_CART = "CART";
	public static final String TABLE_KIOSK_LIST = "KIOSK_DETAILS";
	public static final String TABLE_INVENTORY_STATUS = "INVENTORY_STATUS";
	public static final String TABLE_NEW_RELEASE = "NEW_RELEASE";
	public static final String TABLE_KIOSK_INVENTORY = "KIOSK_INVENTORY";
	public static final String TABLE_PRODUCTS_INVENTORY = "PRODUCTS_INVENTORY";
	public static final String TABLE_TOP_RENTERS = "TOP_RENTERS";
	/**
	 * Only the string "TOP_RENTED" is held here; every query in this class that joins on rankings
	 * uses the TOP_RENTERS table instead.
	 */
	public static final String TABLE_TOP_PRODUCTS = "TOP_RENTED";
	public static final String TABLE_TOP_PRODUCTS_FOR_KIOSK = "KIOSK_TOP_RENTED";
	
	public static final String DATABASE_NAME = "expressDatabase.db";
	public static final int DATABASE_VERSION_CODE = 3;
	
	// Local user credentials;
	public static final String CREDENTIAL_USER_ID = "email";
	public static final String CREDENTIAL_USER_PASSWORD = "password";
	
	// Symbols
	public static final String SPACE = " ";
	public static final String COMMA = ",";
	public static final String EMPTY_STRING = "";
	public static final String PERIOD = ".";
	public static final String TAB = "\t";
	public static final String SINGLE_QUOTE = "'";
	public static final String DOUBLE_QUOTE = "\"";
	public static final String NEXT_LINE = "\n";
	/**
	 * NEXT_LINE is always "\n", while NEW_LINE, FILE_SEPARATOR and PATH_SEPARATOR come from JVM
	 * system properties read once at class load, so they follow the running platform.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String PATH_SEPARATOR = System.getProperty("path.separator");

	// Raw files
	public static final String RAW_STATES_JSON = "states_list.json";
	
	
	/**
	 * Sentinel for a missing index or ID; -1 cannot collide with a valid zero-based position.
	 */
	public static final int NOT_FOUND = -1;
	
	// Intent & broadcast receiver Action code.
	public static final String BROADCAST_ACTION_ACTIVITY_FINISH = "login.update.success";
	
	// static field name;
	public static final String APPLICATION_NAME = "DVD Express";
	
	// User agent
	public static final String USER_AGENT = DatabaseConstant.APPLICATION_NAME + "/" + "1.1.1" + " " + "(Android " 
			+ Utils.getDeviceName()+ "; OS " + Build.VERSION.RELEASE + "; SDK Level :" + Build.VERSION.SDK_INT + ")";
	
	// product Genres type;
	public static final String[] GENRES = { "New Releases", "Top Renters", "Blu-ray", "DVD", "Action", "Sci-Fi", 
		"Thriller", "Comedy", "Horror", "Romance", "Family", "Adventure", "Drama", "Documentary", "Classics", "Kids", "Game", "Suspense"
	};
	
	// Positions
	public static final int POSITION_ZERO = 0;
	public static final int POSITION_ONE  = 1;
	public static final int POSITION_TWO  = 2;

	/**
	 * Row caps; put into a "LIMIT 0,%1$s" template, 20 keeps at most 20 rows, while 1000000 leaves
	 * no practical cap on a local inventory.
	 */
	public static final int NEW_RELEASE_LIMIT_WITH_KIOSK = 1000000;
	public static final int NEW_RELEASE_LIMIT_WITHOUT_KIOSK = 20;
	
	// Reservation Group value
	public static final String RESERVATION_GROUP_COMPLETED = "Completed";
	public static final String RESERVATION_GROUP_PENDING   = "Pending";
	public static final String RESERVATION_GROUP_CANCELLED = "Cancelled";
	
	/**
	 * These names are used when building queries, but the CREATE_TABLE strings below spell their
	 * columns literally, so renaming a constant here does not rename the column, and the two must
	 * be kept in step by hand.
	 */
	public static final String FIELD_ID = "_id";
	public static final String FIELD_PARENT_ID = "ParentID";
	public static final String FIELD_NAME = "Name";
	public static final String FIELD_STATE  = "State";
	public static final String FIELD_SUBURB = "Suburb";
	public static final String FIELD_TITLE = "Title";
	public static final String FIELD_LOCATION_ID = "LocationID";
	public static final String FIELD_DESCRIPTION = "Description";
	public static final String FIELD_LATITUDE = "Latitude";
	public static final String FIELD_LONGITUDE = "Longitude";
	public static final String FIELD_CITY = "City";
	public static final String FIELD_ADDRESS = "Address";
	public static final String FIELD_MISC_ONE = "Misc1";
	public static final String FIELD_MISC_TWO = "Misc2";
	public static final String FIELD_MISC_THREE = "Misc3";
	public static final String FIELD_SHORT_NAME = "ShortName";
	public static final String FIELD_KIOSK_IMAGE = "KioskImage";
	public static final String FIELD_KIOSK_MAP = "KioskMap";
	public static final String FIELD_KIOSK_IMAGES = "KioskImages";
	public static final String FIELD_KIOSK_DISTANCE = "Distance";
	public static final String FIELD_AVAILABILITY = "Availability";
	public static final String FIELD_KIOSK_ID = "KioskID";
	public static final String FIELD_IS_ACTIVE = "isActive";
	public static final String FIELD_STATUS = "Status";
	public static final String FIELD_OPENING_HOURS = "OpeningHours";
	public static final String FIELD_IMAGE_URL = "ImageURL";
	public static final String FIELD_IMAGE = "Image";
	public static final String FIELD_THUMBNAIL = "Thumbnail";
	public static final String FIELD_ZIP_CODE = "ZipCode";
	
	public static final String FIELD_PRODUCT_ID = "ProductID";
	public static final String FIELD_RELEASE_YEAR = "ReleaseYear";
	public static final String FIELD_RUNTIME = "RunTime";
	public static final String FIELD_RELEASE_DATE = "ReleaseDate";
	public static final String FIELD_REPORT_RELEASE_DATE = "ReportReleaseDate";
	public static final String FIELD_DIRECTOR = "Director";
	public static final String FIELD_CAST = "Cast";
	public static final String FIELD_GENRES = "Genres";
	public static final String FIELD_RENTAL_PRICE = "RentalPrice";
	public static final String FIELD_BUY_PRICE = "BuyPrice";
	public static final String FIELD_PRODUCT_COST = "ProductCost";
	public static final String FIELD_RATING_DESCRIPTION = "RatingDescription";
	public static final String FIELD_RATING = "Rating";
	public static final String FIELD_SUBTITLES = "Subtitles";
	public static final String FIELD_DISC_FORMAT = "DiscFormat";
	public static final String FIELD_FORMAT_ID = "FormatID";
	public static final String FIELD_SCREEN_FORMAT = "ScreenFormat";
	public static final String FIELD_TRAILER_URL = "TrailerURL";
	public static final String FIELD_IS_BUYABLE = "IsBuyable";
	public static final String FIELD_LANGUAGES = "Languages";
	public static final String FIELD_SOUND_SYSTEM = "SoundSystem";
	public static final String FIELD_IMPORT_ID = "ImportID";
	public static final String FIELD_VENDOR_ID = "VendorID";
	public static final String FIELD_CART_COUNT = "CartCount";
	public static final String FIELD_IS_PRODUCT_IN_CART = "isProductInCart";
	public static final String FIELD_IS_NEW_RELEASE = "isNewRelease";
	/**
	 * The value "isTopRendered" matches the column spelled that way in
	 * CREATE_TABLE_PRODUCTS_INVENTORY; correcting the spelling in only one place would make
	 * lookups by this name fail.
	 */
	public static final String FIELD_IS_TOP_RENTED = "isTopRendered";
	public static final String FIELD_IS_AVAILABLE = "isAvailable";
	public static final String FIELD_DYNAMIC_COLUMNS = "DynamicColumns";
	public static final String FIELD_PLACEMENT = "Placement";
	public static final String FIELD_PLACEMENT_NOTES = "PlacementNotes";
	/**
	 * From here to FIELD_POSITION_TYPE the values are not table columns but the aliases given to
	 * GROUP_CONCAT and min() results in the grouped queries, so a cursor finds those results under
	 * these names.
	 */
	public static final String FIELD_PRICE_TYPE = "PriceTypes";
	public static final String FIELD_DESCRIPTION_TYPE = "DescriptionTypes";
	public static final String FIELD_THUMBNAIL_TYPE = "ThumbnailTypes";
	public static final String FIELD_PRODUCT_ID_TYPE = "ProductIDs";
	public static final String FIELD_FORMAT_ID_TYPE = "FormatTypes";
	public static final String FIELD_TITLE_TYPE = "ProductNames";
	public static final String FIELD_POSITION_TYPE = "PositionTypes";
	public static final String FIELD_TAX_RATE = "TaxRate";
	public static final String FIELD_POSITION = "Position";
	
	/**
	 * ProductID is UNIQUE, so each product can be in the cart at most once and a second plain
	 * insert of the same ID fails; this keeps QUERY_IS_ALREADY_IN_CART at 0 or 1.
	 */
	public static final String CREATE_TABLE_CART = 
			"CREATE TABLE CART(_id INTEGER PRIMARY KEY,ProductID INTEGER UNIQUE "
					+",BuyPrice REAL,RentalPrice REAL,TaxRate REAL)";
	
	/**
	 * KioskID is UNIQUE, so QUERY_KIOSK_WITH_ID returns at most one row. Distance starts empty and
	 * is filled by QUERY_UPDATE_TABLE_KIOSK_LIST before QUERY_KIOSK_LIST sorts on it.
	 */
	public static final String CREATE_TABLE_KIOSK_LIST = 
			"CREATE TABLE KIOSK_DETAILS(_id INTEGER PRIMARY KEY UNIQUE ,Name TEXT," +
					"KioskID INTEGER UNIQUE ,State TEXT,Suburb TEXT,LocationID INTEGER,Description TEXT,Latitude TEXT," +
					"Longitude TEXT,OpeningHours TEXT,Address TEXT,Image TEXT,Misc1 TEXT,Misc2 TEXT,Misc3 TEXT,ZipCode TEXT," +
					"KioskImage TEXT,KioskMap TEXT,KioskImages TEXT,Placement TEXT,PlacementNotes TEXT,DynamicColumns TEXT," +
					"City TEXT,ShortName TEXT,Distance REAL,isActive INTEGER DEFAULT 0,Status TEXT)";
	
	
	/**
	 * Products that share a ParentID are grouped into one listing by the queries below.
	 * ReleaseDate is TEXT and is compared as a string against SQLite Date(), so it sorts and
	 * filters correctly only when stored as YYYY-MM-DD.
	 */
	public static final String CREATE_TABLE_PRODUCTS_INVENTORY = 
			"CREATE TABLE PRODUCTS_INVENTORY(_id INTEGER PRIMARY KEY," +
					"Genres TEXT,ProductID INTEGER UNIQUE ,Title TEXT,Rating TEXT," +
					"RunTime INTEGER,ReleaseYear TEXT,ReleaseDate TEXT,ReportReleaseDate TEXT," +
					"Cast TEXT,Director TEXT,Description TEXT,Image TEXT,Thumbnail TEXT,Misc1 TEXT," +
					"Misc2 TEXT,Misc3 TEXT,Subtitles TEXT,Languages TEXT,DiscFormat TEXT,ScreenFormat TEXT," +
					"SoundSystem TEXT,TrailerURL TEXT,RatingDescription TEXT,VendorID TEXT,ImportID INTEGER," +
					"IsBuyable INTEGER DEFAULT 0,BuyPrice REAL,RentalPrice REAL,ProductCost REAL," +
					"isNewRelease INTEGER DEFAULT 0,isTopRendered INTEGER DEFAULT 0,"
					+ "isAvailable INTEGER DEFAULT 0,TaxRate REAL,FormatID INTEGER DEFAULT 0,ParentID INTEGER)";
	
	/**
	 * Per-kiosk price rows keyed by a unique ProductID; joining on it limits a listing to products
	 * this table holds and provides the PriceTypes values.
	 */
	public static final String CREATE_TABLE_KIOSK_INVENTORY = 
			"CREATE TABLE KIOSK_INVENTORY(_id INTEGER PRIMARY KEY," +
					"ProductID INTEGER UNIQUE,BuyPrice REAL,RentalPrice REAL,TaxRate REAL)";
	
	/**
	 * Same shape as KIOSK_INVENTORY; an inner join on it limits QUERY_NEW_RELEASED to the product
	 * IDs listed here.
	 */
	public static final String CREATE_TABLE_NEW_RELEASE = 
			"CREATE TABLE NEW_RELEASE(_id INTEGER PRIMARY KEY," +
					"ProductID INTEGER UNIQUE,BuyPrice REAL,RentalPrice REAL," +
					"TaxRate REAL)";
	
	/**
	 * Position is the rank used by the top-rented queries, where a lower value sorts first.
	 */
	public static final String CREATE_TABLE_TOP_RENTERS = 
			"CREATE TABLE TOP_RENTERS(_id INTEGER PRIMARY KEY,ProductID INTEGER UNIQUE," +
					"BuyPrice REAL,RentalPrice REAL,TaxRate REAL,Position INTEGER)";
	
	/**
	 * Returns one row in every case; on an empty PRODUCTS_INVENTORY the MAX value in that row is
	 * NULL rather than no row at all.
	 */
	public static final String QUERY_MAX_VALUE_OF_PRODUCT_ID = "SELECT MAX(ProductID) FROM PRODUCTS_INVENTORY;";
	
	
	/**
	 * Rows only appear for products present in TOP_RENTERS. Each ParentID group is ranked by its
	 * best variant: variants at Positions 3 and 7 give PositionTypes 3, so the group sorts as
	 * third. The plain Title, DiscFormat and similar columns come from a single row of the group.
	 */
	public static final String QUERY_TOP_RENTED = 
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DISC_FORMAT+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DESCRIPTION+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_THUMBNAIL+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|') as ProductIDs ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes, "+
					"min("+TABLE_TOP_RENTERS+"."+FIELD_POSITION+") as PositionTypes"+
					" FROM PRODUCTS_INVENTORY" +
					" INNER JOIN TOP_RENTERS ON PRODUCTS_INVENTORY.ProductID = TOP_RENTERS.ProductID"+
					" GROUP BY ParentID"+
					" ORDER BY PositionTypes ASC";
	
	/**
	 * The ? must equal the whole '|'-joined ProductIDs string that the list query produced, for
	 * example "101|102"; passing only "101" matches a group of one product. Here PriceTypes come
	 * from TOP_RENTERS.RentalPrice, not from a kiosk table.
	 */
	public static final String QUERY_TOP_RENTED_WITH_ID =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".* ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|') as ProductIDs ,"+
					"GROUP_CONCAT ("+TABLE_TOP_RENTERS+"."+FIELD_RENTAL_PRICE +", '|') as PriceTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_DESCRIPTION +", '|') as DescriptionTypes,"+
					" min("+TABLE_TOP_RENTERS+"."+FIELD_POSITION+") as PositionTypes"+
					
					" FROM PRODUCTS_INVENTORY" +
					" INNER JOIN TOP_RENTERS ON PRODUCTS_INVENTORY.ProductID = TOP_RENTERS.ProductID"+
					" GROUP BY ParentID"+
					" HAVING ProductIDs = ?"+
					" ORDER BY PositionTypes ASC";
	
	/**
	 * A product qualifies only when its ReleaseDate is strictly after today and strictly before
	 * today plus 90 days, both in local time, so a title released today or exactly 90 days out is
	 * left out. A NULL Thumbnail or TrailerURL also drops the row, because NULL != '' is not true.
	 */
	public static final String QUERY_COMING_SOON_PRODUCT =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DISC_FORMAT+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DESCRIPTION+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_THUMBNAIL+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes "+
					"FROM PRODUCTS_INVENTORY "
					+"WHERE ReleaseDate > Date('now','localtime') AND ReleaseDate < Date('now','localtime','+90 days')"
					+" AND "+FIELD_THUMBNAIL+"!='' AND "+FIELD_TRAILER_URL+"!=''"
		+" GROUP BY ParentID"+
		" ORDER BY ReleaseDate ASC";
	
	/**
	 * There is no kiosk join, so PriceTypes is built from PRODUCTS_INVENTORY.RentalPrice, and the
	 * date and non-empty filters match QUERY_COMING_SOON_PRODUCT so that the same groups can be
	 * found again.
	 */
	public static final String QUERY_COMING_SOON_PRODUCT_WITH_ID =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".* ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_RENTAL_PRICE +", '|') as PriceTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_DESCRIPTION +", '|') as DescriptionTypes"+
					" FROM PRODUCTS_INVENTORY" +
					" WHERE ReleaseDate > Date('now','localtime') AND ReleaseDate < Date('now','localtime','+90 days')"
					+" AND "+FIELD_THUMBNAIL+"!='' AND "+FIELD_TRAILER_URL+"!=''"
					+" GROUP BY ParentID"+
					" HAVING ProductIDs = ?"+
					" ORDER BY ReleaseDate ASC";
	
	/**
	 * Returns only Title, one ProductID and the joined ProductIDs for each ParentID group that has
	 * at least one row in KIOSK_INVENTORY, newest ReleaseDate first.
	 */
	public static final String QUERY_ALL_INVENTORY_PRODUCTS =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs "
					+ "FROM PRODUCTS_INVENTORY "
					+ "INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"
					+" GROUP BY ParentID "+
					"ORDER BY ReleaseDate DESC";
	
	/**
	 * The inner join on NEW_RELEASE leaves out any product not listed there, however recent its
	 * ReleaseDate.
	 */
	public static final String QUERY_NEW_RELEASED =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DISC_FORMAT+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DESCRIPTION+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_THUMBNAIL+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|') as ProductIDs ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes "
					+ "FROM PRODUCTS_INVENTORY "
					+ "INNER JOIN NEW_RELEASE ON PRODUCTS_INVENTORY.ProductID = NEW_RELEASE.ProductID"
				+" GROUP BY ParentID"+
				" ORDER BY ReleaseDate DESC";
	 
	
	/**
	 * The _WITH_ID queries use HAVING to pick the group whose concatenated ProductIDs match the argument.
	 */
	public static final String QUERY_DISC_TYPE_PRODUCT =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DISC_FORMAT+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DESCRIPTION+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_THUMBNAIL+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes "
					+ "FROM PRODUCTS_INVENTORY "
					+ "INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"
					+" WHERE DiscFormat LIKE '%%%1$s%%'"
					+" GROUP BY ParentID"+
					" ORDER BY ReleaseDate DESC";
	
	/**
	 * After String.format, '%%%1$s%%' becomes a LIKE pattern with wildcards on both sides: "DVD"
	 * yields DiscFormat LIKE '%DVD%'. The ? survives formatting and is bound afterwards, so format
	 * first and then run it with the ProductIDs argument. SQLite LIKE ignores ASCII case.
	 */
	public static final String QUERY_DISC_TYPE_PRODUCT_WITH_ID =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".* ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"+
					"GROUP_CONCAT ("+TABLE_KIOSK_INVENTORY+"."+FIELD_RENTAL_PRICE +", '|') as PriceTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_DESCRIPTION +", '|') as DescriptionTypes"+
					" FROM PRODUCTS_INVENTORY" +
					" INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"+
					" WHERE DiscFormat LIKE '%%%1$s%%'"+
					" GROUP BY ParentID"+
					" HAVING ProductIDs = ?"+
					" ORDER BY ReleaseDate DESC";
	
	/**
	 * Matches any product whose Genres text contains the formatted value, so "Action" also matches
	 * a Genres string that lists several genres including Action.
	 */
	public static final String QUERY_GENRES_TYPE_PRODUCT =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DISC_FORMAT+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DESCRIPTION+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_THUMBNAIL+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes "
					+ "FROM PRODUCTS_INVENTORY "
					+ "INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"
					+" WHERE Genres LIKE '%%%1$s%%'"
					+" GROUP BY ParentID"+
					" ORDER BY ReleaseDate DESC";
	
	/**
	 * The formatted genre and the bound ProductIDs must match those used for
	 * QUERY_GENRES_TYPE_PRODUCT, or the HAVING clause finds no group.
	 */
	public static final String QUERY_GENRES_TYPE_PRODUCT_WITH_ID =
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".* ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"+
					"GROUP_CONCAT ("+TABLE_KIOSK_INVENTORY+"."+FIELD_RENTAL_PRICE +", '|') as PriceTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes ,"+
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_DESCRIPTION +", '|') as DescriptionTypes"+
					" FROM PRODUCTS_INVENTORY" +
					" INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"+
					" WHERE Genres LIKE '%%%1$s%%'" +
					" GROUP BY ParentID" +
					" HAVING ProductIDs = ?" +
					" ORDER BY ReleaseDate DESC";
	
	/**
	 * Unlike the other lists, this has no genre or format filter, so any kiosk-stocked group can
	 * be fetched by its ProductIDs string. ORDER BY has no DESC, which only matters if several
	 * groups match.
	 */
	public static final String QUERY_NEW_RELEASED_WITH_KIOSK_WITH_ID = 
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".*," +
					"GROUP_CONCAT (  "+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|') as ProductIDs ," +
					"GROUP_CONCAT ("+TABLE_KIOSK_INVENTORY+"."+FIELD_RENTAL_PRICE +", '|') as PriceTypes ," +
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ," +
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes ," +
					"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_DESCRIPTION +", '|') as DescriptionTypes" +
					" FROM PRODUCTS_INVENTORY" +
					" INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID" +
					" GROUP BY ParentID" +
					" HAVING ProductIDs = ?" +
					" ORDER BY ReleaseDate";
	
	/**
	 * No release-date or NEW_RELEASE filter is applied: it lists every kiosk-stocked ParentID
	 * group, newest ReleaseDate first.
	 */
	public static final String QUERY_NEW_RELEASED_WITH_KIOSK = 
			"SELECT "+TABLE_PRODUCTS_INVENTORY+"."
					+ FIELD_TITLE+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DISC_FORMAT+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_DESCRIPTION+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_THUMBNAIL+COMMA
					+TABLE_PRODUCTS_INVENTORY+PERIOD
					+FIELD_PRODUCT_ID+SPACE+COMMA
					+ "GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|') as ProductIDs ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"
					+ "GROUP_CONCAT ("+ TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes "
					+ "FROM PRODUCTS_INVENTORY "
					+ "INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"+
					" GROUP BY ParentID"+
					" ORDER BY ReleaseDate DESC" ;
	
	/**
	 * Keeps products listed in INVENTORY_STATUS and not already in CART, highest ProductID first;
	 * formatting with 10 gives LIMIT 0,10. ProductID is repeated as ProductIDs so that readers of
	 * the grouped queries can read these rows too.
	 */
	public static final String QUERY_RECOMMENDED_FOR_KIOSK = 
			"SELECT *,"+FIELD_PRODUCT_ID +" as ProductIDs "+
	"FROM PRODUCTS_INVENTORY WHERE ProductID IN (SELECT ProductID FROM "+TABLE_INVENTORY_STATUS+") "
	+" AND "+FIELD_PRODUCT_ID  +"  NOT IN (SELECT ProductID FROM "+TABLE_PRODUCT_CART+")"
	+" ORDER BY ProductID DESC LIMIT 0,%1$s" ;
	
	/**
	 * Groups by ParentID and sorts by ProductID descending, so the highest IDs count as newest;
	 * the %1$s row cap applies to groups, not products.
	 */
	public static final String QUERY_NEW_RELEASE = 
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".* ,GROUP_CONCAT ("+FIELD_PRODUCT_ID +", '|') as ProductIDs FROM "+TABLE_PRODUCTS_INVENTORY
	+" WHERE Thumbnail !=\"\" GROUP BY ParentID ORDER BY ProductID DESC LIMIT 0,%1$s" ;   

	/**
	 * Products whose Genres do not match get NULL from the CASE, and SQLite sorts NULL last under
	 * DESC. Matching products therefore come first, newest ReleaseDate first, and the rest follow
	 * in no set order. Cart items are left out.
	 */
	public static final String QUERY_RECOMMENDED_BY_GENRES = 
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".*,"+TABLE_KIOSK_INVENTORY+".* FROM " +
		TABLE_PRODUCTS_INVENTORY+
		" INNER JOIN " + TABLE_KIOSK_INVENTORY + " ON "+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID+
		" = " +TABLE_KIOSK_INVENTORY+"."+FIELD_PRODUCT_ID+ 
		" WHERE "+TABLE_KIOSK_INVENTORY+"."+FIELD_PRODUCT_ID +
		" NOT IN (SELECT " + "CART."+FIELD_PRODUCT_ID+" FROM CART)" +
		" ORDER BY CASE WHEN Genres LIKE '%%%1$s%%'  THEN ReleaseDate END DESC" ;
			
	/**
	 * Same join and cart exclusion as QUERY_RECOMMENDED_BY_GENRES, ordered purely by ReleaseDate,
	 * newest first.
	 */
	public static final String QUERY_RECOMMENDED_NEW_RELEASE = 
			"SELECT "+TABLE_PRODUCTS_INVENTORY+".*,"+TABLE_KIOSK_INVENTORY+".* FROM " +
		TABLE_PRODUCTS_INVENTORY+
		" INNER JOIN " + TABLE_KIOSK_INVENTORY + " ON "+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID+
		" = " +TABLE_KIOSK_INVENTORY+"."+FIELD_PRODUCT_ID+ 
		" WHERE "+TABLE_KIOSK_INVENTORY+"."+FIELD_PRODUCT_ID +
		" NOT IN (SELECT " + "CART."+FIELD_PRODUCT_ID+" FROM CART)" +
		" ORDER BY ReleaseDate DESC" ;
	
	/**
	 * Searches titles containing the formatted term, such as '%star%', among kiosk-stocked
	 * products only, and returns one row per ParentID group with its joined IDs, prices,
	 * thumbnails, formats and descriptions.
	 */
	public static final String QUERY_SEARCH_PRODUCT =
		"SELECT "+TABLE_PRODUCTS_INVENTORY+".*,"+TABLE_KIOSK_INVENTORY+".* ," +
			"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_PRODUCT_ID +", '|')as ProductIDs ,"+
			"GROUP_CONCAT ("+TABLE_KIOSK_INVENTORY+"."+FIELD_RENTAL_PRICE +", '|') as PriceTypes ,"+
			"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_THUMBNAIL +", '|') as ThumbnailTypes ,"+
			"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_FORMAT_ID +", '|') as FormatTypes ,"+
			"GROUP_CONCAT ("+TABLE_PRODUCTS_INVENTORY+"."+FIELD_DESCRIPTION +", '|') as DescriptionTypes"+
			
		" FROM PRODUCTS_INVENTORY" +
		" INNER JOIN KIOSK_INVENTORY ON PRODUCTS_INVENTORY.ProductID = KIOSK_INVENTORY.ProductID"+
		" WHERE Title LIKE  '%%%1$s%%' " +
		" GROUP BY ParentID;";
	
	/**
	 * Has no kiosk join, so it searches the whole inventory and returns only the joined ProductIDs
	 * beside the product columns.
	 */
	public static final String QUERY_SEARCH_PRODUCT_WITHOUT_KIOSK =
		"SELECT "+TABLE_PRODUCTS_INVENTORY+".* ,"+
		"GROUP_CONCAT (ProductID, '|')as ProductIDs"+
		" FROM PRODUCTS_INVENTORY " +
		" WHERE Title LIKE '%%%1$s%%'" +
		" GROUP BY ParentID;";
	
	/**
	 * %1$s is the product ID put in by String.format; because CART.ProductID is UNIQUE,
	 * isProductInCart is 0 or 1.
	 */
	public static final String QUERY_IS_ALREADY_IN_CART =
		"SELECT count(*) as isProductInCart FROM CART WHERE ProductID == %1$s";
	
	
	/**
	 * KIOSK table QUERY COMMAND.
	 */
	public static final String QUERY_KIOSK_LIST = "SELECT * FROM KIOSK_DETAILS WHERE LocationID IN (%1$s) AND Status = 1 ORDER BY Distance ASC";
	/**
	 * KioskID is UNIQUE in KIOSK_DETAILS, so a formatted ID yields zero or one row.
	 */
	public static final String QUERY_KIOSK_WITH_ID = "SELECT * FROM KIOSK_DETAILS WHERE KioskID= %1$s";
	/**
	 * Matches any zip code containing the formatted text, so "20" matches every code with "20"
	 * anywhere in it.
	 */
	public static final String QUERY_KIOSK_LIST_SEARCH = "SELECT * FROM KIOSK_DETAILS WHERE ZipCode LIKE '%%%1$s%%' ";
	
	/**
	 * %1$s must supply the WHEN branches, such as "WHEN 5 THEN 1.2 WHEN 7 THEN 3.4". With no ELSE,
	 * every kiosk whose LocationID is not listed has its Distance set to NULL. QUERY_KIOSK_LIST
	 * later sorts by this column ascending, where SQLite puts NULL first.
	 */
	public static final String QUERY_UPDATE_TABLE_KIOSK_LIST = "UPDATE KIOSK_DETAILS SET Distance = CASE LocationID %1$s  END"; 
	
	/**
	 * Pairs every product row with every kiosk row, then the filters keep one ProductID and one
	 * KioskID; both are UNIQUE, so the result is zero or one combined row.
	 */
	public static final String QUERY_VIEW_RESERVED_PRODUCTS = 
			"SELECT * FROM PRODUCTS_INVENTORY,KIOSK_DETAILS WHERE ProductID = %1$s AND KioskID = %2$s";
	
	/**
	 * Prices and tax come from the CART row stored when the item was added, not from the current
	 * inventory or kiosk price.
	 */
	public static final String QUERY_CART_PRODUCTS = "SELECT"+
	" CART.TaxRate , CART.RentalPrice , PRODUCTS_INVENTORY.Title , PRODUCTS_INVENTORY.Thumbnail ," +
			" PRODUCTS_INVENTORY.DiscFormat , PRODUCTS_INVENTORY.Genres , PRODUCTS_INVENTORY.ProductID  " +
	" FROM PRODUCTS_INVENTORY" +
	" INNER JOIN CART ON PRODUCTS_INVENTORY.ProductID = CART.ProductID";
	
	/**
	 * %1$s is a comma-separated ID list such as "12,15"; only products that are both in that list
	 * and in CART are returned.
	 */
	public static final String QUERY_CART_RESERVED_PRODUCTS = "SELECT * FROM PRODUCTS_INVENTORY " +
	"WHERE ProductID IN (SELECT ProductID FROM CART WHERE ProductID IN ( %1$s ))";
	
	/**
	 * Counts every row in CART; since ProductID is UNIQUE there, this equals the number of
	 * different products in the cart.
	 */
	public static final String QUERY_CART_COUNT = "SELECT count(*) as CartCount FROM CART";
	
}
