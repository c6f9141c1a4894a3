/*
 * Pages through attachment ids, creating one zoomable PhotoView per page. The first time a page is
 * shown, it asks the thread service for the image URL, using the thread or the post endpoint
 * depending on type. The URL is loaded with Glide and remembered by position, so a page built
 * again loads directly without a new request. Tapping a page calls the listener to close the
 * gallery. A long press opens a dialog whose confirm action draws the shown image into a PNG in
 * the public Pictures folder and asks the media scanner to index it.
 */
package com.weldemex.kuozhi.ui.study.thread.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.widget.dialog.SaveImageDialog;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoview.PhotoView;

import utils.GlideApp;
import utils.ToastUtils;

public class ThreadImageViewAdapter extends PagerAdapter {

    private int[] mResourceIds;
    private Context mContext;
    private int mCourseId;
    private int mTargetId;
    /**
     * Parallel to mResourceIds by index. A null entry means that position's URL has not been
     * fetched yet.
     */
    private String[] mUrlCache;
    private String mType;
    private ViewPagerAdapterListener mListener;
    private IThreadService mThreadService = new ThreadServiceImpl();

    public ThreadImageViewAdapter(Context context, int courseId, int targetId, String type, int[] resourIds, ViewPagerAdapterListener listener) {
        mContext = context;
        mResourceIds = resourIds;
        mCourseId = courseId;
        mTargetId = targetId;
        mListener = listener;
        // Sized once from the id array, so the cache and the page count always match.
        mUrlCache = new String[mResourceIds.length];
        mType = type;
    }

    @Override
    public int getCount() {
        return mResourceIds.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // TextUtils.isEmpty is true for null, so an unfetched position requests its URL. Type
        // "course.thread" uses the thread endpoint, and any other value uses the post endpoint.
        if (TextUtils.isEmpty(mUrlCache[position])) {
            (mType.equals("course.thread") ?
                    mThreadService.getAttachmentByThread(mCourseId, mResourceIds[position], mTargetId, WeldemexApp.app.token) :
                    mThreadService.getAttachmentByPost(mCourseId, mResourceIds[position], mTargetId, WeldemexApp.app.token))
                    .subscribe(new SimpleSubscriber<String>() {
                @Override
                public void onNext(String s) {
                    // Glide refuses to start a load for a destroyed Activity, so the image is
                    // skipped then. The URL is still cached below for later use.
                    if (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed()) {
                        GlideApp.with(mContext).load(s).into(photoView);
                    }
                    mUrlCache[position] = s;
                }

                @Override
                public void onError(ErrorResult.Error e) {
                    // On failure the page stays blank and only the error message is shown.
                    ToastUtils.showShort(e.message);
                }
            });
        } else {
            GlideApp.with(mContext).load(mUrlCache[position]).into(photoView);
        }

        // The view is added at once, and Glide fills it in when the URL arrives.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both a tap on the picture and a tap on the empty area around it close the gallery.
        photoView.setOnPhotoTapListener((view, x, y) -> mListener.onFinish());
        photoView.setOnViewTapListener((view, x, y) -> mListener.onFinish());
        // A long press offers to save the picture.
        photoView.setOnLongClickListener(v -> {
            new SaveImageDialog(mContext).init((view, dialog) -> {
                saveImage(photoView.getDrawable(), position);
                dialog.dismiss();
            }).show();
            // Returning true consumes the long press so no click follows it.
            return true;
        });
        return photoView;
    }

    /**
     * Writes the picture shown into the device's Pictures folder as PNG and lets the gallery know.
     */
    private void saveImage(Drawable drawable, int position) {
        // Before Glide has delivered the image, the drawable may be null or report no intrinsic
        // size, so nothing is saved.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            ToastUtils.showShort("图片尚未加载");
            return;
        }
        // The bitmap matches the drawable's natural size. An 800x600 image needs 800*600*4 bytes,
        // about 1.9 MB, in ARGB_8888, which keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Bounds must cover the whole bitmap or the drawable would draw at its previous bounds.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder if needed. The result is not checked, so a failure only appears as an
        // IOException when the file is written below.
        dir.mkdirs();
        // Target 12 with attachment 34 gives thread_12_34.png, so saving the same image again
        // overwrites the same file.
        File file = new File(dir, "thread_" + mTargetId + "_" + mResourceIds[position] + ".png");
        // The stream is closed by try-with-resources. PNG is lossless, so the quality value of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtils.showShort("保存失败");
            return;
        }
        // Scanning makes the new file appear in gallery apps. No MIME types or callback are
        // passed.
        MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, null, null);
        ToastUtils.showShort("图片已保存到 " + file.getAbsolutePath());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the cached URL stays for when the page is rebuilt.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its PhotoView itself.
        return view == object;
    }

    /**
     * Called on a tap so the host can close the gallery.
     */
    public interface ViewPagerAdapterListener {
        void onFinish();
    }
}
