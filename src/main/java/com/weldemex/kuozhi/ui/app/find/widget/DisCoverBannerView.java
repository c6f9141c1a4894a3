/*
 * Copies the given slides into mSlides and builds a ViewPager adapter over that copy, so the
 * pages, their tap handlers and the "n/total" indicator all read the same list. Each page is a new
 * ImageView that loads its picture through Glide, and a tap on it goes to DiscoverLinks.open.
 * vp_banner and tv_banner_indicator are looked up by id, so the banner layout must already be
 * inflated into this view when setData runs.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverAdapter;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

/**
 * The discover page's slide show: one page per slide, the current slide's number under it; a tap
 * opens the slide's link.
 */
public class DisCoverBannerView extends FrameLayout {

    /**
     * Only setData refills this list, and it clears it first; a null slides argument leaves it
     * empty, so the pager has no pages.
     */
    private final List<DiscoverItemRes.SlideBean> mSlides = new ArrayList<>();

    public DisCoverBannerView(Context context) {
        super(context);
    }

    public DisCoverBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(FragmentActivity activity, List<DiscoverItemRes.SlideBean> slides, int position, DiscoverAdapter adapter) {
        mSlides.clear();
        if (slides != null) {
            mSlides.addAll(slides);
        }
        ViewPager pager = findViewById(R.id.vp_banner);
        TextView indicator = findViewById(R.id.tv_banner_indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mSlides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key object of each page is its ImageView itself, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                DiscoverItemRes.SlideBean slide = mSlides.get(index);
                // The view is created for this page, added to the container and returned as its
                // key; destroyItem later removes this same view.
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setContentDescription(slide.title);
                GlideApp.with(activity).load(slide.image == null ? null : slide.image.url).into(image);
                image.setOnClickListener(v -> DiscoverLinks.open(activity, slide.link));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator starts on the first page, e.g. "1/3" for three slides; with no slides it
        // is blank rather than "1/0".
        indicator.setText(mSlides.isEmpty() ? "" : "1/" + mSlides.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // index is zero based, so selecting the last of three pages shows "3/3".
                indicator.setText((index + 1) + "/" + mSlides.size());
            }
        });
    }
}
