/*
 * Opens the kiosk picker: it sets the toolbar title to "Select Kiosk", makes the back button
 * finish the activity, and fills the fragment container with a new LocationFragment.
 */
package com.elmenix.xpress;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elmenix.xpress.fragment.LocationFragment;

public class LocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Select Kiosk");

        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setLocationFragment();
    }

    /**
     * This is used to initialize LocationFragment.
     */
    private void setLocationFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace, unlike add, first removes any fragment already in the container, so after a
        // recreation the restored fragment gives way to a fresh one; commit only schedules the
        // change, which runs later on the main thread.
        mFragmentTransaction.replace(R.id.fragmentContainer, LocationFragment.newInstance());
        mFragmentTransaction.commit();
    }
}
