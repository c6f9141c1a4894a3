/*
 * Shows a payment page in a WebView with JavaScript enabled, choosing by the pay type extra:
 * "wechat" loads PAY_DATA as a url, any other value renders it as an html document. Callers either
 * start it plainly with the order's target, or through launchForResult so that leaving it can
 * report back under REQUEST_PAY. All its input comes from the intent extras the two launchers set.
 */
package com.weldemex.kuozhi.ui.order.alipay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

/**
 * Hands an unpaid order to the payment gateway's web page: Alipay gets the form (html) the school
 * built, WeChat a payment url. Leaving a WeChat payment returns result code 2, so the order screen
 * asks whether the payment went through.
 */
public class AlipayActivity extends BaseActivity<BaseRecyclePresenter> {

    /**
     * Intent extra keys shared by the launchers and initView.
     */
    public static final String PAY_DATA = "pay_data";
    public static final String TARGET_ID = "target_id";
    public static final String TARGET_TYPE = "target_type";
    public static final String ORDER_SN = "order_sn";
    public static final String PAY_TYPE = "pay_type";
    /**
     * Request code of launchForResult; the calling activity matches it when the result arrives.
     */
    public static final int REQUEST_PAY = 1;
    public static final int RESULT_CHECK_PAYMENT = 2;

    private WebView mWebView;

    public static void launch(Activity activity, String html, int targetId, String targetType, String sn, String payType) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        intent.putExtra(PAY_DATA, html);
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(TARGET_TYPE, targetType);
        intent.putExtra(ORDER_SN, sn);
        intent.putExtra(PAY_TYPE, payType);
        // Started without a request code, so any result set when leaving goes nowhere.
        activity.startActivity(intent);
    }

    public static void launchForResult(Activity activity, String url, String sn, String payType) {
        Intent intent = new Intent(activity, AlipayActivity.class);
        intent.putExtra(PAY_DATA, url);
        intent.putExtra(ORDER_SN, sn);
        intent.putExtra(PAY_TYPE, payType);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected BaseRecyclePresenter createPresenter() {
        return new BaseRecyclePresenter();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_alipay;
    }

    @Override
    protected void initView() {
        super.initView();
        String payType = getIntent().getStringExtra(PAY_TYPE);
        // The toolbar title follows the pay type; anything but "wechat", null included, is shown
        // as Alipay.
        initToolBar(getString("wechat".equals(payType) ? R.string.pay_wechat : R.string.pay_alipay));
        mWebView = findViewById(R.id.wv_pay);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the gateway's links and redirects inside this WebView
        // instead of handing them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String data = getIntent().getStringExtra(PAY_DATA);
        if ("wechat".equals(payType)) {
            mWebView.loadUrl(data);
        } else {
            // With a null base url the html string is rendered as given, decoded as UTF-8.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if ("wechat".equals(getIntent().getStringExtra(PAY_TYPE))) {
            // The result is set before super.onBackPressed finishes the activity, because a result
            // set after finishing is not delivered; other pay types return the default canceled
            // result.
            setResult(RESULT_CHECK_PAYMENT);
        }
        super.onBackPressed();
    }
}
