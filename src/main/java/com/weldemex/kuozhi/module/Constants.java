/*
 * Holds the Glide RequestOptions shared by image loads, each with a ColorDrawable shown while
 * loading and on error, and the plugin codes the app asks about.
 */
package com.weldemex.kuozhi.module;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * App-wide constants: Glide options for the kinds of pictures and the plugin codes the app asks
 * the school about.
 */
public class Constants {
    /**
     * Shared by the course, classroom and avatar options, so those three show the same color while
     * loading and after a failed load.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFE1E1E1;

    public static final RequestOptions IMAGE_COURSE_OPTION = new RequestOptions()
            .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
            .error(new ColorDrawable(PLACEHOLDER_COLOR));

    public static final RequestOptions IMAGE_CLASSROOM_OPTION = new RequestOptions()
            .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
            .error(new ColorDrawable(PLACEHOLDER_COLOR));

    public static final RequestOptions IMAGE_AVATAR_OPTION = new RequestOptions()
            .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
            .error(new ColorDrawable(PLACEHOLDER_COLOR));

    /**
     * A zero color draws nothing, so VIP pictures leave an empty space rather than a colored block
     * while loading or after failing.
     */
    public static final RequestOptions IMAGE_VIP_OPTION = new RequestOptions()
            .placeholder(new ColorDrawable(0x00000000))
            .error(new ColorDrawable(0x00000000));

    public static class PluginCodes {
        /** Sells exchange cards and vouchers; shows the redeem entry on the mine page. */
        public static final String BUSINESS_DRAINAGE = "BusinessDrainage";

        /** The codes sent to settings/hasPluginInstalled, comma separated. */
        public static final String LIST = BUSINESS_DRAINAGE;
    }
}
