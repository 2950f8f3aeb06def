/*
 * Builds the embed URL by appending the id and an autoplay query to YouTube's embed path and loads
 * it in a WebView. The toolbar's back control finishes the activity.
 */
package com.elmenix.xpress;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Plays the trailer whose YouTube id comes in the extra HomeActivity.ARGS_YOUTUBE_ID, in YouTube's
 * embedded player.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Trailer");
        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webviewVideo);
        // The embedded player is a JavaScript page, so it would not play with scripts off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra(HomeActivity.ARGS_YOUTUBE_ID) + "?autoplay=1");
    }
}
