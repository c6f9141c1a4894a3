/*
 * Base RxJava subscriber that turns any stream failure into simple callbacks for subclasses to
 * override: onError with an ErrorResult.Error, onError with a String, and onFinish. When built
 * with a subscription list, it adds itself to that list on start so the owner can unsubscribe
 * later. The final onError sorts the throwable by type, builds a message through ErrorHelper, and
 * ends in onFinish from the finally block, even when it returns early or its own handling throws.
 * Normal completion also reaches onFinish. For an expired login it posts a MessageEvent carrying
 * 401 on the default EventBus instead of calling the error hooks.
 */
package com.weldemex.kuozhi.util.http;

import android.text.TextUtils;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.AppUtil;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;

import utils.GsonUtils;

/**
 * 该类将会被弃用
 */
@Deprecated
public class SubscriberProcessor<T> extends Subscriber<T> {

    /**
     * List shared with the owner; each started subscriber adds itself to it. When null, nothing is
     * tracked.
     */
    private List<Subscription> mSubscriptions;

    public SubscriberProcessor() {

    }

    public SubscriberProcessor(List<Subscription> subscriptions) {
        mSubscriptions = subscriptions;
    }

    @Override
    public void onStart() {
        // RxJava calls onStart before any emission, so the subscriber is on the list before data
        // or errors can arrive.
        if (mSubscriptions != null) {
            mSubscriptions.add(this);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    final public void onError(Throwable e) {
        try {
            if (e instanceof NullPointerException) {
                ErrorResult.Error error = new ErrorResult.Error();
                error.message = "数据加载出错";
                onError(error);
            } else if (e instanceof JsonSyntaxException) {
                onError(ErrorHelper.getMessage(100));
            } else if (e instanceof UnknownHostException) {
                ErrorResult errorResult = new ErrorResult();
                errorResult.error = new ErrorResult.Error();
                if (AppUtil.isNetAvailable(WeldemexApp.app)) {
                    errorResult.error.message = ErrorHelper.getMessage(9);
                } else {
                    errorResult.error.message = ErrorHelper.getMessage(8);
                }
                onError(errorResult.error);
            } else if ((e instanceof SocketTimeoutException) || (e instanceof ConnectException)) {
                ErrorResult errorResult = new ErrorResult();
                errorResult.error = new ErrorResult.Error();
                errorResult.error.message = ErrorHelper.getMessage(8);
                onError(errorResult.error);
                onError(errorResult.error.message);
            } else if (e instanceof HttpException) {
                // If the response or its error body is null, the exception goes to the catch
                // block, which reports the generic code 0 message.
                String requestUrl = ((HttpException) e).response().raw().request().url().toString();
                String errResult = ((HttpException) e).response().errorBody().string();
                ErrorResult errorResult = GsonUtils.parseJson(errResult, ErrorResult.class);
                // 不是白名单api 出现 401 或者 出现 4040117 错误 即是 登录过期
                if ((((HttpException) e).code() == 401 || (errorResult != null && errorResult.error != null && errorResult.error.code == 4040117)) && !isWhiteListAPIs(requestUrl)) {
                    EventBus.getDefault().post(new MessageEvent<>(401));
                    return;
                }
                // An empty message is replaced by ErrorHelper's text for the error code and sent
                // only as a String; otherwise the Error object is sent.
                if (errorResult != null && errorResult.error != null) {
                    if (TextUtils.isEmpty(errorResult.error.message)) {
                        errorResult.error.message = ErrorHelper.getMessage(errorResult.error.code);
                        onError(errorResult.error.message);
                    } else {
                        onError(errorResult.error);
                    }
                }
                // The same body is parsed again as a flat Error, so a subscriber can get a second
                // String callback after the one above.
                com.weldemex.kuozhi.bean.app.http.Error error = GsonUtils.parseJson(errResult, com.weldemex.kuozhi.bean.app.http.Error.class);
                if (error != null) {
                    onError(error.message);
                }
            } else {
                ErrorResult.Error error = new ErrorResult.Error();
                error.code = 0;
                error.message = ErrorHelper.getMessage(0);
                onError(error);
            }
        } catch (Exception e1) {
            // When handling itself fails, the subscriber gets both the no-argument ErrorHelper
            // message as a String and a code 0 Error.
            onError(ErrorHelper.getMessage());
            ErrorResult.Error error = new ErrorResult.Error();
            error.code = 0;
            error.message = ErrorHelper.getMessage(0);
            onError(error);
        } finally {
            onFinish();
        }
    }

    /**
     * Plain substring match on the full URL, so any path containing "api/tokens" or "api/login"
     * counts as whitelisted.
     */
    private boolean isWhiteListAPIs(String requestUrl) {
        List<String> whiteListAPI = new ArrayList<>();
        whiteListAPI.add("api/tokens");
        whiteListAPI.add("api/login");
        for (String api : whiteListAPI) {
            if (requestUrl.contains(api)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onNext(T t) {

    }

    /**
     * Empty by default; subclasses override it to show the error.
     */
    public void onError(ErrorResult.Error error) {

    }

    @Deprecated
    public void onError(String error) {

    }

    public void onFinish() {

    }
}
