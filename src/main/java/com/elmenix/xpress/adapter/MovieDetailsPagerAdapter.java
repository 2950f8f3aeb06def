/*
 * Pages through movie details, one page per product id. Each page is a MovieDetailsFragment built
 * from that id together with the genre type and category passed to the constructor.
 */
package com.elmenix.xpress.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elmenix.xpress.fragment.MovieDetailsFragment;

import java.util.ArrayList;

public class MovieDetailsPagerAdapter extends FragmentPagerAdapter {

    ArrayList<String> productIds;
    private int genreType;
    String category;

    public MovieDetailsPagerAdapter(FragmentManager fm, int type, ArrayList<String> ids, String category) {
        super(fm);
        this.genreType = type;
        this.productIds = ids;
        this.category = category;
    }

    @Override
    public Fragment getItem(int position) {
        // newInstance is called on a throwaway instance, and the fragment it returns is the one
        // the pager shows.
        return new MovieDetailsFragment().newInstance(productIds.get(position), genreType, category);
    }

    @Override
    public int getCount() {
        // The page count equals the number of product ids.
        return productIds.size();
    }
}
