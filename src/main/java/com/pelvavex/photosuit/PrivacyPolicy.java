/*
 * Shows a fixed web page in a WebView with JavaScript and zoom enabled, keeping the base
 * activity's progress indicator on from the first load and from each followed link until
 * onPageFinished.
 */
package com.pelvavex.photosuit;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicy extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setProgress(true);
        WebView webView = findViewById(R.id.webView);

        // A scale of 1 together with overview mode and a wide viewport opens the page zoomed out
        // to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                setProgress(true);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setProgress(false);
            }
        });

        webView.loadUrl("http://app-policy.example/extras/privacy-policy.html");

    }

}
