/*
 * Loads the poster's image into iv_poster with Glide and makes a tap open the poster's link
 * through DiscoverLinks.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;

import utils.GlideApp;

/**
 * A poster on the discover page: one image that opens its link.
 */
public class DiscoverPosterView extends LinearLayout {

    public DiscoverPosterView(Context context) {
        super(context);
    }

    public DiscoverPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DiscoverItemRes.PosterBean poster) {
        ImageView image = findViewById(R.id.iv_poster);
        // A poster without an image hands Glide a null model, so no picture is fetched.
        GlideApp.with(getContext()).load(poster.image == null ? null : poster.image.url).into(image);
        // The link is read at tap time; a null link does nothing in DiscoverLinks.open.
        image.setOnClickListener(v -> DiscoverLinks.open(getContext(), poster.link));
    }
}
