/*
 * Wraps RxJava subscribers for API calls: each failure is mapped by handleException to an
 * ErrorResult.Error and passed to an overridable onError(Error), and onFinish runs after
 * completion or error. An optional list receives each subscriber at start so the caller can
 * unsubscribe them together, and the toast flag decides whether error messages are shown.
 */
package com.weldemex.kuozhi.util.http;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.AppUtil;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.Subscription;

import utils.GsonUtils;
import utils.ToastUtils;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {
    private boolean isShowToast = false;
    private List<Subscription> mSubscriptions = null;

    public SimpleSubscriber(List<Subscription> subscriptions,boolean isShowToast) {
        mSubscriptions = subscriptions;
        this.isShowToast = isShowToast;
    }

    public SimpleSubscriber() {
        this(null,false);
    }

    public SimpleSubscriber(List<Subscription> subscriptions) {
        this(subscriptions,false);

    }

    public SimpleSubscriber(boolean isShowToast) {
        this(null,isShowToast);

    }

    /**
     * The subscriber joins the caller's list before any item arrives, so the list can cancel
     * requests still in flight.
     */
    @Override
    public void onStart() {
        if (mSubscriptions != null) {
            mSubscriptions.add(this);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    /**
     * Final so every error goes through the mapping; if mapping throws, for example while reading
     * the error body, an empty Error is delivered instead, and the finally block runs onFinish
     * either way.
     */
    @Override
    public final void onError(Throwable e) {
        try{
            onError(handleException(e));
        }catch (Exception exception){
            onError(new ErrorResult.Error());
        }finally {
            onFinish();
        }
    }

    public void onError(ErrorResult.Error error){
        Log.e("lzy",error.toString());
        if (isShowToast){
            // A toast needs all three: the subscriber asked for toasts, the error allows them, and
            // the message is non-empty.
            if (error!=null && error.isShowToast && !TextUtils.isEmpty(error.message)){
                ToastUtils.showShort(error.message);
            }
        }
    }

    private ErrorResult.Error handleException(Throwable throwable) throws Exception {
        ErrorResult.Error error = new ErrorResult.Error(throwable);
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // A JSON body holding an error object replaces the default Error entirely; otherwise
            // the HTTP status code and reason are used.
            ErrorResult errorResult = GsonUtils.parseJson(exception.response().errorBody().string(), ErrorResult.class);
            if (errorResult != null && errorResult.error != null) {
                error = errorResult.error;
            } else {
                error.code = exception.code();
                error.message = exception.message();
            }
            String path = exception.response().raw().request().url().toString();
            // Authorization failures outside the login APIs are broadcast instead of toasted
            if ((error.code == 401 || error.code == 4040117) && !isWhiteListAPIs(path)) {
                error.isShowToast = false;
                EventBus.getDefault().post(new MessageEvent<>(401));
            }
        } else if (throwable instanceof UnknownHostException) {
            // An unresolved host gives code 9 when the device reports a connection and code 8 when
            // it does not.
            if (AppUtil.isNetAvailable(WeldemexApp.app)){
                error.code = 9;
                error.message = ErrorHelper.getMessage(9);
            }else {
                error.code = 8;
                error.message = ErrorHelper.getMessage(8);
            }
        } else if (throwable instanceof SocketTimeoutException ||
                throwable instanceof ConnectException) {
            error.code = 8;
            error.message = ErrorHelper.getMessage(8);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof JsonSyntaxException
                || throwable instanceof JsonIOException
                || throwable instanceof JsonSerializer
                || throwable instanceof NotSerializableException
                || throwable instanceof ParseException) {
            // All parsing and serialisation failures share code 100.
            error.code = 100;
            error.message = ErrorHelper.getMessage(100);
        } else {
            // Unrecognised failures get code 0 and the exception's own message, which can be null.
            error.code = 0;
            error.message = throwable.getMessage();
        }
        return error;
    }

    /**
     * Matching is by substring of the full URL, so longer paths such as api/tokens/refresh also
     * count.
     */
    private boolean isWhiteListAPIs(final String path) {
        List<String> roles = new ArrayList<>();
        roles.add("api/tokens");
        roles.add("api/login");

        for (String role : roles) {
            if (path.contains(role)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Empty hook for subclasses, called after onCompleted and after every onError.
     */
    public void onFinish(){

    }
}
