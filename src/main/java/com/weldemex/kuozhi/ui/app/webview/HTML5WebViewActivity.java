/*
 * Runs a request and answer exchange between a web page and native code. Calls come in through
 * JsBridge and move to the main thread. There dispatch checks the page's origin, parses the JSON
 * and runs a new action object taken from ACTIONS. Answers come back later as HandleResult objects
 * on RxBus, and sendResult turns each one into a call of the page's callback. Photo actions are
 * kept in mMediaAction so onActivityResult can hand them the picture, and title changes arrive as
 * MessageEvents.
 */
package com.weldemex.kuozhi.ui.app.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.bean.app.webview.html5.JsTitle;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.v3.BaseActivity;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsCall;
import com.weldemex.kuozhi.util.webview.html5.action.JsClose;
import com.weldemex.kuozhi.util.webview.html5.action.JsDeviceInfo;
import com.weldemex.kuozhi.util.webview.html5.action.JsErrorAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsLearnTaskAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsLinkClassroom;
import com.weldemex.kuozhi.util.webview.html5.action.JsLinkCourseAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsLoginUserAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsMediaAction;
import com.weldemex.kuozhi.util.webview.html5.action.JsSelectPhoto;
import com.weldemex.kuozhi.util.webview.html5.action.JsTakePhoto;
import com.weldemex.kuozhi.util.webview.html5.action.JsTitleAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows one of the school's H5 pages (extra "web_url") and runs the page's JS calls.
 * <p>
 * The page calls {@code window.kuozhi.postMessage(JSON.stringify({action: "kuozhi_...", data: {...}}))};
 * the action of that name handles it. The answers (HandleResult on RxBus) go back to the page as
 * {@code window.kuozhiResult({type: ..., data: ...})}, or {@code {type: ..., error: "..."}} when the
 * call failed. Pictures picked (request 10002) or taken (request 10001) for the page are sent on by
 * the photo action that asked for them.
 */
public class HTML5WebViewActivity extends BaseActivity {

    public static final String WEB_URL = "web_url";

    public static final String JS_INTERFACE = "kuozhi";

    public static final String JS_CALLBACK = "kuozhiResult";

    /**
     * MessageEvent type of kuozhi_native_header.
     */
    public static final int NATIVE_HEADER = 48;

