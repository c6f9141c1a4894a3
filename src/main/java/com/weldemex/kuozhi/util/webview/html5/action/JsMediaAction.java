/*
 * Base class for actions that return a picture to the page. handleAction only stores the activity,
 * so subclasses call super and fill mJsParam before sendImage runs. sendImage decodes the picked
 * file, scales it to the width and height in mJsParam, encodes it as PNG Base64 and posts the
 * result on RxBus. A loading dialog is shown while this runs.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.app.webview.html5.JsParam;
import com.weldemex.kuozhi.bean.app.webview.html5.JsPhotoEntity;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

import utils.ImageUtils;

public abstract class JsMediaAction extends JsAction {

    /**
     * Parsed request parameters, filled by subclasses; sendImage reads the target width and height
     * from them.
     */
    protected JsParam mJsParam;

    protected AppCompatActivity mActivity;

    @Override
    protected void handleAction(AppCompatActivity activity, String json) {
        mActivity = activity;
    }

    /**
     * Called with the picked or captured file; mActivity and mJsParam must both be set by then.
     */
    public void sendImage(File file) {
        final LoadDialog loadDialog = LoadDialog.create(mActivity);

        wrapper(file, mJsParam.getData().getWidth(), mJsParam.getData().getHeight())
                .compose(RxUtils.switch2Main())
                .subscribe(new SubscriberProcessor<JsPhotoEntity>() {
                    @Override
                    public void onStart() {
                        loadDialog.setTextVisible(View.GONE);
                        loadDialog.show();
                    }

                    @Override
                    public void onNext(JsPhotoEntity jsPhotoEntity) {
                        // The dialog is closed here because wrapper emits one entity and never
                        // calls onCompleted.
                        RxBus.getInstance().post(new HandleResult(jsPhotoEntity));
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Errors only close the dialog, and nothing is posted to the page.
                        loadDialog.dismiss();
                    }

                    @Override
                    public void onCompleted() {
                        loadDialog.dismiss();
                    }
                });
    }

    /**
     * Decoding, scaling and encoding are deferred until subscription, and one JsPhotoEntity is
     * emitted per subscribe.
     */
    protected Observable<JsPhotoEntity> wrapper(final File file, final int width, final int height) {
        return Observable.create(new Observable.OnSubscribe<JsPhotoEntity>() {
            @Override
            public void call(Subscriber<? super JsPhotoEntity> subscriber) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Bitmap newBitmap = ImageUtils.compressByScale(bitmap, width, height);
                String base64Img = convertBase64(newBitmap);
                JsPhotoEntity entity = new JsPhotoEntity();
                // The pattern removes every carriage return and newline, so the line breaks that
                // Base64.DEFAULT inserts every 76 characters are gone and the page gets one
                // unbroken string.
                entity.setImage(base64Img.replaceAll("\r|\n*", ""));
                subscriber.onNext(entity);
            }
        });
    }

    private String convertBase64(Bitmap bitmap) {
        // PNG is lossless, so the output only gets smaller through the scaling step before it.
        byte[] bitmapBytes = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
        String base64String = Base64.encodeToString(bitmapBytes, 0, bitmapBytes.length, Base64.DEFAULT);
        Log.d("flag--","convertBase64: "+base64String);
        return base64String;
    }
}
