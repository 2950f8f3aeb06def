/*
 * Shows movie details as swipeable pages. The intent supplies a start position, genre type,
 * product id list and category, a MovieDetailsPagerAdapter turns them into pages, and the pager
 * opens at the given position. A bottom bar shows the stored kiosk's address or a prompt to pick
 * one. Of the BaseActivity callbacks, a failed session closes the screen while home refresh and
 * beacon events are ignored.
 */
package com.elmenix.xpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elmenix.xpress.adapter.MovieDetailsPagerAdapter;
import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.utils.Utils;

import java.util.ArrayList;

public class MovieDetailsActivity extends BaseActivity {

    int viewPos;
    private static final String ARGS_POSITION = "position";
    private ViewPager viewPager;
    private PreferenceData preferenceData;
    private int position;

    private ArrayList<ProductModel> productList;
    ArrayList<String> productIds;
    private ArrayList<String> genreList;
    /**
     * OTHERS survives only when no extras arrive at all.
     */
    private int genreType = GenreIntDef.OTHERS;

    String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Movie Details");
        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Without extras, position stays 0, productIds stays null and category stays "", and the
        // adapter receives them as they are.
        if (null != bundle) {
            position = bundle.getInt(ARGS_POSITION);
            // A bundle that lacks "GENRE_TYPE" makes getInt return 0, which replaces the OTHERS
            // default; likewise a missing "category" makes category null.
            genreType = bundle.getInt("GENRE_TYPE");
            productIds = bundle.getStringArrayList("productIds");
            category=bundle.getString("category");
        }
        viewPager = (ViewPager) findViewById(R.id.moviePager);
        MovieDetailsPagerAdapter mMovieDetailsPagerAdapter = new MovieDetailsPagerAdapter(getSupportFragmentManager(), genreType,productIds,category);
        viewPager.setAdapter(mMovieDetailsPagerAdapter);
        // The pager opens on the chosen page, and ViewPager clamps a position past the adapter's
        // count to its last page.
        viewPager.setCurrentItem(position, true);
        preferenceData = new PreferenceData(this);
        TextView textKioskPlace = (TextView) findViewById(R.id.textKioskPlace);
        // The kiosk is read from preferences each time the screen is created; null means none has
        // been chosen yet, so the bar asks for one.
        KioskListModel mKioskListModel = preferenceData.getKioskDetails();
        if (mKioskListModel != null) {
            textKioskPlace.setText(Utils.kioskBottomBarAddress(mKioskListModel));
        } else {
            textKioskPlace.setText("Select a Kiosk");
        }
    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
// A failed session closes this screen.
finish();
    }

    @Override
    public void onHomeRefresh(Context context, Intent intent) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBeaconInRange(Context context, Intent intent) {

    }
}
