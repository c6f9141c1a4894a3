/*
 * Html.fromHtml calls getDrawable once per image source, and the returned UrlDrawable is an empty
 * wrapper with zero bounds, so the text first lays out without the image. Glide later loads the
 * source into a CustomTarget. That target sizes both the loaded drawable and the wrapper, stores
 * the loaded drawable inside the wrapper, and sets the TextView's text again so layout runs with
 * the new bounds.
 */
package com.weldemex.kuozhi.util.webview.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image getter for Html.fromHtml: each &lt;img&gt; gets an empty drawable at once, which is filled
 * (scaled to the TextView's width at most) when Glide has loaded the image; the TextView is then
 * redrawn.
 */
public class EduImageGetterHandler implements Html.ImageGetter {
    private Context mContext;
    private TextView mContainer;

    public EduImageGetterHandler(Context context, TextView container) {
        mContext = context;
        mContainer = container;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(mContext).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                // The room for an image is the view's width less its horizontal padding; before
                // layout this is 0 or less, and the image then keeps its own size.
                int maxWidth = mContainer.getWidth() - mContainer.getPaddingLeft() - mContainer.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Multiplying before dividing keeps the ratio in integers: a 1200×800 image in
                    // 720 px of room gives 800*720/1200 = 480, so it is drawn at 720×480.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                resource.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = resource;
                // Setting the same text again makes the view measure its spans anew and pick up
                // the wrapper's new bounds.
                mContainer.setText(mContainer.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    private static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
