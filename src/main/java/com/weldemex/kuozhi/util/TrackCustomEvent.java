/*
 * Describes one statistics event through a Builder and sends it with track. Without a key, only
 * the event name is reported. With a key, the key and its value go out as a one-entry Properties
 * set.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * A statistics event (name, optional key/value) reported to the statistics service.
 */
public class TrackCustomEvent {
    private Context mContext;
    private String mEvent;
    private String mKey;
    private String mValue;

    private TrackCustomEvent(Builder builder) {
        mContext = builder.context;
        mEvent = builder.event;
        mKey = builder.key;
        mValue = builder.value;
    }

    public void track() {
        // The key alone selects the key/value form; a value set without a key is ignored.
        if (mKey == null) {
            StatService.trackCustomEvent(mContext, mEvent);
        } else {
            Properties properties = new Properties();
            // String.valueOf turns a missing value into the text "null". Properties rejects a null
            // value, so passing it directly would throw.
            properties.setProperty(mKey, String.valueOf(mValue));
            StatService.trackCustomKVEvent(mContext, mEvent, properties);
        }
    }

    public static class Builder {
        private Context context;
        private String event;
        private String key;
        private String value;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public TrackCustomEvent build() {
            return new TrackCustomEvent(this);
        }
    }
}
