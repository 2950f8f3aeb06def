/*
 * Runs the rental flow against a KioskServer. Setup syncs, picks kiosk 1, signs in and waits for
 * the home screen to fill. The tests then work through the details screen, cart, checkout,
 * payment, promotion codes, card choice, beacon offers, the reservation list and the information
 * pages. They check both the app's screens and the server's state, reading its reservations and
 * users directly and planting reservations there with held. The app's local database fills the
 * cart without the UI and counts it afterwards. The helpers chain: fillCart feeds checkOut, whose
 * PaymentActivity pay turns into a ReservationStatusActivity.
 */
package com.elmenix.xpress;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.beacon.EddyBeaconService;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.network.RequestParams;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import com.sun.net.httpserver.HttpServer;

import kioskserver.KioskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J14 cart, reservation, payment, promotion, card choice and beacon; J22 reservations; J24 pages. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {

    /**
     * Its reservations list and users map are read and changed in place by the tests.
     */
    private KioskServer server;
    /**
     * The app's own local store on the application context; tests fill and count the cart through
     * it.
     */
    private LocalExpressDatabase database;
    private PreferenceData preferences;

    @Before
    public void setUp() throws Exception {
        server = AppDevice.startServer();
        // The intent sync returns is kept and used only after the kiosk is chosen and the user
        // signed in, so HomeActivity starts with both already in place.
        Intent next = AppDevice.sync();
        AppDevice.chooseKiosk(1);
        AppDevice.signIn("jane@example.com", "secret1");
        HomeActivity home = AppDevice.launch(HomeActivity.class, next);
        // Setup ends only when the home container has at least one child, so each test begins with
        // the home content loaded.
        AppDevice.waitFor(() -> ((android.view.ViewGroup) home.findViewById(R.id.recycleViewContainer)).getChildCount() > 0);
        database = new LocalExpressDatabase(RuntimeEnvironment.getApplication());
        preferences = new PreferenceData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Linear search of the kiosk's new releases by exact title; a missing title fails with an
     * AssertionError naming it, not with a null.
     */
    private ProductModel product(String title) {
        for (ProductModel product : database.getNewReleasedWithKiosk())
            if (product.getTitle().equals(title)) return product;
        throw new AssertionError(title);
    }

    /** Puts the DVD of each title in the cart, as the details screen does. */
    private void fillCart(String... titles) {
        for (String title : titles) {
            // getProductIDs holds the title's ID list; the first product that lookup returns is
            // the one put in the cart.
            ProductModel product = database.getSingleNewReleased(product(title).getProductIDs()).get(0);
            // The cart price is the first '|'-separated field of the price types: for "1.99|2.49"
            // the disc goes in at 1.99.
            database.insertCart(product.getProductID(), product, Double.parseDouble(product.getPriceTypes().split("\\|")[0]));
        }
    }

    private MovieDetailsActivity openDetails(String title) throws Exception {
        // The details screen gets a one-element list holding the title's ID string, with the genre
        // type and category extras set beside it.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(product(title).getProductIDs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class);
        intent.putExtra("GENRE_TYPE", 3);
        intent.putExtra("productIds", ids);
        intent.putExtra("category", "New Release");
        MovieDetailsActivity details = AppDevice.launch(MovieDetailsActivity.class, intent);
        AppDevice.waitFor(() -> true);
        return details;
    }

    /**
     * Plants a reservation straight into the server's list for the signed-in user at kiosk 1, with
     * a code built from the product ID (1003 gives "XR1003"). It returns the same object, so a
     * test can change it afterwards or watch the server change its status.
     */
    private KioskServer.Reservation held(int productId, String status) {
        KioskServer.Reservation reservation = new KioskServer.Reservation();
        reservation.code = "XR" + productId;
        reservation.kioskId = 1;
        reservation.productId = productId;
        reservation.userId = server.users.get("jane@example.com").id;
        reservation.status = status;
        reservation.reserveDate = "12/01/2026 10:00:00 AM";
        server.reservations.add(reservation);
        return reservation;
    }

    /** From the cart screen to the payment screen: the cart's discs are held at the kiosk. */
    private PaymentActivity checkOut() throws Exception {
        // The cart screen is launched directly with an empty intent; checkout counts as done once
        // it has finished and started the payment screen.
        ProductCartActivity cart = AppDevice.launch(ProductCartActivity.class, new Intent());
        AppDevice.tap(cart.findViewById(R.id.confirmReservation));
        AppDevice.waitFor(cart::isFinishing);
        return AppDevice.next(PaymentActivity.class);
    }

    /**
     * Taps pay, accepts the confirmation dialog and waits for the payment screen to close before
     * taking the status screen it started.
     */
    private ReservationStatusActivity pay(PaymentActivity payment) throws Exception {
        AppDevice.tap(payment.findViewById(R.id.payNow));
        AppDevice.confirm(payment);
        AppDevice.waitFor(payment::isFinishing);
        return AppDevice.next(ReservationStatusActivity.class);
    }

    /** The region of the kiosk's own beacon, as ranging makes it: namespace and instance id. */
    private static Region kioskBeacon(int kioskId) {
        // The instance ID is the kiosk number as twelve hex digits: 1 gives 0x000000000001 and 255
        // gives 0x0000000000ff; the third identifier is left null.
        return new Region("kiosk", Identifier.parse(EddyBeaconService.BEACON_UNIQUE_ID),
                Identifier.parse(String.format("0x%012x", kioskId)), null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void reservingADvdAsksFirstThenPutsItInTheCart() throws Exception {
        MovieDetailsActivity details = openDetails("Sunny Days");
        AppDevice.tap(AppDevice.page(details).findViewById(R.id.imageButtonReserveDvd));
        AppDevice.waitFor(() -> AppDevice.dialog(details) != null);
        assertTrue(AppDevice.dialogMessage(details).startsWith("Would you like to add"));
        AppDevice.confirm(details);

        // Nothing enters the cart until the question is confirmed; the DVD of this title is
        // product 1003.
        assertEquals(1, database.getCartCount());
        assertTrue(database.isInCart(1003));
        AppDevice.waitFor(() -> "Do you wish to Check Out.".equals(AppDevice.snackbar(details)));
    }

    @Test
    public void theRentalLimitAndAnEarlierRentalChangeWhatIsAsked() throws Exception {
        // A delivered earlier rental of this title's DVD turns the question into a reminder.
        held(1003, "LIVE_DELIVERED");
        MovieDetailsActivity details = openDetails("Sunny Days");
        AppDevice.tap(AppDevice.page(details).findViewById(R.id.imageButtonReserveDvd));
        AppDevice.waitFor(() -> AppDevice.dialog(details) != null);
        assertTrue(AppDevice.dialogMessage(details).startsWith("You have previously rented this movie."));

        // Four more holds marked paid make the second title's question name the limit, and
        // confirming it leaves the cart empty.
        for (int id : new int[]{1001, 1004, 1006, 1007}) held(id, "LIVE_PAID");
        MovieDetailsActivity again = openDetails("Old Classic");
        AppDevice.tap(AppDevice.page(again).findViewById(R.id.imageButtonReserveDvd));
        AppDevice.waitFor(() -> AppDevice.dialog(again) != null);
        assertTrue(AppDevice.dialogMessage(again).contains("Because you already have 4 movies."));
        AppDevice.confirm(again);
        assertEquals(0, database.getCartCount());
    }

    @Test
    public void theCartTotalsItsDiscsRecommendsOthersAndRemovesOne() throws Exception {
        fillCart("Sunny Days", "Little Bear's Trip");
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        AppDevice.tap(home.findViewById(R.id.toolCart));
        ProductCartActivity cart = AppDevice.next(ProductCartActivity.class);
        AppDevice.waitFor(() -> true);
        // $3.48 is both discs, 1.99 + 1.49: removing the first row leaves $1.49, so that row was
        // the $1.99 disc. The total is 0.17 above the subtotal.
        assertEquals("$3.48", text(cart, R.id.textSubTotal));
        assertEquals("$3.65", text(cart, R.id.textTotalPrice));
        assertEquals("Main Street Market\n120 Main Street, Springfield, IL 62701", text(cart, R.id.textPickupLocation));
        assertTrue(((RecyclerView) cart.findViewById(R.id.listRecommendedItems)).getAdapter().getItemCount() > 0);

        RecyclerView items = (RecyclerView) cart.findViewById(R.id.listCartItems);
        // Removal goes through a confirmation dialog; the subtotal is read only after the database
        // shows one disc left.
        AppDevice.tap(items.getChildAt(0).findViewById(R.id.imageRemove));
        AppDevice.confirm(cart);
        AppDevice.waitFor(() -> database.getCartCount() == 1);
        assertEquals("$1.49", text(cart, R.id.textSubTotal));
    }

    @Test
    public void checkingOutHoldsTheDiscsAndPayingConfirmsThem() throws Exception {
        fillCart("Sunny Days", "Little Bear's Trip");
        PaymentActivity payment = checkOut();
        assertEquals("$3.65", text(payment, R.id.textTotalPrice));
        // Checkout alone creates one server reservation per disc, both under one code.
        assertEquals(2, server.reservations.size());
        String code = server.reservations.get(0).code;
        assertEquals(code, server.reservations.get(1).code);

        ReservationStatusActivity status = pay(payment);
        assertTrue(text(status, R.id.confirmedTitle).startsWith("Reservation " + code + " CONFIRMED!"));
        for (KioskServer.Reservation r : server.reservations) {
            assertEquals("LIVE_PAID", r.status);
            assertEquals("Jane Doe", r.payer);
        }
        assertEquals(0, database.getCartCount());
        AppDevice.tap(status.findViewById(R.id.buttonSuccessOk));
        // The check scans every broadcast the application has sent for the home refresh action
        // that tapping OK sends.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BaseActivity.ACTION_HOME_REFRESH.equals(i.getAction())));
    }

    @Test
    public void leavingThePaymentReleasesTheDiscsAndAnUnavailableDiscIsDropped() throws Exception {
        fillCart("Sunny Days", "Little Bear's Trip");
        // A paid hold on 1007 owned by no user is planted before checkout, so one cart disc is
        // already taken; confirming the dialog drops it and leaves the $1.99 disc.
        held(1007, "LIVE_PAID").userId = null;
        PaymentActivity payment = checkOut();
        AppDevice.waitFor(() -> AppDevice.dialog(payment) != null);
        AppDevice.confirm(payment);
        assertEquals(1, database.getCartCount());
        assertEquals("$1.99", text(payment, R.id.textSubTotal));

        // Backing out asks first; after confirming, the first hold checkout made is canceled. That
        // hold is at index 1 because the planted hold is at index 0.
        payment.onBackPressed();
        assertEquals("Are you sure you want to cancel Movies?", AppDevice.dialogMessage(payment));
        AppDevice.confirm(payment);
        AppDevice.waitFor(payment::isFinishing);
        assertEquals("LIVE_CANCELED", server.reservations.get(1).status);
    }

    @Test
    public void aPromotionCodeLowersThePriceThatIsPaid() throws Exception {
        fillCart("Sunny Days");
        PaymentActivity payment = checkOut();
        // The coupon label opens an input dialog; an unknown code shows a toast and leaves the
        // label unchanged.
        AppDevice.tap(payment.findViewById(R.id.textCoupon));
        ((EditText) AppDevice.dialog(payment).findViewById(R.id.editDialogInput)).setText("NOPE");
        AppDevice.confirm(payment);
        AppDevice.waitFor(() -> "Invalid Promo Code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Enter Promo Code", text(payment, R.id.textCoupon));

        AppDevice.tap(payment.findViewById(R.id.textCoupon));
        ((EditText) AppDevice.dialog(payment).findViewById(R.id.editDialogInput)).setText("SAVE50");
        AppDevice.confirm(payment);
        // A valid code turns the label into a remove action and brings this $1.99 disc's subtotal
        // to $1.00.
        AppDevice.waitFor(() -> "Remove Promo Code".equals(text(payment, R.id.textCoupon)));
        assertEquals("$1.00", text(payment, R.id.textSubTotal));

        ReservationStatusActivity status = pay(payment);
        assertTrue(text(status, R.id.confirmedTitle).contains("CONFIRMED"));
    }

    @Test
    public void anotherCardCanBeChosenForThePayment() throws Exception {
        RequestParams card = new RequestParams();
        // The card is added through the server's endpoint with the signed-in user's ID and
        // session, so this user has two cards before checkout.
        card.put("userID", preferences.getUserID());
        card.put("session", preferences.getSession());
        AppDevice.putCard(card, "5555555555554444");
        card.put("Expiredate", AppDevice.EXPIRY);
        AppDevice.post("/JSON_AddCreditCard", card);

        fillCart("Sunny Days");
        PaymentActivity payment = checkOut();
        AppDevice.tap(payment.findViewById(R.id.textChangeCc));
        // Robolectric does not start the card list itself: the intent the payment screen asked a
        // result for is launched by hand, and its result is fed back through receiveResult.
        Intent choose = shadowOf(payment).getNextStartedActivityForResult().intent;
        CreditCardListingActivity cards = AppDevice.launch(CreditCardListingActivity.class, choose);
        ListView list = (ListView) cards.findViewById(R.id.creditcardlist);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 2);
        // Waits for the views as well as the adapter, because getChildAt(1) needs the second row
        // laid out.
        AppDevice.waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppDevice.tap(cards.findViewById(R.id.toolbartextdone));
        shadowOf(payment).receiveResult(choose, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // 4444 is the last four digits of the card added above.
        assertEquals("Last 4 digit of CC : 4444", text(payment, R.id.textDefaultCard));

        pay(payment);
        assertEquals("LIVE_PAID", server.reservations.get(0).status);
    }

    @Test
    public void aBeaconNearAKioskOffersTheNewestReleaseForInstantReservation() throws Exception {
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        // With isRunning set, the offer comes as a dialog on the open screen; once it is cleared
        // further down, the same event produces a notification instead.
        EddyBeaconService.isRunning = true;
        EddyBeaconService service = Robolectric.setupService(EddyBeaconService.class);
        service.didEnterRegion(kioskBeacon(1));
        AppDevice.waitFor(() -> AppDevice.dialog(home) != null);
        assertTrue(AppDevice.dialogMessage(home).contains("Star Harbor"));

        AppDevice.confirm(home);
        AppDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ReservationStatusActivity status = AppDevice.next(ReservationStatusActivity.class);
        // Confirming reserves and pays in one step: the server's first reservation is for 1006 and
        // is already paid.
        KioskServer.Reservation reservation = server.reservations.get(0);
        assertEquals(1006, reservation.productId);
        assertEquals("LIVE_PAID", reservation.status);
        assertEquals("Jane Doe", reservation.payer);
        assertTrue(text(status, R.id.confirmedTitle).startsWith("Reservation " + reservation.code + " CONFIRMED!"));

        EddyBeaconService.isRunning = false;
        service.didEnterRegion(kioskBeacon(2));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppDevice.waitFor(() -> shadowOf(notifications).size() == 1);
        android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Night Runner", notification.extras.getCharSequence(android.app.Notification.EXTRA_SUB_TEXT).toString());
        // The notification's content intent opens UpdatesActivity and carries the kiosk the beacon
        // named.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UpdatesActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(2, opens.getIntExtra(EddyBeaconService.ARGS_KIOSK_ID, 0));

        // The catch-all region names no kiosk; a second kiosk's notice leaves the first one's as it was.
        service.didEnterRegion(new Region(EddyBeaconService.BEACON_UNIQUE_ID, null, null, null));
        service.didEnterRegion(kioskBeacon(1));
        AppDevice.waitFor(() -> shadowOf(notifications).size() == 2);
        assertEquals(2, shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent()
                .getIntExtra(EddyBeaconService.ARGS_KIOSK_ID, 0));
    }

    @Test
    public void answersThatAreNotJsonFailTheBeaconOfferAndTheInstantReservation() throws Exception {
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        EddyBeaconService.isRunning = true;
        EddyBeaconService service = Robolectric.setupService(EddyBeaconService.class);
        service.didEnterRegion(kioskBeacon(1));
        AppDevice.waitFor(() -> AppDevice.dialog(home) != null);
        // Read before any broken server is installed, so useServer can point the app back to the
        // working one after each round.
        String base = com.elmenix.xpress.network.ServerUrl.BASE_URL;

        // Each round answers every request with a body that is not JSON, confirms the offer,
        // expects the failure message and dismisses it, then restores the server and brings up a
        // fresh offer from kiosk 1 for the next round.
        for (String body : new String[]{"", "<html>Service Unavailable</html>"}) {
            HttpServer broken = AppDevice.answerEveryRequestWith(body);
            service.didEnterRegion(kioskBeacon(2));
            AppDevice.confirm(home);
            AppDevice.waitFor(() -> "Reservation Status Check Failed".equals(AppDevice.dialogMessage(home)));
            AppDevice.confirm(home);
            broken.stop(0);
            AppDevice.useServer(base);
            service.didEnterRegion(kioskBeacon(1));
            AppDevice.waitFor(() -> AppDevice.dialog(home) != null);
        }
        // No reservation reached the working server in either round.
        assertTrue(server.reservations.isEmpty());
    }

    @Test
    public void myMoviesListsReservationsAndCancelsAPendingOne() throws Exception {
        // Kept so the test can watch the server change this reservation's status in place.
        KioskServer.Reservation paid = held(1003, "LIVE_PAID");
        held(1007, "LIVE_CANCELED");
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        AppDevice.menu(home, 1);
        ViewReservationActivity movies = AppDevice.next(ViewReservationActivity.class);
        ExpandableListView list = (ExpandableListView) movies.findViewById(R.id.expandableListReservedMovies);
        // The wait first checks that an adapter is set, since reading the group count from none
        // would throw.
        AppDevice.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // A paid reservation is listed under the label Pending.
        assertEquals("Pending", ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .findViewById(R.id.textStatus)).getText().toString());

        View pending = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("Sunny Days", ((TextView) pending.findViewById(R.id.textProductTitle)).getText().toString());
        AppDevice.tap(pending.findViewById(R.id.buttonRemove));
        AppDevice.confirm(movies);
        // Removing cancels the paid reservation on the server, and the list then drops to one
        // group.
        AppDevice.waitFor(() -> "LIVE_CANCELED".equals(paid.status));
        AppDevice.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    }

    @Test
    public void theInformationPagesOpenFromTheMenu() throws Exception {
        // The test runs signed out; menu entry 2 opens the FAQ page from the app's assets.
        preferences.setLogin(false);
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        AppDevice.menu(home, 2);
        HtmlLoaderActivity page = AppDevice.next(HtmlLoaderActivity.class);
        assertEquals("FAQ", text(page, R.id.toolbarTitle));
        assertEquals("file:///android_asset/faq.html", shadowOf((WebView) page.findViewById(R.id.webviewinfo)).getLastLoadedUrl());
        assertTrue(AppDevice.asset("faq.html").contains("How do I rent a disc?"));
    }
}
