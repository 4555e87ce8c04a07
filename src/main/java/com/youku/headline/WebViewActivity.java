/*
 * Opens the URL from the "url" extra in a WebView that fills the activity, with JavaScript
 * enabled. lanuchWebViewActivity builds that intent from any context.
 */
package com.youku.headline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the "url" extra in a full-screen WebView.
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "url";

    private WebView mWebView;

    public static void lanuchWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // onCreate always creates the WebView, so it is present here. It is destroyed before the
        // activity finishes its own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
