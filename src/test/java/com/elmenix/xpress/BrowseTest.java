/*
 * Each test runs the app against a local kiosk server started in setUp, after the start-up sync
 * and with kiosk 1 stored as chosen, so the home screen opens as it would after launch. The home
 * screen's row container alternates a category title TextView with that category's RecyclerView,
 * which is why titles are read at even indices and lists at odd ones. Tests drive the screens only
 * through AppDevice helpers and Robolectric's main looper, so every wait is a bounded idle of that
 * looper.
 */
package com.elmenix.xpress;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kioskserver.KioskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4 kiosk home, J5 genre filter, J6 search, J7 movie details, J8 trailer. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * A fresh server per test; tearDown stops it so the next test's startServer can bind a new
     * free port.
     */
    private KioskServer server;
    private HomeActivity home;
    private LinearLayout rows;

    @Before
    public void setUp() throws Exception {
        server = AppDevice.startServer();
        // The sync must finish before the kiosk is chosen, because chooseKiosk reads the kiosk
        // details from the local database that the sync fills.
        android.content.Intent next = AppDevice.sync();
        AppDevice.chooseKiosk(1);
        home = AppDevice.launch(HomeActivity.class, next);
        rows = (LinearLayout) home.findViewById(R.id.recycleViewContainer);
        // Rows are built asynchronously, so every test starts only once at least one row exists.
        AppDevice.waitFor(() -> rows.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the item of the list the way a finger does: down, then up, over its middle. */
    static void tapItem(RecyclerView list, int position) throws Exception {
        // One looper slice lets the list lay out, so findViewByPosition returns a view rather than
        // null for an item already on screen.
        AppDevice.waitFor(() -> true);
        View item = list.getLayoutManager().findViewByPosition(position);
        // Middle of the item; for example, left 0 and width 200 give x = 100.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event lands at the same point 50 ms after the down, so the list reads it as a
        // tap, not a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads only the item views currently attached to the list, in their on-screen order, not
     * every item in the adapter.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textProductTitle)).getText().toString());
        return titles;
    }

    @Test
    public void kioskHomeShowsARowPerCategoryAndATapOpensTheMovie() throws Exception {
        List<String> categories = new ArrayList<>();
        // Index 0, 2, 4... are the category titles; the list under each sits at the next odd
        // index.
        for (int i = 0; i < rows.getChildCount(); i += 2) categories.add(((TextView) rows.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("New Release", "Top Renters", "Blu-Ray", "DVD", "Coming Soon",
                "Action", "Comedy", "Drama", "Family", "Sci-Fi"), categories);
        // Index 3 is the list under the second title, "Top Renters".
        RecyclerView topRenters = (RecyclerView) rows.getChildAt(3);
        AppDevice.waitFor(() -> true);
        assertEquals("1", ((TextView) topRenters.getChildAt(0).findViewById(R.id.textCount)).getText().toString());

        tapItem(topRenters, 1);
        MovieDetailsActivity details = AppDevice.next(MovieDetailsActivity.class);
        AppDevice.waitFor(() -> true);
        assertEquals(titles(topRenters).get(1), AppDevice.pageText(details, R.id.textMovieTitle));
    }

    @Test
    public void aHomeLeftWhileItsRowsAreBuiltBuildsThemWhenShownAgain() throws Exception {
        // A second home screen built with an empty intent, separate from the one in setUp, so its
        // lifecycle can be driven step by step.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new android.content.Intent()).setup();
        AppDevice.waitFor(() -> ((LinearLayout) screen.get().findViewById(R.id.recycleViewContainer)).getChildCount() > 0);
        // Waits past the two-second window in which the screen ignores a new tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.get().findViewById(R.id.buttonMovies).performClick();
        // The fragment switch runs at once, so the screen is left while that transaction has been
        // applied.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.pause().stop();
        screen.start().resume();
        // Ten categories, each a title plus a list, give 20 children once the rows are rebuilt.
        AppDevice.waitFor(() -> ((LinearLayout) screen.get().findViewById(R.id.recycleViewContainer)).getChildCount() == 20);
    }

    @Test
    public void aGenreShowsItsMoviesAndAnEmptyGenreSaysSo() throws Exception {
        RadioGroup genres = (RadioGroup) home.findViewById(R.id.containerGenres);
        // The radio button with id 7 is expected to select the "Drama" genre.
        AppDevice.tap(genres.findViewById(7));
        AppDevice.waitFor(() -> home.findViewById(R.id.textGenre) != null);
        assertEquals("Drama", ((TextView) home.findViewById(R.id.textGenre)).getText().toString());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycleViewTypeGenres);
        AppDevice.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("The Long Road", "Old Classic"), titles(grid));

        // The button with id 9 is expected to be a genre with no movies, which hides the genre
        // title and shows the empty text.
        AppDevice.tap(genres.findViewById(9));
        AppDevice.waitFor(() -> home.findViewById(R.id.textViewEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.textGenre).getVisibility());
    }

    @Test
    public void searchOpensTheTitleFoundWhoseMissingTrailerIsToldOf() throws Exception {
        AppDevice.tap(home.findViewById(R.id.toolSearch));
        AppDevice.waitFor(() -> home.findViewById(R.id.editTextSearch) != null);
        ((EditText) home.findViewById(R.id.editTextSearch)).setText("CLASSIC");
        ListView results = (ListView) home.findViewById(R.id.moviesList);
        assertEquals(1, results.getAdapter().getCount());

        // Builds the first row straight from the adapter instead of waiting for the ListView to
        // lay out its children.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Old Classic", ((TextView) row.findViewById(R.id.textSearchResult)).getText().toString());
        AppDevice.tap(row.findViewById(R.id.textSearchResult));
        MovieDetailsActivity details = AppDevice.next(MovieDetailsActivity.class);
        AppDevice.waitFor(() -> true);
        assertEquals("Old Classic", AppDevice.pageText(details, R.id.textMovieTitle));

        AppDevice.tap(AppDevice.page(details).findViewById(R.id.buttonPlayTrailer));
        assertEquals("No Trailer Available", ShadowToast.getTextOfLatestToast());
        // A missing trailer shows only a toast; no screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void detailsShowBothFormatsPricesAndTheTrailerPlays() throws Exception {
        RecyclerView newRelease = (RecyclerView) rows.getChildAt(1);
        AppDevice.waitFor(() -> newRelease.getChildCount() > 0);
        // indexOf gives -1 if the title is absent, and tapItem would then fail on a null view.
        int nightRunner = titles(newRelease).indexOf("Night Runner");
        tapItem(newRelease, nightRunner);
        MovieDetailsActivity details = AppDevice.next(MovieDetailsActivity.class);
        AppDevice.waitFor(() -> true);
        // The pager opens on the same position that was tapped in the row.
        assertEquals(nightRunner, ((ViewPager) details.findViewById(R.id.moviePager)).getCurrentItem());
        assertTrue(AppDevice.pageText(details, R.id.textMovieDetails),
                AppDevice.pageText(details, R.id.textMovieDetails).endsWith("DVD: $1.99 per day\nBluRay: $2.49 per day"));
        assertEquals("Main Street Market, 120 Main Street, Springfield",
                ((TextView) details.findViewById(R.id.textKioskPlace)).getText().toString());

        // A disc whose kiosk price is missing shows no price instead of closing the screen.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(XpressApplication.mPath, null, SQLiteDatabase.OPEN_READWRITE);
        // The listing is launched only after this change, so the details screen reads the NULL
        // price from the database.
        database.execSQL("UPDATE KIOSK_INVENTORY SET RentalPrice = NULL WHERE ProductID = 1009");
        database.close();
        android.content.Intent oldClassic = new android.content.Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class);
        oldClassic.putExtra("GENRE_TYPE", 3);
        oldClassic.putExtra("productIds", new ArrayList<>(Arrays.asList("1009")));
        oldClassic.putExtra("category", "New Release");
        MovieDetailsActivity unpriced = AppDevice.launch(MovieDetailsActivity.class, oldClassic);
        AppDevice.waitFor(() -> true);
        // A NULL price is shown as zero rather than closing the screen.
        assertTrue(AppDevice.pageText(unpriced, R.id.textMovieDetails).endsWith("$0.00 per day"));

        // Taps the trailer on the first details screen, which is still the Night Runner page.
        AppDevice.tap(AppDevice.page(details).findViewById(R.id.buttonPlayTrailer));
        VideoViewActivity trailer = AppDevice.next(VideoViewActivity.class);
        assertEquals("https://www.youtube.com/embed/trailer1001?autoplay=1",
                shadowOf((WebView) trailer.findViewById(R.id.webviewVideo)).getLastLoadedUrl());
    }
}
