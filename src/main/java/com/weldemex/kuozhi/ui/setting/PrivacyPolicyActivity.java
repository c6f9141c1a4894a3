/*
 * Sets the shared web layout's title to the privacy policy, makes the back button finish the
 * screen, and loads the url from initWebviewUrl into the web view. Subclasses can change the page
 * by overriding initWebviewUrl and reach the view through the protected mWebView.
 */
package com.weldemex.kuozhi.ui.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * Shows the privacy policy page in a web view.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_privacy_policy);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps links opened from the page inside this web view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(initWebviewUrl());
    }

    /**
     * The page to show; by default the current school's privacy policy.
     */
    protected String initWebviewUrl() {
        // Built from the current host on each call, so it follows whichever school the app is set
        // to.
        return WeldemexApp.app.host + "/mapi_v2/School/getPrivacyPolicy";
    }

    /**
     * The privacy policy this app's flavor publishes itself (string privacy_policy_url).
     */
    protected String getCustomUrl() {
        return getString(R.string.privacy_policy_url);
    }
}
