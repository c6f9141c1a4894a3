/*
 * Builds the reply bar for a thread, which switches between typing a message and a press-to-speak
 * area, with a panel of image and video buttons that can be opened and closed. Its click, focus
 * and text listeners work together on visibility. Non-empty text swaps the media toggle for the
 * send button, and opening the panel hides the keyboard. Giving the text field focus closes the
 * panel again. The host wires send, image, video and recording handlers through the public setters
 * after construction. The keyboard helpers need the Activity, so the view can only be built with
 * an Activity context.
 */
package com.weldemex.kuozhi.ui.study.thread.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

import utils.KeyboardUtils;

public class ThreadPostInputView extends RelativeLayout {
    /**
     * Kept only because KeyboardUtils takes an Activity to show or hide the soft keyboard.
     */
    Activity mActivity;
    ESNewIconView ivVoice;
    ESNewIconView ivSetModeKeyboard;
    TextView tvSpeak;
    LinearLayout rlBtnPress2Speak;
    EditText etSendContent;
    Button btnSend;
    RelativeLayout rlMsgInput;
    ESNewIconView ivShowMediaLayout;
    LinearLayout rlBottom;
    ESNewIconView ivImage, ivVideo;
    LinearLayout llMediaLayout;
    LinearLayout llRootView;

    public ThreadPostInputView(@NonNull Context context) {
        super(context);
        // Any context that is not itself an Activity, such as the application context, makes
        // construction fail with a RuntimeException before anything is inflated.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new RuntimeException("Context must be Activity!");
        }
        createView();
    }

    public ThreadPostInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new RuntimeException("Context must be Activity!");
        }
        createView();
    }

    public ThreadPostInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            throw new RuntimeException("Context must be Activity!");
        }
        createView();
    }

    private void createView() {
        // Passing true attaches the inflated children directly to this RelativeLayout, which is
        // why findViewById on this view finds them in initView.
        LayoutInflater.from(getContext()).inflate(R.layout.view_thread_post_input, this, true);
        initView();
    }

    /**
     * Must run after inflation, since every lookup below would otherwise return null and the
     * listener setup would fail.
     */
    private void initView() {
        ivVoice = findViewById(R.id.btn_voice);
        ivSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        tvSpeak = findViewById(R.id.tv_speak);
        rlBtnPress2Speak = findViewById(R.id.rl_btn_press_to_speak);
        etSendContent = findViewById(R.id.et_send_content);
        rlMsgInput = findViewById(R.id.rl_msg_input);
        ivShowMediaLayout = findViewById(R.id.iv_show_media_layout);
        btnSend = findViewById(R.id.btn_send);
        rlBottom = findViewById(R.id.rl_bottom);
        ivImage = findViewById(R.id.iv_image);
        ivVideo = findViewById(R.id.iv_video);
        llMediaLayout = findViewById(R.id.ll_media_layout);
        llRootView = findViewById(R.id.ll_chat_dialog);

        // Opening the panel clears focus from the text field and hides the keyboard so the two do
        // not overlap. Because focus is cleared, tapping the field again fires the focus listener,
        // which closes the panel.
        ivShowMediaLayout.setOnClickListener(view -> {
            if (llMediaLayout.getVisibility() == View.GONE) {
                llMediaLayout.setVisibility(View.VISIBLE);
                etSendContent.clearFocus();
                KeyboardUtils.hideSoftInput(mActivity);
            } else {
                llMediaLayout.setVisibility(View.GONE);
            }
        });
        // Enters voice mode by hiding the text row and the voice icon, and showing the keyboard
        // icon and the speak area. This is the mirror image of the keyboard-icon handler below.
        ivVoice.setOnClickListener(view -> {
            llMediaLayout.setVisibility(View.GONE);//隐藏更多
            ivVoice.setVisibility(View.GONE);
            rlMsgInput.setVisibility(View.GONE);
            ivSetModeKeyboard.setVisibility(View.VISIBLE);
            rlBtnPress2Speak.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(mActivity);
        });
        ivSetModeKeyboard.setOnClickListener(view -> {
            llMediaLayout.setVisibility(View.GONE);//隐藏更多
            ivVoice.setVisibility(View.VISIBLE);
            rlBtnPress2Speak.setVisibility(View.GONE);
            rlMsgInput.setVisibility(View.VISIBLE);
            ivSetModeKeyboard.setVisibility(View.GONE);
            // Asking for focus lets the focus listener below close the panel and show the keyboard
            // when focus actually moves to the field.
            etSendContent.requestFocus();
        });
        // A plain tap here only closes the media panel. Recording itself is left to the touch
        // listener passed to setAudioOnTouchListener.
        rlBtnPress2Speak.setOnClickListener(view -> llMediaLayout.setVisibility(View.GONE));

        etSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing "a" shows the send button and hides the media toggle. Deleting back to an
                // empty field reverses this, so exactly one of the two is visible at a time.
                if (!TextUtils.isEmpty(charSequence)) {
                    btnSend.setVisibility(VISIBLE);
                    ivShowMediaLayout.setVisibility(GONE);
                } else {
                    ivShowMediaLayout.setVisibility(VISIBLE);
                    btnSend.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only gaining focus acts here; losing focus changes nothing.
        etSendContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                llMediaLayout.setVisibility(GONE);
                KeyboardUtils.showSoftInput(mActivity);
            }
        });
        // The hint depends on the user's role. A user info object must already be available when
        // the view is built, because isTeacher is called on it directly.
        if (ApiTokenUtils.getUserInfo().isTeacher()) {
            etSendContent.setHint(R.string.thread_teacher_replay_edit_hint);
        } else {
            etSendContent.setHint(R.string.thread_user_replay_edit_hint);
        }
    }

    /**
     * The send button, image icon and video icon each get their handler here, all set in one call.
     */
    public void setOnInputViewClickListener(View.OnClickListener sendClick, View.OnClickListener imageClick, View.OnClickListener videoClick) {
        btnSend.setOnClickListener(sendClick);
        ivImage.setOnClickListener(imageClick);
        ivVideo.setOnClickListener(videoClick);
    }

    /**
     * The host's listener receives all touch events on the speak area, and setSpeakViewPressed
     * lets it show the pressed look while recording.
     */
    public void setAudioOnTouchListener(OnTouchListener onTouchListener) {
        rlBtnPress2Speak.setOnTouchListener(onTouchListener);
    }

    public void setSpeakViewPressed(boolean isPressed) {
        rlBtnPress2Speak.setPressed(isPressed);
    }

    /**
     * Returns the text exactly as typed, without trimming, or an empty string when the field is
     * empty.
     */
    public String getTextContent() {
        return etSendContent.getText().toString();
    }

    public TextView getSpeakTextView() {
        return tvSpeak;
    }

    /**
     * Setting empty text also fires onTextChanged, so the send button hides and the media toggle
     * comes back.
     */
    public void clearText() {
        etSendContent.setText("");
    }
}
