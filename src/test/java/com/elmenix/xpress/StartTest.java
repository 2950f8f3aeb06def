/*
 * Robolectric tests that drive the app's start-up sync and home screen against a KioskServer that
 * AppDevice.startServer gives before each test and that is stopped after it. The tests then check
 * the stored preferences, the local database, the home rows and the server's own reservation list.
 * Every test runs AppDevice.sync, and either checks the Intent it returns or launches HomeActivity
 * with it, so the synced data is in place before a screen opens. PreferenceData is read over the
 * Robolectric application, which also lets tests plant state, such as a left-over reservation or
 * cleared genres, before a sync or a launch.
 */
package com.elmenix.xpress;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.beacon.EddyBeaconService;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.LiveReservedModel;
import com.elmenix.xpress.network.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kioskserver.KioskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 start-up sync, J2 home without a kiosk, J26 home refresh and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A new server for each test; tests read its public reservations list directly to see what the
     * app did on the server side.
     */
    private KioskServer server;
    private PreferenceData preferences;

    @Before
    public void setUp() throws Exception {
        server = AppDevice.startServer();
        preferences = new PreferenceData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startSyncsCatalogueKiosksAndGenresThenOpensHome() throws Exception {
        Intent next = AppDevice.sync();

        // The Intent is only inspected here, not launched, so this test covers the sync alone.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("New Release", "Top Renters", "Blu-Ray", "DVD", "Coming Soon",
                "Action", "Comedy", "Drama", "Family", "Horror", "Sci-Fi"), preferences.getGenresList());
        LocalExpressDatabase database = new LocalExpressDatabase(RuntimeEnvironment.getApplication());
        assertEquals("Coming Storm", database.getComingSoonProducts().get(0).getTitle());
        assertEquals("Main Street Market", database.getKioskWithID(1).getName());
        // Only a lower bound is asserted on the stored update time, not an exact value.
        assertTrue(preferences.getProductLastUpdated() > 6880393250L);
    }

    @Test
    public void startCancelsTheReservationLeftOnThePaymentScreen() throws Exception {
        RequestParams hold = new RequestParams();
        hold.put("ProductID", 1003);
        hold.put("KioskID", 1);
        hold.put("ReservationCode", "");
        // An empty ReservationCode makes the server make up an XR code of its own, so the test
        // reads the code back from server.reservations.
        AppDevice.post("/JSON_PreLiveReservation", hold);
        LiveReservedModel left = new LiveReservedModel();
        left.setKioskID(1);
        left.setReservationCode(server.reservations.get(0).code);
        // Stores that hold as the app's live reservation, as if the app had been left on the
        // payment screen with it.
        preferences.setLiveReserved(left);

        AppDevice.sync();

        // On the server only the cancel endpoint sets LIVE_CANCELED, so this proves the sync sent
        // the cancel.
        assertEquals("LIVE_CANCELED", server.reservations.get(0).status);
        assertNull(preferences.getLiveReserved());
    }

    @Test
    public void homeWithoutKioskShowsNewReleaseTopRentersAndComingSoon() throws Exception {
        HomeActivity home = AppDevice.launch(HomeActivity.class, AppDevice.sync());
        final LinearLayout rows = (LinearLayout) home.findViewById(R.id.recycleViewContainer);
        // Six children means three rows, each a title TextView followed by its RecyclerView; the
        // loop below reads the even indices as titles on that basis.
        AppDevice.waitFor(() -> rows.getChildCount() == 6);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i += 2) titles.add(((TextView) rows.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("New Release", "Top Renters", "Coming Soon"), titles);
        assertEquals("Select a Kiosk", ((TextView) home.findViewById(R.id.textKioskPlace)).getText().toString());

        // Once a kiosk is chosen, a tap opens the movie it names.
        AppDevice.chooseKiosk(1);
        // Index 3 is the RecyclerView under the second title, Top Renters.
        RecyclerView topRenters = (RecyclerView) rows.getChildAt(3);
        BrowseTest.tapItem(topRenters, 1);
        MovieDetailsActivity details = AppDevice.next(MovieDetailsActivity.class);
        AppDevice.waitFor(() -> true);
        // The details page must show the same title as the second visible item of the row that was
        // tapped.
        assertEquals(((TextView) topRenters.getChildAt(1).findViewById(R.id.textProductTitle)).getText().toString(),
                AppDevice.pageText(details, R.id.textMovieTitle));
    }

    @Test
    public void aHomeClosedBeforeItsListsAreReadBuildsNothing() throws Exception {
        // The activity is created, shown and destroyed at once, before its lists can be read.
        Robolectric.buildActivity(HomeActivity.class, AppDevice.sync()).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        // There is no assertion: the condition only turns true after three seconds of wall-clock
        // time, which keeps the test alive long enough for work started before the close to fail
        // it.
        AppDevice.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aKioskChosenBeforeTheGenresArriveStillOpensSearch() throws Exception {
        Intent next = AppDevice.sync();
        // Clearing the genres after the sync sets up the case where a kiosk is chosen while no
        // genres are stored.
        preferences.setGenresList(null);
        AppDevice.chooseKiosk(1);
        HomeActivity home = AppDevice.launch(HomeActivity.class, next);
        AppDevice.tap(home.findViewById(R.id.toolSearch));
        // The test passes once the search field exists, which shows the search screen opened
        // despite the missing genres.
        AppDevice.waitFor(() -> home.findViewById(R.id.editTextSearch) != null);
    }

    @Test
    public void aConfirmedReservationRefreshesHomeAndTwoBacksExit() throws Exception {
        HomeActivity home = AppDevice.launch(HomeActivity.class, AppDevice.sync());
        final LinearLayout rows = (LinearLayout) home.findViewById(R.id.recycleViewContainer);
        AppDevice.waitFor(() -> rows.getChildCount() == 6);

        // This broadcast is the refresh a confirmed reservation triggers.
        home.sendBroadcast(new Intent(BaseActivity.ACTION_HOME_REFRESH));
        // The refresh must put in a new row container rather than refill the old one, and that
        // container must again hold all three rows.
        AppDevice.waitFor(() -> home.findViewById(R.id.recycleViewContainer) != rows
                && ((LinearLayout) home.findViewById(R.id.recycleViewContainer)).getChildCount() == 6);

        // The first back press only shows the warning toast; only the second one finishes the
        // activity and leaves the beacon service stopped.
        home.onBackPressed();
        assertEquals("Please click again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(EddyBeaconService.isRunning);
    }
}
