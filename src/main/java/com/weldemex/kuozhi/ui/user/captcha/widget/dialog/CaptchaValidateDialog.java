package com.weldemex.kuozhi.ui.user.captcha.widget.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.user.DragCaptcha;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import utils.GlideApp;

/**
 * Drag captcha the server asks for before it sends an SMS (errors 4030301/2/3). The user drags the
 * piece into place; once the server accepts the position, the dialog hands the captcha ticket to
 * its listener and closes.
 */
public class CaptchaValidateDialog extends DialogFragment {

    private static final String ROUTER = "router";

    public interface DismissListener {
        void onDismiss(String captchaTicket);
    }

    private DismissListener mDismissListener;
    private IUserService mUserService = new UserServiceImpl();
    private DragCaptcha mDragCaptcha;

    private ImageView ivBackground;
    private ImageView ivJigsaw;
    private SeekBar sbCaptcha;
    private TextView tvHint;

    public static CaptchaValidateDialog newInstance(String router) {
        CaptchaValidateDialog dialog = new CaptchaValidateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ROUTER, router);
        dialog.setArguments(bundle);
        return dialog;
    }

    public CaptchaValidateDialog setDismissListener(DismissListener listener) {
        mDismissListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_captcha_validate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivBackground = view.findViewById(R.id.iv_captcha_background);
        ivJigsaw = view.findViewById(R.id.iv_captcha_jigsaw);
        sbCaptcha = view.findViewById(R.id.sb_captcha);
        tvHint = view.findViewById(R.id.tv_captcha_hint);
        view.findViewById(R.id.iv_captcha_refresh).setOnClickListener(v -> loadCaptcha());
        sbCaptcha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ivJigsaw.setTranslationX(ivBackground.getWidth() * progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                validate(seekBar.getProgress());
            }
        });
        loadCaptcha();
    }

    private void loadCaptcha() {
        String router = getArguments() != null ? getArguments().getString(ROUTER) : null;
        sbCaptcha.setProgress(0);
        mUserService.getDragCaptcha(router).subscribe(new SimpleSubscriber<DragCaptcha>() {
            @Override
            public void onNext(DragCaptcha dragCaptcha) {
                mDragCaptcha = dragCaptcha;
                tvHint.setText(R.string.captcha_drag_hint);
                if (isAdded()) {
                    // the piece's row: positionY on the background's scale, the image stretched to its view
                    GlideApp.with(CaptchaValidateDialog.this).load(dragCaptcha.url).override(Target.SIZE_ORIGINAL)
                            .into(new DrawableImageViewTarget(ivBackground) {
                                @Override
                                protected void setResource(@Nullable Drawable resource) {
                                    super.setResource(resource);
                                    if (resource != null) {
                                        ivJigsaw.setTranslationY(dragCaptcha.positionY * ivBackground.getHeight() / (float) resource.getIntrinsicHeight());
                                    }
                                }
                            });
                    GlideApp.with(CaptchaValidateDialog.this).load(dragCaptcha.jigsaw).into(ivJigsaw);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                tvHint.setText(error.message);
            }
        });
    }

    /**
     * Sends the token with the dragged position (0..100 of the image width) as one encoded value.
     */
    private void validate(int position) {
        if (mDragCaptcha == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", mDragCaptcha.token);
        data.addProperty("captcha", position);
        String encoded = Base64.encodeToString(data.toString().getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP);
        mUserService.validateDragCaptcha(encoded).subscribe(new SimpleSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject != null && jsonObject.has("token")) {
                    String ticket = jsonObject.get("token").getAsString();
                    dismissAllowingStateLoss();
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(ticket);
                    }
                } else {
                    tvHint.setText(R.string.captcha_validate_fail);
                    loadCaptcha();
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                tvHint.setText(R.string.captcha_validate_fail);
                loadCaptcha();
            }
        });
    }
}
