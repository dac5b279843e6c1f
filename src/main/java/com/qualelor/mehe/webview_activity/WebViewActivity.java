/*
 * Shows a web page in a WebView, taking its address and action bar title from the launching
 * intent. onCreate needs mWvNews already found by initViewResources once super.onCreate returns.
 * The progress bar is hidden when a page finishes and never shown again.
 */
package com.qualelor.mehe.webview_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra keys; if either is absent, an empty string is used instead.
     */
    public static final String LINK_TAG = "link";
    public static final String TITLE_TAG = "title";

    private WebView mWvNews;
    private ProgressBar mPb;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_news_details_web_view;
    }

    @Override
    protected void initViewResources() {
        mWvNews = findViewById(R.id.wvNews);
        mWvNews.getSettings().setJavaScriptEnabled(true);
        mWvNews.setWebChromeClient(new WebChromeClient());
        // Runs only after onCreate's loadUrl, by which time mPb below is assigned.
        mWvNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPb.setVisibility(View.GONE);
            }
        });
        mPb = findViewById(R.id.pb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults keep the title span valid when an extra is missing.
        String title = "";
        String link = "";

        if(getIntent().hasExtra(TITLE_TAG))
            title = getIntent().getStringExtra(TITLE_TAG);
        if(getIntent().hasExtra(LINK_TAG))
            link = getIntent().getStringExtra(LINK_TAG);

        if(getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The span runs from 0 to the title's length, so every character uses the configured
            // font.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mWvNews.loadUrl(link);
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the activity only when no earlier page
        // exists.
        if(mWvNews.canGoBack())
            mWvNews.goBack();
        else {
            super.onBackPressed();
            AnimationHelper.slideOutActivity(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the configured language first, then the Calligraphy wrapper for custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, so it also walks the web history.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