    /**
     * Maps each action name to its action class. dispatch creates a new object per call through
     * the class's no-argument constructor, so every listed class needs one; a name that is not
     * listed is logged and dropped.
     */
    private static final Map<String, Class<? extends JsAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put(JsCall.ACTION, JsCall.class);
        ACTIONS.put(JsClose.ACTION, JsClose.class);
        ACTIONS.put(JsDeviceInfo.ACTION, JsDeviceInfo.class);
        ACTIONS.put(JsErrorAction.ACTION, JsErrorAction.class);
        ACTIONS.put(JsLearnTaskAction.ACTION, JsLearnTaskAction.class);
        ACTIONS.put(JsLinkClassroom.ACTION, JsLinkClassroom.class);
        ACTIONS.put(JsLinkCourseAction.ACTION, JsLinkCourseAction.class);
        ACTIONS.put(JsLoginUserAction.ACTION, JsLoginUserAction.class);
        ACTIONS.put(JsSelectPhoto.ACTION, JsSelectPhoto.class);
        ACTIONS.put(JsTakePhoto.ACTION, JsTakePhoto.class);
        ACTIONS.put(JsTitleAction.ACTION, JsTitleAction.class);
    }

    protected WebView mWebView;

    private TextView mTitle;

    private Subscription mResultSubscription;

    /**
     * The photo action waiting for its picture.
     */
    private JsMediaAction mMediaAction;

    /**
     * Set through setCameraFile; onActivityResult reads it when the camera request returns.
     */
    private File mCameraFile;

    /**
     * Origin of the page given in the extra; only pages of it may call the actions.
     */
    private String mOrigin;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5_webview);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mTitle = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView. Calls from a page of
        // another origin are still dropped by dispatch.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new JsBridge(), JS_INTERFACE);

        // Subscribed before the page loads, so no answer can be missed. observeOn moves delivery
        // to the main thread, where the WebView must be used.
        mResultSubscription = RxBus.getInstance().toObservable(HandleResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendResult, Throwable::printStackTrace);

        String url = getIntent().getStringExtra(WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            // Stays null when the extra is empty or the URL lacks a scheme or host; dispatch then
            // rejects every call.
            mOrigin = origin(url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Called by JsTakePhoto with the file the camera writes into.
     */
    public void setCameraFile(File file) {
        mCameraFile = file;
    }

    /**
     * Runs the page's call with the action its "action" names.
     */
    protected void dispatch(String json) {
        // The current URL is read on each call, so a page that has navigated away from the given
        // origin loses access to the actions. Reading the URL needs the main thread, which
        // postMessage arranges.
        if (mWebView == null || mOrigin == null || !mOrigin.equals(origin(mWebView.getUrl()))) {
            Log.w(TAG, "JS call from another page: " + (mWebView == null ? null : mWebView.getUrl()));
            return;
        }
        JsMessage<?> message;
        try {
            // Parsed here only to read the action name; the action gets the raw JSON and reads its
            // own data. Malformed JSON throws a RuntimeException and the call is dropped.
            message = new Gson().fromJson(json, JsMessage.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "not a JS call: " + json);
            return;
        }
        // Gson returns null for empty input, hence the null check before the lookup.
        Class<? extends JsAction> actionClass = message == null ? null : ACTIONS.get(message.getAction());
        if (actionClass == null) {
            Log.w(TAG, "no JS action for: " + json);
            return;
        }
        JsAction<?> action;
        try {
            action = actionClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
        if (action instanceof JsMediaAction) {
            // Only one photo action waits at a time. A later photo call replaces the earlier one,
            // and calls that are not photo calls leave it in place.
            mMediaAction = (JsMediaAction) action;
        }
        action.invoke(this, json);
    }

    private static String origin(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        // Joins the lower-cased scheme and host with "://", then appends ":" and getPort().
        // getPort() is -1 when the URL names no port, so the same host written with an explicit
        // :443 gives ":443" instead of ":-1" and counts as a different origin.
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://"
                + uri.getHost().toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }

    private void sendResult(HandleResult result) {
        if (mWebView == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", result.getType());
        // An error takes precedence, so the page gets either error or data, never both; with
        // neither, only type is sent.
        if (result.getError() != null) {
            answer.addProperty("error", result.getError());
        } else if (result.getData() != null && !(result.getData() instanceof JsAction)) {
            // An action object as data (JsCall) only says that the call was taken.
            answer.add("data", new Gson().toJsonTree(result.getData()));
        }
        // The callback runs only if the page defined it. The JsonObject's text is also valid
        // JavaScript object syntax, so it is passed in as it is.
        mWebView.evaluateJavascript("window." + JS_CALLBACK + " && window." + JS_CALLBACK + "(" + answer + ")", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or camera, or a result with no photo action waiting, is ignored.
        if (resultCode != RESULT_OK || mMediaAction == null) {
            return;
        }
        if (requestCode == JsTakePhoto.REQUEST_CODE && mCameraFile != null) {
            mMediaAction.sendImage(mCameraFile);
        } else if (requestCode == JsSelectPhoto.REQUEST_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths != null && !paths.isEmpty()) {
                // Only the first picked path is passed on.
                mMediaAction.sendImage(new File(paths.get(0)));
            }
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == NATIVE_HEADER && messageEvent.getMessageBody() instanceof JsTitle) {
            String title = ((JsTitle) messageEvent.getMessageBody()).title;
            // Posted to the main thread because the event may be delivered on another thread.
            runOnUiThread(() -> mTitle.setText(title));
        }
    }

    @Override
    protected void onDestroy() {
        if (mResultSubscription != null) {
            // Stops results from reaching the WebView once the screen is gone.
            mResultSubscription.unsubscribe();
        }
        if (mWebView != null) {
            mWebView.destroy();
            // Once this is null, dispatch and sendResult return early for anything still queued.
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * The object the page sees as window.kuozhi. The page calls it on the bridge's thread; the
     * actions run on the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void postMessage(String json) {
            // Posted because dispatch reads mWebView.getUrl(), which must run on the main thread.
            runOnUiThread(() -> dispatch(json));
        }
    }
}
