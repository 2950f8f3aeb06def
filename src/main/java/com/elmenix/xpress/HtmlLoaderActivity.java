/*
 * Shows one bundled HTML page in a WebView under a toolbar whose back button closes the screen,
 * with the "page" intent extra picking both the page and the toolbar title.
 */
package com.elmenix.xpress;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class HtmlLoaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_loader);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton mToolbarBack = (ImageButton) findViewById(R.id.toolbarBack);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        // initializeView runs only after setContentView, because it looks up the WebView and title
        // views that the layout creates.
        initializeView();
    }

    private void initializeView() {

        WebView mWebView = (WebView) findViewById(R.id.webviewinfo);
        TextView mToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        // A missing extra reads as 0, which matches no case, so the WebView stays empty and the
        // title keeps its layout text; e.g. page 3 sets "PRIVACY POLICY" and loads privacy.html.
        int page = getIntent().getIntExtra("page", 0);

        switch (page) {
            case 1:
                mToolbarTitle.setText("ABOUT US");
                mWebView.loadUrl("file:///android_asset/about.html");
                break;
            case 2:
                mToolbarTitle.setText("FAQ");
                mWebView.loadUrl("file:///android_asset/faq.html");
                break;
            case 3:
                mToolbarTitle.setText("PRIVACY POLICY");
                mWebView.loadUrl("file:///android_asset/privacy.html");
                break;
            case 4:
                mToolbarTitle.setText("CONTACT US");
                mWebView.loadUrl("file:///android_asset/contact.html");
                break;
        }
    }
}
