/*
 * Checks the app's rules and stored-data code without screens: the mod-10 card check, card-type
 * detection, the form body RequestParams writes, card encryption against a freshly made RSA key,
 * the password signature and two database helpers. The database tests write through
 * ExpressDatabase and read back grouped listings. They also compile the shared SQL constants
 * against an in-memory SQLite database. The class keeps no fields, so each test builds what it
 * needs.
 */
package com.elmenix.xpress;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.elmenix.xpress.dao.DatabaseConstant;
import com.elmenix.xpress.dao.ExpressDatabase;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.KioskWithTSModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ViewReservationModel;

import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.utils.Constant;
import com.elmenix.xpress.utils.EncryptCard;
import com.elmenix.xpress.utils.GeneratePassword;
import com.elmenix.xpress.utils.Luhn;
import com.elmenix.xpress.utils.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the card and form handling and the stored data rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void luhnAcceptsValidNumbersOnly() {
        // Under the mod-10 check, 4111111111111111 sums to 30 once every second digit from the
        // right is doubled; the same number ending in 2 sums to 31 and fails.
        assertTrue(Luhn.Check("4111111111111111"));
        assertTrue(Luhn.Check("378282246310005"));
        assertFalse(Luhn.Check("4111111111111112"));
        // Separators are not stripped, so a number typed with dashes fails.
        assertFalse(Luhn.Check("4111-1111-1111-1111"));
        assertFalse(Luhn.Check(""));
    }

    @Test
    public void cardTypesFollowTheLeadingDigits() {
        assertEquals("Visa", Utils.getCreditCardType("4111111111111111"));
        assertEquals("MasterCard", Utils.getCreditCardType("5555555555554444"));
        // By prefix, 4 is Visa, 55 and the 2221 series are MasterCard, 37 is American Express and
        // 6011 is Discover; a leading 9 matches none.
        assertEquals("MasterCard", Utils.getCreditCardType("2221000000000009"));
        assertEquals("American Express", Utils.getCreditCardType("378282246310005"));
        assertEquals("Discover", Utils.getCreditCardType("6011111111111117"));
        assertEquals("Unknown", Utils.getCreditCardType("9999999999999999"));
    }

    @Test
    public void theFormBodyCarriesEachValueAsTheCallerMeantIt() throws Exception {
        RequestParams params = new RequestParams();
        params.put("email", "a+b@example.com");
        params.put("password", "p&ss=wörd");
        // The session arrives already URL-encoded as ab%2B%2F%3D; the checks below show it is
        // encoded a second time.
        params.put("session", URLEncoder.encode("ab+/=", "UTF-8"));
        params.put("count", 4);
        params.put("ts", 6880393250L);
        params.put("isValidUser", true);
        params.put("ReservationCode", "");
        // Replacing with null still leaves the key in the body, as ReservationCode with nothing
        // after '='.
        params.replace("ReservationCode", null);

        // Numbers are kept in their string form.
        assertEquals("4", params.get("count"));
        String[] pairs = params.toString().split("&");
        // Seven pairs in insertion order show that the '&' and '=' inside the password were
        // encoded; unencoded, the split would give more pairs.
        assertEquals(7, pairs.length);
        // Decoding back to a '+' shows it was sent as %2B, since URLDecoder reads a bare '+' as a
        // space.
        assertEquals("a+b@example.com", URLDecoder.decode(pairs[0].split("=", 2)[1], "UTF-8"));
        assertEquals("p&ss=wörd", URLDecoder.decode(pairs[1].split("=", 2)[1], "UTF-8"));
        // Two decodes are needed because the body holds ab%252B%252F%253D, the caller's encoding
        // encoded again.
        assertEquals("ab+/=", URLDecoder.decode(URLDecoder.decode(pairs[2].split("=", 2)[1], "UTF-8"), "UTF-8"));
        // 6880393250 is above the int range and is still written in full.
        assertEquals("ts=6880393250", pairs[4]);
        assertEquals("isValidUser=true", pairs[5]);
        assertEquals("ReservationCode=", pairs[6]);
    }

    @Test
    public void theCardNumberIsEncryptedForTheServersKeyAndABadKeyGivesNull() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The server key is given as Base64, without line breaks, of the public key's X.509
        // encoding.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String sealed = EncryptCard.generateEncryptedCard(key, "4111111111111111");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The result is Base64 of an RSA ciphertext with PKCS#1 v1.5 padding, so the private key
        // with that padding reads the number back.
        assertEquals("4111111111111111", new String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT)), "UTF-8"));
        // A string that is not a key gives null rather than an exception.
        assertNull(EncryptCard.generateEncryptedCard("not a key", "4111111111111111"));
    }

    @Test
    public void theFacebookPasswordDependsOnlyOnTheIdAndTheKey() {
        // The same inputs give the same signature, and changing either argument by one character
        // changes it.
        assertEquals(GeneratePassword.getSignature("fb-1", "123"), GeneratePassword.getSignature("fb-1", "123"));
        assertNotEquals(GeneratePassword.getSignature("fb-1", "123"), GeneratePassword.getSignature("fb-1", "124"));
        assertNotEquals(GeneratePassword.getSignature("fb-1", "123"), GeneratePassword.getSignature("fb-2", "123"));
    }

    @Test
    public void theSecondDatabaseHelperStoresGroupsAndListsProducts() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The database file is deleted first so the helper starts from empty tables.
        app.deleteDatabase("expressDatabase.db");
        ExpressDatabase database = new ExpressDatabase(app);
        Gson gson = new Gson();
        ArrayList<ProductModel> products = new ArrayList<>();
        // Two formats of one title share ParentID 2001; only the Blu-ray, 2002, is stocked at
        // kiosk 7 and ranked as top rented.
        products.add(gson.fromJson("{ProductID:2001,Title:'Night Runner',Thumbnail:'n.jpg',Description:'',TrailerURL:'',FormatID:1,ParentID:2001,VendorID:'V1',RentalPrice:1.99}", ProductModel.class));
        products.add(gson.fromJson("{ProductID:2002,Title:'Night Runner (Blu-ray)',Thumbnail:'b.jpg',Description:'',TrailerURL:'',FormatID:2,ParentID:2001,RentalPrice:2.49}", ProductModel.class));
        database.insertProductsBulk(products);
        ArrayList<KioskWithTSModel.Kiosk> kiosks = new ArrayList<>();
        kiosks.add(gson.fromJson("{KioskID:7,Name:'Main Street Market',LocationID:101,Status:'1'}", KioskWithTSModel.Kiosk.class));
        database.insertKioskListBulk(kiosks);
        KioskBasedInventory.Product bluRay = gson.fromJson("{ProductID:2002,RentalPrice:2.49,Position:1}", KioskBasedInventory.Product.class);
        database.insertKioskBasedProducts(bluRay, 5.0);
        database.insertTopRentedProducts(bluRay, 5.0);

        // Both formats group under their parent; a listing that selects few columns still reads.
        ArrayList<ProductModel> newest = database.getNewReleasedProducts(10);
        assertEquals(1, newest.size());
        assertEquals("2001|2002", newest.get(0).getProductIDs());
        assertEquals("2002", database.getTopRented().get(0).getProductIDs());
        // 2002 is offered for the cart until it is in the cart; afterwards that list is empty.
        assertEquals(2002, database.getNewReleasedProductsForCart(5).get(0).getProductID());
        database.insertCart(2002, products.get(1));
        // The cart row reads back as "Night Runner", without the inserted model's format suffix.
        assertEquals("Night Runner", database.getCartProducts().get(0).getTitle());
        assertTrue(database.getNewReleasedProductsForCart(5).isEmpty());

        ViewReservationModel.ReservedProductsDetails held = gson.fromJson("{ProductID:2002,KioskID:7,ID:9}",
                ViewReservationModel.ReservedProductsDetails.class);
        // The reservation's ID, 9, is what getReservationId returns on the product listed for it.
        ArrayList<ProductModel> reserved = database.getViewReservedProducts("2002", Arrays.asList(held));
        assertEquals(1, reserved.size());
        assertEquals(9, reserved.get(0).getReservationId());
    }

    @Test
    public void theTablesTheConstantsCreateServeTheirGroupedQueries() {
        // SQLiteDatabase.create(null) opens an in-memory database, so nothing persists after
        // close.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL(Constant.CREATE_TABLE_PRODUCTS_INVENTORY);
        database.execSQL(Constant.CREATE_TABLE_NEW_RELEASE);
        // On empty tables the queries return no rows but must still compile, so a column a query
        // names that its create statement lacks would throw here.
        android.database.Cursor newest = database.rawQuery(Constant.QUERY_NEW_RELEASED, null);
        assertEquals(0, newest.getCount());
        newest.close();
        // The inventory table is dropped and made again from DatabaseConstant, so the top-rented
        // query runs against that helper's schema.
        database.execSQL("DROP TABLE PRODUCTS_INVENTORY");
        database.execSQL(DatabaseConstant.CREATE_TABLE_PRODUCTS_INVENTORY);
        database.execSQL(DatabaseConstant.CREATE_TABLE_TOP_RENTERS);
        android.database.Cursor top = database.rawQuery(DatabaseConstant.QUERY_TOP_RENTED, null);
        assertEquals(0, top.getCount());
        top.close();
        database.close();
    }
}
