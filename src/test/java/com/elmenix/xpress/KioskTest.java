/*
 * Drives the kiosk chooser under Robolectric. Before each test it starts a KioskServer, launches
 * HomeActivity, grants location permissions and simulates one GPS fix. Each test then opens
 * LocationActivity from the home screen's kiosk area. The tests read the list's rows and run ZIP
 * searches the way the keyboard's search key does. They check nearest-first ordering with map
 * markers, a ZIP search under another locale, an offline kiosk, and empty or unknown ZIPs.
 */
package com.elmenix.xpress;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmenix.xpress.data.PreferenceData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import kioskserver.KioskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: choosing a kiosk among the nearest ones or by ZIP code. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    /**
     * A fresh server is started for each test and stopped in tearDown.
     */
    private KioskServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDevice.startServer();
        home = AppDevice.launch(HomeActivity.class, AppDevice.sync());
        // Both location permissions are granted and GPS enabled before the single fix is
        // simulated, so the chooser opened later can read a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.7817);
        here.setLongitude(-89.6501);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps the home screen's kiosk area and returns the LocationActivity that tap starts; the
     * first test later hands that start's result back to home.
     */
    private LocationActivity openKioskScreen() throws Exception {
        AppDevice.waitFor(() -> true);
        AppDevice.tap(home.findViewById(R.id.kioskContainer));
        return AppDevice.next(LocationActivity.class);
    }

    private static String[] rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        String[] rows = new String[list.getAdapter().getCount()];
        // Each row's view is built fresh from the adapter with no view to reuse, so rows can be
        // read whether or not the list has laid them out; only the text before the first line
        // break of the name is kept.
        for (int i = 0; i < rows.length; i++)
            rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textName)).getText().toString().split("\n")[0];
        return rows;
    }

    private static void searchZip(LocationActivity screen, String zip) {
        EditText field = (EditText) screen.findViewById(R.id.editSearchZipCode);
        field.setText(zip);
        // Fires the editor action the keyboard's search key would, which is what starts a ZIP
        // search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void nearestKiosksAreListedByDistanceWithMarkersAndOneIsChosen() throws Exception {
        final LocationActivity screen = openKioskScreen();
        // The search the screen starts with has no position yet; the first fix searches again.
        AppDevice.waitFor(() -> rows(screen).length == 2);
        AppDevice.tap(screen.findViewById(R.id.toolbarMenuOne));
        AppDevice.waitFor(() -> rows(screen).length == 2);

        assertEquals("Main Street Market", rows(screen)[0]);
        assertEquals("Lakeside Mall", rows(screen)[1]);
        // A one-slot array lets the callback store the map from inside the lambda; it is read
        // right after, so the callback must already have run, or map[0] is null and the next line
        // throws.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertEquals(2, map[0].getMarkers().size());
        assertEquals(R.drawable.ic_map_ns_kiosk, map[0].getMarkers().get(0).getIcon().resourceId);

        ListView list = (ListView) screen.findViewById(R.id.list);
        // Clicking row 0 with no view stores kiosk 1 and closes the chooser with RESULT_OK.
        list.performItemClick(null, 0, 0);
        AppDevice.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, new PreferenceData(screen).getKioskID());
        // Robolectric hands no result back by itself, so the result for the start openKioskScreen
        // made is delivered to home by hand before its place text is read.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("Main Street Market, 120 Main Street, Springfield",
                ((TextView) home.findViewById(R.id.textKioskPlace)).getText().toString());
    }

    @Test
    public void aZipCodeListsTheKiosksClosestToIt() throws Exception {
        // Distances are written with a decimal point whatever the device's language.
        Locale.setDefault(Locale.GERMANY);
        // Declared outside the try so the screen is still in scope after the finally restores the
        // locale.
        final LocationActivity screen;
        try {
            screen = openKioskScreen();
            AppDevice.waitFor(() -> rows(screen).length == 2);
            searchZip(screen, "60666");
            AppDevice.waitFor(() -> rows(screen).length == 1);
        } finally {
            // The default is set back to US, not to whatever it was before, even when a wait
            // fails.
            Locale.setDefault(Locale.US);
        }
        assertEquals("Airport Plaza", rows(screen)[0]);

        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, 0, 0);
        AppDevice.waitFor(() -> AppDevice.dialog(screen) != null);
        // Choosing this kiosk shows the offline message in a dialog, and the chooser stays open
        // instead of finishing.
        assertEquals(screen.getString(R.string.kiosk_not_online), AppDevice.dialogMessage(screen));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aZipWithNoKioskShowsTheEmptyTextAndAnUnknownZipIsSaidSo() throws Exception {
        final LocationActivity screen = openKioskScreen();
        AppDevice.waitFor(() -> rows(screen).length == 2);
        // A ZIP with no kiosk empties the list, shows the empty text and raises no snackbar.
        searchZip(screen, "90210");
        AppDevice.waitFor(() -> rows(screen).length == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textEmpty).getVisibility());
        assertNull(AppDevice.snackbar(screen));

        // A ZIP the server does not know is reported through the snackbar instead.
        searchZip(screen, "00000");
        AppDevice.waitFor(() -> "Zip Code does not exist .. please try again".equals(AppDevice.snackbar(screen)));
    }
}
