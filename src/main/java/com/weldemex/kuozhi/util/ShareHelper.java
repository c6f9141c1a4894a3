/*
 * Shares text through the system chooser. The Builder collects context, title, text, url and image
 * url, and build copies them into final fields. share joins the non-empty title, text and url, one
 * per line, into a plain-text ACTION_SEND intent. It then wraps that intent in a chooser titled
 * with the title.
 */
package com.weldemex.kuozhi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page (title, text, link, image) through the system's share sheet.
 */
public class ShareHelper {

    private final Context mContext;
    private final String mTitle;
    private final String mText;
    private final String mUrl;
    private final String mImageUrl;

    private ShareHelper(Builder builder) {
        mContext = builder.mContext;
        mTitle = builder.mTitle;
        mText = builder.mText;
        mUrl = builder.mUrl;
        mImageUrl = builder.mImageUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * init must have been called first, because startActivity is invoked on the stored context.
     */
    public void share() {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(mTitle)) {
            body.append(mTitle);
        }
        if (!TextUtils.isEmpty(mText)) {
            // A separator is added only when something comes before, so a missing title gives no
            // leading newline. With title "A", no text and url "u", the body is "A\nu".
            body.append(body.length() > 0 ? "\n" : "").append(mText);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            body.append(body.length() > 0 ? "\n" : "").append(mUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject carries the title as it is, even when it is empty or null.
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, mTitle);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the chooser.
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mText;
        private String mUrl;
        private String mImageUrl;

        /**
         * This context is the one share starts the chooser from.
         */
        public Builder init(Context context) {
            mContext = context;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
