/*
 * Opens the shared web layout titled as the service agreement and loads one page into its web
 * view: the "url" extra passed to toActivity, or the school's user terms path on the current host
 * when that extra is null or empty.
 */
package com.weldemex.kuozhi.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

/**
 * Shows the user service agreement in a web view: the page passed in "url", or the current
 * school's terms when none is given.
 */
public class ServiceAgreementActivity extends AppCompatActivity {

    private static final String URL = "url";

    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        intent.putExtra(URL, url);
        // Android refuses to start an activity from a non-activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_service_agreement);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra(URL);
        // toActivity(context, "") and toActivity(context, null) both end up showing the school's
        // terms.
        if (url == null || url.isEmpty()) {
            url = WeldemexApp.app.host + "/mapi_v2/School/getUserterms";
        }
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps links inside this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
