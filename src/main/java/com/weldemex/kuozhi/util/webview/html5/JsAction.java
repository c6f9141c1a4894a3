/*
 * invoke passes the JSON text to the String form of handleAction, which parses it with Gson into
 * the type found by messageType and then calls the typed form. A parse error goes to handleError
 * instead, which logs it and posts an error HandleResult on RxBus. Subclasses override one of the
 * two handleAction forms.
 */
package com.weldemex.kuozhi.util.webview.html5;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.weldemex.kuozhi.util.RxBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One action of the web page's JS bridge. The page's call arrives as its JSON text; an action
 * typed with its message class (JsAction&lt;JsMessage&lt;JsCourse&gt;&gt;) gets it parsed into that
 * type, an untyped one overrides the String form and reads the text itself.
 */
public abstract class JsAction<T> {

    /**
     * Parses the call into the action's message type and hands it on.
     */
    protected void handleAction(AppCompatActivity activity, String json) {
        T param;
        try {
            param = new Gson().fromJson(json, messageType());
        } catch (Exception e) {
            // The typed handler is never called for text that fails to parse, and the error is
            // reported under the action's own class.
            handleError(getClass(), activity, e);
            return;
        }
        handleAction(activity, param);
    }

    protected void handleAction(AppCompatActivity activity, T param) {
    }

    /**
     * Tells the page that the call for {@code type} failed.
     */
    protected void handleError(Class<?> type, AppCompatActivity activity, Exception e) {
        Log.w(getClass().getSimpleName(), type.getSimpleName() + ": " + e.getMessage());
        HandleResult result = new HandleResult();
        result.setError(type, e.getMessage());
        RxBus.getInstance().post(result);
    }

    /**
     * The T of the subclass's "extends JsAction&lt;T&gt;".
     */
    private Type messageType() {
        Class<?> clazz = getClass();
        // Walks up to the class directly below JsAction, so an action extending another action
        // still finds the type argument given at that level; the loop ends for every subclass
        // because each chain reaches JsAction.
        while (clazz.getSuperclass() != JsAction.class) {
            clazz = clazz.getSuperclass();
        }
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // A raw "extends JsAction" gives Object, and Gson then builds plain maps, lists, strings,
        // numbers and booleans from the text.
        return Object.class;
    }

    /**
     * Entry point of the dispatcher.
     */
    public void invoke(AppCompatActivity activity, String json) {
        handleAction(activity, json);
    }
}
