/*
 * Adds a single text field to PopupDialog, using a layout that must contain a popup_input
 * EditText. The create factory builds the dialog with the popup_input layout and a null click
 * listener, applies the input type, then sets the title and message. getInputString reads whatever
 * the user typed.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.weldemex.kuozhi.R;

public class PopupInputDialog extends PopupDialog {
    protected EditText mInputEdit;

    public PopupInputDialog(Context context, int viewResourceId, int styleResourceId, PopupClickListener listener) {
        super(context, viewResourceId, styleResourceId, listener);
    }

    @Override
    protected void initView() {
        // The field is assigned before the parent's setup runs, so it is already set when
        // PopupDialog's initView continues.
        mInputEdit = ((EditText)findViewById(R.id.popup_input));
        super.initView();
    }

    public void setInputType(String inputType) {
        // Only "password" changes anything: it adds a password hint and masks the text. Any other
        // value, including null, leaves the field's layout defaults as they are.
        if ("password".equals(inputType)) {
            mInputEdit.setHint("请输入密码");
            mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public String getInputString() {
        return mInputEdit.getText().toString();
    }

    public static PopupInputDialog create(Context context, String title, String message, String inputType) {
        // The listener is null, so button handling depends on whatever PopupDialog does when no
        // listener is given.
        PopupInputDialog inputDialog = new PopupInputDialog(context, R.layout.popup_input, R.style.LoadDialogTheme, null);
        inputDialog.setInputType(inputType);
        inputDialog.setTitle(title);
        inputDialog.setMessage(message);

        return inputDialog;
    }
}
