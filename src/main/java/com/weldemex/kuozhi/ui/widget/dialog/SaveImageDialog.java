/*
 * Shows a full-width dialog pinned to the bottom of the screen, with save and cancel actions.
 * Callers attach a callback through init before the save tap. onCreate inflates the layout, finds
 * the views, then wires their clicks. Cancel and the parent view dismiss the dialog, while save
 * only forwards the click, passing the dialog so the callback can close it.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

public class SaveImageDialog extends Dialog {

    private MoreCallBack mMoreCallBack;
    private TextView mTvSave;
    private TextView mTvCancel;
    private View     mParent;

    public SaveImageDialog(Context context) {
        super(context, R.style.PopDialogTheme2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_saveimage);
        initView();
        initEvent();
    }


    /**
     * Returns this so setup can chain, as in new SaveImageDialog(ctx).init(cb).show().
     */
    public SaveImageDialog init(MoreCallBack callBack) {
        this.mMoreCallBack = callBack;
        return this;
    }

    private void initView() {
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mParent = findViewById(R.id.parent);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initEvent() {
        // A tap on the view with id parent closes the dialog, the same as cancel.
        mParent.setOnClickListener(view -> dismiss());

        mTvCancel.setOnClickListener(view -> dismiss());

        mTvSave.setOnClickListener(view -> {
            // With no callback set, save does nothing and the dialog stays open.
            if (null != mMoreCallBack) {
                mMoreCallBack.onSaveClick(view, this);
            }
        });
    }

    public interface MoreCallBack {
        void onSaveClick(View v, Dialog dialog);
    }

}
