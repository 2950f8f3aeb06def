/*
 * Inflates activity_select_card as the content view and adds no behaviour beyond the default
 * activity lifecycle.
 */
package com.elmenix.xpress;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SelectCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);
    }
}
