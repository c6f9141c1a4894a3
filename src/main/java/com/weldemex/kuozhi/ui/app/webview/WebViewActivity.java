package com.weldemex.kuozhi.ui.app.webview;

/**
 * The plugin "WebViewActivity": a web page of the school (extra "web_url") opened from the Mine tab,
 * notifications, discover links and user names, with the page's JS bridge.
 */
public class WebViewActivity extends HTML5WebViewActivity {
}
