/*
 * EditText that narrows pasted text: on a context-menu paste it looks in the clipboard text for an
 * eight-character run of letters and digits. It pastes just that run, or the whole text when none
 * is found. The rewrite happens on the system clipboard before the normal paste reads from it.
 */
package com.weldemex.kuozhi.ui.plugin.code.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.List;

import utils.RegexUtils;

public class RedeemEditText extends AppCompatEditText {

    /**
     * Has no ^ or $ anchors, unlike the activity's check, so a code can be found inside longer
     * text.
     */
    private static final String REGEX = "[a-z0-9A-Z]{8}";

    private Context mContext;

    public RedeemEditText(Context context) {
        super(context);
        mContext = context;
    }

    public RedeemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RedeemEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (android.R.id.paste == id) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData clipData = cmb.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    // 非文本内容（如 URI）没有文字，交给系统默认粘贴
                    if (item.getText() != null) {
                        // The system clipboard itself is replaced before super pastes from it, so
                        // the shortened code stays on the clipboard afterwards; for example,
                        // 'Code: AB12CD34.' becomes 'AB12CD34'.
                        ClipData temp = ClipData.newPlainText("label", match(item.getText().toString()));
                        cmb.setPrimaryClip(temp);
                    }
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    private String match(String text) {
        List<String> cardNums = RegexUtils.getMatches(REGEX, text);
        if (cardNums.size() > 0) {
            return cardNums.get(0);
        }
        // With no match the text is returned unchanged, so the paste still goes ahead with the
        // original content.
        return text;
    }
}
