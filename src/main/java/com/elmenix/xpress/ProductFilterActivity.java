/*
 * Inflates the product filter form, sets its toolbar as the action bar, and stores references to
 * its fields. The fields cover kiosk ID, genre, title, type, release year, actor, director,
 * languages and rating, plus min and max rental, buy and used prices, a password field and a
 * submit view.
 */
package com.elmenix.xpress;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

public class ProductFilterActivity extends AppCompatActivity {
    /**
     * Filled by initializeUI; each field stays null until onCreate has run.
     */
    private EditText mEditKioskId, mEditGenre, mEditTitle, mEditType, mEditReleaseYear, mEditActor, mEditDirector, mEditLanguage;
    private EditText mEditSubtitleLanguage, mEditRatingID, mEditRentalPriceMin, mEditRentalPriceMax, mEditBuyPriceMin, mEditBuyPriceMax;
    private EditText mEditUsedPriceMin, mEditUsedPriceMax, mEditcallPassword;
    private TextView mTextSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_filter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initializeUI();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null before it exists.
     */
    private void initializeUI() {
        mEditKioskId = (EditText) findViewById(R.id.editKioskID);
        mEditGenre = (EditText) findViewById(R.id.editGenre);
        mEditTitle = (EditText) findViewById(R.id.editfilterTitle);
        mEditType = (EditText) findViewById(R.id.editType);
        mEditReleaseYear = (EditText) findViewById(R.id.editReleaseYear);
        mEditActor = (EditText) findViewById(R.id.editActor);
        mEditDirector = (EditText) findViewById(R.id.editDirector);
        mEditLanguage = (EditText) findViewById(R.id.editLanguage);
        mEditSubtitleLanguage = (EditText) findViewById(R.id.editSubtitleLanguage);
        mEditRatingID = (EditText) findViewById(R.id.editRatingID);
        mEditRentalPriceMin = (EditText) findViewById(R.id.editRentalPriceMin);
        mEditRentalPriceMax = (EditText) findViewById(R.id.editRentalPriceMax);
        mEditBuyPriceMin = (EditText) findViewById(R.id.editBuyPriceMin);
        mEditBuyPriceMax = (EditText) findViewById(R.id.editBuyPriceMax);
        mEditUsedPriceMin = (EditText) findViewById(R.id.editUsedPriceMin);
        mEditUsedPriceMax = (EditText) findViewById(R.id.editUsedPriceMax);
        mEditcallPassword = (EditText) findViewById(R.id.editcallPassword);
        mTextSubmit = (TextView) findViewById(R.id.textSubmit);

    }
}
