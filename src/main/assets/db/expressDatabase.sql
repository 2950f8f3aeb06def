-- Makes expressDatabase.db, the empty database that LocalExpressDatabase.prepareDatabase copies:
-- sqlite3 expressDatabase.db < expressDatabase.sql
CREATE TABLE PRODUCTS_INVENTORY(_id INTEGER PRIMARY KEY, Genres TEXT, ProductID INTEGER UNIQUE, Title TEXT,
  Rating TEXT, RunTime INTEGER, ReleaseYear TEXT, ReleaseDate TEXT, ReportReleaseDate TEXT, Cast TEXT, Director TEXT,
  Description TEXT, Image TEXT, Thumbnail TEXT, Misc1 TEXT, Misc2 TEXT, Misc3 TEXT, Subtitles TEXT, Languages TEXT,
  DiscFormat TEXT, ScreenFormat TEXT, SoundSystem TEXT, TrailerURL TEXT, RatingDescription TEXT, VendorID TEXT,
  ImportID INTEGER, IsBuyable INTEGER DEFAULT 0, BuyPrice REAL, RentalPrice REAL, ProductCost REAL,
  isNewRelease INTEGER DEFAULT 0, isTopRendered INTEGER DEFAULT 0, isAvailable INTEGER DEFAULT 0, TaxRate REAL,
  FormatID INTEGER DEFAULT 0, ParentID INTEGER);
CREATE TABLE KIOSK_INVENTORY(_id INTEGER PRIMARY KEY, ProductID INTEGER UNIQUE, BuyPrice REAL, RentalPrice REAL, TaxRate REAL);
CREATE TABLE CART(_id INTEGER PRIMARY KEY, ProductID INTEGER UNIQUE, BuyPrice REAL, RentalPrice REAL, TaxRate REAL);
CREATE TABLE NEW_RELEASE(_id INTEGER PRIMARY KEY, ProductID INTEGER UNIQUE, BuyPrice REAL, RentalPrice REAL, TaxRate REAL);
CREATE TABLE TOP_RENTERS(_id INTEGER PRIMARY KEY, ProductID INTEGER UNIQUE, BuyPrice REAL, RentalPrice REAL, TaxRate REAL, Position INTEGER);
CREATE TABLE KIOSK_DETAILS(_id INTEGER PRIMARY KEY UNIQUE, Name TEXT, KioskID INTEGER UNIQUE, State TEXT, Suburb TEXT,
  LocationID INTEGER, Description TEXT, Latitude TEXT, Longitude TEXT, OpeningHours TEXT, Address TEXT, Image TEXT,
  Misc1 TEXT, Misc2 TEXT, Misc3 TEXT, ZipCode TEXT, KioskImage TEXT, KioskMap TEXT, KioskImages TEXT, Placement TEXT,
  PlacementNotes TEXT, DynamicColumns TEXT, City TEXT, ShortName TEXT, Distance REAL, isActive INTEGER DEFAULT 0, Status TEXT);
PRAGMA user_version = 3;
